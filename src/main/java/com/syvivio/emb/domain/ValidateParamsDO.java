/*
 * Result of a parameter check: a boolean outcome and a message. The fields are declared after
 * their accessors.
 */
package com.syvivio.emb.domain;

public class ValidateParamsDO {
	
	public boolean isIstrue() {
		return istrue;
	}
	public void setIstrue(boolean istrue) {
		this.istrue = istrue;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	private boolean istrue;
	private String message;
}
