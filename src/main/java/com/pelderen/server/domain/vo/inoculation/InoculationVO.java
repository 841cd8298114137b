/*
 * One vaccination record holding its id, the subject's childCode, a nested VaccineVO, age in
 * months, dose number and total dose count, the date and status as strings, and the hospital name.
 */
package com.pelderen.server.domain.vo.inoculation;

import com.pelderen.server.domain.model.BaseDO;
import com.pelderen.server.domain.vo.vaccine.VaccineVO;

/**
 * 接种记录
 */
public class InoculationVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -1606340251223952435L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 接种人编码
     */
    private String childCode;

    /**
     * 疫苗
     */
    private VaccineVO vaccineVO;

    /**
     * 月龄
     */
    private Integer months;

    /**
     * 第几剂
     */
    private Integer time;

    /**
     * 共几剂
     */
    private Integer totalTime;

    /**
     * 接种日期
     */
    private String inocDate;

    /**
     * 接种状态
     */
    private String inoculateStatus;

    /**
     * 医院名称
     */
    private String hospitalName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChildCode() {
        return childCode;
    }

    public void setChildCode(String childCode) {
        this.childCode = childCode;
    }

    public VaccineVO getVaccineVO() {
        return vaccineVO;
    }

    /**
     * Stores the VaccineVO by reference, so later changes to that object show in this record.
     */
    public void setVaccineVO(VaccineVO vaccineVO) {
        this.vaccineVO = vaccineVO;
    }

    public Integer getMonths() {
        return months;
    }

    /**
     * months is an Integer set by the caller and is not derived from inocDate.
     */
    public void setMonths(Integer months) {
        this.months = months;
    }

    public Integer getTime() {
        return time;
    }

    /**
     * time is the dose index and totalTime the dose count, for example time 2 and totalTime 3 for
     * the second of three doses; nothing here checks that time does not exceed totalTime.
     */
    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public String getInocDate() {
        return inocDate;
    }

    /**
     * The vaccination date is unparsed text.
     */
    public void setInocDate(String inocDate) {
        this.inocDate = inocDate;
    }

    public String getInoculateStatus() {
        return inoculateStatus;
    }

    /**
     * Status is a free String with no enforced set of values.
     */
    public void setInoculateStatus(String inoculateStatus) {
        this.inoculateStatus = inoculateStatus;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
