/*
 * Business operation codes. Each constant pairs a type string, spelled exactly as the constant's
 * name, with a Chinese description. getEnums looks a constant up with valueOf, which matches by
 * name. Because each type equals its name, passing a type string finds its constant. The setters
 * change a constant's fields for every user of that constant in the process.
 */
package com.syvivio.emb.domain.enums;

/**
 * 业务枚举类
 */
public enum BusinessTypeEnums {

    //todo 获取孩子详情

    CHILD_GETDETAIL("CHILD_GETDETAIL", "获取儿童详情"),

    //todo 获取疫苗

    PREVENT_GETINOCULATION("PREVENT_GETINOCULATION", "获取可预约的疫苗"),
    
    PREVENT_INITINOCULATION("PREVENT_INITINOCULATION", "初始化预约页面"),

    PREVENT_GETREVERVATIONDATE("PREVENT_GETREVERVATIONDATE", "获取可预约的日期"),

    PREVENT_GETREVERVATIONTIME("PREVENT_GETREVERVATIONTIME", "网络获取预约的时间点"),

    PREVENT_RESERVATION("PREVENT_RESERVATION", "预约成功"),

    PREVENT_ISRESERVATION("PREVENT_ISRESERVATION", "是否预约"),

    //修改公告消息返回的JSON是否为已读
     SET_ALLNOTICEISREAD("SET_ALLNOTICEISREAD", "标记为全部已读"),

    //todo 清空所有公告消息

    DELETE_ALLNOTICE("DELETE_ALLNOTICE", "清空所以的消息"),

    //todo 获取所有推送的详情

    PUSH_GETNOTIFYINFO("PUSH_GETNOTIFYINFO", "获取推送详情"),

    //todo 系统注册推送成功

    LAUCHER_SYSTEM_LAUNCHER_REGISTER("LAUCHER_SYSTEM_LAUNCHER_REGISTER", "系统启动注册"),

    //todo 获取启动轮播图

    LAUCHER_SYSTEM_LAUCHER_GETIMAGE("LAUCHER_SYSTEM_LAUCHER_GETIMAGE", "获取系统启动轮播图");

    private String type;

    private String desc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Each constant's type is written the same as its name; getEnums relies on this for every
     * constant.
     */
    BusinessTypeEnums(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * getEnums("PREVENT_RESERVATION") returns PREVENT_RESERVATION. The match is on the name, not
     * the type field. An unknown string throws IllegalArgumentException and null throws
     * NullPointerException, both from valueOf.
     */
    public static BusinessTypeEnums getEnums(String type){
        return BusinessTypeEnums.valueOf(type);
    }
}
