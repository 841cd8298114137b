/*
 * Each row is either a heading or a dose, chosen by flag; flag defaults to false, so a new row is
 * a dose until setFlag(true). aliasName, fullName and type have setters but no getters. times and
 * type are boxed, so they are null until set.
 */
package com.syvivio.emb.domain;

/**
 * 确认接种档案列表的一行：flag 为 true 时是月龄表头，否则是一剂疫苗
 */
public class VaccinumConfirmInfo {

	/**
	 * 是否为月龄表头
	 */
	private boolean flag;

	/**
	 * 疫苗别名
	 */
	private String aliasName;

	/**
	 * 疫苗代码
	 */
	private String code;

	/**
	 * 疫苗全称
	 */
	private String fullName;

	/**
	 * 推荐接种月龄
	 */
	private String recommendAge;

	/**
	 * 疫苗简称
	 */
	private String shortName;

	/**
	 * 第几剂
	 */
	private Integer times;

	/**
	 * 疫苗类型
	 */
	private Integer type;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getRecommendAge() {
		return recommendAge;
	}

	public void setRecommendAge(String recommendAge) {
		this.recommendAge = recommendAge;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public Integer getTimes() {
		return times;
	}

	public void setTimes(Integer times) {
		this.times = times;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
