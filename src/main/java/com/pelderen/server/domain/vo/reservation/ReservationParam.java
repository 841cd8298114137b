/*
 * Booking request naming the child, the hospital code, the date, a begin and end time, and the
 * codes of the vaccines to give.
 */
package com.pelderen.server.domain.vo.reservation;

import java.io.Serializable;
import java.util.List;

public class ReservationParam implements Serializable {

    /**
     * Fixes the Java serialization version; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8027293535261579356L;

    /**
     * 接种人
     */
    private Integer childId;

    /**
     * 医院ID
     */
    private String hospitalCode;

    /**
     * 接种日期(yyyy-mm-dd)
     */
    private String inocDate;

    /**
     * 接种开始时间(hhmm)
     */
    private String beginTime;

    /**
     * 接种结束时间(hhmm)
     */
    private String endTime;

    /**
     * 疫苗Code列表
     */
    private List<String> vaccineCodeList;

    public Integer getChildId() {
        return childId;
    }

    public void setChildId(Integer childId) {
        this.childId = childId;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    /**
     * inocDate is documented as yyyy-mm-dd but stored as a plain String; no parsing happens here.
     */
    public String getInocDate() {
        return inocDate;
    }

    public void setInocDate(String inocDate) {
        this.inocDate = inocDate;
    }

    /**
     * The field comments give the times as hhmm strings, for example "0830" to "0900". Strings of
     * this fixed length compare in time order, but nothing here checks the format or that begin
     * precedes end.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the held list reference; it is null until set, and an empty list is stored as is.
     */
    public List<String> getVaccineCodeList() {
        return vaccineCodeList;
    }

    public void setVaccineCodeList(List<String> vaccineCodeList) {
        this.vaccineCodeList = vaccineCodeList;
    }

}
