/*
 * Parameter object for one vaccination subject, holding id, nickname, birth date, sex, city,
 * relation id and avatar URL exactly as set; none of the setters validates or converts its value.
 */
package com.pelderen.server.domain.vo.child;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 接种人信息参数
 */
public class ChildParamVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -3015855823227600964L;

    /**
     * 接种人ID
     */
    private Integer childId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 出生日期
     */
    private String birthDay;

    /**
     * 性别 1：男，2：女
     */
    private String sex;

    /**
     * 城市ID
     */
    private Integer cityId;

    /**
     * 与接种人的关系
     */
    private Integer realtionId;

    /**
     * 头像地址
     */
    private String avatarUrl;

    public Integer getChildId() {
        return childId;
    }

    public void setChildId(Integer childId) {
        this.childId = childId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The birth date travels as a String whose format is set by whoever fills it, while ChildVO
     * keeps a Date birthTime instead.
     */
    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Per the field note "1" means male and "2" female, but any String, including null, is stored.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getRealtionId() {
        return realtionId;
    }

    /**
     * The relation is a numeric id here, whereas ChildVO exposes its relation as a String.
     */
    public void setRealtionId(Integer realtionId) {
        this.realtionId = realtionId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
