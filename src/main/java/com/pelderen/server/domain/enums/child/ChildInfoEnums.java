package com.pelderen.server.domain.enums.child;

/**
 * 孩子信息表的枚举类. 数据库中多处使用的枚举值, 在此统一存储
 */
public enum ChildInfoEnums {
    /**
     * 性别 男
     */
    CHILD_SEX_MALE("1", "男", "CHILD_SEX_MALE"),
    /**
     * 性别 女
     */
    CHILD_SEX_FEMALE("2", "女", "CHILD_SEX_FEMALE"),
    /**
     * 手表绑定标记位 已绑定
     */
    CHILD_IS_BIND("1", "已绑定", "CHILD_IS_BIND"),
    /**
     * 手表绑定标记位 未绑定
     */
    CHILD_UN_BOUND("2", "未绑定", "CHILD_UN_BOUND");

    private final String code;
    private final String value;
    private final String detail;

    
    /**
     * 获取值Code
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取值value
     */
    public String getValue() {
        // Value holds the display text, not the stored code.
        return value;
    }

    
    /**
     * 获取值详情
     */
    public String getDetail() {
        return detail;
    }

    /**
     *  构造函数
     * @param code Code
     * @param value 值
     * @param detail 详情
     */
    private ChildInfoEnums(String code, String value, String detail) {
        this.code = code;
        this.value = value;
        this.detail = detail;
    }
    
    /**
     * 通过code值获取值枚举
     * @param code 值Code
     * @return 枚举类
     */
    public static ChildInfoEnums getEnumByCode(String code){
        // Codes repeat across groups: sex and bind state both use "1" and "2". The first constant
        // in declaration order wins, so "1" always returns CHILD_SEX_MALE and never CHILD_IS_BIND.
        // Reordering the constants changes the result. Returns null for null or unknown input.
        for(ChildInfoEnums emuns : ChildInfoEnums.values()){
            if(emuns.getCode().equalsIgnoreCase(code)){
                return emuns;
            }
        }
        return null;
    }
}
