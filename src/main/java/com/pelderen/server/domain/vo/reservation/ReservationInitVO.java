/*
 * Initial booking data: lists of overdue and next vaccines as VaccineVO, plus a chosen place, date
 * and time as text.
 */
package com.pelderen.server.domain.vo.reservation;

import com.pelderen.server.domain.vo.vaccine.VaccineVO;

import java.io.Serializable;
import java.util.List;

public class ReservationInitVO implements Serializable {
	/**
	 * Fixes the Java serialization version; the VaccineVO elements must also be serializable for a
	 * filled instance to serialize.
	 */
	private static final long serialVersionUID = -7556413960919529171L;

	/**
	 * 已逾期疫苗列表
	 */
	private List<VaccineVO> overdueVaccineList;
	
	/**
	 * 待接种疫苗列表
	 */
	private List<VaccineVO> nextVaccineList;
	
	/**
	 * 接种地点
	 */
	private String inoculationAddress;

	/**
	 * 接种日期
	 */
	private String inoculationDate;

	/**
	 * 接种时间
	 */
	private String inoculationTime;

	public List<VaccineVO> getOverdueVaccineList() {
		return overdueVaccineList;
	}

	public void setOverdueVaccineList(List<VaccineVO> overdueVaccineList) {
		this.overdueVaccineList = overdueVaccineList;
	}

	public List<VaccineVO> getNextVaccineList() {
		return nextVaccineList;
	}

	public void setNextVaccineList(List<VaccineVO> nextVaccineList) {
		this.nextVaccineList = nextVaccineList;
	}

	public String getInoculationAddress() {
		return inoculationAddress;
	}

	public void setInoculationAddress(String inoculationAddress) {
		this.inoculationAddress = inoculationAddress;
	}

	/**
	 * Date and time are separate Strings with no format check, so confirm the format the caller
	 * used before combining them.
	 */
	public String getInoculationDate() {
		return inoculationDate;
	}

	public void setInoculationDate(String inoculationDate) {
		this.inoculationDate = inoculationDate;
	}

	public String getInoculationTime() {
		return inoculationTime;
	}

	public void setInoculationTime(String inoculationTime) {
		this.inoculationTime = inoculationTime;
	}

}
