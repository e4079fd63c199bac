/*
 * Shows a web page inside an LJWebView, taking the start link from a serialized IntentDateBean
 * extra and giving the page a JavaScript bridge that drives the title bar, screen orientation,
 * navigation and stored preferences. onCreate reads the extra, inflates and wires the views,
 * restores saved WebView state if there is any, and then calls afterview, which starts the load
 * and registers this activity as the LJWebView.FindMethod listener. WebViewClientXY keeps the
 * shared url field current and switches between the page and the failure panel through showLoding,
 * showLodingFailed and the isError flag. Back handling asks the page to run papaBackPageUp, and
 * custom views such as video are moved into a separate full-screen container.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.RequestBeanUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.SystemInfoUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.widget.LJWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Implements LJWebView.FindMethod so the web widget can call back into noMethod, onShowCustomView,
 * onHideCustomView and showMainWebview.
 */
public class ShareWebBackDirectActivity extends BaseFragmentActivity implements LJWebView.FindMethod {

	LJWebView web;
	FrameLayout video;
	private View actionBarLayout;

	LinearLayout loding_layout, loding_faile;
	TextView failedMessage;
	LinearLayout layout_share;

	String TAG = "ShareWebActivity";

	private ImageView back_image,backToGame;
	RelativeLayout weblayout;

	private Context context;

	/**
	 * Created on the main thread along with the activity. Bridge methods run on a WebView
	 * background thread, so the ones that touch views post their work through this handler.
	 */
	private Handler mHandler = new Handler();

	private TextView forum_title_center, layout_title;

	/**
	 * Extra key under which the launching intent must store a Serializable IntentDateBean.
	 * afterview reads the start link from it, so the extra is required.
	 */
	public static final String KEY_INTENTDATE = "key_intentdate";

	IntentDateBean intentdate;

	private String shareJson = null;

	private String url, urlFirst;

	/**
	 * Set by onReceivedError and cleared by the retry tap. onPageFinished reads it to keep the
	 * failure panel showing.
	 */
	private boolean isError = false;

	private boolean startLogling = false;


	/**
	 * Orientation the page asked for through setScreenLandOrPort: 0 follows the sensor, 1 is
	 * landscape, 2 is portrait. quitFullScreen applies it again after a full-screen video closes.
	 */
	private int defaultScreenState = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		ForumUtil.putBackToGame(context);

		// The intent data must be read and the views bound first, because restoreState and
		// afterview both use web and intentdate.
		getIntentData();
		findViews();
		
