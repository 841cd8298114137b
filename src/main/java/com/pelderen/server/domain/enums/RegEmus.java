/*
 * Stores named regular expressions, at present one for mobile numbers, and finds them by a code
 * equal to the constant name, ignoring case.
 */
package com.pelderen.server.domain.enums;

/**
 * 正则表达式的枚举
 */
public enum RegEmus {
    /**
     * 手机号码验证正则表达式
     */
    MOBILE_NUMBER_CHECK_REG("MOBILE_NUMBER_CHECK_REG", "^[1][0-9]{10}$", "手机号码验证正则表达式");

    private final String code;
    private final String reg;
    private final String detail;

    /**
     * 构造函数
     */
    RegEmus(String code, String reg, String detail) {
        this.code = code;
        this.reg = reg;
        this.detail = detail;
    }

    /**
     * Code
     */
    public String getCode() {
        return code;
    }

    public String getReg() {
        // The pattern accepts exactly eleven digits with a leading 1, so "1" followed by ten
        // digits matches, while a ten-digit string or one starting with 2 does not.
        return reg;
    }

    public String getDetail() {
        return detail;
    }

    
    /**
     * 通过code值获取值枚举
     * @param code 值Code
     * @return 枚举类
     */
    public static RegEmus getEnumByCode(String code){
        for(RegEmus emuns : RegEmus.values()){
            if(emuns.getCode().equalsIgnoreCase(code)){
                return emuns;
            }
        }
        return null;
    }

}
