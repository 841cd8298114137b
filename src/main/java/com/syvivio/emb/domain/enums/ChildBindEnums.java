/*
 * Maps the child-link state to the string codes "1" (linked) and "2" (not linked), read through
 * getType.
 */
package com.syvivio.emb.domain.enums;

/**
 * 儿童关联状态，与 ChildVO 的 isBind 比较
 */
public enum ChildBindEnums {

    BIND("1", "已关联"),

    NOTBIND("2", "未关联");

    private String type;

    private String desc;

    ChildBindEnums(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }
}
