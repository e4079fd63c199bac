/*
 * Hosts a WebView page in a support-library Fragment and connects that page to the native app. The
 * fragment arguments supply the first URL, the title and the bar type. onCreate appends appkey,
 * uid and token to that URL. onCreateView then binds the views, draws the top bar and starts the
 * load. From there the WebViewClient keeps the url and failUrl fields current, and the top bar,
 * back handling and loading view all read those fields. MyJavaScriptInterface is the page's bridge
 * to account data, preferences, navigation, sharing and the top bar; bridge calls that touch views
 * are posted to mHandler because WebView calls bridge methods off the main thread.
 */
package com.calrarex.pay.pa.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.callback.CommonWebCallback;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.RequestBeanUtil;
import com.calrarex.pay.core.ShareBean;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.Utile.ApkUtil;
import com.calrarex.pay.pa.Utile.LogUtil_;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.GetSdkMainResponse;
import com.calrarex.pay.pa.dto.RoleDataAddRequest;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.ForumLoadingView;
import com.calrarex.pay.widget.LJWebView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有webview的fragment都要传参数过来
 * key_first_url 第一个加载的url
 * key_action_bar_type actionbar的类型
 * key_action_bar_title actionbar的标题
 */
public class CommonWebFragment extends Fragment implements LJWebView.FindMethod, CommonWebCallback {

    /**
     * Argument keys read by getExtraData. The URL and title are read back with getCharSequence, so
     * values stored with putString also work, since a String is a CharSequence.
     */
    public static final String KEY_FIRST_URL = "key_first_url";
    public static final String KEY_ACTION_BAR_TYPE = "key_action_bar_type";
    public static final String KEY_ACTION_BAR_TITLE = "key_action_bar_title";

    String TAG = "CommonWebFragment";
    String urlFirst = "";//第一进来的url
    String url = "";//当前url
    /**
     * The URL that failed while it was the current url, set in onReceivedError. onPageStarted
     * clears it when that same URL starts again, and showMainWebview compares it with url to
     * decide whether to show the failure view.
     */
    String failUrl = "";
    /**
     * Set only from the page through the bridge method refreshWhenResume; onResume reads it to
     * decide whether to reload the current url.
     */
    boolean refreshWhenResume = false;

    private LJWebView web;

    private ForumLoadingView loadingView;

    RelativeLayout forumMoreFunc;
    private TextView forum_title_center;
    private ImageView back_image;
    private ImageView backToGame;
    private ImageView refresh ;
    private FrameLayout video_view;
    private Activity context;
    private PopupWindow mPopWindow = null;
    private TextView layout_title;

