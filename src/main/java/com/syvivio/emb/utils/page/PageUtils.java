package com.syvivio.emb.utils.page;

/**
 * 分页工具类
 */
public class PageUtils {

	public static int getPageCeil(int totalSize){
		// totalSize/10 is integer division before the +0.5, so 25 gives round(2.5) = 3 and 20
		// gives 3 too.
		int page = Math.round(totalSize/10+0.5f);
		return page;
	}
	
}
