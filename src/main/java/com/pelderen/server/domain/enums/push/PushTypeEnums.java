/*
 * Maps push reminder codes, "3" for overdue and "2" for vaccination, to constants holding a code,
 * a reg string equal to the constant name and a Chinese description, with lookup by code.
 */
package com.pelderen.server.domain.enums.push;

public enum PushTypeEnums {
    OVERDUE_TYPE("3", "OVERDUE_TYPE", "逾期提醒"),
    INOCULATION_TYPE("2", "INOCULATION_TYPE", "接种提醒");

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

    private PushTypeEnums(String code, String reg, String detail) {
        this.code = code;
        this.reg = reg;
        this.detail = detail;
    }

    /**
     * 通过身份标识返回枚举实体对象
     * @param code 标识
     * @return 结果对象
     */
    public static PushTypeEnums getEnumByCode(String code) {
        PushTypeEnums[] constants = values();
        int count = constants.length;

        PushTypeEnums enums;
        for(int i = 0; i < count; ++i) {
            enums = constants[i];
            // Case is ignored, though both codes are digits. An unknown or null code falls through
            // to null.
            if (enums.getCode().equalsIgnoreCase(code)) {
                return enums;
            }
        }

        return null;
    }

}
