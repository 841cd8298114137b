/*
 * Validates account form input (mobile number, password, confirmation password and verification
 * code) and reports the outcome as a ValidateParamsDO. The flag on that object is true when the
 * input passes, and the message holds the text of the first failure. Each single-field check
 * starts from a passing result and overwrites it on the first rule that fails. The composite
 * checks chain these in a fixed order and stop at the first failure, so the caller sees one
 * message at a time. All methods are static and share no state.
 */
package com.syvivio.emb.utils.business;

import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountValidBusinessUtils {
    /**
     * 验证手机号码
     */
    public static ValidateParamsDO isMobileValid(String mobile) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        // Start as passing; each failing branch below clears the flag and sets a message, so a
        // passing result leaves the message unset.
        validateParamsDO.setIstrue(true);
        if (StringUtils.isBlank(mobile)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入您的手机号码");
        } else if (mobile.length() != 11) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请检查手机号码长度是否为11位");
        } else {
            // Requires a leading 1 followed by exactly ten digits, so "23800138000" has the right
            // length but still fails here; the pattern is recompiled on every call.
            Pattern p = Pattern.compile("^[1][0-9]{10}$");
            Matcher m = p.matcher(mobile);
            if (!m.matches()) {
                validateParamsDO.setIstrue(false);
                validateParamsDO.setMessage("请输入正确的手机号码");
            }
        }

        return validateParamsDO;
    }

    /**
     * 验证登录密码
     */
    public static ValidateParamsDO isPasswordValid(String password) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isBlank(password)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入您的密码");
        } else if (password.length() < 6 || password.length() > 12) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入6～12位的密码");
        }

        return validateParamsDO;
    }

    /**
     * 验证登录确认密码
     */
    public static ValidateParamsDO isConfirmPasswordValid(String password, String confirmpassword) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isBlank(confirmpassword)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入您的确认密码");
        } else if (confirmpassword.length() < 6 || confirmpassword.length() > 12) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入6～12位的确认密码");
        } else {
            // equals is called on password, so password must be non-null here; the composite
            // callers run isPasswordValid on it first.
            if (!password.equals(confirmpassword)) {
                validateParamsDO.setIstrue(false);
                validateParamsDO.setMessage("您两次输入的密码不一致");
            }
        }
        return validateParamsDO;
    }

    /**
     * 检查验证码
     */
    public static ValidateParamsDO isCodeValid(String code) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isBlank(code)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入您的验证码");
        } else if (code.length() != 4) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入4位验证码");
        }
        return validateParamsDO;
    }

    /**
     * 校验登录参数
     */
    public static ValidateParamsDO isLoginValid(String mobile, String password) {
        // Password is only checked when the mobile number passes, so bad input in both fields
        // reports the mobile message.
        ValidateParamsDO validateParamsDO = isMobileValid(mobile);
        if (validateParamsDO.isIstrue()) {
            validateParamsDO = isPasswordValid(password);
        }
        return validateParamsDO;
    }

    /**
     * 校验注册账号参数
     */
    public static ValidateParamsDO isRegisterValid(String mobile, String password,
                                                   String confirmPassword, String code) {
        // Checks run in the order mobile, password, confirmation, code, and the first failure is
        // returned unchanged.
        ValidateParamsDO validateParamsDO = isMobileValid(mobile);

        if (validateParamsDO.isIstrue()) {
            validateParamsDO = isPasswordValid(password);
            if (validateParamsDO.isIstrue()) {
                validateParamsDO = isConfirmPasswordValid(password, confirmPassword);
                if (validateParamsDO.isIstrue()) {
                    validateParamsDO = isCodeValid(code);
                }
            }
        }
        return validateParamsDO;
    }

    /**
     * 修改登录密码
     */
    public static ValidateParamsDO isForgetValid(String mobile, String code) {
        // Only the mobile number and the code are needed here; no password is checked.
        ValidateParamsDO validateParamsDO = isMobileValid(mobile);
        if (validateParamsDO.isIstrue()) {
            validateParamsDO = isCodeValid(code);
        }
        return validateParamsDO;
    }

    /**
     * 设置登录密码
     */
    public static ValidateParamsDO isSettingPasswordValid(String password, String confirmPassword) {
        // Checking the password first guarantees it is non-blank before isConfirmPasswordValid
        // calls equals on it.
        ValidateParamsDO validateParamsDO = isPasswordValid(password);
        if (validateParamsDO.isIstrue()) {
            validateParamsDO = isConfirmPasswordValid(password, confirmPassword);
        }
        return validateParamsDO;
    }
}
