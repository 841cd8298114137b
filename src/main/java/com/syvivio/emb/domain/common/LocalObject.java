/*
 * getObjs returns the map field itself, so callers add and remove cache entries on it directly;
 * the map starts empty and is never null.
 */
package com.syvivio.emb.domain.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 写入本地缓存文件的对象，按键保存所有缓存的对象
 */
public class LocalObject implements Serializable {

	private Map<String, Object> objs = new HashMap<String, Object>();

	public Map<String, Object> getObjs() {
		return objs;
	}
}
