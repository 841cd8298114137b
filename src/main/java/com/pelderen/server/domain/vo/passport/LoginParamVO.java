/*
 * Carries login credentials, a user name and a password, exactly as set; this bean performs no
 * checking or transformation of either.
 */
package com.pelderen.server.domain.vo.passport;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 登录参数
 */
public class LoginParamVO extends BaseDO {

    private static final long serialVersionUID = 388701396719114180L;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 密码
     */
    private String password;

    /**
     * Both fields are null until their setters run.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
