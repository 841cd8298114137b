/*
 * Serializable record for one vaccine entry: a reservation flag, string-coded flags and status,
 * the date, the code, the month, booking counters, a backend id and a name. Every field except
 * inoculationID is public, so callers may read it directly or through its accessor and see the
 * same value. Per its comment, inoculateStatus uses the same codes "-1" to "5" that
 * InculationStatusEnums.getValue turns into descriptions. The counters time and totalTime are
 * Integer wrappers and stay null until set.
 */
package com.syvivio.emb.domain;

import java.io.Serializable;

public class VaccinumInfo implements Serializable {
	/**
	 * 是否已预约标识
	 */
	public boolean flag;
	/**
	 * 当前疫苗属于当前月份接种 0不是 1是
	 */
	public String isFree;
	/**
     *推荐接种标识 0不是  1是
     */
    public String isMust;
	/**
	 * 接种状态 -1 已取消 0 未接种 1 已接种 2 已过期 3 已预约 4 已登记 5 已完成
	 */
	public String inoculateStatus;
	/**
	 * 接种时间
	 */
	public String inocDate;
	/**
	 * 疫苗代码
	 */
	public String vaccinumCode;
	/**
	 * for循环计数月份
	 */
	public String month;
	/**
	 * 预约计数（第几次预约）
	 */
	public Integer time;
	/**
	 * 总共预约次数
	 */
	public Integer totalTime;


	/**
	 * 在后台移动端疫苗实体的ID
	 */
	private Long inoculationID;

	/**
	 * 疫苗名字
	 */
	public String vaccineName;


	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	/**
	 * Returns the raw code, for example "3". Pass it to InculationStatusEnums.getValue to get its
	 * description.
	 */
	public String getInoculateStatus() {
		return inoculateStatus;
	}

	public void setInoculateStatus(String inoculateStatus) {
		this.inoculateStatus = inoculateStatus;
	}

	/**
	 * getCode and setCode read and write vaccinumCode, the same field as getVaccinumCode and
	 * setVaccinumCode, so either pair sees the other's writes.
	 */
	public String getCode() {
		return vaccinumCode;
	}

	public void setCode(String code) {
		this.vaccinumCode = code;
	}

	public String getInocDate() {
		return inocDate;
	}

	public void setInocDate(String inocDate) {
		this.inocDate = inocDate;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public Integer getTime() {
		return time;
	}

	public void setTime(Integer time) {
		this.time = time;
	}


	public Integer getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(Integer totalTime) {
		this.totalTime = totalTime;
	}

	public String getIsMust() {
		return isMust;
	}

	public void setIsMust(String isMust) {
		this.isMust = isMust;
	}

	public String getVaccineName() {
		return vaccineName;
	}

	public void setVaccineName(String vaccineName) {
		this.vaccineName = vaccineName;
	}

	public String getVaccinumCode() {
		return vaccinumCode;
	}

	public void setVaccinumCode(String vaccinumCode) {
		this.vaccinumCode = vaccinumCode;
	}

	/**
	 * inoculationID is the only private field, so these accessors are the only way to reach it.
	 */
	public Long getInoculationID() {
		return inoculationID;
	}

	public void setInoculationID(Long inoculationID) {
		this.inoculationID = inoculationID;
	}
}
