/*
 * Carries a registration request: mobile number, password, verification code, temporary token and
 * city id, each a nullable field with a plain getter and setter.
 */
package com.pelderen.server.domain.vo.passport;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 注册参数
 */
public class RegisterParamVO extends BaseDO {

    private static final long serialVersionUID = -113869132552977096L;

    /**
     * 手机号
     */
    private String mobileNumber;

    /**
     * 密码
     */
    private String password;

    /**
     * 验证码
     */
    private String verificationCode;

    /**
     * 临时令牌
     */
    private String tempToken;

    /**
     * 城市ID
     */
    private Integer cityId;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * tempToken shares its name with the field VerificationCodeVO returns and SetPasswordParamVO
     * sends; nothing in this class ties them together or checks it.
     */
    public String getTempToken() {
        return tempToken;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    /**
     * cityId is a boxed Integer, the same type InitReservationParam uses for its city id, and is
     * null when not provided.
     */
    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }
}
