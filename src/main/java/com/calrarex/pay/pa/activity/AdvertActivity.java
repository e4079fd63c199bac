/*
 * Shows a full-screen promotional screen that either displays an image ad or loads a web page,
 * then closes after a delay, a tap or the close button. onCreate reads the intent extras "ad",
 * "loginad", "show_time" and "message", then calls init, which picks the layout, binds images,
 * click targets and statistics, and schedules the auto-close through handler. When "message" is
 * non-empty, showWebAd loads it as a URL and exposes WebJSPInterfaceMethedBean to page scripts,
 * which posts UI work through mHandler. The hasDestroy flag is shared by the close paths so the
 * delayed close does not finish the activity a second time.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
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
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.LoginAd;
import com.calrarex.pay.pa.dto.LoginAdBean;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.LJWebView;
import com.state.Event;
import com.state.StatMainBean;
import com.state.VistPage;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Callers pass at most one of two ad sources: a LoginAd under "ad" or a LoginAdBean under
 * "loginad"; when both are present, the ad branch wins in init and isScreenChange.
 */
public class AdvertActivity extends Activity {

	private LoginAd ad;
	private Context context;
	private ImageView img, close;
	private LJWebView adWeb;
	/**
	 * Display duration in milliseconds, always raised to at least 3000 before it is used for the
	 * delayed close.
	 */
	private int show_time;
	private LoginAdBean loginad;

