/*
 * Request body naming a child and an operation; both are boxed Integers and stay null until set.
 */
package com.syvivio.emb.domain;

/**
 * 推迟接种或迁出本市的参数，type 取 InoculationTypeEnums 的值
 */
public class DelayInoculationParam {

	/**
	 * 儿童ID
	 */
	private Integer childId;

	/**
	 * 操作类型
	 */
	private Integer type;

	public Integer getChildId() {
		return childId;
	}

	public void setChildId(Integer childId) {
		this.childId = childId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
