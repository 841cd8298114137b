/*
 * Holds one article as returned for display: identity, title, type, image addresses, summary,
 * body, tags and two per-user flags. It is a passive bean; every getter returns the stored
 * reference and every setter stores what it is given.
 */
package com.pelderen.server.domain.vo.look;

import com.pelderen.server.domain.model.BaseDO;

import java.util.List;

/**
 * 文章
 */
public class LookArticleVO extends BaseDO {

    private static final long serialVersionUID = -187158485639792402L;

    /**
     * 文章ID
     */
    private Long articleId;

    /**
     * 标题
     */
    private String articleTitle;

    /**
     * 类型
     */
    private String articleType;

    /**
     * 图片地址
     */
    private List<String> articleUrl;

    /**
     * 摘要
     */
    private String summary;

    /**
     * 内容
     */
    private String content;

    /**
     * 标签
     */
    private List<String> tagList;

    /**
     * 是否收藏
     */
    private Integer isFav;

    /**
     * 是否可分享
     */
    private Integer canShare;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    /**
     * Returns the caller-supplied list itself, not a copy, so changes made through it show in this
     * object; it is null until setArticleUrl is called.
     */
    public List<String> getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(List<String> articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Stores the given list by reference, so later changes to it by the caller are visible here.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    /**
     * isFav and canShare are Integer flags; the values they take are not defined in this class,
     * and either may be null when unset.
     */
    public Integer getIsFav() {
        return isFav;
    }

    public void setIsFav(Integer isFav) {
        this.isFav = isFav;
    }

    public Integer getCanShare() {
        return canShare;
    }

    public void setCanShare(Integer canShare) {
        this.canShare = canShare;
    }
}
