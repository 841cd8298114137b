/*
 * Returns the two tokens produced by a login, an access token and a user token, as plain string
 * fields.
 */
package com.pelderen.server.domain.vo.passport;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 登录结果
 */
public class LoginResultVO extends BaseDO {

    private static final long serialVersionUID = 3286061117960186467L;

    /**
     * 访问令牌
     */
    private String accessToken;

    /**
     * 用户令牌
     */
    private String userToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * userToken has the same name and type as the field in RegisterResultVO.
     */
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
