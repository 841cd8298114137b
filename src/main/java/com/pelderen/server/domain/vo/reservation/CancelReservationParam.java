/*
 * Identifies a reservation to cancel by the child it belongs to and its reservation code.
 */
package com.pelderen.server.domain.vo.reservation;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 取消预约参数
 */
public class CancelReservationParam extends BaseDO {

    private static final long serialVersionUID = 7246030913025173258L;

    /**
     * 接种人ID
     */
    private String childId;

    /**
     * 预约码
     */
    private String reservationCode;

    /**
     * childId is a String here, while InitReservationParam holds the same id as an Integer.
     */
    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public void setReservationCode(String reservationCode) {
        this.reservationCode = reservationCode;
    }
}
