/*
 * One city row as the city picker uses it: the id is returned as city_id, the name is shown in
 * lists and returned as bar_city, and nameSort is a sort key.
 */
package com.syvivio.emb.citylist;

/**
 * 城市列表中的一个城市
 */
public class CityModel {

	private String id;
	/** 城市名称 */
	private String cityName;
	/** 排序用的拼音首字母 */
	private String nameSort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