	private String message;
	/**
	 * Any message finishes the activity, whatever its what value, unless a close already happened;
	 * it is created on the main thread, so finish runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!hasDestroy) {
				finish();
			}
		}
	};
	/**
	 * Set by the image click, the close button, back and onDestroy, so a later delayed message is
	 * ignored.
	 */
	private boolean hasDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// A bad cast of either extra lands in the catch, which leaves the field null; message
		// reading and init still run.
		try {
			ad = (LoginAd) getIntent().getSerializableExtra("ad");
			loginad = (LoginAdBean) getIntent().getSerializableExtra("loginad");
			// For example, an extra of 1500 becomes 3000, 5000 stays 5000, and a missing extra
			// gives 3000.
			show_time = getIntent().getIntExtra("show_time", 3000);
			if (show_time < 3000) {
				show_time = 3000;
			}
			if(ad != null){
				//统计
				StatFactory.showLoginBigImag(this, ad.getSk_id());
				// Records the shown ad's id in the static field on PPayCenter; the click handler
				// and setAdID write the same field.
				PPayCenter.sk_id = ad.getSk_id();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A non-empty value selects the web layout in init and is loaded as the page URL.
		message = getIntent().getStringExtra("message");
		init();

		// 显示结束后关闭
		if (ad != null) {
			// Only the "ad" path schedules its close here; the "loginad" path schedules its own in
			// init from getDelayed_close.
			handler.sendEmptyMessageDelayed(1, show_time);
		}
	}

	/**
	 * Runs from onCreate and again on every configuration change, so each call re-inflates the
	 * layout, re-binds listeners and, for loginad, sends another visit statistic and may queue
	 * another close message.
	 */
	private void init() {
		
		// An empty message uses the image layout; otherwise the web layout is used, and adWeb is
		// only assigned here.
		if (StringUtils.isEmpty(message)) {
			setContentView(R.layout.papasdk_papasdk_advert_layout);
		} else {
			setContentView(R.layout.papasdk_message_h5);
			adWeb = (LJWebView) findViewById(R.id.adWeb);
		}
		
		// img and close are looked up in either layout, because close always gets a listener and
		// isScreenChange always loads into img.
		img = (ImageView) findViewById(R.id.img);
		
		close = (ImageView) findViewById(R.id.close);

		if (ad != null) {
			ImageLoader
					.load(close, R.drawable.papasdk_ad_close, ad.getClose_img());
			// 设置跳转
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StatFactory.clickLoginBigImag(AdvertActivity.this, ad.getSk_id());
					PPayCenter.sk_id = ad.getSk_id();
					// The jump starts before finish, and hasDestroy is set afterwards so the
					// pending auto-close message does nothing.
					IntentUtil.getInstance(AdvertActivity.this).start(AdvertActivity.this,
							ad.getJump_url());
					finish();
					hasDestroy = true;
				}
			});
			// 设置图片
			isScreenChange();
		} else if(loginad != null){
			try {
				// A value of 0 or less means no auto-close on this path; a value such as 2000 is
				// raised to 3000, while 8000 stays 8000.
				if(loginad.getDelayed_close() > 0){
					show_time = (int) loginad.getDelayed_close();
					if (show_time < 3000) {
						show_time = 3000;
					}
					// 显示结束后关闭
					handler.sendEmptyMessageDelayed(1, show_time);
				}
				
				//统计
				VistPage vistPage = new VistPage(context);
				// An award_type of 1 reports under the account-reward group, and any other value
				// under the recharge-reward group; the click handler repeats the same mapping.
				if(loginad.getAward_type() == 1){
					vistPage.setGroupName("accountBigImageAd");
					vistPage.setPageName("完善账号奖励大图");
				}else{
					vistPage.setGroupName("accountBigImagePay");
					vistPage.setPageName("充值奖励大图");
				}
				
				StatMainBean<VistPage> main = new StatMainBean<>();
				main.setData(vistPage);
				main.setEvent(Event.sdkVistPage.name());
				// The statistic is sent without waiting: both callbacks ignore the result, so a
				// failed send has no effect on the screen.
				RPCClient.sendPoint(JsonMapper.getInstance().toJson(main),
						MetaUtils.getIMEI(context), new HttpCallback() {

							@Override
							public void onSuccess(Object object) {
							}

							@Override
							public void onFailed(Exception e) {
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			ImageLoader.load(close, R.drawable.papasdk_ad_close, loginad.getBig_close_img());
			// 设置跳转
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// If the statistic or the jump throws, the catch skips finish, but hasDestroy
					// is still set after the try.
					try {
						// 统计
						VistPage vistPage = new VistPage(context);
						if (loginad.getAward_type() == 1) {
							vistPage.setGroupName("accountBigImageAd");
							vistPage.setPageName("完善账号奖励大图");
						} else {
							vistPage.setGroupName("accountBigImagePay");
							vistPage.setPageName("充值奖励大图");
						}

						StatMainBean<VistPage> main = new StatMainBean<>();
						main.setData(vistPage);
						main.setEvent(Event.sdkClickPage.name());
						RPCClient.sendPoint(
								JsonMapper.getInstance().toJson(main),
								MetaUtils.getIMEI(context), new HttpCallback() {

									@Override
									public void onSuccess(Object object) {
									}

									@Override
									public void onFailed(Exception e) {
									}
								});
						IntentUtil.getInstance(AdvertActivity.this).start(
								AdvertActivity.this, loginad.getBmg_jump_url());
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					hasDestroy = true;
				}
			});
			// 设置图片
			isScreenChange();
		}
		
		// Bound in every mode, including the web layout, so the close button always ends the
		// activity.
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				hasDestroy = true;
			}
		});

		
		//message && show web
		if(StringUtils.isNotEmpty(message)){
			// Runs after the layout and listeners are set up, so the web view replaces the image
			// on top of a fully bound screen.
			showWebAd(message);
		}
	}

	/**
	 * Loads the image that matches the current orientation, from ad when present and otherwise
	 * from loginad. It returns true only for landscape; portrait loads an image and returns false,
	 * and any other orientation loads nothing and returns false.
	 */
	public boolean isScreenChange() {
		Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
			//设置布局等操作
			if(ad != null){
				ImageLoader.load(img, -1, ad.getHorizontal_img());
			}else if(loginad != null){
				ImageLoader.load(img, -1, loginad.getBig_landscape_img());
			}
			return true;
		} else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
			//设置布局等操作
			if(ad != null){
				ImageLoader.load(img, -1, ad.getVertical_img());
			}else if(loginad != null){
				ImageLoader.load(img, -1, loginad.getBig_portrait_img());
			}
		}
		return false;
	}

	private void showWebAd(String url) {
		// The web view takes the image's place, and img is hidden so only the page is visible.
		adWeb.setVisibility(View.VISIBLE);
		img.setVisibility(View.GONE);

		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		float pxValue = metrics.density;
		// The progress bar is three density-independent pixels high; for example, a density of 2.0
		// gives 6 px and 3.0 gives 9 px.
		adWeb.setBarHeight((int) (3 * pxValue));
		adWeb.setClickable(true);
		adWeb.setUseWideViewPort(true);
		adWeb.setSupportZoom(false);
		adWeb.setBuiltInZoomControls(false);
		adWeb.setJavaScriptEnabled(true);
		// With caching off, every load, including reloads after rotation, fetches the page from
		// the network.
		adWeb.setCacheMode(WebSettings.LOAD_NO_CACHE);
		adWeb.setWebViewClient(new WebViewClientXY(context));
		// The bridge is registered before loadUrl, so scripts on the first page can already call
		// it.
		adWeb.addJavascriptInterface(new WebJSPInterfaceMethedBean());
		adWeb.loadUrl(url);
	}

	/**
	 * app web 交互对象
	 */
	public class WebJSPInterfaceMethedBean {
		@JavascriptInterface
		public void shareFromJson(String jsonData) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					
				}
			});
		}

		/**
		 * 获取当前版本
		 * @return
		 */
		@JavascriptInterface
		public int getNowVersion() {
			return SystemInfoUtils.getInstance(context).getVersionCode();
		}

		/**
		 * An empty string closes the activity; any other value is loaded in the same web view on
		 * the main thread.
		 */
		@JavascriptInterface
		public void goBackUrl(final String url) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if ("".equals(url)) {
						finish();
					}else{
						adWeb.loadUrl(url);
					}
					
				}
			});
		}
		
		/**
		 * 获取IMEI
		 * @return
		 */
		@JavascriptInterface
		public String getIMEI() {
			return MetaUtils.getIMEI(context);
		}
		
		/**
		 * 获取机型
		 * @return
		 */
		@JavascriptInterface
		public String getPhoneModle() {
			SystemInfoUtils systemInfoUtils = SystemInfoUtils.getInstance(context);
			return SystemInfoUtils.getMobileMODEL();
		}

		/**
		 * 获取设备商
		 * @return
		 */
		@JavascriptInterface
		public String getVendor() {
			return SystemInfoUtils.getInstance(context).getVendor();
		}

		/**
		 * 获取Android系统版本号
		 * @return
		 */
		@JavascriptInterface
		public String getAndroidVersion() {
			return SystemInfoUtils.getInstance(context)
					.getMobileSystenmVersion();
		}

		/**
		 * 获取Papa版本
		 * @return
		 */
		@JavascriptInterface
		public String getAppversionName() {
			return SystemInfoUtils.getInstance(context).getVersionName();
		}

		/**
		 * 返回登陆的用户ID
		 * @return
		 */
		@JavascriptInterface
		public String uid() {
			// getAccountBean never returns null, so this reads an empty bean when no one is logged
			// in; string concatenation turns a null value into the text "null".
			return "" + getAccountBean().getUid();
		}

		/**
		 * 返回登录的用户Token
		 * @return
		 */
		@JavascriptInterface
		public String token() {
			return "" + getAccountBean().getToken();
		}

		/**
		 * 获取IMEI
		 * @return
		 */
		@JavascriptInterface
		public String device_id() {
			RequestBeanUtil.getInstance(context);
			return RequestBeanUtil.getImei();
		}

		/**
		 * 获取AppKey
		 * @return
		 */
		@JavascriptInterface
		public String app_key() {
			return PPayCenter.getAppKey();
		}

		/**
		 * 获取当前账号信息，没有时返回空对象
		 * @return
		 */
		@JavascriptInterface
		private AccountBean getAccountBean() {
			AccountUtil instance = AccountUtil.getInstance(context);
			AccountBean data = instance.getAccountData();
			return data == null ? new AccountBean() : data;
		}

		/**
		 * 关闭面板
		 */
		@JavascriptInterface
		public void go_game() {
			((Activity) context).finish();
		}

		/**
		 * 完成新手任务，客户端只存取新手任务完成的信息。
		 * @param isFinish
		 * @param value
		 */
		@JavascriptInterface
		public void onRuleFinish(boolean isFinish, String value) {
			Log.e("onRuleFinish", "onRuleFinish");
			// Nothing is stored unless isFinish is true and a current account exists; then value
			// replaces the account's rule and the account is saved.
			if (!isFinish) {
				return;
			}
			AccountUtil accountUtil = AccountUtil.getInstance(context);
			AccountBean accountData = accountUtil.getAccountData();
			if (accountData == null) {
				return;
			}
			accountData.setRule(value);
			AccountUtil.getInstance(context).saveAccountData(accountData);
		}

		/**
		 * 自动登陆设置
		 * @param isAuto
		 */
		@JavascriptInterface
		public void auto_login(int isAuto) {
			// 1 turns auto-login on and 2 turns it off; any other value leaves the setting
			// unchanged. getAutoLogin reports the setting with the same 1/2 codes.
			if (isAuto == 1) {
				PrefUtil.getInstance(context).setAutoLogin(true);
			} else if (isAuto == 2) {
				PrefUtil.getInstance(context).setAutoLogin(false);
			}
		}

		/**
		 * 获取设置的自动登陆状态
		 * @return
		 */
		@JavascriptInterface
		public int getAutoLogin() {
			boolean autoLogin = PrefUtil.getInstance(context).getAutoLogin();
			return autoLogin == true ? 1 : 2;
		}

		/**
		 * 复制到剪贴板
		 * @param content
		 */
		@JavascriptInterface
		public void copyToClipboard(String content) {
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
		public void goBrowser(String url) {
			if (StringUtils.isNotEmpty(url)) {
				// The URL is wrapped in an IntentDateBean as its link_type_val, then handed to
				// ForumUtil to open.
				IntentDateBean date = new IntentDateBean();
				date.setLink_type_val(url);
				ForumUtil.goShareWebActivity(context, date);
			}
		}
		@JavascriptInterface
		public void setActionBar(int enable, String title) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					
				}
			});

		}
		
		@JavascriptInterface
		public void tokenFailure(){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// context is this activity, so the cast holds, and the dialog is shown on the
					// main thread.
					DialogUtils.createTokenFailedDialog((Activity) context).show();
				}
			});
		}
		
		@JavascriptInterface
		public void putCustomData(String key,String value){
			// Lets the page store arbitrary string pairs in PrefUtil; getCustomData reads them
			// back with the page's default.
			PrefUtil.getInstance(context).putString(key, value);
		}
		
		@JavascriptInterface
		public String getCustomData(String key,String defaultValue){
			return PrefUtil.getInstance(context).getString(key, defaultValue);
		}
		
		@JavascriptInterface
		public void buindPhoneSuccess(String phoneNum){
			AccountUtil  instance = AccountUtil.getInstance(context);
			AccountBean accountData = instance.getAccountData();
			// The phone number is only saved when an account is stored; otherwise the call does
			// nothing.
			if (accountData != null) {
				accountData.setMobile(phoneNum);
				instance.saveAccountData(accountData);
			}
		}
		
		@JavascriptInterface
		public void logoutAccount(){
			AccountUtil instance = AccountUtil.getInstance(context);
			// Logs out first, then starts the login screen; this activity is not finished here.
			instance.accountLoginOut(context);
			Intent intent = new Intent(context, PALoginActivity.class);
			context.startActivity(intent);
		}
		
		@JavascriptInterface
		public void cleanHistory(){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
					   adWeb.getWebView().clearHistory();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
		
		@JavascriptInterface
		public void setAccountJumpUrl(String json){
			// The JSON must be an array of SdkMainBean objects; the TypeToken gives Gson the
			// generic list type, and the parsed list replaces the stored one.
			Type type = new TypeToken<List<SdkMainBean>>(){}.getType();
			List<SdkMainBean> beans = (List<SdkMainBean>) JsonMapper.getInstance().fromJson(json, type );
			PrefUtil.getInstance(context).setSdkMain(beans);
		}
		
		/**
		 * Turns stored guest accounts into the given real account. Every history key containing
		 * "游客" is re-keyed under userName with the new uid and password, and the current account,
		 * the sdcard copy and the last account are updated when they still carry a guest name. For
		 * example, a history of {"游客8": bean} with userName "amy" becomes {"amy": bean}.
		 */
		@JavascriptInterface
		public void setUserInfo(String userName, String password,int userId){
			Map<String,AccountBean>  beans = PrefUtil.getInstance(context).getAllAccountHistory();
			if (beans!=null) {
				// 遍历键的副本，循环中会修改 beans
				Set<String> keySet = new HashSet<>(beans.keySet());
				// The iteration runs over a copy of the keys because put and remove change the map
				// itself.
				Iterator<String> iterator = keySet.iterator();
				while (iterator.hasNext()) {
					String next = (String) iterator.next();
					
					if(next.contains("游客")){
						AccountBean accountBean = beans.get(next);
						accountBean.setAccount(userName);
						accountBean.setUid(userId);
						accountBean.setPass(password);
						beans.put(userName,accountBean);
						beans.remove(next);
						// Saved inside the loop, so each guest key that matches triggers its own
						// save of the whole map.
						PrefUtil.getInstance(context).setAllAccountHistory(beans);
						
						AccountUtil instance2 = AccountUtil.getInstance(context);
						AccountBean accountData = instance2.getAccountData();
						if (accountData != null && accountData.getAccount() != null && accountData.getAccount().contains("游客")) {
							accountData.setAccount(userName);
							accountData.setUserName(userName);
							accountData.setUid(userId);
							accountData.setPass(password);
							instance2.saveAccountData(accountData);
						}
						
						AccountUtil instance3 = AccountUtil.getInstance(context);
						AccountBean accountData3 = instance3.getAccountFromeSdcard();
						if (accountData3 != null && accountData3.getAccount() != null && accountData3.getAccount().contains("游客")) {
							accountData3.setAccount(userName);
							accountData3.setUserName(userName);
							accountData3.setUid(userId);
							accountData3.setPass(password);
							instance3.setAccountToSdcard(accountData3);
						}
						
						AccountBean lastAccount = PrefUtil.getInstance(context).getLastAccount();
						if(lastAccount != null && lastAccount.getAccount().contains("游客")){
							lastAccount.setAccount(userName);
							lastAccount.setUserName(userName);
							lastAccount.setUid(userId);
							lastAccount.setPass(password);
							PrefUtil.getInstance(context).setLastAccount(lastAccount);
						}
						
						AccountUtil instance1 = AccountUtil.getInstance(context);
						AccountBean accountDataFromeSdcard = instance1.getAccountFromeSdcard();
						if(accountDataFromeSdcard != null && accountDataFromeSdcard.getAccount().contains("游客")){
							accountDataFromeSdcard.setAccount(userName);
							accountDataFromeSdcard.setUserName(userName);
							accountDataFromeSdcard.setUid(userId);
							accountDataFromeSdcard.setPass(password);
							AccountUtil.getInstance(context).setAccountToSdcard(accountDataFromeSdcard);
						}
					}
				}
			}
			
		
		}
		/**
		 * 返回当前sdk版本号
		 * @return
		 */
		@JavascriptInterface
		public String getSdkVersion(){
			return RPCClient.VERSION;
		}
		/**
		 * 检查网络连接
		 * @return true 网络正常，false网络异常。
		 */
		@JavascriptInterface
		public boolean checkNetWork(){
			return NetWorkUtils.isNetworkConnected(context);
		}
		/**
		 * 跳转至支付中心
		 */
		@JavascriptInterface
		public void intentToPapaPayCenter(){
			IntentUtil.getInstance(context).intentPapaAppPay(context, false,"");
		}
		/**
		 * 跳转至支付中心并购买指定物品
		 * @param jason json格式的字符串
		 */
		@JavascriptInterface
		public void intentToPayNowRecharge(String jason){
			IntentUtil.getInstance(context).intentPapaAppPay(context, true,jason);
		}
		
		@JavascriptInterface
		public void startIntent(String json,String paJson){
			mHandler.post(new Runnable() {
				public void run() {
					IntentUtil.getInstance(context).intentPapa(context, json,paJson);
				}
			});
		}
		
		@JavascriptInterface
		public void startIntent(String json) {
			mHandler.post(new Runnable() {
				public void run() {

					IntentUtil.getInstance(context).intentPapa(context, json,"");
				}
			});
		}
		
		@JavascriptInterface
		public void intentQQ(final String qq_num){
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					try {
						String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq_num+"&version=1";
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}
		
		@JavascriptInterface
		public boolean checkAppHasInstall(String packagename){
			try {
				// True only when the package is found and declares at least one activity; an
				// unknown name throws NameNotFoundException and yields false.
				boolean result = false;
				PackageManager pkManager = context.getPackageManager();
				 try {
				     PackageInfo pInfo = pkManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
				     // For a package with no activities, activities is null, and the resulting
				     // exception is caught by the outer handler, which returns false.
				     if (pInfo != null && pInfo.activities.length > 0) {
				         result = true;
				     }
				 } catch (PackageManager.NameNotFoundException e) {}
				 return  result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		
		@JavascriptInterface
		public void startAppByPackagename(String packagename){
			ApkUtil.open(context, packagename);
		}
		
		@JavascriptInterface
		public void downloadFile(String url,String filename){
			ApkUtil.downFileFromWeb(context, url, filename);
		}
		
		@JavascriptInterface
		public String checkAppInfo(String packagename){
			// If the lookup throws, info stays null and that null is what gets serialized.
			ApkUtil.APKInfo info = null;
			try {
				info = ApkUtil.getInstance().getInstallAPKInfo(context, packagename);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return JsonMapper.getInstance().toJson(info);
		}
		
		@JavascriptInterface
		public void shareToOne(final int channelID,final String shareJSON) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					ShareBean ret = JsonMapper.getInstance().fromJson(shareJSON,ShareBean.class);
					ret.setFrom(5);
				}
			});
		}
		
		@JavascriptInterface
		public void shareToOneImageOrText(final int channelID,final String localImage,final int type) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					
				}
			});
		}
		
		@JavascriptInterface
		public void toastText(final String message){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// Shows the toast on the main thread, because this call arrives on a
					// background thread.
					ToastUtils.getInstance(context).showToastSystem(message);
				}
			});
		}
		@JavascriptInterface
		public int  getSDKVersionCode(){
			return RPCClient.VERSIONCODE;
		}
		
		@JavascriptInterface
		public void goMGMainTable(String action){
			// Defaults to the first tab when the list is null or no tab's action matches; for
			// example, with actions [a, b, c] and action "c", index becomes 2 and "2" is sent as
			// the "key" extra.
			int index = 0;
			List<IntentUtil.MainTabBean> mainTabs = IntentUtil.getInstance(context).getMainTabs();
			for (int i = 0; mainTabs != null && i < mainTabs.size();i ++) {
				IntentUtil.MainTabBean mainTabBean = mainTabs.get(i);
				String action2 = mainTabBean.getAction();
				if (action2!=null&&action2.equals(action)) {
					index = i;
					break;
				}
			}
			Intent intent = new Intent(context, MGMainActivity.class);
			// CLEAR_TOP brings an existing main activity to the front and drops the activities
			// above it, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", index+"");
			context.startActivity(intent);
		}
		
		@JavascriptInterface
		public void goIntentByPaurl(String url){
			IntentUtil.getInstance(context).start(context, url);
		}
		
		@JavascriptInterface
		public void papaInstall(String paJson){
			IntentUtil.getInstance(context).intentPapa(context, "",paJson);
		}
		
		@JavascriptInterface
		public void refreshWhenResume(boolean isRefresh){
			
		}
		@JavascriptInterface
		public void startPapa(String paJson){
			IntentUtil.getInstance(context).intentPapa(context,  "",paJson);
		}
		@JavascriptInterface
		public void startPapaFromData(String paUrl,String paJson){
			// An empty paUrl does nothing, unlike startPapa, which always calls intentPapa with an
			// empty URL.
			if(StringUtils.isNotEmpty(paUrl)){
				IntentUtil.getInstance(context).intentPapa(context,  paUrl,paJson);
			}
		}
		
		@JavascriptInterface
		public String getAccountJson(){
			AccountUtil instance = AccountUtil.getInstance(context);
			AccountBean accountData = instance.getAccountData();
			return accountData==null?"":JsonMapper.getInstance().toJson(accountData);
		}
		
		@JavascriptInterface
		public void setAdID(int sk_id){
			// Lets the page overwrite the same static id that onCreate and the image click set.
			PPayCenter.sk_id = sk_id;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * bridge run there.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The constructor ignores its argument; the methods use the outer activity's context.
	 */
	private class WebViewClientXY extends WebViewClient {
		public WebViewClientXY(Context context) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (NetWorkUtils.isNetworkConnected(context)) {
				if (url.startsWith("http") || url.startsWith("https")
						|| url.startsWith("file://")) {
					return super.shouldOverrideUrlLoading(view, url);
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				ToastUtils
						.getInstance(context)
						.showToastSystem(
								getString(R.string.net_connect_failed));
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The built-in error page is skipped, so image loading is only turned back on for real
			// pages.
			if (url.equals("data:text/html,chromewebdata")) {
				return;
			}
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the default error page with an empty document, so no error text is shown.
			view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is set after the activity starts finishing, so a queued auto-close message does
		// nothing.
		hasDestroy = true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs only for the configuration changes the activity declares it handles itself;
		// re-running init applies the new orientation's image or reloads the web page.
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hasDestroy = true;
		// On the "loginad" path only, the change-account callback from PPayCenter is told the
		// screen has closed, with type 1.
		if(loginad != null){
			final int type = 1;
			PPayCenter.getChangeAccoutCallback().onShowPoPo(type);
		}
	}
	
}
