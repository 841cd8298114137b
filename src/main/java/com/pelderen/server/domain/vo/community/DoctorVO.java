/*
 * Carries a doctor's profile for display: an id, avatar, name, a free-text specialty description
 * plus a list of section strings, the hospital, online-time text, job title, and an online flag.
 * Every property is a plain getter/setter pair. Only isOnline has a default, 0, so every other
 * field is null until set.
 */
package com.pelderen.server.domain.vo.community;

import com.pelderen.server.domain.model.BaseDO;

import java.util.List;

public class DoctorVO extends BaseDO {

    private static final long serialVersionUID = -5168868153573649364L;

    /**
     * 医生id
     */
    private Long dcotorId;

    /**
     * 医生头像
     */
    private String doctorAvatar;

    /**
     * 医生名字
     */
    private String doctorName;

    /**
     * 专科描述
     */
    private String specialistDescription;

    /**
     * 专科描述列表
     */
    private List<String> doctorSections;

    /**
     * 医院名字
     */
    private String hospitalName;

    /**
     * 医生在线时间
     */
    private String onlineTime;

    /**
     * 职称
     */
    private String jobTitle;
    /**
     * 医生是否在线
     */
    private Integer isOnline = 0;

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getSpecialistDescription() {
        return specialistDescription;
    }

    public void setSpecialistDescription(String specialistDescription) {
        this.specialistDescription = specialistDescription;
    }

    /**
     * The list is stored and returned by reference, so callers that change it change this object's
     * state. It is separate from the single specialistDescription string.
     */
    public List<String> getDoctorSections() {
        return doctorSections;
    }

    public void setDoctorSections(List<String> doctorSections) {
        this.doctorSections = doctorSections;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    /**
     * onlineTime is kept as raw text and is never parsed into a time value.
     */
    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * The bean property these accessors define is named dcotorId, spelled as in the field. Any
     * mapping or serialization that works by property name sees that spelling.
     */
    public Long getDcotorId() {
        return dcotorId;
    }

    public void setDcotorId(Long dcotorId) {
        this.dcotorId = dcotorId;
    }

    /**
     * An unset instance reports 0 here. The setter still accepts null, which then replaces the 0.
     */
    public Integer getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Integer isOnline) {
        this.isOnline = isOnline;
    }
}
