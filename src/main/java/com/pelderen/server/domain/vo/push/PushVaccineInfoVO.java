/*
 * Holds two text blocks about a pushed vaccine, the precautions after the shot and related
 * information, each stored as given.
 */
package com.pelderen.server.domain.vo.push;

import com.pelderen.server.domain.model.BaseDO;

public class PushVaccineInfoVO extends BaseDO {
    private static final long serialVersionUID = 887569524719046303L;
    
    /**
     * 接种后注意事项
     */
    private String precautionsAfter;
    
    /**
     * 相关信息
     */
    private String relatedInformation;
    
    /**
     * Both fields are plain Strings with no length or content checks, so formatting is up to
     * whoever fills them.
     */
    public String getPrecautionsAfter() {
        return precautionsAfter;
    }
    
    public void setPrecautionsAfter(String precautionsAfter) {
        this.precautionsAfter = precautionsAfter;
    }
    
    public String getRelatedInformation() {
        return relatedInformation;
    }
    
    public void setRelatedInformation(String relatedInformation) {
        this.relatedInformation = relatedInformation;
    }
    
}
