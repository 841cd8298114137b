/*
 * Pairs a banner image URL with the id of the topic it belongs to. Both fields are plain
 * properties that stay null until set.
 */
package com.pelderen.server.domain.vo.community;

import com.pelderen.server.domain.model.BaseDO;

public class TopicBannerVO extends BaseDO {

    private static final long serialVersionUID = -2097024012468385433L;

    /**
     * banner url
     */
    private String bannerUrl;

    /**
     * 话题主键id
     */
    private Long issueId;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public Long getIssueId() {
        return issueId;
    }

    public void setIssueId(Long issueId) {
        this.issueId = issueId;
    }
}
