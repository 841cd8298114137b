/*
 * Extends commons-lang StringUtils with two one-argument helpers that return "" in place of null.
 */
package com.syvivio.emb.utils;

/**
 * 字符串工具类：isBlank、isEmpty、defaultIfBlank等沿用commons-lang，另加两个默认值方法
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/** 去掉首尾空白，null返回空串 */
	public static String defaultTrim(String str) {
		return str == null ? "" : str.trim();
	}

	/** null返回空串 */
	public static String defaultIfEmpty(String str) {
		// Calls the inherited two-argument overload, so an empty string also yields "" and any
		// other value comes back unchanged.
		return defaultIfEmpty(str, "");
	}
}
