/*
 * Maps inoculation status codes to vaccinated or not-vaccinated text and formats dose counts. It
 * also copies an InoculationVO and its VaccineVO into a VaccinumInfo. isVaccinate and
 * isNotVaccinate both compare the text produced by getVaccinateStatus.
 */
package com.syvivio.emb.utils.business;

import com.syvivio.emb.domain.VaccinumInfo;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.date.MonthUtils;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.pelderen.server.domain.vo.vaccine.VaccineVO;

public class VaccinateUtils {
    public static String getVaccinateStatus(String status) {
        String result = "";
        // Codes 1, 4 and 5 read as vaccinated; empty, 0, 2, 3 and -1 read as not vaccinated; any
        // other code falls through and yields an empty string.
        if (StringUtils.isEmpty(status)) {
            result = "未接种";
        } else if (status.equals("0")) {
            result = "未接种";
        } else if (status.equals("1")) {
            result = "已接种";
        } else if (status.equals("2")) {
            result = "未接种";
        } else if (status.equals("3")) {
            result = "未接种";
        } else if (status.equals("4")) {
            result = "已接种";
        } else if (status.equals("5")) {
            result = "已接种";
        } else if (status.equals("-1")) {
            result = "未接种";
        }
        return result;

    }

    /**
     * An unlisted code gives empty text, so both isNotVaccinate and isVaccinate return false for
     * it.
     */
    public static boolean isNotVaccinate(String status) {
        String vacinateStr = getVaccinateStatus(status);
        return vacinateStr.equals("未接种") ? true : false;
    }

    public static boolean isVaccinate(String status) {
        String vacinateStr = getVaccinateStatus(status);
        return vacinateStr.equals("已接种") ? true : false;
    }

    /**
     * For example, total 3 and time 2 gives 第2剂/共3剂, time null with total 3 gives 共3剂, and null or
     * non-positive values for both give an empty string.
     */
    public static String getTimes(Integer total, Integer time) {
        StringBuilder sb = new StringBuilder();
        if (time != null && time > 0) {
            sb.append("第" + time + "剂");
        }
        if (total != null && total > 0) {
            if (sb.length() > 0) {
                sb.append("/" + "共" + total + "剂");
            } else {
                sb.append("共" + total + "剂");
            }
        }
        return sb.toString();
    }

    public static VaccinumInfo transferVaccinum(InoculationVO vo){
        VaccinumInfo info = new VaccinumInfo();
        // The VaccineVO is read below without a null check, so vo must carry one.
        Integer months = vo.getMonths();
        VaccineVO vaccineVO = vo.getVaccineVO();
        info.setInoculationID(vo.getId());
        // Every newly built info starts with its flag set to false.
        info.setFlag(false);
        // The raw month count is converted through MonthUtils.toMonth before it is stored.
        info.setMonth(MonthUtils.toMonth(months));
        info.setIsMust(vaccineVO.getIsMust());
        info.setTime(vo.getTime());
        info.setTotalTime(vo.getTotalTime());
        info.setVaccineName(vaccineVO.getVaccineName());
        info.setCode(vaccineVO.getCode());
        info.setInocDate(vo.getInocDate());
        info.setInoculateStatus(vo.getInoculateStatus());
        info.setIsFree(vaccineVO.getIsFree());

        return info;
    }
}
