/*
 * Carries the child and city ids needed to start a reservation, both as boxed Integers that are
 * null when unset.
 */
package com.pelderen.server.domain.vo.reservation;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 预约初始化参数
 */
public class InitReservationParam extends BaseDO {

    private static final long serialVersionUID = -6433139479916008974L;

    /**
     * 接种人ID
     */
    private Integer childId;

    /**
     * 城市ID
     */
    private Integer cityId;

    /**
     * An unset childId returns null, so unboxing it to int throws a NullPointerException.
     */
    public Integer getChildId() {
        return childId;
    }

    public void setChildId(Integer childId) {
        this.childId = childId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }
}
