/*
 * Query parameters for a hospital's bookable dates, holding the subject's childId, a hospitalCode,
 * a date string and a type string.
 */
package com.pelderen.server.domain.vo.hospital;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 查询医院可预约日期参数
 */
public class GetHospitalReservationDateParam extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -4372627801677899121L;

    /**
     * 接种人ID
     */
    private Integer childId;

    /**
     * 医院编码
     */
    private String hospitalCode;

    /**
     * 接种日期
     */
    private String inocDate;

    /**
     * 类型
     */
    private String type;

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

    public String getInocDate() {
        return inocDate;
    }

    /**
     * inocDate is unparsed text, so its format is not enforced here.
     */
    public void setInocDate(String inocDate) {
        this.inocDate = inocDate;
    }

    public String getType() {
        return type;
    }

    /**
     * type is a String in this class, while several other parameter classes here use an Integer
     * type.
     */
    public void setType(String type) {
        this.type = type;
    }
}
