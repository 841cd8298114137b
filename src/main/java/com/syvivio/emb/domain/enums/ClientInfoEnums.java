/*
 * Holds the string flags for an optional and a forced client update. Both constants carry the same
 * code "1", which getCode returns.
 */
package com.syvivio.emb.domain.enums;

/**
 * 客户端版本更新标识，与 AppVersionVO 的 isUpdate、isEnforcement 比较
 */
public enum ClientInfoEnums {

    VERSION_UPDATE_YES("1", "需要升级"),

    VERSION_UPDATE_FORCE("1", "强制升级");

    private String code;

    private String desc;

    ClientInfoEnums(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }
}
