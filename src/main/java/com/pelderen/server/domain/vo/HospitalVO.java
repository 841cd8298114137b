/*
 * Mutable hospital value object extending BaseDO, carrying code, name, address and an appointment
 * flag as plain strings that each setter stores and each getter returns without any check, so
 * every field may be null or empty.
 */
package com.pelderen.server.domain.vo;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 医院
 */
public class HospitalVO extends BaseDO {

    /**
     * An explicit id keeps Java serialization stable across recompiles; changing it makes
     * instances serialized under the old value fail to load.
     */
    private static final long serialVersionUID = 6134864497937844080L;

    /**
     * 医院编码
     */
    private String hospitalCode;

    /**
     * 名称
     */
    private String hospitalName;

    /**
     * 地址
     */
    private String hospitalAddress;

    /**
     * 是否预约
     */
    private String isAppointment;

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    /**
     * The appointment flag is free text; no allowed values are enforced here.
     */
    public String getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(String isAppointment) {
        this.isAppointment = isAppointment;
    }
}