		// Brings back WebView history saved in onSaveInstanceState. Failures are printed and
		// ignored, and afterview still loads the start link afterwards.
		if (savedInstanceState != null) {
			try {
				web.getWebView().restoreState(savedInstanceState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		afterview();

	}

	private void getIntentData() {

		intentdate = (IntentDateBean) getIntent().getSerializableExtra(
				KEY_INTENTDATE);

	}

	private void findViews() {
		setContentView(R.layout.papasdk_share_activity_layout);
		actionBarLayout = findViewById(R.id.actionbarLayout);
		video = (FrameLayout) findViewById(R.id.video_view);
		back_image = (ImageView) findViewById(R.id.back_image);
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
				int id = v.getId();
				if (id == R.id.loding_faile) {
					loding_faile();
				} else if (id == R.id.back_image) {
					back_imag();
				} else if (id == R.id.setNetwork) {
					setNetwork();
				}

			}
		};
		loding_faile.setOnClickListener(listener);
		back_image.setOnClickListener(listener);
		setNetwork.setOnClickListener(listener);

		backToGame.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ForumUtil.backToGame();
			}
		});

	}

	/**
	 * Builds the working url from the intent link, starts the first load, sets the title, and then
	 * registers this activity as the widget's callback listener.
	 */
	void afterview() {
		Log.d(TAG, "afterView() called.");
		url = intentdate.getLink_type_val();
		urlFirst = intentdate.getLink_type_val();
		String head = "http://";
		if (!url.contains(head) && !url.contains("https://") && !url.contains("file://")) {
			url = head + url;
		}

		lodeWebView(url);

		// The title is taken only when the bean's object is a String; otherwise actionBarTitle
		// stays empty.
		if (intentdate != null && intentdate.getObject() instanceof String) {

			String tit = (String) intentdate.getObject();

			actionBarTitle = tit;
		}
		refreshActionBar();
		failedMessage.setText("网页加载失败，再试试吧~");
		
		web.setMethodListenter(this);
	}

	/**
	 * actionBarType selects the title-bar layout in refreshActionBar. It is set by the bridge's
	 * setActionBar and reset to -1 by setTitle.
	 */
	int actionBarType = -1;
	String actionBarTitle = "";

	/**
	 * Hides all four title-bar views and then shows a set chosen by actionBarType. Type 0 shows
	 * backToGame and the centered title. Type 1 shows backToGame, the back arrow and the left
	 * title. Any other value shows the back arrow and the left title. Because everything is hidden
	 * first, repeated calls give the same result.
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
		} else if (actionBarType == 1) {
			backToGame.setVisibility(View.VISIBLE);
			back_image.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.VISIBLE);
			layout_title.setText(actionBarTitle);
		} else {
			back_image.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.VISIBLE);
			layout_title.setText(actionBarTitle);
		}
	}

	@Override
	protected void onPause() {

		// Pause the inner WebView through reflection
		if (web != null) {
			try {
				// Looks up the public onPause method by name on the WebView's runtime class.
				// Reflection failures are printed, and super.onPause still runs.
				Method method = web.getWebView().getClass()
						.getMethod("onPause");
				method.invoke(web.getWebView(), (Object[]) null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (web != null) {
			web.getWebView().onResume();
			// The page turns this on through the bridge; when it is true, every return to this
			// activity reloads the current page.
			if (refreshWhenResume) {
				web.getWebView().reload();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loads an empty address before destroying the inner WebView. web is bound in findViews
		// and is used here without a check.
		web.loadUrl("");
		if (web.getWebView() != null) {
			web.getWebView().destroy();
		}
	}

	/**
	 * Called from onPageStarted. It hides both the loading and failure panels and shows the web
	 * view, so its visible effect matches showMain.
	 */
	@UiThread
	void showLoding() {
		Log.d(TAG, "showLoding() called.");
		loding_layout.setVisibility(View.GONE);
		loding_faile.setVisibility(View.GONE);
		if (web != null)
			web.setVisibility(View.VISIBLE);
	}

	@UiThread
	void showLodingFailed() {
		Log.d(TAG, "showLodingFailed() called.");
		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
		if (web != null)
			web.setVisibility(View.GONE);
	}

	@UiThread
	void showMain() {
		Log.d(TAG, "showMain() called.");
		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		if (web != null)
			web.setVisibility(View.VISIBLE);
	}

	/**
	 * Retry handler for a tap on the failure panel. isError is cleared before reloading; otherwise
	 * the next onPageFinished would bring the failure panel straight back.
	 */
	void loding_faile() {
		Log.d(TAG, "loding_faile() called.");
		if (web != null) {
			isError = false;
			lodeWebView(url);
		}
	}

	/**
	 * When the device is offline, only the failure panel is shown and the WebView is left
	 * untouched. When online, every call reapplies the settings, installs a new WebViewClientXY
	 * and a new bridge object, and loads with LOAD_NO_CACHE so the page is fetched from the
	 * network.
	 */
	private void lodeWebView(String ur1) {
		Log.d(TAG, "lodeWebView() called.");
		if (NetWorkUtils.isNetworkConnected(this)) {
			String url = ur1;

			web.setVisibility(View.VISIBLE);
			web.setBarHeight(6);
			
			web.setClickable(true);
			web.setUseWideViewPort(true);
			web.setSupportZoom(false);
			web.setBuiltInZoomControls(false);
			web.setJavaScriptEnabled(true);
			web.setCacheMode(WebSettings.LOAD_NO_CACHE);
			web.setWebViewClient(new WebViewClientXY(context));


            web.addJavascriptInterface(new WebJSPInterfaceMethedBean());

			web.loadUrl(url);

		} else {
			showLodingFailed();
		}
	}

	/**
	 * Back-arrow handler. It compares the current url with the start link; then, if the WebView
	 * exists and the device is online, it asks the page to run its papaBackPageUp function, and
	 * otherwise it finishes.
	 */
	void back_imag() {
		Log.d(TAG, "back_imag() called.");
		if (urlFirst.equals(url)) {
			finish();
		}
		WebView threwed = web.getWebView();
		if (threwed != null && NetWorkUtils.isNetworkConnected(this)) {
			threwed.loadUrl("javascript:papaBackPageUp()");
		} else {
			finish();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	
	/**
	 * While this is true, every back key press reaches finish() at the top of onKeyDown.
	 */
	boolean backDirect = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown() called.");

		
		
		if (keyCode == KeyEvent.KEYCODE_BACK && backDirect) {
			finish();
		}
		
		// A repeat count of 0 makes a held back key act only once. An open full-screen custom view
		// is closed first, and the key is consumed instead of leaving the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (inCustomView()) {
				chromeClient.onHideCustomView();
				return true;
			}
			if (urlFirst.equals(url)) {
				finish();
			}
			WebView threwed = web.getWebView();
			if (threwed != null && NetWorkUtils.isNetworkConnected(this)) {
				threwed.loadUrl("javascript:papaBackPageUp()");
				return true;
			} 


		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * FindMethod callback from LJWebView: steps back in WebView history when it can, and otherwise
	 * finishes the activity.
	 */
	@Override
	public void noMethod() {
		WebView threwed =  (WebView) web.getWebView();

		if (threwed!=null && threwed.canGoBack() ) {
			threwed.goBack();
		} else {
			finish();
		}

	}

	/**
	 * A non-null xCustomView marks full-screen custom-view mode, which inCustomView reports. The
	 * chrome client is kept so the back key can call its onHideCustomView.
	 */
	private View xCustomView;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private WebChromeClient chromeClient;

	/**
	 * A null view only clears xCustomView. Otherwise the view replaces whatever is in the video
	 * frame, the web layout and title bar are hidden, the orientation is forced to landscape and
	 * the window goes full screen. An earlier callback is kept when the new one is null.
	 */
	@Override
	public void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callback, WebChromeClient chrome) {
		xCustomView = view;
		if (view == null) {
			return;
		}
		if (callback != null) {
			customViewCallback = callback;
		}
		chromeClient = chrome;
		weblayout.setVisibility(View.GONE);
		actionBarLayout.setVisibility(View.GONE);
		video.removeAllViews();
		video.setVisibility(View.VISIBLE);
		video.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setFullScreen();

	}

	@Override
	public void onHideCustomView() {
		xCustomView = null;
		quitFullScreen();
	}

	/**
	 * Switches to the main panels only when the web view is not already visible.
	 */
	@Override
	public void showMainWebview() {
		if (web.getVisibility() != View.VISIBLE)
			showMain();
	}

	private void setFullScreen() {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Restores the page layout and the orientation stored in defaultScreenState. With any value
	 * outside 0 to 2, the landscape set in onShowCustomView stays.
	 */
	private void quitFullScreen() {
		video.setVisibility(View.GONE);
		weblayout.setVisibility(View.VISIBLE);
		actionBarLayout.setVisibility(View.VISIBLE);
		if (defaultScreenState == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else if (defaultScreenState == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (defaultScreenState == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		final WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
		// Clears only the FLAG_FULLSCREEN bit and keeps all other window flags, for example flags
		// of FULLSCREEN|KEEP_SCREEN_ON end up as just KEEP_SCREEN_ON.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setAttributes(attrs);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public class WebJSPInterfaceMethedBean {

		@JavascriptInterface
		public void shareFromJson(String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public void showShareButn(String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
		
		/**
		 * Resets actionBarType to -1, so the title appears on the left beside the back arrow.
		 */
		@JavascriptInterface
		public void setTitle(String title) {
			final String jsont = title;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					actionBarType = -1;
					actionBarTitle = jsont;
					refreshActionBar();
				}
			});
		}

		@JavascriptInterface
		public int getNowVersion() {
			return SystemInfoUtils.getInstance(context).getVersionCode();
		}

		@JavascriptInterface
		public void shareToOne(int platform, String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		/**
		 * An empty string finishes the activity; any other value is loaded in the same widget on
		 * the UI thread.
		 */
		@JavascriptInterface
		public void goBackUrl(String url) {
			final String links = url;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if ("".equals(links)) {
						finish();
					} else {
						web.loadUrl(links);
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
			SystemInfoUtils.getInstance(context);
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

		/**
		 * Maps 0, 1 and 2 to sensor, landscape and portrait and remembers the choice for
		 * quitFullScreen. Any other value is ignored.
		 */
		@JavascriptInterface
		public void setScreenLandOrPort(int screenLandOrPort) {
			final int screenLandOrPorts = screenLandOrPort;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (screenLandOrPorts == 0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
						defaultScreenState = 0;
					} else if (screenLandOrPorts == 1) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						defaultScreenState = 1;
					} else if (screenLandOrPorts == 2) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						defaultScreenState = 2;
					}
				}
			});

		}

		@JavascriptInterface
		public void showTitle(boolean showOrNo) {
			final boolean showOrN = showOrNo;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (showOrN) {
						layout_title.setVisibility(View.VISIBLE);
					} else {
						layout_title.setVisibility(View.GONE);
					}
				}
			});
		}
		
		/**
		 * String concatenation turns a null uid into the text "null" instead of returning null;
		 * token behaves the same way.
		 */
		@JavascriptInterface
		public String uid() {
			return "" + getAccountBean().getUid();
		}

		@JavascriptInterface
		public String token() {
			return "" + getAccountBean().getToken();
		}
		
		@JavascriptInterface
		public int getAdId() {
			return Integer.parseInt(PPayCenter.getAdId());
		}
		
		@JavascriptInterface
		public String device_id() {
			return RequestBeanUtil.getImei();
		}
		
		@JavascriptInterface
		public String app_key() {
			return PPayCenter.getAppKey();
		}
		
		/**
		 * Never returns null: when no account is stored, a new AccountBean is returned instead.
		 */
		@JavascriptInterface
		public AccountBean getAccountBean() {
			AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
			if (null == accountBean) {
				accountBean = new AccountBean();
			}
			return accountBean;
		}

		/**
		 * Runs directly on the bridge thread without posting to the handler.
		 */
		@JavascriptInterface
		public void go_game() {
			((Activity) context).finish();
		}
		
		/**
		 * Acts only when finish is true and a stored account exists. It writes key as the
		 * account's rule and saves the account again.
		 */
		@JavascriptInterface
		public void onRuleFinish(boolean finish,String key) {
			Log.e("onRuleFinish", "onRuleFinish");
			if (!finish)
				return;
			AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
			if (null == accountBean)
				return;
			accountBean.setRule(key);
			AccountUtil.getInstance(context).saveAccountData(accountBean);
		}
		
		/**
		 * 1 turns auto-login on, 2 turns it off, and any other value leaves it unchanged.
		 * getAutoLogin reports the setting back with the same numbers.
		 */
		@JavascriptInterface
		public void auto_login(int keys) {
			if (keys == 1) {
				PrefUtil.getInstance(context).setAutoLogin(true);
			} else if (keys == 2) {
				PrefUtil.getInstance(context).setAutoLogin(false);
			} 
		}
		
		@JavascriptInterface
		public int getAutoLogin() {
			// The starting 1 is always overwritten: a stored true gives 1 and false gives 2.
			int stay = 1;
			if (PrefUtil.getInstance(context).getAutoLogin()) {
				stay = 1;
			} else {
				stay = 2;
			}
			return stay;
		}
		
		@JavascriptInterface
		public void copyToClipboard(String txt) {
			if(StringUtils.isNotEmpty(txt)){
				ForumUtil.copyToClickBoard(context, txt);
			}
		}
		
		@JavascriptInterface
		public void goForumPost(String id) {
			if(StringUtils.isNotEmpty(id)){
				ForumBean.ForumPostsBean forumBean = new ForumBean.ForumPostsBean();
				forumBean.setPid(Integer.parseInt(id));
			}
		}
		
		@JavascriptInterface
		public void goSysBrowser(String link) {
			if(StringUtils.isNotEmpty(link))
			ForumUtil.goSysBrowser(context, link);
		}
		
		/**
		 * Passes a new IntentDateBean that carries only the link to ForumUtil.goShareWebActivity,
		 * and does nothing when StringUtils.isNotEmpty rejects the link.
		 */
		@JavascriptInterface
		public void goBrowser(String link) {
			
			if(StringUtils.isNotEmpty(link)){
				IntentDateBean id = new IntentDateBean();
				id.setLink_type_val(link);
				ForumUtil.goShareWebActivity(context, id);
			}
			
		}
		
		
		/**
		 * Sets both the layout type and the title on the UI thread; refreshActionBar defines what
		 * each type shows.
		 */
		@JavascriptInterface
		public void setActionBar(int type,String title){	
			final int typeF = type;
			final String titleF = title;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					actionBarType = typeF;
					actionBarTitle = titleF;
					refreshActionBar();
				}
			});	
		}
		
		@JavascriptInterface
		public void tokenFailure(){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DialogUtils.createTokenFailedDialog((Activity)context).show();
				}
			});
		}
		
		/**
		 * Written straight from the bridge thread without posting, and read in onResume.
		 */
		@JavascriptInterface
		public void refreshWhenResume(boolean refresh){
			refreshWhenResume = refresh;
		}
		
		/**
		 * Stores page-chosen keys in PrefUtil's string store. getCustomData reads them back,
		 * passing defu as the default.
		 */
		@JavascriptInterface
		public void putCustomData(String k,String v){
			PrefUtil.getInstance(context).putString(k, v);
		}
		
		@JavascriptInterface
		public String getCustomData(String k,String defu){
			return PrefUtil.getInstance(context).getString(k, defu);
		}

	}

	boolean refreshWhenResume = false;
	
	/**
	 * Keeps every navigation inside this WebView and switches between the page and the failure
	 * panel as loads start, finish or fail.
	 */
	private class WebViewClientXY extends WebViewClient {

		public WebViewClientXY(Context context) {
			super();
		}

		/**
		 * Loads the link in the same view and records it as url, then returns true so the WebView
		 * does not handle it a second time. This keeps back_imag and onKeyDown comparing against
		 * the last link that was followed.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String Jurl) {
			Log.d(TAG, "shouldOverrideUrlLoading() called.");
			view.loadUrl(Jurl);
            url = Jurl;
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			Log.d(TAG, "onPageStarted() called." + url);
			showLoding();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d(TAG, "onPageFinished() called." + url);
			// Either the WebView error-page address or an earlier isError means the load failed.
			// Only successful pages have network image loading switched on.
			if (url.equals("data:text/html,chromewebdata") || isError == true) {
				showLodingFailed();
			} else {
				view.getSettings().setBlockNetworkImage(false);
			}

			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.d(TAG, "onReceivedError() called." + failingUrl);
			isError = true;
			// Replaces the content with an empty HTML page and sets isError, so the onPageFinished
			// that follows keeps the failure panel instead of showing the page.
			view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			showLodingFailed();
		}

	}
	
	/**
	 * Opens the system Settings screen so the user can turn on a network before tapping retry.
	 */
	void setNetwork(){
		Log.d(TAG, "setNetwork() called.");
		Intent  intent= new Intent(android.provider.Settings.ACTION_SETTINGS);
		context.startActivity(intent);
	}

	/**
	 * Saves the WebView history into the same bundle that onCreate hands to restoreState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		web.getWebView().saveState(outState);
	}
	
}
