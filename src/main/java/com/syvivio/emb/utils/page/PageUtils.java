/*
 * Counts pages of ten items each, rounding up: 25 items give 2.5, so 3 pages.
 */
package com.syvivio.emb.utils.page;

/**
 * 分页工具类
 */
public class PageUtils {

	public static int getPageCeil(int totalSize){
		return (int) Math.ceil(totalSize/10f);
	}
	
}
