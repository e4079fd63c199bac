/*
 * Describes the top banner that GameProcessManager shows after a reply: banner text, icon text,
 * how long before it appears and how long it stays, the event tag of its icon button and the
 * dialog that button can open.
 */
package com.calrarex.pay.pa.bean;

public class PrefectTopBannerGuide {
   /**
    * In seconds; GameProcessManager multiplies it by 1000, so 3 becomes a 3000 ms auto-close.
    */
   int auto_close_seconds;
   String top_prompt_banner_text;
   String top_prompt_banner_icon_text;
   String top_prompt_banner_icon_text_event;
   /**
    * Milliseconds GameProcessManager waits before showing the banner.
    */
   int pop_window_time;
   /**
    * Opened when the icon event is perfect or certification.
    */
   PrefectGuide perfect_guide;

	public int getAuto_close_seconds() {
		return auto_close_seconds;
	}

	public void setAuto_close_seconds(int auto_close_seconds) {
		this.auto_close_seconds = auto_close_seconds;
	}

	public void setTop_prompt_banner_icon_text_event(String top_prompt_banner_icon_text_event) {
		this.top_prompt_banner_icon_text_event = top_prompt_banner_icon_text_event;
	}

	public String getTop_prompt_banner_icon_text_event() {
		return top_prompt_banner_icon_text_event;
	}

	public String getTop_prompt_banner_text() {
		return top_prompt_banner_text;
	}

	public void setTop_prompt_banner_text(String top_prompt_banner_text) {
		this.top_prompt_banner_text = top_prompt_banner_text;
	}

	public String getTop_prompt_banner_icon_text() {
		return top_prompt_banner_icon_text;
	}

	public void setTop_prompt_banner_icon_text(String top_prompt_banner_icon_text) {
		this.top_prompt_banner_icon_text = top_prompt_banner_icon_text;
	}

	public int getPop_window_time() {
		return pop_window_time;
	}

	public void setPop_window_time(int pop_window_time) {
		this.pop_window_time = pop_window_time;
	}

	public PrefectGuide getPerfect_guide() {
		return perfect_guide;
	}

	public void setPerfect_guide(PrefectGuide perfect_guide) {
		this.perfect_guide = perfect_guide;
	}
}
