/*
 * Defines notification types keyed by an Integer code, at present a single hospital notice with
 * code 2, and finds a constant by that code.
 */
package com.pelderen.server.domain.enums.push;

public enum NoticeTypeEnums {
    NOTICE_TYPE_HOSPITAL(2, "NOTICE_TYPE_HOSPITAL", "医院通知");

    private final Integer code;
    private final String message;
    private final String detail;

    private NoticeTypeEnums(Integer code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getDetail() {
        return this.detail;
    }

    /**
     * 通过身份标识返回枚举实体对象
     *
     * @param code 标识
     * @return 结果对象
     */
    public static NoticeTypeEnums getEnumByCode(Integer code) {
        NoticeTypeEnums[] constants = values();
        NoticeTypeEnums enums;
        for (NoticeTypeEnums eNums : constants) {
            enums = eNums;
            // Integer.equals compares values, not references, so any boxed 2 matches. A null
            // argument makes equals return false, and the method returns null.
            if (enums.getCode().equals(code)) {
                return enums;
            }
        }

        return null;
    }
}
