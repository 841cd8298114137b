/*
 * Holds the summary of one vaccine: its code, three names, a type, a dose count and a recommended
 * age, each nullable.
 */
package com.pelderen.server.domain.vo.vaccine;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 疫苗简要信息
 */
public class VaccineLowVO extends BaseDO {

    private static final long serialVersionUID = 3270009342065531971L;

    /**
     * 疫苗编码
     */
    private String code;

    /**
     * 简称
     */
    private String shortName;

    /**
     * 全称
     */
    private String fullName;

    /**
     * 别名
     */
    private String aliasName;

    /**
     * 疫苗的类型
     */
    private Integer type;

    /**
     * 剂次
     */
    private Integer times;

    /**
     * 推荐月龄
     */
    private Integer recommendAge;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    /**
     * type is an Integer whose values are not defined in this class, unlike VaccineVO, which marks
     * free vaccines with a String.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * times is a dose count, so 3 means a three-dose course; as a boxed Integer it is null when
     * unset.
     */
    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    /**
     * recommendAge is measured in months, so 18 means a child of one and a half years.
     */
    public Integer getRecommendAge() {
        return recommendAge;
    }

    public void setRecommendAge(Integer recommendAge) {
        this.recommendAge = recommendAge;
    }
}
