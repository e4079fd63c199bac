/*
 * Shows a dialog whose content is an LJWebView loading the pay transfer page under
 * RPCClient.PAPA_ACCOUNTROOT, and gives that page a JavaScript bridge to read device, app and
 * account data and to drive the host app. onCreate wires the view, the WebViewClientXY navigation
 * filter and the bridge object before loading the page. The bridge then shares the dialog's
 * context, adWeb and mHandler. WebView calls bridge methods off the main thread, so methods that
 * touch the WebView or show UI post to mHandler, while those that only read or write preferences
 * and account storage run directly on the calling thread. Tapping the outer mainAd layout,
 * go_game, or an empty goBackUrl closes the dialog.
 */
package com.calrarex.pay.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.RequestBeanUtil;
import com.calrarex.pay.core.ShareBean;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.SystemInfoUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.Utile.ApkUtil;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.http.RPCClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebAdDialog extends Dialog {

	/**
	 * Bound to the looper of the thread that constructs the dialog; bridge methods post here so
	 * that WebView and UI work leaves the JavaScript bridge thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Used by every bridge call; tokenFailure casts it to Activity, so that path needs the dialog
	 * to be built with an Activity context.
	 */
	private Context context;
	/**
	 * Inner WebView of ljWebView, set in onCreate; goBackUrl and cleanHistory post work to it, so
	 * they rely on onCreate having run.
	 */
	private WebView adWeb;
	private LJWebView ljWebView;

	/**
	 * Each constructor stores the context that onCreate and the bridge use later.
	 */
	public WebAdDialog(Context context) {
		super(context);
		this.context = context;
	}

	public WebAdDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected WebAdDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * The client and the bridge are installed before loadUrl so that the first page already has
	 * both. The dialog is then made cancelable by the back key and by outside taps.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inflate = LayoutInflater.from(context).inflate(R.layout.papasdk_web_ad_dialog, null);
		setContentView(inflate);
		DisplayMetrics metrics = new DisplayMetrics();
		// Density scales the progress bar height: a density of 2.0 gives 3 * 2.0 = 6 pixels.
		float density = context.getApplicationContext().getResources().getDisplayMetrics().density;

		ljWebView = (LJWebView) inflate.findViewById(R.id.webView);
		LinearLayout mainll_ad = (LinearLayout) inflate.findViewById(R.id.mainAd);
		// Taps that reach the outer layout close the dialog.
		mainll_ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		adWeb = ljWebView.getWebView();
		ljWebView.setBarHeight((int) (3 * density));// 设置进度条高度
		adWeb.setClickable(true);
		ljWebView.setUseWideViewPort(true);// 将图片调整到适合webview的大小
		ljWebView.setSupportZoom(false);// 不支持缩放
		ljWebView.setBuiltInZoomControls(false);// 关闭内置缩放控件
		ljWebView.setJavaScriptEnabled(true);
		// No cache, so each load fetches the transfer page fresh.
		ljWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ljWebView.setWebViewClient(new WebViewClientXY(context));
		ljWebView.addJavascriptInterface(new WebJSPInterfaceMethedBean());
		ljWebView.loadUrl(RPCClient.PAPA_ACCOUNTROOT + "/pay/pay_transfer");

		setCancelable(true);
		setCanceledOnTouchOutside(true);

	}

	public class WebJSPInterfaceMethedBean {
		/**
		 * 分享
		 * @param json
		 */
		@JavascriptInterface
		public void shareFromJson(final String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}

		@JavascriptInterface
		public int getNowVersion() {
			return SystemInfoUtils.getInstance(context).getVersionCode();
		}

		/**
		 * 返回上一页
		 */
		@JavascriptInterface
		public void goBackUrl(final String url) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// An empty string closes the dialog; any other value, null included, goes to
					// loadUrl on the main thread.
					if ("".equals(url)) {
						dismiss();
						return;
					} else {
						adWeb.loadUrl(url);
					}
				}
			});
		}

		@JavascriptInterface
		public String getIMEI() {
			return MetaUtils.getIMEI(context);
		}

		@JavascriptInterface
		public String getPhoneModle() {
			// The instance is requested and dropped before the static getMobileMODEL call.
			SystemInfoUtils.getInstance(context);
			return SystemInfoUtils.getMobileMODEL();
		}

		// 返回厂商信息
		@JavascriptInterface
		public String getVendor() {
			return SystemInfoUtils.getInstance(context).getVendor();
		}

		@JavascriptInterface
		public String getAndroidVersion() {
			return SystemInfoUtils.getInstance(context).getMobileSystenmVersion();
		}

		// 获取appversion
		@JavascriptInterface
		public String getAppversionName() {
			return SystemInfoUtils.getInstance(context).getVersionName();
		}

		@JavascriptInterface
		public String uid() {
			// Concatenating with an empty string renders the value as text; with no stored
			// account, getAccountBean supplies a fresh bean, so the page receives its default
			// values, and a null token arrives as the text null.
			return "" + getAccountBean().getUid();
		}

		@JavascriptInterface
		public String token() {
			return "" + getAccountBean().getToken();
		}

		@JavascriptInterface
		public int getAdId() {
			// Integer.parseInt throws NumberFormatException when the stored ad id is empty or
			// non-numeric: "12" yields 12, "abc" throws.
			return Integer.parseInt(PPayCenter.getAdId());
		}

		@SuppressWarnings("deprecation")
		@JavascriptInterface
		public String device_id() {
			RequestBeanUtil.getInstance(context);
			return RequestBeanUtil.getImei();
		}

		@JavascriptInterface
		public String app_key() {
			return PPayCenter.getAppKey();
		}

		/**
		 * 没有账号数据时返回一个新的空对象，不会返回null
		 * 
		 * @return
		 */
		@JavascriptInterface
		private AccountBean getAccountBean() {
			AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
			if (accountData == null) {
				accountData = new AccountBean();
			}
			return accountData;
		}

		@JavascriptInterface
		public void go_game() {
			dismiss();
		}

		@JavascriptInterface
		public void onRuleFinish(boolean isSuccess, String rule) {
			Log.e("onRuleFinish", "onRuleFinish");
			// Only a successful result is stored, and only into an existing account; with no saved
			// account the rule is discarded.
			if (!isSuccess) {
				return;
			}
			AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
			if (accountData == null) {
				return;
			}
			accountData.setRule(rule);
			AccountUtil.getInstance(context).saveAccountData(accountData);
		}

		/**
		 * 自动登录前端接口
		 * 
		 * @param isAuto
		 *            1是，登陆，2是，取消
		 */
		@JavascriptInterface
		public void auto_login(int isAuto) {
			// Values other than 1 and 2 leave the preference unchanged.
			if (isAuto == 1) {
				PrefUtil.getInstance(context).setAutoLogin(true);
			} else if (isAuto == 2) {
				PrefUtil.getInstance(context).setAutoLogin(false);
			}
		}

		/**
		 * 获取自动登录命令
		 * 
		 * @return 1是，登陆，2是，取消
		 */
		@JavascriptInterface
		public int getAutoLogin() {
			if (PrefUtil.getInstance(context).getAutoLogin()) {
				return 1;
			}
			return 2;
		}

		@JavascriptInterface
		public void copyToClipboard(final String content) {
			// Empty content is ignored, so the clipboard keeps its earlier value.
			if (StringUtils.isNotEmpty(content)) {
				ForumUtil.copyToClickBoard(context, content);
			}
		}

		@JavascriptInterface
		public void goForumPost(String pid) {
			if (StringUtils.isNotEmpty(pid)) {
				new ForumBean.ForumPostsBean().setPid(Integer.parseInt(pid));
			}
		}

		@JavascriptInterface
		public void goSysBrowser(String url) {
			if (StringUtils.isNotEmpty(url)) {
				ForumUtil.goSysBrowser(context, url);
			}
		}

		@JavascriptInterface
		public void goBrowser(String link) {
			if (StringUtils.isNotEmpty(link)) {
				// The link is wrapped in an IntentDateBean as link_type_val before being handed to
				// ForumUtil.goShareWebActivity.
				IntentDateBean ibean = new IntentDateBean();
				ibean.setLink_type_val(link);
				ForumUtil.goShareWebActivity(context, ibean);
			}
		}

		@JavascriptInterface
		public void setActionBar(final int actionType, String lableText) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@JavascriptInterface
		public void tokenFailure() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Posted so that the dialog is created and shown on the main thread; the cast
					// throws ClassCastException there if context is not an Activity.
					DialogUtils.createTokenFailedDialog((Activity) context).show();
				}
			});
		}

		/**
		 * 保存自定义数据
		 * @param key
		 * @param value
		 */
		@JavascriptInterface
		public void putCustomData(String key, String value) {
			PrefUtil.getInstance(context).putString(key, value);
		}

		/**
		 * 获取保存的自定义数据
		 * @param key
		 * @param defValue
		 * @return
		 */
		@JavascriptInterface
		public String getCustomData(String key, String defValue) {
			// Reads back through the same PrefUtil store that putCustomData writes to, under the
			// same key.
			return PrefUtil.getInstance(context).getString(key, defValue);
		}

		/**
		 * 绑定手机成功刷新
		 * @param mobile 手机号码
		 */
		@JavascriptInterface
		public void buindPhoneSuccess(String mobile) {
			AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
			// The mobile number is saved only when an account already exists; otherwise the call
			// does nothing.
			if (accountData != null) {
				accountData.setMobile(mobile);
				AccountUtil.getInstance(context).saveAccountData(accountData);
			}
		}

		/**
		 * 登出并打开登录页
		 */
		@JavascriptInterface
		public void logoutAccount() {
			// Logs out first, then starts the login screen from the dialog's context; the dialog
			// is not dismissed here.
			AccountUtil.getInstance(context).accountLoginOut(context);
			Intent intent = new Intent(context, PALoginActivity.class);
			context.startActivity(intent);
		}

		@JavascriptInterface
		public void cleanHistory() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Clearing history touches the WebView, so it runs on the main thread; any
						// exception is printed and then ignored.
						adWeb.clearHistory();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void setAccountJumpUrl(String json) {
			// The anonymous TypeToken subclass captures List<SdkMainBean>, so the mapper builds
			// typed elements rather than generic maps.
			Type type = new TypeToken<List<SdkMainBean>>() {
			}.getType();
			List<SdkMainBean> fromJson = JsonMapper.getInstance().fromJson(json, type);
			PrefUtil.getInstance(context).setSdkMain(fromJson);
		}

		@JavascriptInterface
		public void setUserInfo(String name, String password, int uid) {
			// Renames stored guest entries to the given name: each history key containing 游客 is
			// re-keyed to name, with the new uid and password. The current account, the sdcard
			// copy and the last account are updated the same way while their account text still
			// contains 游客. With no history map, nothing changes.
			Map<String, AccountBean> allAccountHistory = PrefUtil.getInstance(context).getAllAccountHistory();
			if (allAccountHistory != null) {
				// Iterates over a copy of the keys because the loop puts and removes entries in
				// the same map.
				Iterator<String> iterator = new ArrayList<String>(allAccountHistory.keySet()).iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					if (key.contains("游客")) {
						AccountBean bean = allAccountHistory.get(key);
						bean.setAccount(name);
						bean.setUid(uid);
						bean.setPass(password);
						allAccountHistory.put(name, bean);
						allAccountHistory.remove(key);
						// The map is saved after each match; with two guest keys, both move to the
						// same name and the later one overwrites the first.
						PrefUtil.getInstance(context).setAllAccountHistory(allAccountHistory);
						{
							AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
							// contains is called directly on getAccount, so a saved account must
							// carry non-null account text here.
							if (accountData != null && accountData.getAccount().contains("游客")) {
								accountData.setAccount(name);
								accountData.setUserName(name);
								accountData.setUid(uid);
								accountData.setPass(password);
								AccountUtil.getInstance(context).saveAccountData(accountData);
							}
						}

						{
							// Same rename, applied to the account copy kept on external storage.
							AccountBean sdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
							if (sdcard != null && sdcard.getAccount().contains("游客")) {
								sdcard.setAccount(name);
								sdcard.setUserName(name);
								sdcard.setUid(uid);
								sdcard.setPass(password);
								AccountUtil.getInstance(context).setAccountToSdcard(sdcard);
							}
						}

						{
							// Same rename, applied to the last account held in PrefUtil.
							AccountBean lastAccount = PrefUtil.getInstance(context).getLastAccount();
							if (lastAccount != null && lastAccount.getAccount().contains("游客")) {
								lastAccount.setAccount(name);
								lastAccount.setUserName(name);
								lastAccount.setUid(uid);
								lastAccount.setPass(password);
								PrefUtil.getInstance(context).setLastAccount(lastAccount);
							}
						}
						
						{
							AccountBean sdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
							if (sdcard != null && sdcard.getAccount().contains("游客")) {
								sdcard.setAccount(name);
								sdcard.setUserName(name);
								sdcard.setUid(uid);
								sdcard.setPass(password);
								AccountUtil.getInstance(context).setAccountToSdcard(sdcard);
							}
						}

					}
				}
			}

		}

		@JavascriptInterface
		public String getSdkVersion() {
			return RPCClient.VERSION;
		}

		@JavascriptInterface
		public boolean checkNetWork() {
			return NetWorkUtils.isNetworkConnected(context);
		}

		@JavascriptInterface
		public void intentToPapaPayCenter() {
			// false with an empty string opens the pay center without recharge data;
			// intentToPayNowRecharge passes true and the page's data instead.
			IntentUtil.getInstance(context).intentPapaAppPay(context, false, "");
		}

		/**
		 * 有页面调用该接口进行充值(拉起papa账号中心) data 数据
		 * 
		 * @param data
		 */
		@JavascriptInterface
		public void intentToPayNowRecharge(final String data) {
			IntentUtil.getInstance(context).intentPapaAppPay(context, true, data);
		}

		@JavascriptInterface
		public void startIntent(final String json, final String ext) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Posted so that the launch runs on the main thread; the single-argument
					// overload below passes an empty ext.
					IntentUtil.getInstance(context).intentPapa(context, json, ext);
				}
			});
		}
		
		@JavascriptInterface
		public void startIntent(final String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					IntentUtil.getInstance(context).intentPapa(context, json, "");
				}
			});
		}

		@JavascriptInterface
		public void intentQQ(final String qqNumber) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// qqNumber is put into the chat deep link unchanged; if no app handles the
						// scheme, startActivity throws, and the exception is printed.
						String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public boolean checkAppHasInstall(String packageName) {
			try {
				// Stays false unless the package exists and declares at least one activity.
				// NameNotFoundException leaves it false. PackageInfo.activities is null for a
				// package without activities, so that case throws into the outer catch, which also
				// returns false.
				boolean booeal = false;
				PackageManager packageManager = context.getPackageManager();
				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
					if (packageInfo != null && packageInfo.activities.length > 0) {
						booeal = true;
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
				return booeal;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;

		}

		@JavascriptInterface
		public void startAppByPackagename(String packageName) {
			ApkUtil.open(context, packageName);
		}

		@JavascriptInterface
		public void downloadFile(String link, String fileName) {
			ApkUtil.downFileFromWeb(context, link, fileName);
		}

		@JavascriptInterface
		public String checkAppInfo(String packageName) {
			// If the lookup throws, apkInfo stays null, and null is what gets passed to toJson.
			ApkUtil.APKInfo apkInfo = null;
			try {
				apkInfo = ApkUtil.getInstance().getInstallAPKInfo(context, packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String toJson = JsonMapper.getInstance().toJson(apkInfo);
			return toJson;
		}

		@JavascriptInterface
		public void shareToOne(int shareType, final String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ShareBean fromJson = JsonMapper.getInstance().fromJson(json, ShareBean.class);
					fromJson.setFrom(5);
				}
			});
		}

		@JavascriptInterface
		public void shareToOneImageOrText(final int type, final String content, final int shareType) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@JavascriptInterface
		public void toastText(final String text) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Toasts must be shown from the main thread, hence the post.
					ToastUtils.getInstance(context).showToastSystem(text);
				}
			});
		}

		@JavascriptInterface
		public int getSDKVersionCode() {
			return RPCClient.VERSIONCODE;
		}

		@JavascriptInterface
		public void goMGMainTable(String tabName) {
			// Defaults to tab 0 when the tab list is null or no action equals tabName. For
			// example, actions a, b, c with tabName b give index 1, sent as the string "1" under
			// key.
			int index = 0;
			List<IntentUtil.MainTabBean> lintab = IntentUtil.getInstance(context).getMainTabs();
			for (int i = 0; lintab != null && i < lintab.size(); i++) {
				String action = lintab.get(i).getAction();
				if (action != null && action.equals(tabName)) {
					index = i;
					break;
				}
			}
			Intent intent = new Intent(context, MGMainActivity.class);
			// CLEAR_TOP finishes the activities above an existing MGMainActivity in the task
			// instead of stacking another one above them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "" + index);
			context.startActivity(intent);
		}

		@JavascriptInterface
		public void goIntentByPaurl(String paUrl) {
			IntentUtil.getInstance(context).start(context, paUrl);
		}

		/**
		 * 可根据穿入参数跳出papa相应功能页面
		 * @param ext 进入页面的具体参数
		 */
		@JavascriptInterface
		public void papaInstall(String ext) {
			// Passes an empty json with the given ext; startPapa below makes the identical call.
			IntentUtil.getInstance(context).intentPapa(context, "", ext);
		}

		/**
		 * 可根据穿入参数跳出papa相应功能页面
		 *
		 * @param ext 具体进入页面参数
		 */
		@JavascriptInterface
		public void startPapa(String ext) {
			IntentUtil.getInstance(context).intentPapa(context, "", ext);
		}

		@JavascriptInterface
		public void startPapaFromData(String json, String ext) {
			// Unlike papaInstall and startPapa, an empty json here launches nothing.
			if (StringUtils.isNotEmpty(json)) {
				IntentUtil.getInstance(context).intentPapa(context, json, ext);
			}
		}
		
		/**
		 * 获取当前我的账号信息json
		 * @return
		 */
		@JavascriptInterface
		public String getAccountJson(){
			AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
			// With no saved account, the page gets an empty string rather than JSON.
			if(accountData == null){
				return "";
			}else{
				return JsonMapper.getInstance().toJson(accountData);
			}
		}
		
		/**
		 * 设置广告ID
		 * @param adid
		 */
		@JavascriptInterface
		public void setAdID(int adid){
			// Writes the static PPayCenter.sk_id, so the value is visible to every user of
			// PPayCenter in the process, not only this dialog.
			PPayCenter.sk_id = adid;
		}
		
		@JavascriptInterface
		public void refreshWhenResume(boolean refresh){
		}
	}

	private class WebViewClientXY extends WebViewClient {

		public WebViewClientXY(Context context) {

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The http prefix already covers https. Returning true stops the load, so offline
			// every tapped link is dropped, and a tel: link is dropped even when online.
			if (NetWorkUtils.isNetworkConnected(context) && (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://"))) {
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				return true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// For the data:text/html,chromewebdata url nothing changes; for any other finished
			// page, network image loading is allowed again.
			if (url.equals("data:text/html,chromewebdata")) {
			} else {
				view.getSettings().setBlockNetworkImage(false);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failed page with an empty HTML document, so the WebView shows a blank
			// page instead of its default error content.
			view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}

	}

}
