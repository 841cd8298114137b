/*
 * Chains the ChildUtils field checks for adding or relating a child. Each method returns the first
 * failing ValidateParamsDO, or the result of the last check run when all pass.
 */
package com.syvivio.emb.utils.business;

import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.utils.StringUtils;

public class ChildValidBusinessUtils {

    public static ValidateParamsDO isAddChildParamsValid(String nickName, String birthday, String gender, String cityid) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);

        // Order is nickname, then birthday, then gender, then city; each later check runs only if
        // the previous one passed.
        validateParamsDO = ChildUtils.isNickNameValid(nickName);
        if(validateParamsDO.isIstrue()){
            validateParamsDO = ChildUtils.isBirthdayValid(birthday);
            if(validateParamsDO.isIstrue()){
                validateParamsDO = ChildUtils.isGenderValid(gender);
                if(validateParamsDO.isIstrue()){
                    validateParamsDO = ChildUtils.isCityValid(cityid);
                }
            }
        }

        return validateParamsDO;
    }

    public static ValidateParamsDO isRelateChildParamsValid(String cityid,
                                                            String birthday,
                                                            String mobile,
                                                            String barCode) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);

        // Relating needs no nickname or gender: birthday, then city, then at least one of mobile
        // or bar code.
        validateParamsDO = ChildUtils.isBirthdayValid(birthday);
        if(validateParamsDO.isIstrue()){
            validateParamsDO = ChildUtils.isCityValid(cityid);
            if(validateParamsDO.isIstrue()){
                validateParamsDO = ChildUtils.isMobileAndBarCodeValid(mobile, barCode);
                if(validateParamsDO.isIstrue()){
                    // The mobile number is checked only when supplied, and its failure returns at
                    // once, so the bar code is not checked.
                    if(StringUtils.isNotEmpty(mobile)){
                        validateParamsDO = ChildUtils.isMobileValid(mobile);
                        if(!validateParamsDO.isIstrue()){
                            return validateParamsDO;
                        }
                    }
                    // When a bar code is supplied, its result replaces the passing mobile result;
                    // for example, a valid 11-character mobile with a 9-character bar code fails
                    // with the bar-code message.
                    if(StringUtils.isNotEmpty(barCode)){

                        validateParamsDO = ChildUtils.isBarCodeValid(barCode);
                    }
                }
            }
        }

        return validateParamsDO;
    }
}
