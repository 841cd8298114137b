/*
 * Registration request carrying a temporary token, a verification code and a user-info string
 * named rsaUserInfo, each stored and returned unchanged.
 */
package com.pelderen.server.domain.vo.passport;

import com.pelderen.server.domain.model.BaseDO;

public class RegisterRsaParam extends BaseDO {

	private static final long serialVersionUID = -8125263280636500625L;

	private String tempToken;
	
	private String verificationCode;
	
	private String rsaUserInfo;

	
	public String getTempToken()
	{
		return tempToken;
	}


	public void setTempToken(String tempToken)
	{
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


	/**
	 * Returns the stored string as is; no decoding or decryption happens in this class.
	 */
	public String getRsaUserInfo()
	{
		return rsaUserInfo;
	}


	public void setRsaUserInfo(String rsaUserInfo)
	{
		this.rsaUserInfo = rsaUserInfo;
	}


}
