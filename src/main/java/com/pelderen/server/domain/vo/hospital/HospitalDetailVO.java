/*
 * Pairs one hospital's info with a paged set of its notices, so a single object can carry both
 * parts of a hospital detail view.
 */
package com.pelderen.server.domain.vo.hospital;

import com.pelderen.server.domain.model.BaseDO;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.notice.NoticeVO;

public class HospitalDetailVO extends BaseDO {

	/**
	 * 医院信息
	 */
	private HospitalInfoVO hospitalInfoVO;
	
	/**
	 * 医院公告
	 */
	private Page<NoticeVO> noticeVOs;
	
	public HospitalInfoVO getHospitalInfoVO() {
		return hospitalInfoVO;
	}

	public void setHospitalInfoVO(HospitalInfoVO hospitalInfoVO) {
		this.hospitalInfoVO = hospitalInfoVO;
	}
	
	/**
	 * Returns the Page wrapper itself, not a copy, so changes made through it are seen by this
	 * object.
	 */
	public Page<NoticeVO> getNoticeVOs() {
		return noticeVOs;
	}

	public void setNoticeVOs(Page<NoticeVO> noticeVOs) {
		this.noticeVOs = noticeVOs;
	}
}
