/*
 * Describes one bookable date and how many bookings remain on it.
 */
package com.pelderen.server.domain.vo.reservation;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 可预约日期
 */
public class ReservationDateVO extends BaseDO {

    private static final long serialVersionUID = -7705738136434252523L;

    /**
     * 日期
     */
    private String date;

    /**
     * 可预约数
     */
    private Integer quantityAvailable;

    /**
     * date is kept as text, with no format fixed here.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * quantityAvailable is a boxed Integer; null means unset, which is different from zero
     * remaining.
     */
    public Integer getQuantityAvailable() {
        return quantityAvailable;
    }

    public void setQuantityAvailable(Integer quantityAvailable) {
        this.quantityAvailable = quantityAvailable;
    }
}
