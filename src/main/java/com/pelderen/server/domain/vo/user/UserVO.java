/*
 * Holds a user's profile as shown to the client: name, avatar address and mobile number, all
 * Strings in a plain bean.
 */
package com.pelderen.server.domain.vo.user;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 用户
 */
public class UserVO extends BaseDO {

    private static final long serialVersionUID = 8554852572412867451L;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 头像
     */
    private String userAvatar;

    /**
     * 手机号
     */
    private String mobileNumber;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * userAvatar is stored as text; whether it is a full address or a relative path is not decided
     * here.
     */
    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
