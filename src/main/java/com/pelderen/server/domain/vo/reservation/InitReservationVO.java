/*
 * Gathers the data a reservation screen starts from: overdue and pending vaccinations, the
 * bookable dates and time slots, and a paged hospital list. The lists are independent, and this
 * class does not tie the date list to the time list. All fields stay null until their setters run.
 */
package com.pelderen.server.domain.vo.reservation;

import com.pelderen.server.domain.vo.HospitalVO;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;

import java.io.Serializable;
import java.util.List;

public class InitReservationVO implements Serializable {
	/**
	 * Fixes the serialization version; each list element type and the Page wrapper must be
	 * serializable for Java serialization of a filled instance to work.
	 */
	private static final long serialVersionUID = 8958532957376559616L;

	/**
	 * 已逾期疫苗列表
	 */
	private List<InoculationVO> overdueInoculationVOList;
	
	/**
	 * 待接种列表
	 */
	private List<InoculationVO> tobeInoculationVOList;
	
	/**
	 * 日期列表
	 */
	private List<ReservationDateVO> reservationDateVOList;
	
	/**
	 * 钟点列表
	 */
	private List<ReservationTimeVO> reservationTimeVOList;
	
	/**
	 * 医院列表
	 */
	private Page<HospitalVO> hospitalVOList;
	
	
	
	public List<InoculationVO> getOverdueInoculationVOList() {
		return overdueInoculationVOList;
	}

	public void setOverdueInoculationVOList(
			List<InoculationVO> overdueInoculationVOList) {
		this.overdueInoculationVOList = overdueInoculationVOList;
	}

	public List<InoculationVO> getTobeInoculationVOList() {
		return tobeInoculationVOList;
	}

	public void setTobeInoculationVOList(
			List<InoculationVO> tobeInoculationVOList) {
		this.tobeInoculationVOList = tobeInoculationVOList;
	}

	public List<ReservationDateVO> getReservationDateVOList() {
		return reservationDateVOList;
	}

	public void setReservationDateVOList(
			List<ReservationDateVO> reservationDateVOList) {
		this.reservationDateVOList = reservationDateVOList;
	}

	public List<ReservationTimeVO> getReservationTimeVOList() {
		return reservationTimeVOList;
	}

	public void setReservationTimeVOList(
			List<ReservationTimeVO> reservationTimeVOList) {
		this.reservationTimeVOList = reservationTimeVOList;
	}

	/**
	 * Despite its name, hospitalVOList is a Page rather than a List, so callers receive the paging
	 * wrapper.
	 */
	public Page<HospitalVO> getHospitalVOList() {
		return hospitalVOList;
	}

	public void setHospitalVOList(Page<HospitalVO> hospitalVOList) {
		this.hospitalVOList = hospitalVOList;
	}
}
