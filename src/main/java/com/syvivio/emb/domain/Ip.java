/*
 * Holds a single temporary token string.
 */
package com.syvivio.emb.domain;

public class Ip {

	private String tempToken;

	public String getTempToken() {
		return tempToken;
	}

	public void setTempToken(String tempToken) {
		this.tempToken = tempToken;
	}
}
