/*
 * Carries two values, a string authType and an int isBind, through plain getters and setters.
 */
package com.calrarex.pay.pa.bean;

public class CheckWithdrawBean {

	private String authType;

	private int isBind;

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public int getIsBind() {
		return isBind;
	}

	public void setIsBind(int isBind) {
		this.isBind = isBind;
	}

}
