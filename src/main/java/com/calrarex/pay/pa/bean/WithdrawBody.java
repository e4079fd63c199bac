/*
 * Builds JSON request bodies as strings: both bodies hold appKey and the fixed platform android,
 * plus token and userId when PPayCenter.getUserInfo() is non-null, and getAccreditJson adds an
 * args object with code and state. Any exception while building yields an empty string instead of
 * JSON.
 */
package com.calrarex.pay.pa.bean;

import com.calrarex.pay.pa.business.PPayCenter;

import org.json.JSONObject;

public class WithdrawBody {

	private String code;

	private String state;

	/**
	 * 公共部分
	 */
	public String getBaseJson() {
		try {
			JSONObject bodyJson = new JSONObject();
			bodyJson.put("appKey", PPayCenter.getAppKey());
			bodyJson.put("platform", "android");
			if (PPayCenter.getUserInfo() != null) {
				bodyJson.put("token", PPayCenter.getUserInfo().getToken());
				bodyJson.put("userId", PPayCenter.getUserInfo().getUid());
			}
			return bodyJson.toString();
		} catch (Exception e) {

			return "";
		}
	}

	/**
	 * 提现认证
	 */
	public String getAccreditJson() {
		try {
			JSONObject bodyJson = new JSONObject();
			bodyJson.put("appKey", PPayCenter.getAppKey());
			bodyJson.put("platform", "android");
			if (PPayCenter.getUserInfo() != null) {
				bodyJson.put("token", PPayCenter.getUserInfo().getToken());
				bodyJson.put("userId", PPayCenter.getUserInfo().getUid());
			}
			JSONObject arg = new JSONObject();
			// With Android's JSONObject, putting a null value removes the key, so an unset code or
			// state is left out of args rather than sent as null.
			arg.put("code", code);
			arg.put("state", state);
			bodyJson.put("args", arg);
			return bodyJson.toString();
		} catch (Exception e) {

			return "";
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
