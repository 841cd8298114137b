/*
 * Describes one bookable time slot within a date: its start, its end and the bookings left in it.
 */
package com.pelderen.server.domain.vo.reservation;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 可预约时段
 */
public class ReservationTimeVO extends BaseDO {

    private static final long serialVersionUID = 3646726796373934411L;

    /**
     * 开始时间
     */
    private String begin;

    /**
     * 结束时间
     */
    private String end;

    /**
     * 可预约数
     */
    private Integer quantityAvailable;

    /**
     * begin and end are plain strings; this class neither parses them nor checks that begin
     * precedes end.
     */
    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * Null when unset, as in ReservationDateVO.
     */
    public Integer getQuantityAvailable() {
        return quantityAvailable;
    }

    public void setQuantityAvailable(Integer quantityAvailable) {
        this.quantityAvailable = quantityAvailable;
    }
}
