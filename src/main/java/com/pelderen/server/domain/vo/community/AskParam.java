/*
 * Single-field parameter holding the Long primary key of an issue; null is accepted.
 */
package com.pelderen.server.domain.vo.community;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 话题参数
 */
public class AskParam extends BaseDO {

    private static final long serialVersionUID = -1402654442889429672L;

    /**
     * 话题主键
     */
    private Long issueId;

    public Long getIssueId() {
        return issueId;
    }

    public void setIssueId(Long issueId) {
        this.issueId = issueId;
    }
}
