/*
 * Carries a plan string and three guidance beans (a top banner guide, a perfect guide and a pop
 * window), with no logic of its own.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.bean.PerfectWarmInfo;
import com.calrarex.pay.pa.bean.PrefectGuide;
import com.calrarex.pay.pa.bean.PrefectTopBannerGuide;

public class GameProcessResponse {

	/**
	 * Fields are package-private and snake_case, and each getter and setter repeats the field name
	 * exactly; any field that is never set stays null.
	 */
	String plan;
	
	PrefectTopBannerGuide top_banner_guide;
	
	PrefectGuide perfect_guide;
	
	PerfectWarmInfo pop_window;

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public PrefectTopBannerGuide getTop_banner_guide() {
		return top_banner_guide;
	}

	public void setTop_banner_guide(PrefectTopBannerGuide top_banner_guide) {
		this.top_banner_guide = top_banner_guide;
	}

	public PrefectGuide getPerfect_guide() {
		return perfect_guide;
	}

	public void setPerfect_guide(PrefectGuide perfect_guide) {
		this.perfect_guide = perfect_guide;
	}

	public PerfectWarmInfo getPop_window() {
		return pop_window;
	}

	public void setPop_window(PerfectWarmInfo pop_window) {
		this.pop_window = pop_window;
	}

	

}
