/*
 * Maps shared database status and logical-delete flags to their stored string values, found by a
 * code equal to the constant name, ignoring case.
 */
package com.pelderen.server.domain.enums;

/**
 * 此枚举为数据库重复节点枚举, 如无多特殊说明，重复枚举放置此处
 */
public enum DbGlobalEmus {
    /**
     * 状态可用
     */
    STATUS_AVAILABLE("STATUS_AVAILABLE", "1", "状态可用"),
    /**
     * 不可用, 无效
     */
    STATUS_UNAVAILABLE("STATUS_UNAVAILABLE", "2", "状态不可用"),
    /**
     * 未逻辑删除
     */
    NO_DELETE("NO_DELETE", "2", "未逻辑删除"),
    /**
     * 已逻辑删除
     */
    IS_DELETE("IS_DELETE", "1", "已逻辑删除");
    
    
    private final String code;
    private final String value;
    private final String detail;
    
    /**
     * 构造函数
     */
    DbGlobalEmus(String code, String value, String detail){
        this.code = code;
        this.value = value;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }
    
    /**
     * Values repeat across groups: "1" marks both available and deleted, "2" both unavailable and
     * not deleted, so a value only has meaning together with its constant.
     */
    public String getValue(){
        return value;
    }

    public String getDetail() {
        return detail;
    }
    
    /**
     * 通过code值获取值枚举
     * @param code 值Code
     * @return 枚举类
     */
    public static DbGlobalEmus getEnumByCode(String code){
        // Compares the code ignoring case, so "no_delete" finds NO_DELETE, while null or an
        // unknown code falls through and yields null.
        for(DbGlobalEmus emus : DbGlobalEmus.values()){
            if(emus.getCode().equalsIgnoreCase(code)){
                return emus;
            }
        }
        return null;
    }
    
}
