/*
 * Holds a payment rule: whether paying is allowed, an int plan, and up to three prompts of the
 * kinds GameProcessManager renders, namely two PrefectGuide dialog configs (perfect_guide and
 * pay_after_window) and one PerfectWarmInfo prompt. Each prompt stays null until it is set.
 */
package com.calrarex.pay.pa.bean;

public class PayRuleInfo {
   boolean allow_pay;
   PrefectGuide pay_after_window;
   PerfectWarmInfo pop_window;
   PrefectGuide perfect_guide;
	int plan;

	public boolean isAllow_pay() {
		return allow_pay;
	}

	public void setAllow_pay(boolean allow_pay) {
		this.allow_pay = allow_pay;
	}

	public PerfectWarmInfo getPop_window() {
		return pop_window;
	}

	public void setPop_window(PerfectWarmInfo pop_window) {
		this.pop_window = pop_window;
	}

	public PrefectGuide getPerfect_guide() {
		return perfect_guide;
	}

	public void setPerfect_guide(PrefectGuide perfect_guide) {
		this.perfect_guide = perfect_guide;
	}

	public PrefectGuide getPay_after_window() {
		return pay_after_window;
	}

	public void setPay_after_window(PrefectGuide pay_after_window) {
		this.pay_after_window = pay_after_window;
	}

	public int getPlan() {
		return plan;
	}

	public void setPlan(int plan) {
		this.plan = plan;
	}
}
