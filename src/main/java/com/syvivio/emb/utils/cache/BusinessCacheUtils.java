/*
 * Keeps values in a static HashMap keyed by string for the life of the process. A repeated key
 * replaces the old value.
 */
package com.syvivio.emb.utils.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务数据的内存缓存
 */
public class BusinessCacheUtils {

	private static Map<String, Object> cache = new HashMap<String, Object>();

	public static void setCache(String key, Object value) {
		cache.put(key, value);
	}
}
