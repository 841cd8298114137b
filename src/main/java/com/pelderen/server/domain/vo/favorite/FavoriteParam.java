/*
 * Favorite parameters holding a favorite id, an article id (articeleId), a type and paging fields,
 * all nullable with no checks.
 */
package com.pelderen.server.domain.vo.favorite;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 收藏参数
 */
public class FavoriteParam extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -8375401781902674751L;

    /**
     * 收藏ID
     */
    private Long favoriteId;

    /**
     * 文章ID
     */
    private Long articeleId;

    /**
     * 类型
     */
    private Integer type;

    /**
     * 当前页
     */
    private Integer currentPage;

    /**
     * 每页条数
     */
    private Integer pageSize;

    public Long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(Long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public Long getArticeleId() {
        return articeleId;
    }

    /**
     * The article id is a Long, like the issue keys in AskParam and IssueVO.
     */
    public void setArticeleId(Long articeleId) {
        this.articeleId = articeleId;
    }

    public Integer getType() {
        return type;
    }

    /**
     * type is an Integer with no enforced set of values here.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * Paging values are stored as given; null, zero or negative pass through unchanged.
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
