/*
 * Lists the two kinds of watch-friend relation, barcode and mobile number, each keyed by a numeric
 * string code, with the constant name as its value and a readable detail.
 */
package com.pelderen.server.domain.enums.child;

/**
 * 手表好友关系类型枚举
 */
public enum RelationTypeEnums {
    /**
     * 手表好友关系类型为条形码
     */
    RELATION_TYPE_BARCODE("1", "RELATION_TYPE_BARCODE", "条形码关联"),
    /**
     * 手表好友关系类型为手机号码
     */
    RELATION_TYPE_MOBILE("2", "RELATION_TYPE_MOBILE", "手机号关联");

    private final String code;
    private final String value;
    private final String detail;

    /**
     * 构造函数
     */
    private RelationTypeEnums(String code, String value, String detail) {
        this.code = code;
        this.value = value;
        this.detail = detail;
    }

    /**
     * 值
     */
    public String getCode() {
        // This numeric code, "1" or "2", is what getEnumByCode matches against.
        return code;
    }

    /**
     * 值
     */
    public String getValue() {
        return value;
    }

    /**
     * 详情
     */
    public String getDetail() {
        return detail;
    }

    /**
     * 通过code值获取值枚举
     * @param code 值Code
     * @return 枚举类
     */
    public static RelationTypeEnums getEnumByCode(String code){
        // Matches on the numeric code only: "2" gives RELATION_TYPE_MOBILE, while null, "3" or a
        // constant name give null.
        for(RelationTypeEnums emuns : RelationTypeEnums.values()){
            if(emuns.getCode().equalsIgnoreCase(code)){
                return emuns;
            }
        }
        return null;
    }
}
