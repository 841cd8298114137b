/*
 * Carries feedback about one vaccination: the child's id, the free text, a time value and a
 * vaccine code. All four are set and read by plain accessors with no validation.
 */
package com.pelderen.server.domain.vo.inoculation;

import com.pelderen.server.domain.model.BaseDO;

public class InoculationFeedbackParam extends BaseDO {
    private static final long serialVersionUID = -581441414430276408L;

    private Integer childId;
    
    private String feedbackContent;
    
    /**
     * The field is named time but held as an Integer; this class fixes no unit or meaning for it.
     */
    private Integer time;
    
    private String vaccineCode;
    
    public Integer getChildId() {
        return childId;
    }
    
    public void setChildId(Integer childId) {
        this.childId = childId;
    }
    
    public String getFeedbackContent() {
        return feedbackContent;
    }
    
    public Integer getTime() {
        return time;
    }
    
    public void setTime(Integer time) {
        this.time = time;
    }
    
    /**
     * This setter sits apart from its getter but behaves like the other setters and only stores
     * the value.
     */
    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
    
    public String getVaccineCode() {
        return vaccineCode;
    }
    
    public void setVaccineCode(String vaccineCode) {
        this.vaccineCode = vaccineCode;
    }
    
}
