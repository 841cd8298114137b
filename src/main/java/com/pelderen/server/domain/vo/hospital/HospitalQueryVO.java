/*
 * Paged hospital detail query holding hospitalCode, the subject's childId and paging fields.
 */
package com.pelderen.server.domain.vo.hospital;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 医院详情查询参数
 */
public class HospitalQueryVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 5268487686997572001L;

    /**
     * 医院编码
     */
    private String hospitalCode;

    /**
     * 接种人ID
     */
    private Integer childId;

    /**
     * 当前页
     */
    private Integer currentPage;

    /**
     * 每页条数
     */
    private Integer pageSize;

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public Integer getChildId() {
        return childId;
    }

    /**
     * childId is optional here; null is stored as given.
     */
    public void setChildId(Integer childId) {
        this.childId = childId;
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
