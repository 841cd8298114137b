/*
 * Holds one vaccine entry with its code, name, free and required markers, and a list of vaccines
 * that can replace it, each itself a VaccineVO.
 */
package com.pelderen.server.domain.vo.vaccine;

import com.pelderen.server.domain.model.BaseDO;

import java.util.List;

/**
 * 疫苗
 */
public class VaccineVO extends BaseDO {

    private static final long serialVersionUID = 7133513931992715938L;

    /**
     * 疫苗编码
     */
    private String code;

    /**
     * 疫苗名称
     */
    private String vaccineName;

    /**
     * 是否免费 "1" 免费,"2" 自费
     */
    private String isFree;

    /**
     * 是否必打
     */
    private String isMust;

    /**
     * 可替代疫苗
     */
    private List<VaccineVO> fungibleVaccineList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVaccineName() {
        return vaccineName;
    }

    public void setVaccineName(String vaccineName) {
        this.vaccineName = vaccineName;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    /**
     * isMust is a String like isFree, but its values are not defined here.
     */
    public String getIsMust() {
        return isMust;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    /**
     * Returns the stored list itself; each entry carries its own fungibleVaccineList, so the data
     * can nest, and null means no list was set.
     */
    public List<VaccineVO> getFungibleVaccineList() {
        return fungibleVaccineList;
    }

    public void setFungibleVaccineList(List<VaccineVO> fungibleVaccineList) {
        this.fungibleVaccineList = fungibleVaccineList;
    }
}
