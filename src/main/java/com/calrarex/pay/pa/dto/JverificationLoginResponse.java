/*
 * Wraps a success flag, an error message and a JverificationLoginStatusInfo. is_success defaults
 * to false and the other two fields to null until they are set.
 */
package com.calrarex.pay.pa.dto;

public class JverificationLoginResponse {
	
	private String error_msg;
	
	private boolean is_success;
	
	private JverificationLoginStatusInfo info;
	
	

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public boolean isIs_success() {
		return is_success;
	}

	public void setIs_success(boolean is_success) {
		this.is_success = is_success;
	}

	public JverificationLoginStatusInfo getInfo() {
		return info;
	}

	public void setInfo(JverificationLoginStatusInfo info) {
		this.info = info;
	}

	
}
