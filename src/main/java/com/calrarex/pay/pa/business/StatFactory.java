/*
 * Static helpers that each report one user-interface event to RPCClient.statisticAct, taking an
 * Android Context and, for placement events, a position. Two call shapes are used: the
 * two-argument form sends only a StatActEvent, and the four-argument form adds a position and a
 * placement label. Ad show and click events are shared across placements, so the label ("msg",
 * "bigphoto", "bbs", "paytop") is what tells them apart. The class keeps no state, so the helpers
 * can be called in any order.
 */
package com.calrarex.pay.pa.business;

import android.content.Context;

import com.calrarex.pay.pa.dto.StatActEvent;
import com.calrarex.pay.pa.http.RPCClient;

public class StatFactory {
	/**
	 * 进入权限点击
	 * @param context
	 */
	public static void goSetting(Context context){
		// Each two-argument helper sends a bare event with no position or label.
		RPCClient.statisticAct(context, StatActEvent.div_permissionsetting_click);
	}
	/**
	 * 强制悬浮层出现
	 * @param context
	 */
	public static void mandatoryMsgShow(Context context){
		RPCClient.statisticAct(context, StatActEvent.forcemsg_pop);
	}
	
	/**
	 * 强制悬浮层查看
	 * @param context
	 */
	public static void clickMandatoryMsgToSee(Context context){
		RPCClient.statisticAct(context, StatActEvent.forcemsg_read_click);
	}
	
	/**
	 * 专属礼包点击
	 * @param context
	 */
	public static void clickExclusiveGift(Context context){
		// The click is reported under package_show, while the claim in clickExlusiveGiftGetIt uses
		// package_codeget_succ.
		RPCClient.statisticAct(context, StatActEvent.package_show);
	}
	
	/**
	 * 专属礼包领取
	 * @param context
	 */
	public static void clickExlusiveGiftGetIt(Context context){
		RPCClient.statisticAct(context, StatActEvent.package_codeget_succ);
	}
	
	/**
	 * 快速游戏入口
	 * @param context
	 */
	public static void clickFastGameIcon(Context context){
		RPCClient.statisticAct(context, StatActEvent.login_gostart_click);
	}
	
	/**
	 * 手机号登录入口
	 * @param context
	 */
	public static void clickMobileIcon(Context context){
		RPCClient.statisticAct(context, StatActEvent.login_mobilelogin_click);
	}
	
	/**
	 * 骨头云账号登录入口
	 * @param context
	 */
	public static void clickPapaIcon(Context context){
		RPCClient.statisticAct(context, StatActEvent.login_papaaccount_login);
	}
	
	/**
	 * 手机登录页-获取验证码入口
	 * @param context
	 */
	public static void clickGetVerifyCodeIcon(Context context){
		RPCClient.statisticAct(context, StatActEvent.mobilelogin_code_click);
	}
	
	/**
	 * 手机登录页-进入游戏-输入验证码
	 * @param context
	 */
	public static void clickEnterGameForMobile(Context context){
		RPCClient.statisticAct(context, StatActEvent.mobilelogin_codeconfirm_click);
	}
	
	/**
	 * 手机登录页-进入游戏-未实名输入新密码
	 * @param context
	 */
	public static void clickEnterGameForMobileInitPass(Context context){
		RPCClient.statisticAct(context, StatActEvent.mobilelogin_pwdconfirm_click);
	}
	
	/**
	 * 公告条曝光
	 * @param context
	 */
	public static void showMsg(Context context,int position){
		// position is passed through unchanged, and the "msg" label marks the announcement bar
		// among the shared ad_show events.
		RPCClient.statisticAct(context, StatActEvent.ad_show, position, "msg");
	}
	
	/**
	 * 公告条点击
	 * @param context
	 */
	public static void clickMsg(Context context,int position){
		RPCClient.statisticAct(context, StatActEvent.ad_click, position, "msg");
	}
	
	/**
	 * 登录大图曝光
	 * @param context
	 */
	public static void showLoginBigImag(Context context,int position){
		RPCClient.statisticAct(context, StatActEvent.ad_show, position, "bigphoto");
	}
	
	/**
	 * 登录大图点击
	 * @param context
	 */
	public static void clickLoginBigImag(Context context,int position){
		// Uses the same ad_click event as clickMsg and clickbbs, so only the "bigphoto" label
		// separates login big-image clicks.
		RPCClient.statisticAct(context, StatActEvent.ad_click, position, "bigphoto");
	}
	
	/**
	 * 论坛曝光
	 * @param context
	 */
	public static void showbbs(Context context,int position){
		RPCClient.statisticAct(context, StatActEvent.ad_show, position, "bbs");
	}
	
	/**
	 * 论坛点击
	 * @param context
	 */
	public static void clickbbs(Context context,int position){
		RPCClient.statisticAct(context, StatActEvent.ad_click, position, "bbs");
	}
	
	/**
	 *支付小图曝光
	 * @param context
	 */
	public static void showpaytop(Context context,int position){
		RPCClient.statisticAct(context, StatActEvent.ad_show, position, "paytop");
	}
	
	/**
	 * 支付小图点击
	 * @param context
	 */
	public static void clickpaytop(Context context,int position){
		RPCClient.statisticAct(context, StatActEvent.ad_click, position, "paytop");
	}
	/**
	 * 安装骨头云
	 * @param context
	 */
	public static void installApp(Context context,int position){
		// Unlike the ad helpers, this sends its own installPapa event with an empty label, so only
		// the position varies.
		RPCClient.statisticAct(context, StatActEvent.installPapa, position, "");
	}
}
