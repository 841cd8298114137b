/*
 * Maps string codes for issue type, issue status and hot or doctor-reply flags to constants. Each
 * constant holds a code, a value equal to its own name and a Chinese description, and
 * getEnumByCode finds a constant by scanning them in declaration order.
 */
package com.pelderen.server.domain.enums.community;

public enum IssueEnum {
    ISSUE_TYPE_IS_HOT("100", "ISSUE_TYPE_IS_HOT", "文章为热帖"),
    ISSUE_TYPE_ASK_DOCTOR("1", "ISSUE_TYPE_ASK_DOCTOR", "问医生"),
    ISSUE_TYPE_MOM_FORUM("2", "ISSUE_TYPE_MOM_FORUM", "妈妈说"),
    ISSUE_STATUS_AVAILABLE("1", "ISSUE_STATUS_AVAILABLE", "可用"),
    ISSUE_STATUS_DISABLED("2", "ISSUE_STATUS_DISABLED", "禁用"),
    ISSUE_STATUS_CHECKING("3", "ISSUE_STATUS_CHECKING", "审核中"),
    ISSUE_IS_HOT("1", "ISSUE_IS_HOT", "热帖"),
    ISSUE_IS_DOCTOR_REPLY("2", "ISSUE_IS_DOCTOR_REPLY", "是医生回复");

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

    private IssueEnum(String code, String value, String detail) {
        this.code = code;
        this.value = value;
        this.detail = detail;
    }

    /**
     * 通过身份标识返回枚举实体对象
     * @param code 标识
     * @return 结果对象
     */
    public static IssueEnum getEnumByCode(String code) {
        IssueEnum[] constants = values();
        int count = constants.length;

        IssueEnum ie;
        for(int i = 0; i < count; ++i) {
            ie = constants[i];
            // Codes repeat across groups, so the first declared match wins: "1" returns
            // ISSUE_TYPE_ASK_DOCTOR, never ISSUE_STATUS_AVAILABLE or ISSUE_IS_HOT, and "2" returns
            // ISSUE_TYPE_MOM_FORUM. A null code matches nothing and reaches the null return.
            if (ie.getCode().equalsIgnoreCase(code)) {
                return ie;
            }
        }

        return null;
    }



}
