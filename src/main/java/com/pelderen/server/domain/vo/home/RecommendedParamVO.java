/*
 * Paging parameters for one recommendation, identified by recommendedId, with currentPage and
 * pageSize.
 */
package com.pelderen.server.domain.vo.home;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 推荐查询参数
 */
public class RecommendedParamVO extends BaseDO {

    private static final long serialVersionUID = 8429563435408535380L;

    /**
     * 推荐ID
     */
    private Long recommendedId;

    /**
     * 当前页
     */
    private Integer currentPage;

    /**
     * 每页条数
     */
    private Integer pageSize;

    public Long getRecommendedId() {
        return recommendedId;
    }

    public void setRecommendedId(Long recommendedId) {
        this.recommendedId = recommendedId;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * Paging values are stored as given; null, zero or negative numbers pass through unchanged.
     */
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
