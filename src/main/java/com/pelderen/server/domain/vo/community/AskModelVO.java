/*
 * Describes one community Q&A module for display: its name, a type string, an icon URL, an
 * attached IssueVO, a subtitle, and a count of professional replies. Every property is a plain
 * getter/setter pair with no validation or defaults, so each one stays null until assigned.
 */
package com.pelderen.server.domain.vo.community;

import com.pelderen.server.domain.model.BaseDO;

public class AskModelVO extends BaseDO {
    private static final long serialVersionUID = 7948497614212683274L;
    /**
     * 模块名称
     */
    private String modelName;

    /**
     * 模块类型-男性专区(male),女性专区(female)
     */
    private String modelType;

    /**
     * 模块icon
     */
    private String iconUrl;

    /**
     * 标题
     */
    private IssueVO issueVO;

    /**
     * 子标题
     */
    private String subTitle;

    /**
     * 专业解答量
     */
    private Integer replyCount;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * The setter accepts any string. It does not restrict the value to the male/female types named
     * in the field comment.
     */
    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * This is an Integer rather than an int, so an unset module returns null, not 0.
     */
    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public IssueVO getIssueVO() {
        return issueVO;
    }

    /**
     * The IssueVO reference is stored as given, with no copy or null check.
     */
    public void setIssueVO(IssueVO issueVO) {
        this.issueVO = issueVO;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
