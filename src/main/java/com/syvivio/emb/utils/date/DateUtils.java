/*
 * Formats dates as Chinese short text or yyyy-MM-dd, parses strictly by a pattern, compares with
 * the current instant, counts whole years of age, and cuts a yyyy-MM-dd string down to MMdd.
 */
package com.syvivio.emb.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

	/** 当天的中文短日期，如2015年08月20日 */
	public static String getNowShortCDateString() {
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
	}

	/** 与服务端交换的日期格式yyyy-MM-dd */
	public static String getWebDateString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** 按格式解析日期，格式不符时返回null */
	public static Date parseDateNoTime(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// Strict parsing, so 2015-02-30 gives null instead of rolling into March.
		format.setLenient(false);
		try {
			return format.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 是否早于现在 */
	public static boolean isBeforeNow(Date date) {
		return date.before(new Date());
	}

	/** 到今天满的周岁 */
	public static int getAge(Date birthday) {
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		// Born 2010-08-21, today 2015-08-20: 5 years, minus one because day 20 < 21, so 4.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	/** 把yyyy-MM-dd拆成日历用的月日MMdd，如2015-08-20得0820 */
	public static String splitDate(String date) {
		// Text after the first space is dropped, so "2015-08-20 10:00" gives 0820; input with
		// fewer than two dashes throws.
		String[] parts = date.trim().split(" ")[0].split("-");
		return parts[1] + parts[2];
	}
}
