/*
 * Pairs an article id with the address of its banner image, in a bean with plain getters and
 * setters.
 */
package com.pelderen.server.domain.vo.look;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 文章横幅
 */
public class LookBannerVO extends BaseDO {

    private static final long serialVersionUID = -4218110619758448532L;

    /**
     * 文章ID
     */
    private Long articleId;

    /**
     * 图片地址
     */
    private String bannerUrl;

    /**
     * articleId is a Long, matching the id type in LookArticleVO and ArticleQueryParam.
     */
    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