    private LinearLayout layout_share;
    /**
     * Created during fragment construction, so it is bound to the looper of that thread. Bridge
     * methods post view work here because they run on a WebView worker thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured once here; every later call that uses context relies on
        // onCreate having run first.
        context = getActivity();
        // getDir creates the private cacheH5 directory if it does not exist; here its path is only
        // logged.
        File file = new File(context.getApplicationContext().getDir("cacheH5", context.MODE_PRIVATE).getPath());
        Log.e(TAG, "appCacheDir path=" + file.getAbsolutePath());
        getExtraData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running a javascript: URL calls the page's papaActivityOnResume function on every
        // resume, including the first one right after the initial load starts.
        web.loadUrl("javascript:papaActivityOnResume()");
        // The page turns this on through the bridge. When it is on, each return to the fragment
        // reloads the current url (not the first one) through the full loadWebView setup.
        if (refreshWhenResume) {
            loadWebView(url);
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void getExtraData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to bar type 0 and to an empty title and URL.
            actionBarType = (int) bundle.getInt(KEY_ACTION_BAR_TYPE, 0);
            actionBarTitle = (String) bundle.getCharSequence(KEY_ACTION_BAR_TITLE, "");
            urlFirst = (String) bundle.getCharSequence(KEY_FIRST_URL, "");
            // For example, a first URL with no query ends up as that URL plus
            // "?appkey=…&uid=…&token=…"; if it already has a query, the parameters are added after
            // an "&".
            Uri.Builder builder = Uri.parse(urlFirst).buildUpon();
            builder.appendQueryParameter("appkey", PPayCenter.getAppKey());
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            // With no stored account, uid and token are still appended, with empty values, so the
            // page always receives all three keys.
            if (accountBean != null) {
                builder.appendQueryParameter("uid", "" + accountBean.getUid());
                builder.appendQueryParameter("token", "" + accountBean.getToken());
            } else {
                builder.appendQueryParameter("uid", "");
                builder.appendQueryParameter("token", "");
            }
            urlFirst = builder.toString();
            // url starts out equal to urlFirst. refreshActionBar, goBack and noPapaPageUpMethod
            // treat that equality as being on the first page.
            url = urlFirst;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.papasdk_f_gift_fragment, null);
        // findViews must run before afterview, because afterview uses the loadingView and web
        // fields that findViews assigns.
        findViews(view);
        afterview();
        return view;
    }


    private void findViews(View view) {
        forumMoreFunc = view.findViewById(R.id.forumMoreFunc);
        back_image = view.findViewById(R.id.back_image);
        refresh = view.findViewById(R.id.refreshImageTitle);
        forum_title_center = view.findViewById(R.id.forum_title_center);
        layout_title = view.findViewById(R.id.layout_title);
        web = view.findViewById(R.id.web);
        loadingView = view.findViewById(R.id.loadingView);
        video_view = view.findViewById(R.id.video_view);
        backToGame = view.findViewById(R.id.backToGame);
        layout_share = view.findViewById(R.id.layout_share);
        // Whatever page is showing, this button closes the whole host activity, not just the page.
        backToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });
        this.back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result of goBack is ignored here. On the first page, or with no history,
                // tapping the arrow does nothing.
                goBack();
            }
        });


        // The first drawing of the bar uses the values from the arguments, with url still equal to
        // urlFirst.
        refreshActionBar();

    }


    void afterview() {
        if (!url.contains("http://") && !url.contains("https://") && !url.contains("file://")) {
            url = "http://" + url;
        }
        // Clears any earlier failure view and shows the loading state before the load starts.
        loadingView.reset();
        changeLoadingState(1);
        loadWebView(url);
        // Registers this fragment as the FindMethod listener, whose noMethod callback triggers the
        // native back fallback.
        web.setMethodListenter(this);
    }


    void showpopoWindon() {

        View popView = LayoutInflater.from(context).inflate(R.layout.popowindow_item, null);

        // The popup size is given in pixels (260 by 100), and focusable is true so the popup takes
        // key and touch focus.
        mPopWindow = new PopupWindow(popView, 260, 100, true);

        TextView tv = (TextView) (popView.findViewById(R.id.tv_content));

        // A transparent background with outside touch enabled lets a tap outside the popup dismiss
        // it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // Anchored below the more-functions button and offset 20 px right and 10 px down.
        mPopWindow.showAsDropDown(forumMoreFunc, 20, 10);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup item loads the URL that the page supplied through setActionLeft.
                // afterview also adds a scheme if needed and resets the loading view.
                url = actionBarUrl;
                afterview();
                mPopWindow.dismiss();
                // After that navigation, the back arrow replaces the more-functions button.
                forumMoreFunc.setVisibility(View.GONE);
                back_image.setVisibility(View.VISIBLE);

            }
        });
    }

    int actionBarType = 0;   //actionBar的类型
    int actionBarLeftType = 1;//actionBar左边的类型
    String actionBarTitle = "";  //actionBar的标题
    String actionBarUrl = "";  //actionBar左边类型 0 的 url


    /**
     * 刷新顶部条
     */
    void refreshActionBar() {

        Log.e("TAG", "actionBarType:" + actionBarType + ",actionBarLeftType:" + actionBarLeftType + ",actionBarUrl" + actionBarUrl);

        // Every call first resets to this base state, so the branches below only switch views on.
        // backToGame stays visible in every case.
        backToGame.setVisibility(View.VISIBLE);
        back_image.setVisibility(View.GONE);
        forumMoreFunc.setVisibility(View.GONE);
        layout_title.setVisibility(View.GONE);
        forum_title_center.setVisibility(View.GONE);

        // On the first page the centered title is shown whatever actionBarType is.
        if (url.equals(urlFirst)) {
            forum_title_center.setVisibility(View.VISIBLE);
            forum_title_center.setText(actionBarTitle);
            // actionBarLeftType starts at 1, so this button appears only after the page calls
            // setActionLeft with 0 and the bar is then redrawn.
            if (actionBarLeftType == 0) {
                forumMoreFunc.setVisibility(View.VISIBLE);
                forumMoreFunc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showpopoWindon();

                    }
                });
            }
        } else {
            // Bar type 0 on later pages looks the same as the first page.
            if (actionBarType == 0) {
                forum_title_center.setVisibility(View.VISIBLE);
                forum_title_center.setText(actionBarTitle);
                if (actionBarLeftType == 0) {
                    forumMoreFunc.setVisibility(View.VISIBLE);
                    forumMoreFunc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showpopoWindon();

                        }
                    });
                }
            } else if (actionBarType == 1) {
                // Bar type 1 shows a back arrow with a left-aligned title. Any other type leaves
                // only backToGame visible.
                back_image.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.VISIBLE);
                layout_title.setText(actionBarTitle);
            }
        }


    }


    /**
     * 通知js页面后退，由js的papaBackPageUp处理
     */
    boolean goBack() {
        // Returns true when a back step was taken or consumed. On the first page, or with an empty
        // history, it returns false, for example.
        boolean canBack = false;

        try {
            WebView webView = web.getWebView();
            if (!url.equals(urlFirst) && webView.canGoBack()) {
                if (NetWorkUtils.isNetworkConnected(context)) {
                    // The page's papaBackPageUp script decides how to navigate back. When offline
                    // only a toast is shown, but canBack is still set to true, so the key press
                    // counts as handled.
                    webView.loadUrl("javascript:papaBackPageUp()");
                } else {
                    ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));
                }
                canBack = true;
            }
        } catch (Exception e) {
            // Any exception, for example from getWebView, leaves canBack false.
            e.printStackTrace();
        }
        return canBack;
    }

    //页面没有papaBackPageUp方法时，直接后退
    void noPapaPageUpMethod() {
        try {
            WebView webView = web.getWebView();
            // Uses the same first-page and history guard as goBack, but steps back natively
            // without involving the page.
            if (!url.equals(urlFirst) && webView.canGoBack()) {
                webView.goBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载web
     */
    private void loadWebView(String url) {
        Logger.d(TAG, "loadWebView() called.");
        // When offline the page is not loaded; state 9 shows the network failure view instead.
        if (NetWorkUtils.isNetworkConnected(context)) {
            web.setVisibility(View.VISIBLE);
            DisplayMetrics metrics = new DisplayMetrics();
            float pixelsDensity = context.getApplicationContext().getResources().getDisplayMetrics().density;
            // The progress bar is 3 dp high; for example a density of 2.0 gives 6 px.
            int webprogressBarHeight = (int) (pixelsDensity * 3);

            // 设置进度条高度
            web.setBarHeight(webprogressBarHeight);
            web.setClickable(true);
            web.setUseWideViewPort(true);//让WebView 将内容缩小至合适的大小
            web.setSupportZoom(false);//是否支持缩放
            web.setBuiltInZoomControls(false);//是否支持缩放控制
            web.setJavaScriptEnabled(true);//是否支持javaScript脚本
            // LOAD_NO_CACHE makes every load come from the network and never from the WebView
            // cache.
            web.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Each call installs a fresh WebViewClient and bridge object, so a reload through
            // onResume or a failure view gets the same setup as the first load.
            web.setWebViewClient(new MyWebViewClient(context));
            web.setActivity(getActivity());
            web.addJavascriptInterface(new MyJavaScriptInterface());
            web.loadUrl(url);
        } else {
            changeLoadingState(9);
            ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));
        }
    }


    public void setOnactivityResult(int requestCode, int resultCode, Intent intent) {
        // The file-chooser callback is delivered once and then cleared. If none is pending, the
        // result is ignored.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == web.getmUploadMessage()) {
                return;
            }
            // A cancelled chooser or a missing intent passes null, which tells the page that no
            // file was chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            web.getmUploadMessage().onReceiveValue(result);
            web.setmUploadMessage(null);
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == web.getmUploadMessage5()) {
                return;
            }

            // parseResult turns the activity result into a Uri array, or null when the chooser was
            // cancelled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                web.getmUploadMessage5().onReceiveValue(result);
            }
            // The callback is cleared even when no value was delivered.
            web.setmUploadMessage5(null);
        }
    }


    class MyWebViewClient extends WebViewClient {

        private final Context mContext;

        public MyWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading() called.");
            boolean override;
            if (NetWorkUtils.isNetworkConnected(context)) {
                // Web and file URLs are loaded in this same WebView and recorded as the current
                // url. Any URL that starts with "http" takes this branch.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                    view.loadUrl(url);
                    CommonWebFragment.this.url = url;
                    override = true;
                } else {
                    try {
                        // Other schemes are handed to the system as an ACTION_VIEW intent. If no
                        // app handles them, the exception is caught and nothing else happens.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    override = true;
                }
            } else {
                ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));
                // When offline, navigation is blocked and only a toast is shown.
                override = true;
            }
            // Every branch returns true, so the WebView never loads a URL on its own; it loads
            // only through the view.loadUrl call above.
            return override;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted() called." + url);
            // Shows the loading state each time any page starts.
            changeLoadingState(1);
            String nowUrl = CommonWebFragment.this.url;
            // A restart of the URL that just failed clears failUrl and leaves url unchanged. Any
            // other start updates url, but only while the network is up.
            if (failUrl != null && failUrl.equals(nowUrl) && url.equals(nowUrl)) {
                failUrl = "";
                return;
            } else {
                if (NetWorkUtils.isNetworkConnected(context)) {
                    CommonWebFragment.this.url = url;
                } else {
                    ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished() called." + url);
            // When the WebView reports this data URL, the page counts as not loaded, and state 16
            // shows the failure view.
            if (url.equals("data:text/html,chromewebdata")) {
                //如果是chromewebdata的这id 则为没加载页面
                changeLoadingState(16);
            } else {
                view.getSettings().setBlockNetworkImage(false); // 此时恢复加载网络图片
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log(TAG, "onReceivedError() called." + failingUrl);
            // Only a failure of the current url is recorded; errors for other URLs just blank the
            // view.
            if (failingUrl != null && failingUrl.equals(url)) {
                CommonWebFragment.this.failUrl = failingUrl;
            }
            // Loads an empty HTML document over the failed page, so the WebView's built-in error
            // page is not shown.
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
    }

    void changeLoadingState(int state) {
        // These default images are set on every call; state 16 overrides them after switching
        // views.
        loadingView.setFailedReloadingRes(R.drawable.papasdk_reload_butn_selector);
        loadingView.setFailedImgRes(R.drawable.papasdk_set_net_butn);
        // State 9 (no network): reloading retries the current url, and any other event opens the
        // wireless settings.
        if (state == 9) {
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loadWebView(url);
                }

                @Override
                public void onEvent(View view) {
                    super.onEvent(view);
                   ForumUtil.goWirelessSettings(view.getContext());
                }
            });
            loadingView.change(9);
        } else if (state == 4) {
            loadingView.change(4);
        } else if (state == 16) {
            // State 16 switches the loading view to its view 10, with a retry message.
            loadingView.change(10);
            loadingView.setFailedMsg("加载失败，再试试吧~");
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    super.onReloading();
                }

                @Override
                public void onEvent(View view) {
                    // Only a tap on the setNetwork view reloads the current url.
                    if (view.getId() == R.id.setNetwork) {
                        loadWebView(url);
                    }
                }
            });
            loadingView.setReloadingVisibility(View.VISIBLE);
            loadingView.setFailedImgVisibility(View.VISIBLE);
            loadingView.setFailedImgRes(R.drawable.papasdk_btn_refresh);
            loadingView.setFailedReloadingRes(R.drawable.papasdk_icon_no_rec);
        } else if (state == 1) {
            loadingView.change(1);
        } else if (state == 2) {
            loadingView.change(2);
        }
    }

    @Override
    public void noMethod() {
        noPapaPageUpMethod();
    }

    @Override
    public void showMainWebview() {

        // If the current url is the one that failed, the failure view is shown again. Otherwise
        // the loading view is moved to state 2 only while the WebView is not visible.
        if (failUrl != null && failUrl.equals(url)) {
            loadingView.reset();
            changeLoadingState(16);
        } else {
            if (web.getVisibility() != View.VISIBLE) {
                changeLoadingState(2);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's back/forward list into the fragment's saved state bundle.
        web.getWebView().saveState(outState);
    }

    @Override
    public boolean onKeydown(int keyCode, KeyEvent event) {
        // Returns false when there is no page to go back to, leaving the key event unhandled by
        // this fragment.
        return goBack();
    }

    /**
     * 清除webView的历史记录
     */
    public void clearWebViewCache() {
        // After clearHistory, canGoBack is false until the next navigation, so goBack returns
        // false.
        web.getWebView().clearHistory();
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     */
    public void deleteFile(File file) {
        // For example, for a directory d containing f.txt and a subdirectory s, this deletes
        // f.txt, then the contents of s and s itself, then d.
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) {// 判断是否是文件
                file.delete();// 删除文件
            } else if (file.isDirectory()) {// 否则如果它是一个目录
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    this.deleteFile(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
            // Runs for files too. A directory is deleted only after its contents, because
            // File.delete fails on a non-empty directory.
            file.delete();// 删除文件夹
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Two distinct request codes that setOnactivityResult uses to route chooser results to the
     * matching callback.
     */
    private int FILECHOOSER_RESULTCODE = 13421;
    private int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 13422;

    public static void clearCookies(Context context) {
        // createInstance is called first because older platform versions need a CookieSyncManager
        // before CookieManager is used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes the cookies of every site stored in this app's WebView cookie store.
        cookieManager.removeAllCookie();
    }


    class MyJavaScriptInterface {
        /**
         * 显示点右上角分享
         */
        @JavascriptInterface
        public void showShareButn(final String json) {
            // Posted to the main thread because layout_share is a view.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // A null or empty JSON string leaves the share button unchanged.
                    if (json != null && !json.equals("")) {
                        layout_share.setVisibility(View.VISIBLE);
                        layout_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareFromJson(final String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        @JavascriptInterface
        public String uid() {
            // Prepending "" turns the numeric uid into a string. With no stored account, the blank
            // bean from getAccountBean supplies the value.
            return "" + getAccountBean().getUid();
        }

        @JavascriptInterface
        public String token() {
            return "" + getAccountBean().getToken();
        }

        @JavascriptInterface
        public int getAdId() {
            // A non-numeric or null ad id makes parseInt throw NumberFormatException inside the
            // bridge call.
            return Integer.parseInt(PPayCenter.getAdId());
        }

        @JavascriptInterface
        public String device_id() {
            return RequestBeanUtil.getInstance(context).getImei();
        }

        @JavascriptInterface
        public String app_key() {
            return PPayCenter.getAppKey();
        }


        @JavascriptInterface
        private AccountBean getAccountBean() {
            // Falls back to a new blank bean, so uid() and token() never dereference null.
            AccountBean a = AccountUtil.getInstance(context).getAccountData();
            if (a == null) {
                a = new AccountBean();
            }
            return a;
        }

        /**
         * 大厅 跳转游戏
         */
        @JavascriptInterface
        public void go_game() {
            // Closes the host activity, which also ends this fragment.
            context.finish();
        }


        @JavascriptInterface
        public void onRuleFinish(boolean is_success, String jsonRule) {
            Log.e("onRuleFinish", "onRuleFinish");
            // The rule JSON is stored only on success and only when an account is already stored;
            // otherwise nothing changes.
            if (!is_success) {
                return;
            }
            AccountBean a = AccountUtil.getInstance(context).getAccountData();
            if (a == null) {
                return;
            }
            a.setRule(jsonRule);
            AccountUtil.getInstance(context).saveAccountData(a);
        }


        /**
         * 1是开启自动登录 2表示关闭自动登录
         */
        @JavascriptInterface
        public void auto_login(int type) {
            if (type == 1) {
                PrefUtil.getInstance(context).setAutoLogin(true);
            } else if (type == 2) {
                PrefUtil.getInstance(context).setAutoLogin(false);
            }
        }

        @JavascriptInterface
        public int getAutoLogin() {
            // Returns the same 1/2 encoding that auto_login accepts.
            if (PrefUtil.getInstance(context).getAutoLogin()) {
                return 1;
            } else {
                return 2;
            }
        }


        @JavascriptInterface
        public void copyToClipboard(String text) {
            // Empty text is ignored and the clipboard is left unchanged.
            if (StringUtils.isNotEmpty(text)) {
                ForumUtil.copyToClickBoard(context, text);
            }
        }

        @JavascriptInterface
        public void goForumPost(String idstr) {
            if (StringUtils.isNotEmpty(idstr)){
                ForumBean.ForumPostsBean id = new ForumBean.ForumPostsBean();
                // A non-numeric id makes parseInt throw NumberFormatException.
                id.setPid(Integer.parseInt(idstr));
            }
        }

        @JavascriptInterface
        public void goSysBrowser(String url) {
            // Empty URLs are ignored.
            if (StringUtils.isNotEmpty(url)){
                ForumUtil.goSysBrowser(context, url);
            }
        }

        @JavascriptInterface
        public void goBrowser(String url) {
            if (StringUtils.isNotEmpty(url)){
                IntentDateBean b = new IntentDateBean();
                // The URL travels to the share web activity as the link_type_val of an
                // IntentDateBean.
                b.setLink_type_val(url);
                ForumUtil.goShareWebActivity(context, b);
            }
        }

        @JavascriptInterface
        public void setActionBar(final int type, final String title) {
            // Posted because refreshActionBar changes views; the bar is redrawn right away with
            // the new type and title.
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
        public void setActionLeft(final int type, final String uri) {
            // Only the fields change here. The bar shows the new left type the next time
            // refreshActionBar runs, for example after setActionBar.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionBarUrl = uri;
                    actionBarLeftType = type;
                }
            });

        }

        @JavascriptInterface
        public void tokenFailure() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built and shown on the main thread.
                    final Dialog dialog = DialogUtils.createTokenFailedDialog(context);
                    dialog.show();
                }
            });
        }

        @JavascriptInterface
        public void refreshWhenResume(boolean isRefresh) {
            // Not posted; the field is only read in onResume on the main thread.
            refreshWhenResume = isRefresh;
        }


        @JavascriptInterface
        public void putCustomData(String k, String v) {
            // The page can store any key and string value in the shared preference store;
            // getCustomData returns dValue for keys that are not set.
            PrefUtil.getInstance(context).putString(k, v);
        }

        @JavascriptInterface
        public String getCustomData(String k, String dValue) {
            return PrefUtil.getInstance(context).getString(k, dValue);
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
        public void buindPhoneSuccess(String phone) {
            AccountBean a = AccountUtil.getInstance(context).getAccountData();
            if (a != null) {
                a.setMobile(phone);
                AccountUtil.getInstance(context).saveAccountData(a);
            }
        }

        @JavascriptInterface
        public void logoutAccount() {
            AccountUtil.getInstance(context).accountLoginOut(context);
            MGMainActivity.showFloatWindow = false;
            context.finish();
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
        public void setMenu(String json) {
            // Parsed as AccountCommonResponse wrapping GetSdkMainResponse.
            Gson gson = new Gson();
            Type type = new TypeToken<AccountCommonResponse<GetSdkMainResponse>>() {
            }.getType();
            AccountCommonResponse<GetSdkMainResponse> instodo = null;
            try {
                instodo = gson.fromJson(json, type);
            } catch (Exception e) {
            }
            // Malformed JSON throws inside the try and leaves instodo null, so the call does
            // nothing.
            if (instodo != null) {
                // user_info is stored only when error is 0 and the data reports is_success.
                if (instodo.getError() == 0) {
                    if (instodo.getData().isIs_success()) {
                        PrefUtil.getInstance(context).setSdkMain(instodo.getData().getUser_info());
                    }
                }
            }
        }

        /**
         * 设置红点的显示或隐藏
         */
        @JavascriptInterface
        public void cleanRedDot(boolean ts) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sets the static flag and, when the host is MGMainActivity, shows or
                        // hides its bigCenterRound dot. Exceptions are only logged.
                        if (ts) {
                            PALoginActivity.showMsgPoint = true;
                            if (getActivity() instanceof MGMainActivity) {
                                MGMainActivity b = ((MGMainActivity) getActivity());
                                if (b.bigCenterRound != null) {
                                    MGMainActivity t = (MGMainActivity) getActivity();
                                    t.bigCenterRound.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            PALoginActivity.showMsgPoint = false;
                            if (getActivity() instanceof MGMainActivity) {
                                MGMainActivity b = ((MGMainActivity) getActivity());
                                if (b.bigCenterRound != null) {
                                    MGMainActivity t = (MGMainActivity) getActivity();
                                    t.bigCenterRound.setVisibility(View.GONE);
                                }
                            }

                        }
                    } catch (Exception e) {
                        LogUtil_.logVerbos("e-----------" + e);
                    }
                }
            });
        }


        @JavascriptInterface
        public void setUserInfo(String name, String pass, String token, int uid) {
            // Replaces every guest account entry, keyed by a name containing 游客 (guest), with the
            // new name and credentials.
            Map<String, AccountBean> historyAccountMap = PrefUtil.getInstance(context)
                    .getAllAccountHistory();
            if (historyAccountMap != null) {
                // Iterates over a copy of the keys, so the put and remove calls below do not
                // disturb the loop.
                for (String mapKey : new ArrayList<String>(historyAccountMap.keySet())) {

                    if (mapKey.contains("游客")) {
                        //获得原来的key
                        AccountBean a = historyAccountMap.get(mapKey);
                        a.setAccount(name);
                        a.setUid(uid);
                        a.setPass(pass);
                        a.setToken(token);
                        // The account type becomes 1 only when the new name is not itself a guest
                        // name.
                        if (!name.contains("游客")) {
                            a.setAccount_type(1);
                        }
                        // Re-keys the entry under the new name and then persists the whole map.
                        historyAccountMap.put(name, a);
                        historyAccountMap.remove(mapKey);
                        PrefUtil.getInstance(context).setAllAccountHistory(historyAccountMap);
                        //开始修改偏好文件
                        {

                            // Three other stores get the same update, but only while their account
                            // name still contains the guest marker. This block runs once per guest
                            // key; after the first pass these stores match again only if the new
                            // name also contains the marker.
                            AccountBean accountToSdcard = AccountUtil.getInstance(context).getAccountData();
                            if (accountToSdcard != null && accountToSdcard.getAccount().contains("游客")) {
                                accountToSdcard.setAccount(name);
                                accountToSdcard.setUserName(name);
                                accountToSdcard.setUid(uid);
                                accountToSdcard.setPass(pass);
                                if (!name.contains("游客")) {
                                    accountToSdcard.setAccount_type(1);
                                }
                                accountToSdcard.setToken(token);
                                AccountUtil.getInstance(context).saveAccountData(accountToSdcard);
                            }

                            //填写 用户名
                            AccountBean lastAccout = PrefUtil.getInstance(context).getLastAccount();
                            // The last-used account is updated the same way.
                            if (lastAccout != null) {
                                if (lastAccout.getAccount().contains("游客")) {
                                    lastAccout.setAccount(name);
                                    lastAccout.setUserName(name);
                                    lastAccout.setUid(uid);
                                    if (!name.contains("游客")) {
                                        lastAccout.setAccount_type(1);
                                    }
                                    lastAccout.setToken(token);
                                    lastAccout.setPass(pass);
                                    PrefUtil.getInstance(context).setLastAccount(lastAccout);
                                }
                            }

                            {
                                //修改配置中的 用户信息
                                AccountBean accountBean = AccountUtil.getInstance(context).getAccountFromeSdcard();
                                // The account copy returned by getAccountFromeSdcard gets the same
                                // change, saved through setAccountToSdcard.
                                if (accountBean != null) {

                                    if (accountBean.getAccount().contains("游客")) {
                                        accountBean.setAccount(name);
                                        accountBean.setUserName(name);
                                        accountBean.setUid(uid);
                                        accountBean.setToken(token);
                                        if (!name.contains("游客")) {
                                            accountBean.setAccount_type(1);
                                        }
                                        accountBean.setPass(pass);
                                        AccountUtil.getInstance(context).setAccountToSdcard(accountBean);
                                    }

                                }
                            }
                        }

                    }
                }

            }
        }

        @JavascriptInterface
        public void intentToPapaPayCenter() {
            // Opens the pay center with false and no data; intentToPayNowRecharge passes true and
            // the page's JSON instead.
            IntentUtil.getInstance(context).intentPapaAppPay(context, false, "");
        }

        @JavascriptInterface
        public void intentToPayNowRecharge(String json) {
            IntentUtil.getInstance(context).intentPapaAppPay(context, true, json);
        }


        @JavascriptInterface
        public void startIntent(final String param1, final String param2) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the main thread before starting the activity.
                    IntentUtil.getInstance(context).intentPapa(context, param1, param2);
                }
            });
        }

        @JavascriptInterface
        public void startIntent(final String param) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.getInstance(context).intentPapa(context, param, "");
                }
            });
        }


        @JavascriptInterface
        public void intentQQ(final String url) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Builds a QQ chat deep link with the argument as the uin parameter.
                        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + url + "&version=1";
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(qqUrl)));
                    } catch (Exception e) {
                        // If no app handles the link, the exception is caught and nothing opens.
                        e.printStackTrace();
                    }
                }
            });
        }


        @JavascriptInterface
        public boolean checkAppHasInstall(final String packageName) {
            try {
                final PackageManager packageManager = context.getPackageManager();
                // 获取指定程序的包信息
                PackageInfo packageInfo = null;
                try {
                    // An unknown package throws NameNotFoundException, which leaves packageInfo
                    // null, so the method returns false.
                    packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (packageInfo != null) {
                    // True only when the package declares at least one activity.
                    // PackageInfo.activities is null for a package with none; the resulting
                    // exception is caught by the outer try and gives false.
                    if (packageInfo.activities.length > 0) {
                        return true;
                    }
                } else {
                    return false;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }


        @JavascriptInterface
        public void startAppByPackagename(final String packageName) {
            ApkUtil.open(context, packageName);
        }

        @JavascriptInterface
        public void downloadFile(final String url, final String name) {
            ApkUtil.downFileFromWeb(context, url, name);
        }

        @JavascriptInterface
        public String checkAppInfo(final String packageName) {
            ApkUtil.APKInfo i = null;
            try {
                i = ApkUtil.getInstance().getInstallAPKInfo(context, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the lookup throws, i stays null and that null is what gets serialized.
            return JsonMapper.getInstance().toJson(i);
        }

        @JavascriptInterface
        public void showRefresh(final boolean b) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the refresh icon is shown or hidden on the main thread.
                    if (b) {
                        refresh.setVisibility(View.VISIBLE);
                    } else {
                        refresh.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareToOne(int form, final String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareBean s = JsonMapper.getInstance().fromJson(json, ShareBean.class);
                    s.setFrom(5);
                }
            });
        }

        @JavascriptInterface
        public void shareToOneImageOrText(int type, final String imageOrText, final int shareType) {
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
                    // Posted so the toast is shown from the main thread.
                    ToastUtils.getInstance(context).showToastSystem(message);
                }
            });
        }

        @JavascriptInterface
        public int getSDKVersionCode() {
            return RPCClient.VERSIONCODE;
        }

        @JavascriptInterface
        public void goMGMainTable(final String action) {
            // Finds the index of the first tab whose action matches, defaulting to 0. For example,
            // tabs with actions a, b, c and action "c" give index 2; an unknown action or a null
            // list gives 0.
            List<IntentUtil.MainTabBean> tables = IntentUtil.getInstance(context).getMainTabs();
            int index = 0;
            for (int i = 0; tables != null && i < tables.size(); i++) {
                String a = tables.get(i).getAction();
                if (a != null && a.equals(action)) {
                    index = i;
                    break;
                }
            }
            Intent intent = new Intent(context, MGMainActivity.class);
            // CLEAR_TOP brings an existing MGMainActivity to the front and drops activities above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The index is passed as a string under the extra "key".
            intent.putExtra("key", "" + index);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void goIntentByPaurl(final String paUrl) {
            LogUtil_.logError("xxxx", paUrl + "");
            IntentUtil.getInstance(context).start(context, paUrl);
        }

        @JavascriptInterface
        public void papaInstall(final String url) {
            // papaInstall and startPapa make the same call, with an empty first parameter and the
            // URL second.
            IntentUtil.getInstance(context).intentPapa(context, "", url);
        }

        @JavascriptInterface
        public void startPapa(final String url) {
            IntentUtil.getInstance(context).intentPapa(context, "", url);
        }

        @JavascriptInterface
        public void startPapaFromData(final String param, final String url) {
            // An empty param makes the call do nothing.
            if (StringUtils.isNotEmpty(param)){
                IntentUtil.getInstance(context).intentPapa(context, param, url);
            }
        }

        @JavascriptInterface
        public String getAccountJson() {
            AccountBean a = AccountUtil.getInstance(context).getAccountData();
            // Returns "" rather than JSON when no account is stored.
            if (a == null) {
                return "";
            }
            return JsonMapper.getInstance().toJson(a);
        }

        @JavascriptInterface
        public void updateUnreadMsg(final String messageType, final int num) {
            BuoyBean buoy = PrefUtil.getInstance(context).getBuoy();
            // Nothing changes when no buoy is stored or the message type is empty.
            if (buoy == null || messageType == null || messageType.equals("")) {
                return;
            }
            // For example, ("gift", 3) sets the gift count to 3. Type names outside these five
            // re-save the buoy unchanged.
            if (messageType.equals("message")) {
                buoy.setMessage(num);
            } else if (messageType.equals("account")) {
                buoy.setAccount(num);
            } else if (messageType.equals("gift")) {
                buoy.setGift(num);
            } else if (messageType.equals("forum")) {
                buoy.setForum(num);
            } else if (messageType.equals("customer")) {
                buoy.setCustomer(num);
            }
            PrefUtil.getInstance(context).setBuoy(buoy);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The red dot is refreshed on the main thread, and only when the host is
                    // MGMainActivity.
                    if (context instanceof MGMainActivity) {
                        ((MGMainActivity) context).refreshRedDot();
                    }
                }
            });

        }

        @JavascriptInterface
        public void changeAccount() {
            // Only when a change-account callback is registered: the host closes first and then
            // the callback runs. Otherwise nothing happens.
            if (PPayCenter.changeAccountCallBack != null) {
                context.finish();
                PPayCenter.changeAccountCallBack.onChangeAccount();
            }
        }

        @JavascriptInterface
        public void shareByAndroidNative(int type, final String data) {
            // Type 1 shares data as plain text. Type 2 treats data as an image source, and any
            // other type is ignored.
            if (type == 1) {
                //分享文字
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Share2.Builder builder = new Share2.Builder(context).setContentType("text/plain")
                                .setTextContent(data)
                                .setTitle("分享");
                        Share2 share2 = builder.build();
                        share2.shareBySystem();
                    }
                });
            } else if (type == 2) {
                //分享图片
                //先取得data的图片流,保存为文件后再分享
                InputStream is = FileUtil.getImageInputStream(data);
                // The image is fetched and saved on the calling bridge thread; only the share
                // sheet is posted to the main thread.
                String path = FileUtil.saveBitmap(is, "shareImg");
                final Uri uri = FileUtil.getFileUri(context, "image/*", path);
                // If no file URI can be produced, the share is dropped.
                if (uri == null) return;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Share2.Builder builder = new Share2.Builder(context).setContentType("image/*")
                                .setShareFileUri(uri)
                                .setTitle("分享");
                        Share2 share2 = builder.build();
                        share2.shareBySystem();
                    }
                });

            }
        }

        @JavascriptInterface
        public void startWechatApp(final String app_id, final String gdOrigin, final String path) {
            // A new WeChat API is created for each call and registered with app_id before the mini
            // program launch request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(context, app_id);
            api.registerApp(app_id);

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = gdOrigin; // 小程序原始id
            req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }

        /**
         * 返回登录角色相关数据
         */
        @JavascriptInterface
        public String getLoginRoleData() {
            // Returns the stored role JSON only when its uid matches the current account. For
            // example, a stored uid of 5 with a current uid of 7 gives "".
            String json = PrefUtil.getInstance(context).getRoleInfo();
            if (StringUtils.isNotEmpty(json)){

                RoleDataAddRequest bean = JsonMapper.getInstance().fromJson(json ,RoleDataAddRequest.class);
                AccountBean current = AccountUtil.getInstance(context).getAccountData();
                // A missing account, a missing or unparsable role record, or a uid mismatch all
                // fall through to the empty string.
                if (bean != null && current != null && bean.getUid() == current.getUid()){
                    return json;
                }
            }
            return "";
        }

    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, WebChromeClient chromeClient) {
    }

    @Override
    public void onHideCustomView() {
    }
}
