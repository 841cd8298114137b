/*
 * Formats an age given in months as a Chinese years-and-months label.
 */
package com.syvivio.emb.utils.date;

/**
 * 日期转换相关类
 */
public class MonthUtils {
	
	
	/**
	 * 月转年
	 * @param month
	 * @return
	 */
	public static String toMonth(int month){
		int year=0;
		int mon=0;
		String age = "";
		if (month>=12) {
			// For example 14 months gives year 1 and month 2, while 24 gives year 2 with no month
			// part.
			year=month/12;
			mon=month%12;
		}else {
			mon=month%12;
		}
		if (year>0) {
			if (mon==0) {
				age=year+"岁龄";
			}else {
				age=year+"岁"+mon+"月龄";
			}
		}else {
			age=mon+"月龄";
		}
		if (month==0) {
			age="出生24小时内";
		}
		return age;
	}
}
