/*
 * Returns the temporary token issued with a verification code, its single field held as a String
 * that is null until set.
 */
package com.pelderen.server.domain.vo.passport;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 验证码结果
 */
public class VerificationCodeVO extends BaseDO {

    private static final long serialVersionUID = 8155614688728814200L;

    /**
     * 临时令牌
     */
    private String tempToken;

    public String getTempToken() {
        return tempToken;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }
}
