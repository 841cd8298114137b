/*
 * Checks the account and child form validators, one rule at a time. Each failing case must give a
 * false result with the exact message text, and validation stops at the first broken rule. Child
 * age cases are built relative to today so the 18-year limit is tested at its edge.
 */
package com.syvivio.emb.utils.business;

import com.syvivio.emb.domain.ValidateParamsDO;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ValidBusinessUtilsTest {

    /**
     * The message is compared exactly, so any change to the validators' wording breaks these
     * tests.
     */
    private static void assertFails(String message, ValidateParamsDO result) {
        assertEquals(false, result.isIstrue());
        assertEquals(message, result.getMessage());
    }

    /**
     * Shifts today by whole years, then by days, and formats the result as yyyy-MM-dd; for example
     * (-19, 1) gives the day after the date nineteen years ago.
     */
    private static String daysFromNow(int years, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    @Test
    public void loginChecksTheMobileBeforeThePassword() {
        // Both fields are bad, but the blank mobile is the one reported, so the mobile is checked
        // first.
        assertFails("请输入您的手机号码", AccountValidBusinessUtils.isLoginValid("  ", ""));
        // Ten digits trips the length rule; the next case has eleven digits but starts with 2,
        // which trips the format rule instead.
        assertFails("请检查手机号码长度是否为11位", AccountValidBusinessUtils.isLoginValid("1380000000", "123456"));
        assertFails("请输入正确的手机号码", AccountValidBusinessUtils.isLoginValid("23800000000", "123456"));
        // Five and thirteen characters both fail, so the accepted password length is 6 to 12
        // inclusive.
        assertFails("请输入6～12位的密码", AccountValidBusinessUtils.isLoginValid("13800000000", "12345"));
        assertFails("请输入6～12位的密码", AccountValidBusinessUtils.isLoginValid("13800000000", "1234567890123"));
        assertTrue(AccountValidBusinessUtils.isLoginValid("13800000000", "123456").isIstrue());
    }

    @Test
    public void registerNeedsTheSamePasswordTwiceAndAFourDigitCode() {
        assertFails("您两次输入的密码不一致",
                AccountValidBusinessUtils.isRegisterValid("13800000000", "123456", "654321", "1234"));
        // The passwords match here, so the three-digit code is the only fault.
        assertFails("请输入4位验证码",
                AccountValidBusinessUtils.isRegisterValid("13800000000", "123456", "123456", "123"));
        assertTrue(AccountValidBusinessUtils.isRegisterValid("13800000000", "123456", "123456", "1234").isIstrue());
        assertFails("请输入您的验证码", AccountValidBusinessUtils.isForgetValid("13800000000", " "));
    }

    @Test
    public void addedChildIsBornAndAtMostEighteen() {
        assertFails("请输入宝宝的昵称",
                ChildValidBusinessUtils.isAddChildParamsValid("", "2015-01-01", "男", "440300"));
        // Twenty characters are accepted and twenty-one are rejected, so the nickname limit counts
        // characters, not bytes.
        assertTrue(ChildUtils.isNickNameValid("一二三四五六七八九十一二三四五六七八九十").isIstrue());
        assertFails("昵称不能超过20个字", ChildUtils.isNickNameValid("一二三四五六七八九十一二三四五六七八九十一"));
        // Tomorrow's date is rejected as a future birthday.
        assertFails("亲,不可选择未来时间",
                ChildValidBusinessUtils.isAddChildParamsValid("小宝", daysFromNow(0, 1), "男", "440300"));
        // A child exactly nineteen years old fails, while one day younger passes below, so the
        // limit is the day before the nineteenth birthday.
        assertFails("宝宝的岁数最大为18岁哟",
                ChildValidBusinessUtils.isAddChildParamsValid("小宝", daysFromNow(-19, 0), "男", "440300"));
        assertTrue(ChildValidBusinessUtils.isAddChildParamsValid("小宝", daysFromNow(-19, 1), "男", "440300").isIstrue());
        assertFails("请选择宝宝的性别",
                ChildValidBusinessUtils.isAddChildParamsValid("小宝", "2015-01-01", "", "440300"));
        // A null city is rejected the same way as an unselected one.
        assertFails("请选择宝宝所在的城市",
                ChildValidBusinessUtils.isAddChildParamsValid("小宝", "2015-01-01", "女", null));
    }

    @Test
    public void relatedChildIsFoundByMobileOrBarCode() {
        assertFails("亲，手机号码跟条形编码至少要输入一个哦",
                ChildValidBusinessUtils.isRelateChildParamsValid("440300", "2015-01-01", "", ""));
        // a wrong mobile is reported even when the bar code is good
        assertFails("请检查手机号码长度是否为11位",
                ChildValidBusinessUtils.isRelateChildParamsValid("440300", "2015-01-01", "138", "1234567890"));
        // A valid mobile does not excuse a three-digit bar code; each given value is checked.
        assertFails("请输入10~12位的条形编码",
                ChildValidBusinessUtils.isRelateChildParamsValid("440300", "2015-01-01", "13800000000", "123"));
        // An empty mobile with a valid ten-digit bar code passes, so the mobile is only checked
        // when one is given.
        assertTrue(ChildValidBusinessUtils.isRelateChildParamsValid("440300", "2015-01-01", "", "1234567890").isIstrue());
    }
}
