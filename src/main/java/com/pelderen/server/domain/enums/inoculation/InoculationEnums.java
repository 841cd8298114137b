/*
 * Maps the string codes "0" and "1" to the unvaccinated and vaccinated constants, each holding a
 * code, a value equal to its name and a Chinese description, with a linear lookup by code.
 */
package com.pelderen.server.domain.enums.inoculation;

public enum InoculationEnums {
    INOCULATE_STATUS_UNACCINATED("0", "INOCULATE_STATUS_UNACCINATED", "未接种"),
    INOCULATE_STATUS_ACCINATED("1", "INOCULATE_STATUS_ACCINATED", "已接种");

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

    private InoculationEnums(String code, String value, String detail) {
        this.code = code;
        this.value = value;
        this.detail = detail;
    }

    /**
     * 通过身份标识返回枚举实体对象
     * @param code 标识
     * @return 结果对象
     */
    public static InoculationEnums getEnumByCode(String code) {
        InoculationEnums[] constants = values();
        int count = constants.length;

        InoculationEnums enums;
        for(int i = 0; i < count; ++i) {
            enums = constants[i];
            // equalsIgnoreCase is called on the constant's code, so a null argument fails every
            // comparison and the loop falls through to null instead of throwing.
            if (enums.getCode().equalsIgnoreCase(code)) {
                return enums;
            }
        }

        return null;
    }

}
