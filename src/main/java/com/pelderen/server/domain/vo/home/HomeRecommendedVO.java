/*
 * Home-page recommendation block with an id, a label, a type string and two lists, one of
 * LookArticleVO entries and one of IssueVO entries.
 */
package com.pelderen.server.domain.vo.home;

import com.pelderen.server.domain.model.BaseDO;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.look.LookArticleVO;

import java.util.List;

/**
 * 首页推荐
 */
public class HomeRecommendedVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 1796961762776625668L;

    /**
     * 推荐ID
     */
    private Long id;

    /**
     * 标签
     */
    private String label;

    /**
     * 类型
     */
    private String type;

    /**
     * 文章列表
     */
    private List<LookArticleVO> lookArticleVOList;

    /**
     * 话题列表
     */
    private List<IssueVO> articleVOList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    /**
     * type is a free String; which of the two lists is filled for a given type is not decided
     * here.
     */
    public void setType(String type) {
        this.type = type;
    }

    public List<LookArticleVO> getLookArticleVOList() {
        return lookArticleVOList;
    }

    /**
     * Stores the LookArticleVO list reference as given, without copying.
     */
    public void setLookArticleVOList(List<LookArticleVO> lookArticleVOList) {
        this.lookArticleVOList = lookArticleVOList;
    }

    /**
     * Returns the IssueVO list; the LookArticleVO list is kept separately in lookArticleVOList,
     * and either may be null.
     */
    public List<IssueVO> getArticleVOList() {
        return articleVOList;
    }

    public void setArticleVOList(List<IssueVO> articleVOList) {
        this.articleVOList = articleVOList;
    }
}
