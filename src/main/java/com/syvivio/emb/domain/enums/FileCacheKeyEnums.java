/*
 * Supplies the string keys under which the full city list and the popular city list are cached
 * locally, read through getKey.
 */
package com.syvivio.emb.domain.enums;

/**
 * 本地文件缓存的键
 */
public enum FileCacheKeyEnums {

    CITY_LIST("city_list", "全国城市列表"),

    CITYHOT_LIST("cityhot_list", "热门城市列表");

    private String key;

    private String desc;

    FileCacheKeyEnums(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }
}
