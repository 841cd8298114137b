/*
 * Home-page reservation query keyed by the subject's numeric childId and string childCode, both
 * optional and unchecked here.
 */
package com.pelderen.server.domain.vo.home;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 首页预约查询参数
 */
public class HomeReservationParamVO extends BaseDO {

    private static final long serialVersionUID = 8144335228589602396L;

    /**
     * 接种人ID
     */
    private Integer childId;

    /**
     * 接种人编码
     */
    private String childCode;

    public Integer getChildId() {
        return childId;
    }

    /**
     * childId and childCode are set separately; nothing checks that they refer to the same
     * subject.
     */
    public void setChildId(Integer childId) {
        this.childId = childId;
    }

    public String getChildCode() {
        return childCode;
    }

    public void setChildCode(String childCode) {
        this.childCode = childCode;
    }
}
