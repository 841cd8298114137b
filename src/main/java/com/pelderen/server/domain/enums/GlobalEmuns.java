/*
 * Holds a single available-status constant exposed through the BaseResultCode contract, with code
 * "1", its own name as message, and a lookup by code.
 */
package com.pelderen.server.domain.enums;

import com.pelderen.push.domain.enums.BaseResultCode;

/**
 * 此枚举为数据库重复节点枚举, 如无多特殊说明，重复枚举放置此处
 */
public enum GlobalEmuns implements BaseResultCode{
    /**
     * 可用状态
     */
    AVAILABLE_STATUS("1", "AVAILABLE_STATUS", "可用");
    
    
    private final String code;
    private final String msg;
    private final String detail;
    
    /**
     * 构造函数
     * @param code 值Code
     * @param msg  值
     * @param detail 意义
     */
    GlobalEmuns(String code, String msg, String detail){
        this.code = code;
        this.msg = msg;
        this.detail = detail;
    }

    /**
     * Code
     */
    public String getCode() {
        // This is the key getEnumByCode searches, and "1" is the only code defined.
        return code;
    }

    /**
     * 详情信息
     */
    @Override
    public String getDetail() {
        return detail;
    }

    /**
     * Detail, 始终返回null
     */
    public String getDetail(String [] args){
        // The args array is never read.
        return null;
    }

    /**
     * 值信息
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 名字
     */
    public String getName() {
        // For the only constant this gives the same text as getMsg, because msg repeats the name.
        return this.name();
    }
    
    /**
     * 通过code值获取值枚举
     * @param code 值Code
     * @return 枚举类
     */
    public static GlobalEmuns getEnumByCode(String code){
        // Compares ignoring case, so "1" returns AVAILABLE_STATUS, while null or any other code
        // returns null.
        for(GlobalEmuns emuns : GlobalEmuns.values()){
            if(emuns.getCode().equalsIgnoreCase(code)){
                return emuns;
            }
        }
        return null;
    }
    
}
