/*
 * Shows a web page in the custom LJWebView and exposes a large JavaScript bridge to it, along with
 * a local download-and-install tracker for game packages. Launch data arrives as a serialized
 * IntentDateBean extra, and afterview turns it into a GET or POST load. WebViewClientXY keeps the
 * url field pointing at the current page so the back handlers can compare it with urlFirst. Bridge
 * methods are called off the UI thread, so anything that touches views is posted through mHandler.
 * Download rows live in a SQLite table behind WufunDBHelper; the download listener and the package
 * broadcast receiver update them, and each change is pushed back to the page through javascript:
 * calls.
 */
package com.calrarex.pay.pa.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.calrarex.pay.db.DownloadtaskData;
import com.calrarex.pay.db.WufunDBHelper;
import com.calrarex.pay.download.CommonDownloadFactory;
import com.calrarex.pay.download.CommonDownloadTask;
import com.calrarex.pay.pa.Utile.ApkUtil;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.RoleDataAddRequest;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.statistics.StatisticsFactory;
import com.calrarex.pay.utils.UtilsMy;
import com.calrarex.pay.widget.LJWebView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * LJWebView reports fullscreen-video and show-main events back through FindMethod; afterview
 * registers this activity for them with setMethodListenter.
 */
public class ShareWebActivity extends BaseFragmentActivity implements
		LJWebView.FindMethod {
	/**
	 * Extra keys read by getIntentData: the first holds the serialized launch bean, the second a
	 * boolean that decides whether the floating window service is paused while this screen is
	 * open.
	 */
	public static final String KEY_INTENTDATE = "key_intentdate";
	public static final String KEY_FLOAT_ICON = "key_float_icon";
	String TAG = "ShareWebActivity";
	LJWebView web;
	LinearLayout loding_layout;
	LinearLayout loding_faile;
	RelativeLayout weblayout;
	FrameLayout video;
	TextView failedMessage;
	private Activity activity;
	private Context context;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getIntentData();
		hideFloatIcon();
		// findViews rebinds web to a freshly inflated view, so the old reference is kept here and
		// destroyed only afterwards, once nothing else points at it.
		LJWebView oldWeb = web;
		findViews();
		oldWeb.getWebView().destroy();
		afterview();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ForumUtil.putBackToGame(context);
		activity = this;
		getIntentData();
		hideFloatIcon();
		findViews();
		// Restores history only when the activity is being recreated, and before afterview, which
		// then issues its own load of the launch URL.
		if (savedInstanceState != null) {
			try {
				web.getWebView().restoreState(savedInstanceState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		afterview();
	}

	IntentDateBean intentdate;
	private boolean keyFloatIcon;
	/**
	 * Stops FloatWindowService only when the launch extra asked for it; showFloatIcon in onDestroy
	 * starts it again under the same flag, so the two calls bracket this screen's lifetime.
	 */
	private void hideFloatIcon(){
		if(keyFloatIcon){
			Intent intent = new Intent(this, FloatWindowService.class);
			stopService(intent);
		}
	}
	private void showFloatIcon(){
		if(keyFloatIcon){
			Intent intent = new Intent(this, FloatWindowService.class);
			startService(intent);
		}
	}
	/**
	 * intentdate is null when the extra is missing, and afterview then finishes the activity;
	 * keyFloatIcon defaults to false.
	 */
	private void getIntentData() {
		intentdate = (IntentDateBean) getIntent().getSerializableExtra(
				KEY_INTENTDATE);
		keyFloatIcon = getIntent().getBooleanExtra(KEY_FLOAT_ICON,false);
	}
	private View actionBarLayout;
	private ImageView back_image;//返回
	private ImageView refresh;//刷新
	private TextView forum_title_center;//标题
	private TextView layout_title;//跳页标题
	private ImageView backToGame;
	LinearLayout layout_share;
	/**
	 * Calls setContentView on every run, so onNewIntent gets a fresh layout and every view field
	 * is rebound; one shared listener dispatches clicks by view id.
	 */
	private void findViews() {
		setContentView(R.layout.papasdk_share_activity_layout);
		actionBarLayout = findViewById(R.id.actionbarLayout);
		video = (FrameLayout) this.findViewById(R.id.video_view);
		back_image = (ImageView) findViewById(R.id.back_image);
		refresh = (ImageView) findViewById(R.id.refreshImageTitle);
		forum_title_center = (TextView) findViewById(R.id.forum_title_center);
		layout_title = (TextView) findViewById(R.id.layout_title);
		backToGame = (ImageView) findViewById(R.id.backToGame);
		layout_share = (LinearLayout) findViewById(R.id.layout_share);
		weblayout = (RelativeLayout) findViewById(R.id.weblayout);
		web = (LJWebView) findViewById(R.id.web);
		loding_layout = (LinearLayout) findViewById(R.id.loding_layout);
		loding_faile = (LinearLayout) findViewById(R.id.loding_faile);
		failedMessage = (TextView) findViewById(R.id.failedMessage);
		View setNetwork = findViewById(R.id.setNetwork);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int vid = v.getId();
				if (vid == R.id.loding_faile) {
					loding_faile();
				} else if (vid == R.id.back_image) {
					back_imag();
				} else if (vid == R.id.setNetwork) {
					setNetwork();
				}
			}
		};
		loding_faile.setOnClickListener(listener);
		back_image.setOnClickListener(listener);
		setNetwork.setOnClickListener(listener);
		backToGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForumUtil.backToGame();
			}
		});
	}
	/**
	 * url tracks the page currently shown and is updated by WebViewClientXY; urlFirst keeps the
	 * launch link so the back handlers can tell when the user is on the first page.
	 */
	private String url;
	private String urlFirst;
	private String postjson;
	private String shareJson = null;
	/**
	 * Set by onReceivedError and cleared only by the retry in loding_faile; while it is true,
	 * onPageFinished keeps showing the failure layout.
	 */
	private boolean isError = false;
	private boolean startLogling = false;

	/**
	 * Builds the package-change filter, loads the launch page and sets up the action bar; runs
	 * after findViews on both create and new intent.
	 */
	void afterview() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REPLACED");
		// Package broadcasts carry package: URIs, so without this data scheme the filter would
		// match none of the three actions.
		filter.addDataScheme("package");
		// On a new intent the receiver from the previous run is unregistered first, so only one
		// registration is live at a time.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new InstallChangeReceiver();
		registerReceiver(receiver, filter);
		Log.d(TAG, "afterView() called.");
		// The receiver is already registered at this point; onDestroy unregisters it after finish.
		if (intentdate == null) {
			finish();
			return;
		}
		url = intentdate.getLink_type_val();
		Log.e("TAG--",url);
		urlFirst = intentdate.getLink_type_val();
		// Link types 1, 2 and 3 are loaded by POST with the crc value as the body, and the native
		// action bar is hidden for them; the same three types decide what the back handlers and
		// payResult return.
		if (intentdate != null
				&& (intentdate.getLink_type() == 1
						|| intentdate.getLink_type() == 2 
						|| intentdate.getLink_type() == 3)) {
			postjson = intentdate.getCrc_link_type_val();
			actionBarLayout.setVisibility(View.GONE);
		}
		if (url.contains("http://") == false && url.contains("https://") == false && url.contains("file://") == false) {
			url = "http://" + url;
		}
		lodeWebView(url);
		// The bean's object is used as the title only when it is a String; otherwise the title
		// stays as it was.
		if (intentdate != null && (intentdate.getObject() instanceof String)) {
			actionBarTitle = (String) intentdate.getObject();
		}
		
		refreshActionBar();
		failedMessage.setText("网页加载失败，再试试吧~");
		web.setMethodListenter(this);
	}

	/**
	 * Holds 0, 1 or 2 as last set by setScreenLandOrPort, so quitFullScreen can restore that
	 * orientation after a fullscreen video.
	 */
	private int defaultScreenState = 0;
	boolean refreshWhenResume = false;
	/**
	 * Chooses the layout in refreshActionBar: 0 and 1 as noted, and any other value, including the
	 * default -1, shows the back arrow with a left-aligned title.
	 */
	int actionBarType = -1;// 0 title 在中间 1 title 在左边
	String actionBarTitle = "";

	/**
	 * Hides all four widgets first, then shows one set. For example, setTitle sets type -1, so
	 * only the back arrow and layout_title with the new text end up visible.
	 */
	void refreshActionBar() {
		backToGame.setVisibility(View.GONE);
		back_image.setVisibility(View.GONE);
		layout_title.setVisibility(View.GONE);
		forum_title_center.setVisibility(View.GONE);
		if (actionBarType == 0) {
			backToGame.setVisibility(View.VISIBLE);
			forum_title_center.setVisibility(View.VISIBLE);
			forum_title_center.setText(actionBarTitle);
		} else if(actionBarType == 1){
			backToGame.setVisibility(View.VISIBLE);
			back_image.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.VISIBLE);
			layout_title.setText(actionBarTitle);
		}else {
			back_image.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.VISIBLE);
			layout_title.setText(actionBarTitle);
		}
	}

	/**
	 * Tells the page through papaActivityOnResume, then reconciles the download table with what is
	 * actually installed, since packages may have changed while the screen was in the background.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		web.loadUrl("javascript:papaActivityOnResume()");
		web.getWebView().onResume();
		// mHelper exists only after the page has called initDownloadFactory, so nothing is
		// reconciled before that.
		if(mHelper != null){
			List<DownloadtaskData> downloadTasks = mHelper.findAllTask();
			for (DownloadtaskData downloadtaskData : downloadTasks) {
				// Status 11 is what the listener's onFinish writes. If the package is now
				// installed the row moves to 5, the page gets the new count and status, and the
				// leftover APK is deleted.
				if(downloadtaskData.getStatus()==11){
					boolean install = ApkUtil.getInstance().checkInstall(activity, downloadtaskData.getPackagename());
					if(install){
						mHelper.updateDownloadTaskStatus(downloadtaskData.getGameid(), 5);
						notifyStayInstallNumber(mHelper.findStayInstallNumber());
						notifyWebStatuChange(downloadtaskData.getGameid(), 5);
						File completeApk = new File(downloadtaskData.getDownloadpath());
						if(completeApk.exists()){
							UtilsMy.delete(completeApk);
						}
					}
				}else if(downloadtaskData.getStatus()==5){
					boolean install = ApkUtil.getInstance().checkInstall(activity, downloadtaskData.getPackagename());
					if(!install){
						notifyWebStatuChange(downloadtaskData.getGameid(), 0);
						mHelper.deletTask(downloadtaskData.getGameid());
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Pauses the WebView before the superclass pause, guarded because this can run before web
		// is bound.
		if (web != null) {
			web.getWebView().onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loads an empty URL before destroying the WebView, then restarts the floating window if
		// this screen stopped it, and drops the package receiver.
		web.loadUrl("");
		web.getWebView().destroy();
		showFloatIcon();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}

	@UiThread
	void showLoding() {
		Log.d(TAG, "showLoding() called.");
		loding_layout.setVisibility(View.GONE);
		loding_faile.setVisibility(View.GONE);
		if (web != null) {
			web.setVisibility(View.VISIBLE);
		}
	}

	@UiThread
	void showLodingFailed() {
		Log.d(TAG, "showLodingFailed() called.");
		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
		if (web != null) {
			web.setVisibility(View.GONE);
		}
	}

	@UiThread
	void showMain() {
		Log.d(TAG, "showMain() called.");
		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		if (web != null) {
			web.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Type 1 comes from PACKAGE_ADDED, 2 from PACKAGE_REMOVED and 3 from PACKAGE_REPLACED, as
	 * mapped in InstallChangeReceiver. Only rows whose stored package name matches are touched,
	 * and the whole loop sits in one try, so an exception stops processing of the remaining rows.
	 */
	void changeDownloadState(int type, String packageName) {
		try {
			if(mHelper == null){return;}
			List<DownloadtaskData> downloadTasks = mHelper.findAllTask();
			for (DownloadtaskData downloadtaskData : downloadTasks) {
				if(!packageName.equals(downloadtaskData.getPackagename())){
					continue;
				}
				switch (type) {
					// A newly installed package marks its row 5, refreshes the pending-install
					// count and deletes the downloaded APK.
					case 1: // 安装
						if (downloadtaskData != null) {
							downloadtaskData.setStatus(5);
							mHelper.updateDownloadTaskStatus(
									downloadtaskData.getGameid(), 5);
							notifyStayInstallNumber(mHelper.findStayInstallNumber());
							notifyWebStatuChange(downloadtaskData.getGameid(), 5);
						}
						try {
							File completeApk = new File(downloadtaskData.getDownloadpath());
							if (completeApk.exists()) {
								UtilsMy.delete(completeApk);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2: // 卸载
						// If a finished download's package still reports installed, the row is
						// treated as installed, as in case 1; if it does not, the row is left
						// untouched.
						if (11 == downloadtaskData.getStatus()) {
							if (!ApkUtil.getInstance().checkInstall(activity, packageName)) {
								break;
							}
							downloadtaskData.setStatus(5);
							mHelper.updateDownloadTaskStatus(downloadtaskData.getGameid(), 5);
							notifyStayInstallNumber(mHelper.findStayInstallNumber());
							notifyWebStatuChange(downloadtaskData.getGameid(), 5);
							File completeApk = new File(downloadtaskData.getDownloadpath());
							if (completeApk.exists()) {
								UtilsMy.delete(completeApk);
							}
						} else {// 已经安装
							if (downloadtaskData == null) {
								return;
							}
							mHelper.deletTask(downloadtaskData.getGameid());
							notifyWebStatuChange(downloadtaskData.getGameid(), 0);
						}
						break;
					case 3: // 替换
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Clears isError before reloading; otherwise onPageFinished would show the failure layout
	 * again for the new load.
	 */
	void loding_faile() {
		Log.d(TAG, "loding_faile() called.");
		if (web != null) {
			isError = false;
			lodeWebView(url);
		}
	}

	@SuppressWarnings("deprecation")
	private void lodeWebView(String url) {
		Log.d(TAG, "lodeWebView() called.");
		if (NetWorkUtils.isNetworkConnected(this)) {
			web.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			float density = context.getApplicationContext().getResources()
					.getDisplayMetrics().density;
			// The progress bar is 3 dp converted to pixels, e.g. density 2.0 gives 6 px.
			web.setBarHeight((int) (density * 3));
			web.setClickable(true);
			web.setUseWideViewPort(true);// 关键点
			web.setSupportZoom(false);
			web.setBuiltInZoomControls(false);
			web.setJavaScriptEnabled(true);
			web.setCacheMode(WebSettings.LOAD_NO_CACHE);
			web.setWebViewClient(new WebViewClientXY(context));
			web.setActivity(activity);
			web.addJavascriptInterface(new WebJSPInterfaceMethedBean());
			if (intentdate != null
					&& (intentdate.getLink_type() == 1
							|| intentdate.getLink_type() == 2 
							|| intentdate.getLink_type() == 3)) {
				// POSTs to the raw link value rather than the http-prefixed url, with the body
				// encoded in the platform default charset.
				postjson = intentdate.getCrc_link_type_val();
				web.postUrl(intentdate.getLink_type_val(),
						postjson.getBytes());
			} else {
				web.loadUrl(url);
			}
		} else {
			showLodingFailed();
		}
	}

	public class WebJSPInterfaceMethedBean {
		@JavascriptInterface
		public void shareFromJson(final String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public void showShareButn(final String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (json == null || json.equals("")) {
						return;
					}
					layout_share.setVisibility(View.VISIBLE);
					layout_share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if ((System.currentTimeMillis() - lastClick) <= 2000) {
								return;
							}
							lastClick = System.currentTimeMillis();
						}
					});
				}
			});

		}

		@JavascriptInterface
		public void setTitle(final String title) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					actionBarType = -1;
					actionBarTitle = title;
					refreshActionBar();		
				}
			});
		}

		@JavascriptInterface
		public int getNowVersion() {
			return SystemInfoUtils.getInstance(context).getVersionCode();
		}

		@JavascriptInterface
		public void goBackUrl(final String url) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if ("".equals(url)) {
						finish();
					} else {
						web.loadUrl(url);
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
			return SystemInfoUtils.getMobileMODEL();
		}

		@JavascriptInterface
		public String getVendor() {
			return SystemInfoUtils.getInstance(context).getVendor();
		}

		@JavascriptInterface
		public String getAndroidVersion() {
			return SystemInfoUtils.getInstance(context)
					.getMobileSystenmVersion();
		}

		@JavascriptInterface
		public String getAppversionName() {
			return SystemInfoUtils.getInstance(context).getVersionName();
		}

		@JavascriptInterface
		public void setScreenLandOrPort(final int screenLandOrPort) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (screenLandOrPort == 0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
						defaultScreenState = 0;
					} else if (screenLandOrPort == 1) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						defaultScreenState = 1;
					} else if (screenLandOrPort == 2) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						defaultScreenState = 2;
					}
				}
			});
		}

		@JavascriptInterface
		public void showTitle(final boolean showOrHide) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (showOrHide) {
						layout_title.setVisibility(View.VISIBLE);
					} else {
						layout_title.setVisibility(View.GONE);
					}
				}
			});
		}

		@JavascriptInterface
		public String uid() {
			return getAccountBean().getUid() + "";
		}

		@JavascriptInterface
		public String token() {
			return getAccountBean().getToken() + "";
		}

		@JavascriptInterface
		public String device_id() {
			return RequestBeanUtil.getImei();
		}

		@JavascriptInterface
		public String app_key() {
			return PPayCenter.getAppKey();
		}

		@JavascriptInterface
		@SuppressLint("JavascriptInterface")
		private com.calrarex.pay.pa.dto.AccountBean getAccountBean() {
			AccountBean accountData = AccountUtil.getInstance(context)
					.getAccountData();
			if (accountData == null)
				accountData = new AccountBean();
			return accountData;
		}

		@JavascriptInterface
		public int getAdId() {
			return Integer.parseInt(PPayCenter.getAdId());
		}

		@JavascriptInterface
		public void onRuleFinish(boolean success, String rule) {
			Log.e("onRuleFinish", "onRuleFinish");
			if(!success){
				return;
			}
            AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
            if (accountData == null) {
                return;
            }
            accountData.setRule(rule);
			AccountUtil.getInstance(context).saveAccountData(accountData);
		}

		@JavascriptInterface
		public void go_game() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (intentdate != null
							&& intentdate.getLink_type() == 1) {
						Intent intent = new Intent();
						intent.putExtra("payResult", 0);
						setResult(10005, intent);
					} else if(intentdate != null
							&& intentdate.getLink_type() == 2) {
						Intent intent = new Intent();
						intent.putExtra("payResult", 0);
						setResult(10006, intent);
					}else if(intentdate != null
							&& intentdate.getLink_type() == 3) {
						payFailed("", "");
						return;
					}
					((Activity) context).finish();
				}
			});

		}

		@JavascriptInterface
		public void auto_login(int autoLogin) {
			if (autoLogin == 1) {
				PrefUtil.getInstance(context).setAutoLogin(true);
			} else if (autoLogin == 2) {
				PrefUtil.getInstance(context).setAutoLogin(false);
			}
		}

		@JavascriptInterface
		public int getAutoLogin() {
			if (PrefUtil.getInstance(context).getAutoLogin()) {
				return 1;
			}
			return 2;
		}

		@JavascriptInterface
		public void copyToClipboard(String text) {
			if (StringUtils.isNotEmpty(text)) {
				ForumUtil.copyToClickBoard(context, text);
			}
		}

		@JavascriptInterface
		public void goForumPost(String pid) {
			if (StringUtils.isNotEmpty(pid)) {
				ForumBean.ForumPostsBean postsBean = new ForumBean.ForumPostsBean();
				postsBean.setPid(Integer.parseInt(pid));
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
				IntentDateBean dateBean = new IntentDateBean();
				dateBean.setLink_type_val(url);
				ForumUtil.goShareWebActivity(context, dateBean);
			}
		}

		@JavascriptInterface
		public void setActionBar(final int type, final String title) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					actionBarType = type;
					actionBarTitle = title;
					refreshActionBar();
				}
			});
		}

		@JavascriptInterface
		public void tokenFailure() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DialogUtils.createTokenFailedDialog((Activity) context)
							.show();
				}
			});
		}

		@JavascriptInterface
		public void refreshWhenResume(boolean refresh) {
			refreshWhenResume = refresh;
		}

		@JavascriptInterface
		public void putCustomData(String key, String string) {
			PrefUtil.getInstance(context).putString(key, string);

		}

		@JavascriptInterface
		public String getCustomData(String key, String defalt) {
			return PrefUtil.getInstance(context).getString(key, defalt);
		}

		@JavascriptInterface
		public void buindPhoneSuccess(String mobile) {
			AccountBean accountData = AccountUtil.getInstance(context)
					.getAccountData();
			if (accountData != null) {
				accountData.setMobile(mobile);
				AccountUtil.getInstance(context).saveAccountData(accountData);
			}
		}

		@JavascriptInterface
		public void logoutAccount() {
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
						clearWebViewCache();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void setAccountJumpUrl(String json) {
			Type type = new TypeToken<List<SdkMainBean>>() {
			}.getType();
			List<SdkMainBean> fromJson = (List<SdkMainBean>) JsonMapper.getInstance().fromJson(
					json, type);
			PrefUtil.getInstance(context).setSdkMain(fromJson);
		}

		@JavascriptInterface
		public void setUserInfo(String account, String password, int uid) {
			Map<String, AccountBean> allAccountHistory = PrefUtil.getInstance(
					context).getAllAccountHistory();
			if (allAccountHistory != null) {
				// Iterates over a copy of the keys, because the loop puts into and removes from
				// the map itself, which would break a live key-set iterator.
				for (String infoName : new ArrayList<String>(allAccountHistory.keySet())) {
					if (infoName.contains("游客")) {
						AccountBean accountBean = allAccountHistory
								.get(infoName);
						accountBean.setAccount(account);
						accountBean.setUid(uid);
						accountBean.setPass(password);
						if (!account.contains("游客")) {
							accountBean.setAccount_type(1);
						}
						allAccountHistory.put(account, accountBean);
						allAccountHistory.remove(infoName);
						PrefUtil.getInstance(context).setAllAccountHistory(
								allAccountHistory);
						AccountBean accountData = AccountUtil.getInstance(
								context).getAccountData();
						if (accountData != null && accountData.getAccount().contains("游客")) {
							accountData.setAccount(account);
							accountData.setUserName(account);
							accountData.setUid(uid);
							if (!account.contains("游客")) {
								accountData.setAccount_type(1);
							}
							accountData.setPass(password);
							AccountUtil.getInstance(context).saveAccountData(
									accountData);
						}
						AccountBean accountFromeSdcard = AccountUtil.getInstance(
								context).getAccountFromeSdcard();
						if (accountFromeSdcard != null && accountFromeSdcard.getAccount().contains("游客")) {
							accountFromeSdcard.setAccount(account);
							accountFromeSdcard.setUserName(account);
							accountFromeSdcard.setUid(uid);
							if (!account.contains("游客")) {
								accountFromeSdcard.setAccount_type(1);
							}
							accountFromeSdcard.setPass(password);
							AccountUtil.getInstance(context).setAccountToSdcard(accountFromeSdcard);
						}
						AccountBean lastAccount = PrefUtil.getInstance(context)
								.getLastAccount();
						if (lastAccount != null) {
							if (lastAccount.getAccount().contains("游客")) {
								lastAccount.setAccount(account);
								lastAccount.setUserName(account);
								lastAccount.setUid(uid);
								// Unlike the other copies, the last account gets account_type 1
								// whether or not the new name contains the marker.
								lastAccount.setAccount_type(1);
								lastAccount.setPass(password);
								PrefUtil.getInstance(context).setLastAccount(
										lastAccount);
							}
						}
						AccountBean accountFromeSdcard2 = AccountUtil.getInstance(
								context).getAccountFromeSdcard();
						if (accountFromeSdcard2 != null) {
							if (accountFromeSdcard2.getAccount().contains("游客")) {
								accountFromeSdcard2.setAccount(account);
								accountFromeSdcard2.setUserName(account);
								accountFromeSdcard2.setUid(uid);
								if (!account.contains("游客")) {
									accountFromeSdcard2.setAccount_type(1);
								}
								accountFromeSdcard2.setPass(password);
								AccountUtil.getInstance(context).setAccountToSdcard(accountFromeSdcard2);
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
			// The false/empty call opens the pay centre; intentToPayNowRecharge passes true with
			// the requested amount.
			IntentUtil.getInstance(context).intentPapaAppPay(context, false,"");
		}
		
		@JavascriptInterface
		public void intentToPayNowRecharge(String money) {
			IntentUtil.getInstance(context).intentPapaAppPay(context, true,money);
		}

		@JavascriptInterface
		public void startIntent(final String json, final String extJson) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					IntentUtil.getInstance(context).intentPapa(context, json,
							extJson);
				}
			});
		}

		@JavascriptInterface
		public void startIntent(final String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					IntentUtil.getInstance(context).intentPapa(context, json,
							"");
				}
			});
		}

		@JavascriptInterface
		public void intentQQ(final String num) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						String url = "mqqwpa://im/chat?chat_type=wpa&uin="
								+ num + "&version=1";
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public boolean checkAppHasInstall(String pkgname) {
			try {
				boolean isHave = false;
				PackageManager pmManager = context.getPackageManager();
				try {
					PackageInfo info = pmManager.getPackageInfo(pkgname,
							PackageManager.GET_ACTIVITIES);
					if (info != null && info.activities.length > 0) {
						isHave = true;
					} else {
						isHave = false;
					}
				} catch (PackageManager.NameNotFoundException e) {
					isHave = false;
				}
				return isHave;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@JavascriptInterface
		public void startAppByPackagename(String paAddress) {
			ApkUtil.open(context, paAddress);
		}

		@JavascriptInterface
		public void downloadFile(String url, String pkgname) {
			ApkUtil.downFileFromWeb(context, url, pkgname);
		}

		@JavascriptInterface
		public String checkAppInfo(String paAddress) {
			ApkUtil.APKInfo installAPKInfo = null;
			try {
				installAPKInfo = ApkUtil.getInstance().getInstallAPKInfo(
						context, paAddress);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return JsonMapper.getInstance().toJson(installAPKInfo);
		}

		@JavascriptInterface
		public void showRefresh(final boolean isrefresh) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isrefresh) {
						refresh.setVisibility(View.VISIBLE);
					} else {
						refresh.setVisibility(View.GONE);
					}
				}
			});
		}

		@JavascriptInterface
		public void shareToOne(int type, final String json) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					ShareBean bean = JsonMapper.getInstance().fromJson(json,
							ShareBean.class);
					bean.setFrom(5);
				}
			});
		}

		@JavascriptInterface
		public void shareToOneImageOrText(int type, final String info_url, int platform) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public void toastText(final String message) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.getInstance(context).showToastSystem(message);
				}
			});
		}

		@JavascriptInterface
		public int getSDKVersionCode() {
			return RPCClient.VERSIONCODE;
		}

		@JavascriptInterface
		public void goMGMainTable(String tag) {
			List<IntentUtil.MainTabBean> mainTabs = IntentUtil.getInstance(context).getMainTabs();
			int position = 0;
			for(int i=0;mainTabs != null&& i<mainTabs.size();i++){
				String action = mainTabs.get(i).getAction();
				if(action != null && action.equals(tag)){
					position = i;
					break;
				}
			}
			Intent mainTable = new Intent(context, MGMainActivity.class);
			mainTable.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainTable.putExtra("key", ""+position);
			context.startActivity(mainTable);
		}
		@JavascriptInterface
		public void goIntentByPaurl(String paurl) {
			IntentUtil.getInstance(context).start(context, paurl);
		}

		@JavascriptInterface
		public void papaInstall(String extJson) {
			IntentUtil.getInstance(context).intentPapa(context, "", extJson);
		}

		@JavascriptInterface
		public void startPapa(String extJson) {
			IntentUtil.getInstance(context).intentPapa(context, "", extJson);
		}

		@JavascriptInterface
		public void startPapaFromData(String name, String extJson) {
			if (StringUtils.isNotEmpty(name)) {
				IntentUtil.getInstance(context).intentPapa(context, name,
						extJson);
			}
		}

		@JavascriptInterface
		public String getAccountJson() {
			AccountBean accountData = AccountUtil.getInstance(context)
					.getAccountData();
			if (accountData == null)
				return "";
			return JsonMapper.getInstance().toJson(accountData);
		}

		@JavascriptInterface
		public String getAccountJson222(String para) {
			AccountBean accountData = AccountUtil.getInstance(context)
					.getAccountData();
			if (accountData == null)
				return "";
			return JsonMapper.getInstance().toJson(accountData);
		}

		@JavascriptInterface
		public void setAdID(int adid) {
			PPayCenter.sk_id = adid;
		}

		@JavascriptInterface
		public void payResult(final int payType,final int payResultCode, final String papaOrder, final String paMoneyRmb) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (intentdate != null
							&& intentdate.getLink_type() == 1) {
						Intent intent = new Intent();
						intent.putExtra("payResult", payResultCode);
						intent.putExtra("papaOrder", papaOrder);
						setResult(10005, intent);
						finish();
					} else if(intentdate != null
							&& intentdate.getLink_type() == 2) {
						Intent intent = new Intent();
						intent.putExtra("payResult", payResultCode);
						intent.putExtra("papaOrder", papaOrder);
						setResult(10006, intent);
						finish();
					}else if(intentdate != null
							&& intentdate.getLink_type() == 3) {
						if(payResultCode == 1){
							paySuccess(papaOrder, paMoneyRmb);
						}else {
							payFailed(papaOrder, paMoneyRmb);
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void payStatistics(final int payResult,final String tradeNo, 
				final String goodsId,final String goodsName,final int abroadMoney, 
				final String localMoney,final String localCurrency,final int platForm) {
			try {
				StatisticsFactory.getPlatformStatistics().submitPay(tradeNo, goodsId, goodsName, abroadMoney, localMoney, localCurrency,payResult==1, platForm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void changeAccount() {
			if (PPayCenter.changeAccountCallBack != null) {
				PPayCenter.changeAccountCallBack.onChangeAccount();
				ShareWebActivity.this.finish();
			}
		}

		@JavascriptInterface
		public int inquiryGameStatus(String gameId, String pkgname) {
			if (factory == null) {
				return -1;
			} else {
				DownloadtaskData findDownloadData = mHelper.findDownloadData(gameId);
					
				if (findDownloadData == null) {
					boolean checkInstall = ApkUtil.getInstance().checkInstall(getApplicationContext(), pkgname);
					if(checkInstall){
						return 5;
					}
				} else {
					int status = findDownloadData.getStatus();
					Log.e("status ", "status 1 ="+status);
					return status;
				}
				return -1;
			}
		}

		@JavascriptInterface
		public int inquiryGameProgress(String gameId) {
			if (factory == null) {
				return 0;
			} else {
				DownloadtaskData findDownloadData = mHelper
						.findDownloadData(gameId);
				if (findDownloadData == null) {
					return 0;
				} else {
					int progress = findDownloadData.getProgress();
					return progress;
				}
			}
		}

		@JavascriptInterface
		public int initDownloadFactory() {
			try {
				String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
				int storage_permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(storage_permission != PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(activity, permissions, 101);
				}
				if (mHelper == null) {
					mHelper = new WufunDBHelper(context);
				}
				if (mDatabase == null) {
					mDatabase = mHelper.getWritableDatabase();
				}
				List<DownloadtaskData> downloadTasks = mHelper.findAllTask();
				for (DownloadtaskData downloadtaskData : downloadTasks) {
					if(downloadtaskData.getStatus()==11){
						boolean install = ApkUtil.getInstance().checkInstall(
								activity, downloadtaskData.getPackagename());
						if(install){
							mHelper.updateDownloadTaskStatus(
									downloadtaskData.getGameid(), 5);
							notifyStayInstallNumber(mHelper.findStayInstallNumber());
							notifyWebStatuChange(downloadtaskData.getGameid(), 5);
							File completeApk = new File(downloadtaskData.getDownloadpath());
							if(completeApk.exists()){
								UtilsMy.delete(completeApk);
							}
						}
					}
				}
				if (factory == null) {
					factory = CommonDownloadFactory.get();
				}
				// Each callback writes a status and mirrors it to the page: start 2, wait 10,
				// finish 11, error 6, stop 3. Statuses 5 and 0 are set elsewhere, once a package
				// is installed or a row is dropped.
				CommonDownloadFactory.DownloadListener downloadListener = new CommonDownloadFactory.DownloadListener() {

					@Override
					public void onStart(String gameid) {
						mHelper.updateDownloadTaskStatus(gameid, 2);
						notifyWebStatuChange(gameid, 2);
					}

					@Override
					public void onWait(String gameid) {
						mHelper.updateDownloadTaskStatus(gameid, 10);
						notifyWebStatuChange(gameid, 10);
					}

					@Override
					public void onProgress(String gameid, int progress, String netSpeedStr) {
						notifyWebProgressChange(gameid, ""+progress, netSpeedStr);
						mHelper.updateDownloadTaskProgress(gameid, progress);
					}

					@Override
					public void onFinish(String gameid) {
						// Refreshes the pending-install count, since this row has just reached 11,
						// and then starts the install from the stored path.
						mHelper.updateDownloadTaskStatus(gameid, 11);
						notifyStayInstallNumber(mHelper.findStayInstallNumber());
						notifyWebStatuChange(gameid, 11);
						DownloadtaskData findDownloadData = mHelper
								.findDownloadData(gameid);
						if (findDownloadData != null) {
							ApkUtil.getInstance().installAPK(activity,
									findDownloadData.getDownloadpath(), gameid);
						}
					}

					@Override
					public void onError(String gameid) {
						mHelper.updateDownloadTaskStatus(gameid, 6);
						notifyWebStatuChange(gameid, 6);
					}

					@Override
					public void onStop(String gameid) {
						mHelper.updateDownloadTaskStatus(gameid, 3);
						notifyWebStatuChange(gameid, 3);
					}
				};
				factory.setListener(downloadListener);
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		@JavascriptInterface
		public int downloadGameByGameIdAndUrl(String gameId, String downUrl, String fileSize, String pkgname) {
			if (factory == null) {
				return -1;
			} else {
				String fileName = downUrl.replace(".apk", "").substring(downUrl.lastIndexOf("/")+1);
				String filePath = EXTERNALSTORAGEDIR_PATH + File.separator + "wufunsdk"+ File.separator;
				long size = Long.parseLong(fileSize);
				CommonDownloadTask task = new CommonDownloadTask(downUrl, gameId, fileName, filePath, size);
				DownloadtaskData findDownloadData = mHelper.findDownloadData(gameId);
				if (findDownloadData == null) {
					ContentValues values = new ContentValues();
					values.put("gameid", gameId);
					values.put("downloadurl", downUrl);
					values.put("downloadpath", filePath + fileName);
					values.put("status", 0);
					values.put("packagename", pkgname);
					mDatabase.insert("downloadGameTable", null,values);
				} else {
					ContentValues values = new ContentValues();
					values.put("gameid", gameId);
					values.put("downloadurl", downUrl);
					values.put("downloadpath", filePath + fileName);
					values.put("status", 0);
					values.put("packagename", pkgname);
					mDatabase.update("downloadGameTable", values,
							"gameid= ? ", new String[] { gameId });
				}
				factory.addTask(task);
				return 1;
			}
		}

		@JavascriptInterface
		public int stopDown(String gameId) {
			if (factory == null) {
				return -1;
			} else {
				factory.cancelTask(gameId);
				return 1;
			}
		}

		@JavascriptInterface
		public int deletDown(String gameId) {
			if (factory == null) {
				return -1;
			} else {
				factory.cancelTask(gameId);
				DownloadtaskData findDownloadData = mHelper
						.findDownloadData(gameId);
				if (findDownloadData != null) {
					UtilsMy.delete(new File(findDownloadData.getDownloadpath()));
					mHelper.deletTask(gameId);
					notifyWebStatuChange(gameId, 0);
				}
				return 1;
			}
		}

		@JavascriptInterface
		public int instalApk(String gameId) {
			if (factory == null) {
				return -1;
			} else {
				factory.cancelTask(gameId);
				DownloadtaskData findDownloadData = mHelper
						.findDownloadData(gameId);
				if (findDownloadData != null) {
					ApkUtil.getInstance().installAPK(activity,
							findDownloadData.getDownloadpath(), findDownloadData.getGameid());
				}
				return 1;
			}
		}

		@JavascriptInterface
		public int startGame(String gameId, String pkgname) {
			if (factory == null) {
				return -1;
			} else {
				DownloadtaskData findDownloadData = mHelper
						.findDownloadData(gameId);	
				if(findDownloadData != null){ 
					boolean checkInstall = ApkUtil.getInstance().checkInstall(activity, findDownloadData.getPackagename());
					if(checkInstall){
						ApkUtil.open(activity,findDownloadData.getPackagename());
					}
				}else {
					boolean checkInstall = ApkUtil.getInstance().checkInstall(activity, pkgname);
					if(checkInstall){
						ApkUtil.open(activity,pkgname);
					}
				}
				return 1;
			}
		}

		@JavascriptInterface
		public String findAllGames() {
			if (factory == null) {
				return "";
			} else {
				List<DownloadtaskData> allTask = mHelper.findAllTask();
				StringBuffer sb = new StringBuffer();
				if (allTask != null && allTask.size() > 0) {
					for (DownloadtaskData downloadtaskData : allTask) {
						sb.append("," + downloadtaskData.getGameid());
					}
					return sb.toString().replaceFirst(",", "");
				}
				return "";
			}
		}

		@JavascriptInterface
		public int checkNetworkType() {
			boolean networkConnected = NetWorkUtils
					.isNetworkConnected(getApplicationContext());
			if (networkConnected) {

				boolean wifiConnected = NetWorkUtils
						.isWifiConnected(getApplicationContext());
				if (wifiConnected) {
					return 1;
				} else {
					boolean mobileConnected = NetWorkUtils
							.isMobileConnected(getApplicationContext());
					if (mobileConnected) {
						return 2;
					} else {
						return 1;
					}
				}
			} else {
				return -1;
			}
		}
		
		@JavascriptInterface
		public int findStayInstallNumber(){
			if(mHelper == null){
				return -1;
			}
			return mHelper.findStayInstallNumber();
		}
		
		@JavascriptInterface
		public void shareByAndroidNative(int type,final String content){
			if(type==1){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Share2.Builder build = new Share2.Builder(activity);
						build.setContentType("text/plain").setTextContent(content).setTitle("分享").build().shareBySystem();
					}
				});
			}else if(type==2){
				final Uri uri = FileUtil.getFileUri(activity, "image/*",
						FileUtil.saveBitmap(FileUtil.getImageInputStream(content), "shareImg"));
				if(uri==null){
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Share2.Builder build = new Share2.Builder(activity);
						build.setContentType("image/*").setShareFileUri(uri).setTitle("分享").build().shareBySystem();
					}
				});
			}
		}
		
		@JavascriptInterface
		public void startWechatApp(final String appId, final String wechatAppId, final String path) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
					api.registerApp(appId);
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = wechatAppId;  // 填小程序原始id
					req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
					api.sendReq(req);
				}
			});
		}

		@JavascriptInterface
		public String getLoginRoleData(){
			String roleRequest = PrefUtil.getInstance(context).getRoleInfo();
			if(StringUtils.isNotEmpty(roleRequest)){
				RoleDataAddRequest roleDataAddRequest = JsonMapper.getInstance().fromJson(roleRequest, RoleDataAddRequest.class);
				AccountBean current = AccountUtil.getInstance(context).getAccountData();
				if(roleDataAddRequest != null && current != null && roleDataAddRequest.getUid() == current.getUid()){
					return roleRequest;
				}
			}
			return "";
		}

		@JavascriptInterface
		public String getUserRoleInfo(){
			return PrefUtil.getInstance(context).getUserRoleInfo();
		}
	}

    /**
     * Shows the exit dialog with code 5000, or 5001 in payFailed, passing the order and amount to
     * the pay callback listener.
     */
    private void paySuccess(String papaOrder, String moneyRmb) {
    	DialogUtils.createConfirmExitDialog(this, PPayCenter.getCallBackListener(), 5000, papaOrder, moneyRmb,
                null, "0", null).show();
    }
    
    private void payFailed(String papaOrder, String moneyRmb) {
    	DialogUtils.createConfirmExitDialog(this, PPayCenter.getCallBackListener(), 5001, papaOrder, moneyRmb,
                null, "0", null).show();
    }


	/**
	 * Time of the last accepted share tap, used for the 2,000 ms throttle in showShareButn.
	 */
	private long lastClick;

	/**
	 * For link types 1 to 3 it behaves like go_game. Otherwise it finishes on the launch page;
	 * while online it also asks the page to go back through papaBackPageUp, and without a web view
	 * or network it finishes.
	 */
	void back_imag() {
		if(intentdate != null
				&& intentdate.getLink_type() == 1) {
			Intent intent = new Intent();
			intent.putExtra("payResult", 0);
			setResult(10005, intent);
			finish();
			return;
		}else if(intentdate != null
				&& intentdate.getLink_type() == 2) {
			Intent intent = new Intent();
			intent.putExtra("payResult", 0);
			setResult(10006, intent);
			finish();
			return;
		}else if(intentdate != null
				&& intentdate.getLink_type() == 3) {
			payFailed("", "");
			return;
		}
		Log.d(TAG, "back_imag() called.");
		if (urlFirst.equals(url)) {
			finish();
		}
		WebView webView = web.getWebView();
		if (webView != null && NetWorkUtils.isNetworkConnected(this)) {
			webView.loadUrl("javascript:papaBackPageUp()");
		}else {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown() called.");
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			
			if (intentdate != null
					&& intentdate.getLink_type() == 1) {
				Intent intent = new Intent();
				intent.putExtra("payResult", 0);
				setResult(10005, intent);
				finish();
				return super.onKeyDown(keyCode, event);
			}else if(intentdate != null
					&& intentdate.getLink_type() == 2) {
				Intent intent = new Intent();
				intent.putExtra("payResult", 0);
				setResult(10006, intent);
				finish();
				return super.onKeyDown(keyCode, event);
			}else if(intentdate != null
					&& intentdate.getLink_type() == 3) {
				payFailed("", "");
				return true;
			}
			if (inCustomView()) {
				this.chromeClient.onHideCustomView();
				return true;
			}
			if (urlFirst.equals(url)) {
				finish();
			}
			WebView webView = web.getWebView();
			if (webView != null && NetWorkUtils.isNetworkConnected(this)) {
				webView.loadUrl("javascript:papaBackPageUp()");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The context argument is ignored; the client reads the activity's fields through
	 * ShareWebActivity.this.
	 */
	private class WebViewClientXY extends WebViewClient {
		public WebViewClientXY(Context context) {

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "shouldOverrideUrlLoading() called." + url);
			if (NetWorkUtils.isNetworkConnected(context)) {
				if (url.startsWith("http") || url.startsWith("https")
						|| url.startsWith("file://")) {
					ShareWebActivity.this.url = url;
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
				ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));
			}

			return true;
		}

		@TargetApi(21)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest request) {
			Log.d(TAG, "shouldOverrideUrlLoading() called2 request.");
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				String uri = request.getUrl().toString();
				if (uri.startsWith("http") || uri.startsWith("https")
						|| uri.startsWith("file://")) {
					ShareWebActivity.this.url = uri;
					Log.e("TAG--",ShareWebActivity.this.url);
					return this.shouldOverrideUrlLoading(view, uri);
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(uri));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else {
				String toString = request.toString();
				if (toString.startsWith("http") || toString.startsWith("https")
						|| toString.startsWith("file://")) {
					ShareWebActivity.this.url = toString;
					Log.e("TAG--",ShareWebActivity.this.url);
					return this.shouldOverrideUrlLoading(view, toString);
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(toString));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			Log.d(TAG, "onPageStarted() called." + ShareWebActivity.this.url);
			if (url.startsWith("http") || url.startsWith("https")
					|| url.startsWith("file://")) {
				ShareWebActivity.this.url = url;
			}
			showLoding();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d(TAG, "onPageFinished() called." + url);
			if (url.equals("data:text/html,chromewebdata") || isError) {
				showLodingFailed();
				return;
			}
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.d(TAG, "onReceivedError() called." + failingUrl);
			isError = true;
			view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			showLodingFailed();
		}

	}

	/**
	 * 全屏播放配置
	 * */
	private View xCustomView;
	/**
	 * Set by onShowCustomView; onKeyDown uses chromeClient to close a fullscreen video on back.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	private WebChromeClient chromeClient;
	/**
	 * A null view is ignored. A null callback keeps the previous one. The view fills the video
	 * frame while the page and the action bar are hidden, and the screen is locked to landscape
	 * and fullscreen.
	 */
	@Override
	public void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callback, WebChromeClient client) {
		this.xCustomView = view;
		if(this.xCustomView == null) {
			return;
		}
		if (callback != null) {
			this.customViewCallback = callback;
		}
		this.chromeClient = client;

		weblayout.setVisibility(View.GONE);
		actionBarLayout.setVisibility(View.GONE);
		video.removeAllViews();
		video.setVisibility(View.VISIBLE);
		video.addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		this.setFullScreen();
	}

	/**
	 * Clearing xCustomView makes inCustomView false, so the next back press goes to the page
	 * again.
	 */
	@Override
	public void onHideCustomView() {
		xCustomView = null;

		this.quitFullScreen();
	}

	/**
	 * Switches to the main view only when the web view is not already visible, which avoids
	 * redundant visibility changes.
	 */
	@Override
	public void showMainWebview() {
		if (web.getVisibility() != View.VISIBLE) {
			showMain();
		}
	}

	private void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Undoes onShowCustomView: shows the page and the action bar again, restores the orientation
	 * the page last chose, and clears the fullscreen and no-limits window flags.
	 */
	@TargetApi(14)
	private void quitFullScreen() {
		this.video.setVisibility(View.GONE);
		weblayout.setVisibility(View.VISIBLE);
		actionBarLayout.setVisibility(View.VISIBLE);
		if(this.defaultScreenState == 0){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}else if (this.defaultScreenState == 1){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if (this.defaultScreenState == 2){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}


	
	/**
	 * Pairs with restoreState in onCreate so that WebView history survives recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		web.getWebView().saveState(outState);
	}
	
	/**
	 * Opened from the failure layout so the user can fix connectivity and then retry.
	 */
	void setNetwork(){
		Log.d(TAG, "setNetwork() called.");
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		context.startActivity(intent);
	}

	private InstallChangeReceiver receiver;
	/**
	 * Request codes matched in onActivityResult to deliver chooser results to LJWebView's pending
	 * upload callbacks, old-style and Lollipop-style.
	 */
	private int FILECHOOSER_RESULTCODE = 13421;
	private int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 13422;
	/**
	 * Created while the activity is constructed on the main thread, so every runnable posted to it
	 * runs on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * All three stay null until initDownloadFactory; a null factory is the bridge's not-ready
	 * check.
	 */
	CommonDownloadFactory factory;
	WufunDBHelper mHelper;
	SQLiteDatabase mDatabase;
	public final String EXTERNALSTORAGEDIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * The package name is the scheme-specific part of the data URI, e.g.
	 * "package:com.example.game" gives "com.example.game".
	 */
	class InstallChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = intent.getData().getSchemeSpecificPart();
			String action = intent.getAction();
			if (action.equals("android.intent.action.PACKAGE_ADDED"))// 安装
			{
				changeDownloadState(1, packageName);
			} else if (action.equals("android.intent.action.PACKAGE_REMOVED"))// 卸载
			{
				changeDownloadState(2, packageName);
			} else if (action.equals("android.intent.action.PACKAGE_REPLACED"))// 替换
			{
				changeDownloadState(3, packageName);
			}
		}
	}
	/**
	 * 101 asks for storage again for as long as it is denied. 102 installs the first row at status
	 * 11 once install permission is granted, one package per result.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 101){
			String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE};
			int storage_permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if(storage_permission != PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(activity, storage, 101);
			}
		}else if(requestCode == 102){
			int storagePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.REQUEST_INSTALL_PACKAGES);
			if(storagePermission == PackageManager.PERMISSION_GRANTED){
				if(mHelper != null){
					List<DownloadtaskData> downloadTasks = mHelper.findAllTask();
					for (DownloadtaskData downloadtaskData : downloadTasks) {
						if(downloadtaskData.getStatus()==11){
							ApkUtil.getInstance().installAPK(activity,
									downloadtaskData.getDownloadpath(), downloadtaskData.getGameid());
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 102 retries the install of the first finished row and returns. For file choosers, the old
	 * callback receives a single Uri (null on cancel) and the new one receives parseResult's
	 * array; each callback is cleared afterwards so the next chooser can open.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 102){
			if(mHelper != null){
				List<DownloadtaskData> downloadTasks = mHelper.findAllTask();
				for (DownloadtaskData downloadtaskData : downloadTasks) {
					if(downloadtaskData.getStatus()==11){
						ApkUtil.getInstance().installAPK(activity,
								downloadtaskData.getDownloadpath(), downloadtaskData.getGameid());
						return;
					}
				}
			}
		}

		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == web.getmUploadMessage()) {
				return;
			}
			Uri result = null;
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}
			web.getmUploadMessage().onReceiveValue(result);
			web.setmUploadMessage(null);
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == web.getmUploadMessage5())
				return;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				web.getmUploadMessage5().onReceiveValue(
				WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			}
			web.setmUploadMessage5(null);
		}
	}

	/**
	 * gameId goes in unquoted, so it becomes a script literal: id "42" with status 5 gives
	 * "javascript:papaGameStatusNotify(42,5)".
	 */
	void notifyWebStatuChange(final String gameId,final int status) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String javascriptStr = "javascript:papaGameStatusNotify("+gameId+","+status+")";
				web.loadUrl(javascriptStr);
			}
		});
	}

	void notifyStayInstallNumber(final int number) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String javascriptStr = "javascript:notifyStayInstallNumber("+number+")";
				web.loadUrl(javascriptStr);
			}
		});
	}

	/**
	 * All three values are quoted, e.g. papaGameProgressNotify('42','37','1.2MB/s'). API 19 and
	 * above use evaluateJavascript; older versions fall back to a javascript: URL.
	 */
	void notifyWebProgressChange(final String gameId, final String progress, final String speed) {
		mHandler.post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				if(Build.VERSION.SDK_INT >= 19){
					String javascriptStr = "papaGameProgressNotify('"+gameId+"','"+progress+"','"+speed+"')";
					web.getWebView().evaluateJavascript(javascriptStr, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {

						}
					});
				}else {
					String javascriptStr = "javascript:papaGameProgressNotify('"+gameId+"','"+progress+"','"+speed+"')";
					web.loadUrl(javascriptStr);
				}

			}
		});
	}
	
	@SuppressWarnings("deprecation")
	public void clearWebViewCache() {
		web.getWebView().clearHistory();
	}
	/**
	 * Recurses into directories, deleting the children before the directory itself, because
	 * File.delete cannot remove a non-empty directory.
	 */
	public void deleteFile(File file) {
		Log.i(TAG, "delete file path=" + file.getAbsolutePath());
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
		}
	}
}
