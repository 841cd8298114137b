/*
 * A single constant whose key "cache_city_isexist" is the string used for this cache entry; desc
 * is stored but has no getter.
 */
package com.syvivio.emb.domain.enums;

/**
 * 业务缓存的键
 */
public enum BusinessCacheEnums {

    CACHE_CITY_ISEXIST("cache_city_isexist", "全国城市是否已缓存");

    private String key;

    private String desc;

    BusinessCacheEnums(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }
}
