/*
 * Parameters for linking a vaccination subject, where type selects the method per its field note
 * (1 QR code, 2 mobile number) and barcode, mobile, birthDay, childId and cityId are plain stored
 * values with no validation.
 */
package com.pelderen.server.domain.vo.child;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 关联接种人参数
 */
public class RelationChildParamVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -8978049789985201055L;

    /**
     * 关联方式 1：二维码，2：手机号
     */
    private Integer type;

    /**
     * 条形码
     */
    private String barcode;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 出生日期
     */
    private String birthDay;

    /**
     * 接种人ID
     */
    private Integer childId;

    /**
     * 城市ID
     */
    private Integer cityId;

    public Integer getType() {
        return type;
    }

    /**
     * Any Integer is stored, including null or values other than 1 and 2; type is not interpreted
     * here.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The mobile number is kept as raw text, without normalization or format checks.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthDay() {
        return birthDay;
    }

    /**
     * The birth date is a String here, as in ChildParamVO, not a Date.
     */
    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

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
