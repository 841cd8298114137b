/*
 * Names one article category by id and display name, in a plain getter and setter bean.
 */
package com.pelderen.server.domain.vo.look;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 文章分类
 */
public class LookCategoryVO extends BaseDO {

    private static final long serialVersionUID = -3671241135376892865L;

    /**
     * 分类ID
     */
    private Long categoryId;

    /**
     * 分类名称
     */
    private String categoryName;

    /**
     * categoryId is a Long here, while ArticleQueryParam takes an Integer, so a value passed from
     * one to the other needs converting.
     */
    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
