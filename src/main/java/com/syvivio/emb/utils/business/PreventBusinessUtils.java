/*
 * Turns an inoculation status code into display text through InculationStatusEnums and falls back
 * to the finished-status description when the lookup yields blank text.
 */
package com.syvivio.emb.utils.business;

import com.syvivio.emb.domain.enums.InculationStatusEnums;
import com.syvivio.emb.utils.StringUtils;

public class PreventBusinessUtils {
    public static String getPreventStatus(String status) {

        String showStatus = InculationStatusEnums.getValue(status);
        if (StringUtils.isBlank(showStatus)){
            showStatus = InculationStatusEnums.STATUS_FINISH.getDesc();
        }
        return showStatus;
    }
}
