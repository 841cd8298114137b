/*
 * Serializable holder for one vaccination-result notification: the child and hospital it concerns,
 * the title and body text, the send time, a type code and a list of per-vaccine results. It only
 * stores values through plain getters and setters. Nothing is validated or derived, and each field
 * stays null until its setter is called.
 */
package com.syvivio.emb.domain.push;

import com.pelderen.server.domain.vo.child.ChildVO;
import com.pelderen.server.domain.vo.HospitalVO;

import java.io.Serializable;
import java.util.List;

/**
 * description: 接种结果通知信息
 */
public class PushInfoVO implements Serializable {
    private ChildVO childVO;// 接种人信息
    private HospitalVO hospitalVO;// 医院信息
    private String messageContent;// 消息内容
    private String messageTitle;// 大标题
    /**
     * The getter returns the same list instance the setter received, so changes made through
     * either reference are shared.
     */
    private List<PushVaccineResultVO> pushVaccineResultVOList;// 疫苗结果信息
    /**
     * Kept as a String, so its format is whatever the sender wrote; nothing here parses it.
     */
    private String sendDate;// 发送通知的时间
    private Integer type;// 通知类型

    public ChildVO getChildVO() {
        return childVO;
    }

    public void setChildVO(ChildVO childVO) {
        this.childVO = childVO;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public HospitalVO getHospitalVO() {
        return hospitalVO;
    }

    public void setHospitalVO(HospitalVO hospitalVO) {
        this.hospitalVO = hospitalVO;
    }

    public List<PushVaccineResultVO> getPushVaccineResultVOList() {
        return pushVaccineResultVOList;
    }

    public void setPushVaccineResultVOList(List<PushVaccineResultVO> pushVaccineResultVOList) {
        this.pushVaccineResultVOList = pushVaccineResultVOList;
    }
}
