/*
 * Carries a request to set a password for a mobile number, together with a temporary token, as a
 * bean of three String fields.
 */
package com.pelderen.server.domain.vo.passport;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 设置密码参数
 */
public class SetPasswordParamVO extends BaseDO {

    private static final long serialVersionUID = 3613401000978731323L;

    /**
     * 手机号
     */
    private String mobileNumber;

    /**
     * 密码
     */
    private String password;

    /**
     * 临时令牌
     */
    private String tempToken;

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

    /**
     * tempToken is stored as given; this class does not check it against the mobile number or for
     * being empty.
     */
    public String getTempToken() {
        return tempToken;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }
}
