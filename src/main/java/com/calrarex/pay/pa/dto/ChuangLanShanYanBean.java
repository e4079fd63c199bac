/*
 * Holds an enabled flag as an int and an app key string, with plain accessors and no checks on
 * either value.
 */
package com.calrarex.pay.pa.dto;

public class ChuangLanShanYanBean {
	//开启状态
	private int enabled;
	//appkey
	private String appKey;
	
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public int getEnabled() {
		return enabled;
	}
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
}
