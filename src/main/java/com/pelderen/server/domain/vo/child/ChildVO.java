/*
 * View of one vaccination subject combining identity (childId, childCode, nickname, real name),
 * personal data (sex, age text, Date birthTime), relation and binding flags, barcode, and the
 * selected city and hospital. Each property is a plain stored value with no derivation between
 * fields, and BindingChildParamVO carries lists of these objects.
 */
package com.pelderen.server.domain.vo.child;

import com.pelderen.server.domain.model.BaseDO;

import java.util.Date;

/**
 * 接种人信息
 */
public class ChildVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 1607226243217036893L;

    /**
     * 接种人ID
     */
    private Integer childId;

    /**
     * 接种人编码
     */
    private String childCode;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 性别
     */
    private String sex;

    /**
     * 年龄
     */
    private String age;

    /**
     * 出生时间
     */
    private Date birthTime;

    /**
     * 关系
     */
    private String relation;

    /**
     * 头像地址
     */
    private String avatarUrl;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 是否绑定
     */
    private String isBind;

    /**
     * 城市ID
     */
    private Integer cityId;

    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 医院编码
     */
    private String hospitalCode;

    /**
     * 医院名称
     */
    private String hospitalName;

    /**
     * 医院图片地址
     */
    private String hospitalUrl;

    public Integer getChildId() {
        return childId;
    }

    public void setChildId(Integer childId) {
        this.childId = childId;
    }

    public String getChildCode() {
        return childCode;
    }

    public void setChildCode(String childCode) {
        this.childCode = childCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Age is held as its own string and is not computed from birthTime, so the two can disagree
     * unless the caller sets both.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Returns the stored Date object itself, so mutating the returned value changes this view's
     * birth time.
     */
    public Date getBirthTime() {
        return birthTime;
    }

    /**
     * Keeps the caller's Date reference; changes made later to that Date also show here.
     */
    public void setBirthTime(Date birthTime) {
        this.birthTime = birthTime;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBarCode() {
        return barCode;
    }

    /**
     * The barcode is kept as plain text with no format check.
     */
    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * The bind flag is a String with no enforced set of values.
     */
    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public Integer getCityId() {
        return cityId;
    }

    /**
     * City id and city name are set separately and nothing here keeps them in step.
     */
    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    /**
     * Hospital code, name and image URL are independent properties; changing the code leaves name
     * and URL as they were.
     */
    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalUrl() {
        return hospitalUrl;
    }

    public void setHospitalUrl(String hospitalUrl) {
        this.hospitalUrl = hospitalUrl;
    }
}
