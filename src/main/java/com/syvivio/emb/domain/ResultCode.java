/*
 * Every response is read as this envelope. The callers shown compare the code with "0".equals, so
 * a null code counts as failure, and turn data, an untyped Object, back into JSON to parse it as a
 * concrete type.
 */
package com.syvivio.emb.domain;

/**
 * 服务端返回的统一结构：rtn_code 返回码（"0" 成功），rtn_msg 返回信息，data 返回数据
 */
public class ResultCode {

	/**
	 * 返回码
	 */
	private String rtn_code;

	/**
	 * 返回信息
	 */
	private String rtn_msg;

	/**
	 * 返回数据
	 */
	private Object data;

	public String getRtn_code() {
		return rtn_code;
	}

	public void setRtn_code(String rtn_code) {
		this.rtn_code = rtn_code;
	}

	public String getRtn_msg() {
		return rtn_msg;
	}

	public void setRtn_msg(String rtn_msg) {
		this.rtn_msg = rtn_msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
