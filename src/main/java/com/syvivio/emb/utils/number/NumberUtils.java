/*
 * Turns the current millisecond clock into an int by keeping only its low 32 bits; main prints one
 * value.
 */
package com.syvivio.emb.utils.number;

/**
 * 关于数字的工具类
 */
public class NumberUtils {

	/**
	 * 通过时间戳获取不重复的id
	 * @return
	 */
	public static int getUUID(){
		long now = System.currentTimeMillis();
		return Long.valueOf(now).intValue();
	}
	
	public static void main(String[] args) {
		System.out.println(getUUID());
	}
	
}
