/*
 * Paging query parameters for a doctor, holding doctorId plus currentPage and pageSize, all
 * nullable wrappers with no defaults or range checks.
 */
package com.pelderen.server.domain.vo.community;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 问医生查询参数
 */
public class AskDoctorParam extends BaseDO {

    private static final long serialVersionUID = 5256872451442786962L;

    /**
     * 医生ID
     */
    private Long doctorId;

    /**
     * 当前页
     */
    private Integer currentPage;

    /**
     * 每页条数
     */
    private Integer pageSize;

    public Long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * The page numbering base is not fixed here; null, zero or negative values pass through
     * unchanged, as do those for pageSize.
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
