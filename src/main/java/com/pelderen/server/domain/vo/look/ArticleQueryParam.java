/*
 * Carries the inputs of an article query: which article, which category and which page, as a bean
 * of nullable boxed fields with plain getters and setters.
 */
package com.pelderen.server.domain.vo.look;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 文章查询参数
 */
public class ArticleQueryParam extends BaseDO {

    private static final long serialVersionUID = -821763780228348770L;

    /**
     * 文章ID
     */
    private Long articleId;

    /**
     * 分类ID
     */
    private Integer categoryId;

    /**
     * 当前页
     */
    private Integer currentPage;

    /**
     * 每页条数
     */
    private Integer pageSize;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * currentPage and pageSize stay null until set; nothing here defaults, bounds or checks them,
     * so the consumer must handle null and out-of-range pages.
     */
    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
