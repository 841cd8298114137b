/*
 * Maps each notification kind to its integer type code and a Chinese description, both set once in
 * the constructor.
 */
package com.syvivio.emb.domain.enums;

/**
 * 信息类型
 */
public enum NotificationTypeEnums {
    NOTICE_ADMIN(1,"管理后台公告"),
    NOTICE_HOSPITAL_NOTICE(2,"社康公告"),
    NOTICE_AFERT_NOTES(3,"接种完成2小时接种后注意事项"),
    NOTICE_NEXT_INOCULATE(4,"下一剂疫苗接种警告"),
    NOTICE_OVERDUE(5,"逾期警告"),
    NOTICE_RESERVE_SUCCESS(6,"预约成功"),
    NOTICE_RESERVE_CANCEL_SUCCESS(7, "取消预约成功"),
    NOTICE_SELF_CHECK(8,"健康自检"),
    NOTICE_CHECKIN_SUCCESS(9,"登记成功"),
    NOTICE_INOCULATE_DONE(10,"接种完成"),
    NOTICE_OBSERVING(11,"留观30分钟"),
    NOTICE_RESERVE_ERROR(12,"预约失败"),
    NOTICE_COMMENT(13,"回复"),
    UPDATE_INOCULATION(14,"变更"),
    /**
     * The codes skip 15, so a constant's ordinal does not equal its type.
     */
    NOTICE_BIRTHDAY(16,"生日提醒");

    NotificationTypeEnums(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * 信息类型
     */
    private int type;

    /**
     * 描述
     */
    private String desc;

    public int getType() {
        return type;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value for every
     * reader of that constant until the process ends.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
