/*
 * Content of one push message: title, body text and send date, plus the child it concerns, the
 * hospital and the list of vaccines pushed. A type code separates the two kinds of push described
 * on the type field. Every field is set and read through plain accessors, and none is checked or
 * derived from another.
 */
package com.pelderen.server.domain.vo.push;

import com.pelderen.server.domain.model.BaseDO;
import com.pelderen.server.domain.vo.HospitalVO;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.syvivio.emb.domain.push.PushVaccineResultVO;

import java.util.List;

public class PushInfoVO extends BaseDO {

    private static final long serialVersionUID = 1142212980423659488L;

    private ChildVO childVO;

    private String messageContent;

    /**
     * Title and body are stored separately; this class never builds one from the other.
     */
    private String messageTitle;

    /**
     * 推送日期
     */
    private String sendDate;

    /**
     * 1.未接种推送 2，接种推送
     */
    private Integer type;

    /**
     * 医院信息
     */
    private HospitalVO hospitalVO;

    /**
     * 推送的疫苗
     */
    private List<PushVaccineResultVO> pushVaccineResultVOList;

    public ChildVO getChildVO() {
        return childVO;
    }

    public void setChildVO(ChildVO childVO) {
        this.childVO = childVO;
    }

    /**
     * Returns the raw code; nothing here restricts it to the two documented values, so any Integer
     * or null can come back.
     */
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

    /**
     * Returns the list reference held, not a copy; it is null until the setter is called.
     */
    public List<PushVaccineResultVO> getPushVaccineResultVOList() {
        return pushVaccineResultVOList;
    }

    public void setPushVaccineResultVOList(List<PushVaccineResultVO> pushVaccineResultVOList) {
        this.pushVaccineResultVOList = pushVaccineResultVOList;
    }

}
