/*
 * Holds three boolean flags, login_certification, close and position, each false until set;
 * AuthenticationManager creates one with the first two explicitly false when none is stored.
 */
package com.calrarex.pay.pa.authentication;

public class AuthenticationInfo {
   boolean login_certification;
   boolean close;
	boolean position;

	public void setPosition(boolean position) {
		this.position = position;
	}

	public boolean isPosition() {

		return position;
	}

	public boolean isLogin_certification() {
		return login_certification;
	}

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	public void setLogin_certification(boolean login_certification) {
		this.login_certification = login_certification;
	}

}
