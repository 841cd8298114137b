/*
 * Holds the descriptive text for one vaccine: what it does, the harm of the disease it prevents,
 * advice before and after vaccination, and its schedule.
 */
package com.pelderen.server.domain.vo.vaccine;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 疫苗详情
 */
public class VaccineDetailVO extends BaseDO {

    private static final long serialVersionUID = -7473286490442086780L;

    /**
     * 作用
     */
    private String effect;

    /**
     * 疾病危害
     */
    private String diseaseHazards;

    /**
     * 接种前注意事项
     */
    private String beforeAnnouncements;

    /**
     * 接种后注意事项
     */
    private String afterAnnouncements;

    /**
     * 接种程序
     */
    private String vaccinationProgram;

    /**
     * effect and diseaseHazards are free text; no length or format is enforced.
     */
    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getDiseaseHazards() {
        return diseaseHazards;
    }

    public void setDiseaseHazards(String diseaseHazards) {
        this.diseaseHazards = diseaseHazards;
    }

    /**
     * beforeAnnouncements and afterAnnouncements are separate free-text fields, each null until
     * set.
     */
    public String getBeforeAnnouncements() {
        return beforeAnnouncements;
    }

    public void setBeforeAnnouncements(String beforeAnnouncements) {
        this.beforeAnnouncements = beforeAnnouncements;
    }

    public String getAfterAnnouncements() {
        return afterAnnouncements;
    }

    public void setAfterAnnouncements(String afterAnnouncements) {
        this.afterAnnouncements = afterAnnouncements;
    }

    /**
     * vaccinationProgram is a single String, so a schedule with several doses arrives as one block
     * of text, not as a list.
     */
    public String getVaccinationProgram() {
        return vaccinationProgram;
    }

    public void setVaccinationProgram(String vaccinationProgram) {
        this.vaccinationProgram = vaccinationProgram;
    }
}
