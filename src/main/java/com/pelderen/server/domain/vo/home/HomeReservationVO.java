/*
 * Home-page reservation summary with a type code, a day count, the dose number (needleTimes) and
 * the vaccination date as text.
 */
package com.pelderen.server.domain.vo.home;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 首页预约信息
 */
public class HomeReservationVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -7261717930184732701L;

    /**
     * 类型
     */
    private Integer type;

    /**
     * 天数
     */
    private Integer day;

    /**
     * 针次
     */
    private Integer needleTimes;

    /**
     * 接种日期
     */
    private String inoculationDay;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getDay() {
        return day;
    }

    /**
     * day is stored as given and is not computed from inoculationDay here.
     */
    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getNeedleTimes() {
        return needleTimes;
    }

    public void setNeedleTimes(Integer needleTimes) {
        this.needleTimes = needleTimes;
    }

    public String getInoculationDay() {
        return inoculationDay;
    }

    /**
     * The vaccination date is a string whose format is not enforced by this class.
     */
    public void setInoculationDay(String inoculationDay) {
        this.inoculationDay = inoculationDay;
    }
}
