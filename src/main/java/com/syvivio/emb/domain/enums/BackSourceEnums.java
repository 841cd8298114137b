/*
 * A single source exists, and its key "register" is the value passed on; desc is stored but has no
 * getter.
 */
package com.syvivio.emb.domain.enums;

/**
 * 页面来源，随 channelsource 传给下一个页面，决定返回键的行为
 */
public enum BackSourceEnums {

    SOURCE_REGISTER("register", "来自注册页面");

    private String key;

    private String desc;

    BackSourceEnums(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }
}
