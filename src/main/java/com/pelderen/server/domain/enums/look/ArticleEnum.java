/*
 * Maps the codes "1" and "2" to article content types, an HTML body or a URL, each with a code, a
 * value and a Chinese description, and finds a constant by its code.
 */
package com.pelderen.server.domain.enums.look;

public enum ArticleEnum {
    ARTICLE_TYPE_HTML("1", "ARTICLE_TYPE_HTML", "HTML内容"),
    ARTICLE_TYPE_URL("2", "ARTICLE_TYPE_URL", "HTTP内容");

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

    private ArticleEnum(String code, String value, String detail) {
        this.code = code;
        this.value = value;
        this.detail = detail;
    }

    /**
     * 通过身份标识返回枚举实体对象
     * @param code 标识
     * @return 结果对象
     */
    public static ArticleEnum getEnumByCode(String code) {
        ArticleEnum[] constants = values();
        int count = constants.length;

        ArticleEnum ae;
        for(int i = 0; i < count; ++i) {
            ae = constants[i];
            if (ae.getCode().equalsIgnoreCase(code)) {
                return ae;
            }
        }

        // Any code other than "1" or "2", including null, ends here, so callers must check the
        // result before using it.
        return null;
    }

}
