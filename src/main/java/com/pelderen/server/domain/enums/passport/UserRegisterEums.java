/*
 * Holds registration settings and registration result types. Unlike the sibling enums, code here
 * is the constant's own name and value carries the data, such as "30" for the verification code's
 * valid time, "4" for its length, and "1" to "3" for the result types.
 */
package com.pelderen.server.domain.enums.passport;

public enum UserRegisterEums {
    REGISTER_VERIFICATIONCODE_LIMIT_TIME("REGISTER_VERIFICATIONCODE_LIMIT_TIME", "30", "注册验证码有效时间"),
    REGISTER_VERIFICATIONCODE_CODE_LENGTH("REGISTER_VERIFICATIONCODE_CODE_LENGTH", "4", "注册验证码长度"),
    REGISTER_RESULT_TYPE_HAVING_AUTOUNION("REGISTER_RESULT_TYPE_HAVING_AUTOUNION", "1", "可自动关联"),
    REGISTER_RESULT_TYPE_CITY_CAN_UNION("REGISTER_RESULT_TYPE_CITY_CAN_UNION", "2", "无法自动关联单城市已开通"),
    REGISTER_RESULT_TYPE_UNABLE("REGISTER_RESULT_TYPE_UNABLE", "3", "当前城市暂时无法关联");

    private final String code;
    private final String value;
    private final String detail;

    public String getCode() {
        return this.code;
    }

    public String getValue() {
        return this.value;
    }

    public String getDetail() {
        return this.detail;
    }

    private UserRegisterEums(String code, String value, String detail) {
        this.code = code;
        this.value = value;
        this.detail = detail;
    }

    /**
     * 通过身份标识返回枚举实体对象
     * @param code 标识
     * @return 结果对象
     */
    public static UserRegisterEums getEnumByCode(String code) {
        UserRegisterEums[] constants = values();
        int count = constants.length;

        UserRegisterEums eums;
        for(int i = 0; i < count; ++i) {
            eums = constants[i];
            // Lookup is by that name, ignoring case: "register_verificationcode_code_length"
            // returns the length constant, while "4" or "1" match nothing and give null.
            if (eums.getCode().equalsIgnoreCase(code)) {
                return eums;
            }
        }

        return null;
    }

}
