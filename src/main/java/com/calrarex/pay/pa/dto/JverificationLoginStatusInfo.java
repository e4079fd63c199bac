/*
 * Status details for a login check that start from a fixed default state set by setDeft, rather
 * than from Java's zero values.
 */
package com.calrarex.pay.pa.dto;

public class JverificationLoginStatusInfo {
	
	private int status;
	
	private String appkey;
	
	private boolean tourist_exists;
	
	private boolean login_token_exists;
	
	private String login_token_error;
	
	public JverificationLoginStatusInfo(){
		// Calling setDeft here means a new instance reads status 2, an empty appkey, both flags
		// false and "connect error", which is the same state a later setDeft call restores.
		setDeft();
	}
	
	// 恢复默认值
	public void setDeft() {
		
		status = 2;
		appkey = "";
		tourist_exists = false;
		login_token_exists = false;
		login_token_error = "connect error";
		
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	/**
	 * The getter for tourist_exists uses the get prefix, while the one for login_token_exists uses
	 * is.
	 */
	public boolean getTourist_exists() {
		return tourist_exists;
	}

	public void setTourist_exists(boolean tourist_exists) {
		this.tourist_exists = tourist_exists;
	}

	public boolean isLogin_token_exists() {
		return login_token_exists;
	}

	public void setLogin_token_exists(boolean login_token_exists) {
		this.login_token_exists = login_token_exists;
	}

	public String getLogin_token_error() {
		return login_token_error;
	}

	public void setLogin_token_error(String login_token_error) {
		this.login_token_error = login_token_error;
	}
	
}
