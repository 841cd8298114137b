/*
 * Paged search for bookable hospitals, filtered by cityId and a keyword, with currentPage and
 * pageSize.
 */
package com.pelderen.server.domain.vo.hospital;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 查询可预约医院参数
 */
public class GetReservationHospitalParam extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -7602687386916868537L;

    /**
     * 城市ID
     */
    private Integer cityId;

    /**
     * 搜索关键字
     */
    private String key;

    /**
     * 当前页
     */
    private Integer currentPage;

    /**
     * 每页条数
     */
    private Integer pageSize;

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getKey() {
        return key;
    }

    /**
     * The keyword is stored as given, untrimmed; null, empty or whitespace-only keys are accepted.
     */
    public void setKey(String key) {
        this.key = key;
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
