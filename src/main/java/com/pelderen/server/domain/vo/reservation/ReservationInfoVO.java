/*
 * Describes one booked vaccination: date, start and end times, booking code, the hospital by name
 * and id, the child by id, nickname and avatar thumbnail, and a vaccination status. Dates and
 * times are kept as Strings, so no parsing or ordering check happens here.
 */
package com.pelderen.server.domain.vo.reservation;

import java.io.Serializable;

public class ReservationInfoVO implements Serializable {
	/**
	 * Fixes the Java serialization version; changing it makes earlier serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1433354630887676556L;

	/**
	 * 预约日期
	 */
	private String reserveDate;
	
	/**
	 * 预约开始时间
	 */
	private String reserveTimeBegin;
	
	/**
	 * 预约结束时间
	 */
	private String reserveTimeEnd;
	
	/**
	 * 预约码
	 */
	private String reserveCode;
	
	/**
	 * 医院名称
	 */
	private String hospitalName;
	
	/**
	 * 接种状态
	 */
	private Integer inoculateStatus;
	
	/**
	 * 医院ID
	 */
	private String hospitalId;
	
	/**
	 * 儿童ID
	 */
	private Integer childId;
	
	/**
	 * 儿童昵称
	 */
	private String nickname;
	
	/**
	 * 头像缩略图
	 */
	private String avatarThumbUrl;
	
	public String getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	/**
	 * Begin and end are separate strings; nothing here checks that the begin time comes before the
	 * end time.
	 */
	public String getReserveTimeBegin() {
		return reserveTimeBegin;
	}

	public void setReserveTimeBegin(String reserveTimeBegin) {
		this.reserveTimeBegin = reserveTimeBegin;
	}

	public String getReserveTimeEnd() {
		return reserveTimeEnd;
	}

	public void setReserveTimeEnd(String reserveTimeEnd) {
		this.reserveTimeEnd = reserveTimeEnd;
	}

	public String getReserveCode() {
		return reserveCode;
	}

	public void setReserveCode(String reserveCode) {
		this.reserveCode = reserveCode;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	/**
	 * The status is a nullable Integer code whose values are not defined in this class.
	 */
	public Integer getInoculateStatus() {
		return inoculateStatus;
	}

	public void setInoculateStatus(Integer inoculateStatus) {
		this.inoculateStatus = inoculateStatus;
	}

	/**
	 * The hospital id is a String while the child id is an Integer, so code that matches on either
	 * must use the matching type.
	 */
	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public Integer getChildId() {
		return childId;
	}

	public void setChildId(Integer childId) {
		this.childId = childId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarThumbUrl() {
		return avatarThumbUrl;
	}

	public void setAvatarThumbUrl(String avatarThumbUrl) {
		this.avatarThumbUrl = avatarThumbUrl;
	}
}
