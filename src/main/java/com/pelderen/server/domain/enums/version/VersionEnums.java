/*
 * Names app platforms for version updates: code is a system name such as "iosSystem", reg holds
 * the type number "1" or "2", and getEnumByCode looks the platform up by that name.
 */
package com.pelderen.server.domain.enums.version;

public enum VersionEnums {
    IOS_TYPE("iosSystem", "1", "ios版本更新type"),
    ANDROID_TYPE("androidSystem", "2", "安卓版本更新type");

    private final String code;
    private final String reg;
    private final String detail;

    public String getCode() {
        return this.code;
    }

    public String getReg() {
        return this.reg;
    }

    public String getDetail() {
        return this.detail;
    }

    private VersionEnums(String code, String reg, String detail) {
        this.code = code;
        this.reg = reg;
        this.detail = detail;
    }

    /**
     * 通过身份标识返回枚举实体对象
     * @param code 标识
     * @return 结果对象
     */
    public static VersionEnums getEnumByCode(String code) {
        VersionEnums[] constants = values();
        int count = constants.length;

        VersionEnums enums;
        for(int i = 0; i < count; ++i) {
            enums = constants[i];
            // Case is ignored, so "IOSSYSTEM" matches IOS_TYPE. The numeric reg value "1" does not
            // match and returns null.
            if (enums.getCode().equalsIgnoreCase(code)) {
                return enums;
            }
        }

        return null;
    }

}
