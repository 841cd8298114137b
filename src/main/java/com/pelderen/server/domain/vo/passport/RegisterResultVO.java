/*
 * Returns the outcome of a registration: a numeric type selecting the next page, and a user token.
 */
package com.pelderen.server.domain.vo.passport;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 注册结果
 */
public class RegisterResultVO extends BaseDO {

    private static final long serialVersionUID = -536949576265998595L;

    /**
     * 注册成功后跳转的页面
     */
    private Integer type;

    /**
     * 用户令牌
     */
    private String userToken;

    /**
     * The meaning of each type value is not defined in this class; it is null until set.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
