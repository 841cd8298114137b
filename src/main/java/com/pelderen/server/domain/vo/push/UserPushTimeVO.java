/*
 * Holds one user's reminder setting: a type, a status, a description, how many days ahead to
 * remind, and a start and end time, all nullable.
 */
package com.pelderen.server.domain.vo.push;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 用户提醒设置
 */
public class UserPushTimeVO extends BaseDO {

    private static final long serialVersionUID = -6052406085564846081L;

    /**
     * 类型
     */
    private String type;

    /**
     * 状态
     */
    private String status;

    /**
     * 描述
     */
    private String messageDesc;

    /**
     * 提前天数
     */
    private Integer earlyDate;

    /**
     * 开始时间
     */
    private Integer startTime;

    /**
     * 结束时间
     */
    private Integer endTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessageDesc() {
        return messageDesc;
    }

    public void setMessageDesc(String messageDesc) {
        this.messageDesc = messageDesc;
    }

    /**
     * earlyDate counts days, so 3 means a reminder three days before the event; it is a boxed
     * Integer and may be null.
     */
    public Integer getEarlyDate() {
        return earlyDate;
    }

    public void setEarlyDate(Integer earlyDate) {
        this.earlyDate = earlyDate;
    }

    /**
     * startTime and endTime are Integers with no unit fixed here, and nothing checks that the
     * start comes before the end.
     */
    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }
}
