/*
 * Converts a child's gender between display text and integer codes, and validates single
 * child-profile fields. Each field check returns a ValidateParamsDO with a pass flag and a
 * message. toCheckAdd and toCheckRelate run the chained checks in ChildValidBusinessUtils. When a
 * check fails, they show its message as a toast and return false. These checks use emptiness
 * tests, whereas the account checks use blank tests.
 */
package com.syvivio.emb.utils.business;

import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.date.DateUtils;

import java.util.Date;

public class ChildUtils {


    private static final String TAG = "ChildUtils";


    /**
     * Code 1 maps to 男 and 2 to 女; any other code, including 0, falls back to 男.
     */
    public static String getGenderStr(int gender) {
        String rs = "";
        if (gender == 1) {
            rs = "男";
        } else if (gender == 2) {
            rs = "女";
        } else {
            rs = "男";
        }
        return rs;
    }

    /**
     * Only the exact string 男 gives 1; every other string gives 2, so unrecognised text gets the
     * same code as 女.
     */
    public static int getGenderInt(String gender) {
        int rs = 0;
        if (StringUtils.isNotEmpty(gender) && gender.equals("男")) {
            rs = 1;
        } else {
            rs = 2;
        }
        return rs;
    }

    /**
     * Uses a different coding from getGenderInt: 女 gives 1 here and any other string gives 0.
     */
    public static int convertGenderItem(String gender){
        int rs = 0;
        if (StringUtils.isNotEmpty(gender) && gender.equals("女")) {
            rs = 1;
        }
        return rs;
    }


    public static ValidateParamsDO isNickNameValid(String nickName) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isEmpty(nickName)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入宝宝的昵称");
        } else if (nickName.length() > 20) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("昵称不能超过20个字");
        }

        return validateParamsDO;
    }

    public static ValidateParamsDO isBirthdayValid(String birthday) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isEmpty(birthday)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请选择宝宝的生日");
        } else {
            // The birthday text is expected in yyyy-MM-dd form.
            Date convertDate = DateUtils.parseDateNoTime(birthday, "yyyy-MM-dd");

            // A date that is not before the current moment is rejected as a future date.
            if (!DateUtils.isBeforeNow(convertDate)) {
                validateParamsDO.setIstrue(false);
                validateParamsDO.setMessage("亲,不可选择未来时间");
            } else {
                // Only an age above 18 fails, so a child aged exactly 18 passes.
                if (DateUtils.getAge(convertDate) > 18) {
                    validateParamsDO.setIstrue(false);
                    validateParamsDO.setMessage("宝宝的岁数最大为18岁哟");
                }
            }
        }

        return validateParamsDO;
    }

    public static ValidateParamsDO isGenderValid(String gender) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isEmpty(gender)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请选择宝宝的性别");
        }
        return validateParamsDO;
    }

    public static ValidateParamsDO isCityValid(String cityid) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isEmpty(cityid)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请选择宝宝所在的城市");
        }
        return validateParamsDO;
    }

    public static ValidateParamsDO isMobileValid(String mobile){
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isEmpty(mobile)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请选择您的宝宝建立疫苗档案时所填写的手机号码");
        } else if (mobile.length()<11 || mobile.length()>11) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请检查手机号码长度是否为11位");
        }
        return validateParamsDO;
    }

    public static ValidateParamsDO isBarCodeValid(String barCode){
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isEmpty(barCode)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入您的条码或者点击后侧的图片扫描条码");
        } else if (barCode.length()<10 || barCode.length()>12) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入10~12位的条形编码");
        }
        return validateParamsDO;
    }

    public static ValidateParamsDO isMobileAndBarCodeValid(String mobile, String barCode){
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        // Fails only when both values are empty; the caller validates each supplied value
        // separately afterwards.
        if (StringUtils.isEmpty(mobile) && StringUtils.isEmpty(barCode)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("亲，手机号码跟条形编码至少要输入一个哦");
        }
        return validateParamsDO;
    }

    /**
     * 检测添加孩子
     */
    public static boolean toCheckAdd(String nickname, String birthday, String gender, String cityid){
        boolean isCheckPass = true;
        // The toast shows the first failing message, from nickname, birthday, gender or city in
        // that order, using the application context.
        ValidateParamsDO validateParamsDO = ChildValidBusinessUtils.isAddChildParamsValid(nickname, birthday, gender, cityid);
        if(!validateParamsDO.isIstrue()){
            isCheckPass = false;
            ShowToast.show(validateParamsDO.getMessage(), UIUtils.getContext());
        }
        return isCheckPass;
    }

    /**
     * 检测关联孩子
     */
    public static boolean toCheckRelate(String cityid, String birthday, String mobile, String barCode){
        boolean isCheckPass = true;
        // The toast shows the first failing message from the relate chain, from birthday, city, or
        // the mobile/bar-code rules.
        ValidateParamsDO validateParamsDO = ChildValidBusinessUtils.isRelateChildParamsValid(cityid, birthday, mobile, barCode);

        if(!validateParamsDO.isIstrue()){
            isCheckPass = false;
            ShowToast.show(validateParamsDO.getMessage(), UIUtils.getContext());
        }
        return isCheckPass;
    }
}
