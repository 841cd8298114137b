/*
 * Feedback payload with a single content string; neither length nor emptiness is checked.
 */
package com.pelderen.server.domain.vo.feedback;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 意见反馈
 */
public class FeedbackVO extends BaseDO {

    private static final long serialVersionUID = -5359673870906139630L;

    /**
     * 反馈内容
     */
    private String content;

    public String getContent() {
        return content;
    }

    /**
     * Null or "" content is accepted as is.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
