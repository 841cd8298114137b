/*
 * Carries a password change request: the password currently in use and the one to replace it.
 */
package com.pelderen.server.domain.vo.passport;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 修改密码参数
 */
public class ModifyPasswordParam extends BaseDO {

    private static final long serialVersionUID = -4091680016927195058L;

    /**
     * 当前密码
     */
    private String currentPassword;

    /**
     * 新密码
     */
    private String newPassword;

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    /**
     * Nothing here compares the two passwords or checks them for null or emptiness.
     */
    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
