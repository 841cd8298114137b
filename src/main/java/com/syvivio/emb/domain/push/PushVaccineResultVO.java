/*
 * Serializable holder that pairs a vaccine name with a PushVaccineInfoVO through plain getters and
 * setters, with no logic beyond field access. Being Serializable lets it travel as an Intent or
 * Bundle extra, but only if PushVaccineInfoVO is serializable too.
 */
package com.syvivio.emb.domain.push;

import com.pelderen.server.domain.vo.push.PushVaccineInfoVO;

import java.io.Serializable;

/**
 * description: 推送的疫苗：疫苗名称和接种后注意事项
 */
public class PushVaccineResultVO implements Serializable {
    private String vaccineName;// 疫苗名称
    private PushVaccineInfoVO pushVaccineInfoVO;// 疫苗信息

    public String getVaccineName() {
        return vaccineName;
    }

    public void setVaccineName(String vaccineName) {
        this.vaccineName = vaccineName;
    }

    public PushVaccineInfoVO getPushVaccineInfoVO() {
        return pushVaccineInfoVO;
    }

    public void setPushVaccineInfoVO(PushVaccineInfoVO pushVaccineInfoVO) {
        this.pushVaccineInfoVO = pushVaccineInfoVO;
    }
}
