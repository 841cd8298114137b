/*
 * Result of one business operation: a type string naming it, a success flag that defaults to
 * false, and an untyped result. Serializable, so it can be passed whole in an Intent or Bundle.
 */
package com.syvivio.emb.domain;

import java.io.Serializable;

/**
 * 业务处理结果：业务类型（BusinessTypeEnums 的 type），是否成功，结果数据
 */
public class SerializableVO implements Serializable {

	/**
	 * 业务类型
	 */
	private String type;

	/**
	 * 是否成功
	 */
	private boolean success;

	/**
	 * 结果数据
	 */
	private Object data;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
