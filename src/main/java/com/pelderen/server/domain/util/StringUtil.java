/*
 * Stateless static string checks that accept null without throwing.
 */
package com.pelderen.server.domain.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * True for null, "" or whitespace-only text such as "  ", since trim strips characters up to
     * U+0020 from both ends; " a " is not blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Only null or "" fall back to defaultStr; "  " is returned unchanged, unlike isBlank.
     */
    public static String defaultIfEmpty(String str, String defaultStr) {
        return str == null || str.isEmpty() ? defaultStr : str;
    }
}
