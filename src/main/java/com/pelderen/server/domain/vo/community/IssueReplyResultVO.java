/*
 * Bundles one page of replies for a topic with two separate counts, one for doctor replies and one
 * for ordinary member replies. The counts are independent Integer fields, not derived from
 * resultPage, so they can differ from what the page holds, and they stay null until set.
 */
package com.pelderen.server.domain.vo.community;

import com.pelderen.server.domain.model.BaseDO;
import com.pelderen.server.domain.vo.core.Page;

public class IssueReplyResultVO extends BaseDO {

    private static final long serialVersionUID = 5045377576550308703L;

    /**
     * 回复列表
     */
    private Page<IssueReplyVO> resultPage;

    /**
     * 医生回复的数量
     */
    private Integer doctorReplyCount;

    /**
     * 普通会员回复的数量
     */
    private Integer normalReplyCount;

    public Page<IssueReplyVO> getResultPage() {
        return resultPage;
    }

    /**
     * The Page object is stored by reference as given.
     */
    public void setResultPage(Page<IssueReplyVO> resultPage) {
        this.resultPage = resultPage;
    }

    public Integer getDoctorReplyCount() {
        return doctorReplyCount;
    }

    public void setDoctorReplyCount(Integer doctorReplyCount) {
        this.doctorReplyCount = doctorReplyCount;
    }

    public Integer getNormalReplyCount() {
        return normalReplyCount;
    }

    public void setNormalReplyCount(Integer normalReplyCount) {
        this.normalReplyCount = normalReplyCount;
    }
}
