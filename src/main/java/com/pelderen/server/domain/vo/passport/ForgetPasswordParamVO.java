/*
 * Password-reset request holding a mobile number, a verification code and a temporary token as
 * plain Serializable fields with accessors.
 */
package com.pelderen.server.domain.vo.passport;

import java.io.Serializable;

public class ForgetPasswordParamVO implements Serializable{
    

    /**
     * Fixes the Java serialization version; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5053582706871340091L;
    /*
     * 手机号码
     */
    private String mobileNumber;
    /**
     * 验证码
     */
    private String verificationCode;
    /**
     * 安全token 
     */
    private String tempToken;
    
    /**
     * Empty no-argument constructor; objects start with every field null and are filled through
     * the setters.
     */
    public ForgetPasswordParamVO() {
	}

	public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
    
    public String getTempToken() {
        return tempToken;
    }
    
    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

	public String getVerificationCode()
	{
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode)
	{
		this.verificationCode = verificationCode;
	}


}
