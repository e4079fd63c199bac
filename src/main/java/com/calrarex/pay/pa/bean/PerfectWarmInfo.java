/*
 * Describes the warm prompt that GameProcessManager.showWarmInfo renders: message text, button
 * labels, a flash_back flag that exits the game instead of showing anything, event tags for the
 * close and main buttons, and an optional certification_config dialog that the main button opens.
 */
package com.calrarex.pay.pa.bean;

public class PerfectWarmInfo {
   int pop_window_time;
   String msg;
   String red_msg;
   String button_text;
   boolean close_btn;
   PrefectGuide certification_config;
   boolean isComit;

	public PrefectGuide getCertification_config() {
		return certification_config;
	}

	public void setCertification_config(PrefectGuide certification_config) {
		this.certification_config = certification_config;
	}

	public boolean isComit() {
		return isComit;
	}

	public void setComit(boolean comit) {
		isComit = comit;
	}

	/**
	 * When true, showWarmInfo exits the game instead of building the dialog.
	 */
	boolean flash_back;
	String button_event;
	String close_btn_event;

	public int getPop_window_time() {
		return pop_window_time;
	}

	public void setPop_window_time(int pop_window_time) {
		this.pop_window_time = pop_window_time;
	}

	/**
	 * Turns each two-character sequence of a backslash and n into a real newline, so text sent
	 * with that escape comes back as separate lines; msg must be set, as a null msg makes replace
	 * throw NullPointerException.
	 */
	public String getMsg() {

		return msg.replace("\\n", "\n");
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRed_msg() {
		return red_msg;
	}

	public void setRed_msg(String red_msg) {
		this.red_msg = red_msg;
	}

	public String getButton_text() {
		return button_text;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}

	public boolean isClose_btn() {
		return close_btn;
	}

	public void setClose_btn(boolean close_btn) {
		this.close_btn = close_btn;
	}

	public boolean isFlash_back() {
		return flash_back;
	}

	public void setFlash_back(boolean flash_back) {
		this.flash_back = flash_back;
	}

	public String getButton_event() {
		return button_event;
	}
	public void setButton_event(String button_event) {
		this.button_event = button_event;
	}

	public void setClose_btn_event(String close_btn_event) {
		this.close_btn_event = close_btn_event;
	}

	public String getClose_btn_event() {
		return close_btn_event;
	}
}
