/*
 * A payment-choice screen: a fragment that hosts a web page and gives it a JavaScript bridge to
 * native data and actions. The host activity calls setCouponData after the view exists; it stores
 * the coupon, wallet and ad data and loads the ad's pay_html page. The page reads that data back
 * as JSON through the bridge, along with device and account details. When the user picks a method,
 * the page calls papaPayInterface, which stores the choice and notifies the activity on the
 * handler thread; the activity then reads it through getPayType, getCouponPay and getCardID.
 * Bridge calls arrive off the main thread, so anything touching views, dialogs or the WebView is
 * posted to mHandler.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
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
import com.calrarex.pay.pa.Utile.ApkUtil;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AdInfo;
import com.calrarex.pay.pa.dto.CouponsData;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.dto.WalletData;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.LJWebView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class PapapayFragment2 extends Fragment {
    /**
     * Wallet model handed over by setCouponData and returned to the page as JSON by
     * papaWalletData; null until setCouponData runs.
     */
    private WalletData walletData;
    private PaayActivity activity;
    private Context context;
    /**
     * Coupon list from setCouponData, serialized for the page by papaCouponsDatas.
     */
    private List<CouponsData> couponsDatas;
    private TextView papa_copuon_select_message;
    private TextView pabiNumber, hongbaoNumber, getPabi, getHongbao;
    private boolean isCoupon = false, isMixPay = false;
    private RelativeLayout pabiPay, hongbaoPay;
    private LinearLayout coupon;
    CheckBox pabiCheckBox, hongbaoCheckBox;
    private TextView noteText, papa_copuon_notice;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructed it;
     * bridge methods post UI work here instead of running it on the WebView's bridge thread.
     */
    private Handler mHandler = new Handler();
    LJWebView web;
    /**
     * These three fields hold the last selection the page reported through papaPayInterface, and
     * they stay null or false until the page reports one.
     */
    private String payTypeSub;
    private boolean isCouponSub;
    private String couponIdsSub;
    private AdInfo ad;
    private String cardID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance, and so the stored selection and data, alive across configuration
        // changes instead of rebuilding it.
        setRetainInstance(true);
        // The host must be a PaayActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (PaayActivity) getActivity();
        context = getActivity();
        View view = inflater.inflate(R.layout.papasdk_papapay_fragment2_layout, null);
        web = (LJWebView) view.findViewById(R.id.web);
        web.setUseWideViewPort(true);
        web.setSupportZoom(false);
        web.setBuiltInZoomControls(false);//设置是否出现缩放工具
        web.setJavaScriptEnabled(true);
        // Every load goes to the network, so the page always reflects current server content.
        web.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        web.setWebViewClient(new MyWebViewClient());
        // Registers the bridge whose @JavascriptInterface methods the loaded page can call by
        // name.
        web.addJavascriptInterface(new PapaPayJavaScriptInterface());
        return view;
    }

    /**
     * Must run after onCreateView, because web is only assigned there; a null ad throws before
     * loading. The data is stored before loadUrl so that the page's first bridge reads already see
     * it.
     */
    public void setCouponData(List<CouponsData> couponsDatas, WalletData walletData, boolean isMixPay, AdInfo ad) {
        this.ad = ad;
        this.couponsDatas = couponsDatas;
        this.walletData = walletData;
        this.isMixPay = isMixPay;

        web.loadUrl(ad.getPay_html());
    }


    public String getPayType() {
        // Null and empty are treated alike: the user gets a toast and the caller gets "" to mean
        // no selection yet.
        if (TextUtils.isEmpty(payTypeSub)) {
            ToastUtils.getInstance(activity).showToastSystem("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
            return "";
        }
        return payTypeSub;
    }

    public boolean getCouponPay() {
        return isCouponSub;
    }

    /**
     * Returns the coupon ids string exactly as the page sent it, not the cardID field.
     */
    public String getCardID() {
        return couponIdsSub;
    }


    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lets network images load once the page has finished loading.
            view.getSettings().setBlockNetworkImage(false);
        }
    }

    /**
     * Bridge exposed to page script; each method runs on a WebView background thread, so it may
     * only touch views through mHandler.
     */
    class PapaPayJavaScriptInterface {

        @JavascriptInterface
        public void papaPayInterface(String payType, boolean isCoupon, String couponIds) {
            // All three values are written before the post below, so by the time pabipaySelected
            // runs the getters return this selection. Example: papaPayInterface("x", true, "1,2")
            // makes getPayType return "x", getCouponPay true and getCardID "1,2".
            payTypeSub = payType;
            isCouponSub = isCoupon;
            couponIdsSub = couponIds;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.pabipaySelected();
                }
            });
        }


        /**
         * 拿到优惠券
         */
        @JavascriptInterface
        public String papaCouponsDatas() {
            // TypeToken keeps the full List<CouponsData> type, which erasure would otherwise lose
            // during serialization.
            Type type = new TypeToken<List<CouponsData>>() {
            }.getType();
            String result = JsonMapper.getInstance().toJson(couponsDatas, type);
            // A null mapping result is turned into "" so the page always receives a string.
            if (result != null) return result;
            else return "";
        }


        /**
         * 拿到钱包背包模型
         */
        @JavascriptInterface
        public String papaWalletData() {
            String result = JsonMapper.getInstance().toJson(walletData, WalletData.class);
            if (result != null) return result;
            else return "";
        }

        /**
         * 获取当前版本号
         *
         * @return int
         */
        @JavascriptInterface
        public int getNowVersion() {
            return SystemInfoUtils.getInstance(context).getVersionCode();
        }

        /**
         * 获取系统 IMEI（手机串号）
         *
         * @return String
         */
        @JavascriptInterface
        public String getIMEI() {
            return MetaUtils.getIMEI(context);
        }

        /**
         * 获取手机型号
         *
         * @return String
         */
        @JavascriptInterface
        public String getPhoneModle() {
            return SystemInfoUtils.getInstance(context).getMobileMODEL();
        }

        /**
         * 获取设备品牌
         *
         * @return String
         */
        @JavascriptInterface
        public String getVendor() {
            return SystemInfoUtils.getInstance(context).getVendor();
        }

        /**
         * 获取系统版本号
         *
         * @return String
         */
        @JavascriptInterface
        public String getAndroidVersion() {
            return SystemInfoUtils.getInstance(context).getMobileSystenmVersion();
        }

        /**
         * 获取应用版本名
         *
         * @return String
         */
        @JavascriptInterface
        public String getAppversionName() {
            return SystemInfoUtils.getInstance(context).getVersionName();
        }

        @JavascriptInterface
        public String uid() {
            // Concatenating with "" turns the value into a string; if the getter returns a null
            // reference, the page receives the text null.
            return getAccountBean().getUid() + "";
        }

        @JavascriptInterface
        public String token() {
            return getAccountBean().getToken() + "";
        }


        @JavascriptInterface
        private AccountBean getAccountBean() {
            // Falls back to a fresh AccountBean so uid() and token() never dereference null when
            // no account is stored.
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            if (accountBean == null) {
                accountBean = new AccountBean();
            }
            return accountBean;
        }

        /**
         * 说明：独代ID
         */
        @JavascriptInterface
        public int getAdId() {
            // A value that is not a decimal integer makes parseInt throw NumberFormatException
            // back through the bridge.
            return Integer.parseInt(PPayCenter.getAdId());
        }

        /**
         * 说明：设备ID
         */
        @JavascriptInterface
        public String device_id() {
            return RequestBeanUtil.getInstance(context).getImei();
        }

        /**
         * 说明：APPkey
         */
        @JavascriptInterface
        public String app_key() {
            return PPayCenter.getAppKey();
        }

        /**
         * 说明：关闭 WebView，返回游戏
         */
        @JavascriptInterface
        public void go_game() {
            ((Activity) context).finish();
        }


        /**
         * 说明：规则（是否完成
         *
         * @param stats boolean
         */
        @JavascriptInterface
        public void onRuleFinish(boolean stats, String rule) {
            Log.e("onRuleFinish", "onRuleFinish");
            // The rule is saved only when the page reports completion and an account is stored;
            // otherwise the call changes nothing.
            if (!stats)
                return;
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            if (accountBean == null)
                return;
            accountBean.setRule(rule);
            AccountUtil.getInstance(context).saveAccountData(accountBean);
        }

        /**
         * 说明：自动登录
         */
        @JavascriptInterface
        public void auto_login(int int_autologin) {
            // Code 1 turns auto-login on and 2 turns it off; any other value leaves the stored
            // setting unchanged.
            if (int_autologin == 1)
                PrefUtil.getInstance(context).setAutoLogin(true);
            else if (int_autologin == 2)
                PrefUtil.getInstance(context).setAutoLogin(false);
        }

        /**
         * 说明：获取自动登录类型
         *
         * @return int
         */
        @JavascriptInterface
        public int getAutoLogin() {
            // Reports the setting with the same codes auto_login accepts: 1 for on, 2 for off.
            if (PrefUtil.getInstance(context).getAutoLogin()) {
                return 1;
            }
            return 2;
        }

        //--------------------------------------------论坛用的方法-----------------

        /**
         * 说明：复制到剪切板
         */
        @JavascriptInterface
        public void copyToClipboard(String content) {
            // Empty content is ignored rather than copied to the clipboard.
            if (StringUtils.isNotEmpty(content)) {
                ForumUtil.copyToClickBoard(context, content);
            }
        }

        /**
         * 说明：去论坛详情
         */
        @JavascriptInterface
        public void goForumPost(String pid) {
            if (StringUtils.isNotEmpty(pid)) {
                ForumBean.ForumPostsBean forumPostsBean = new ForumBean.ForumPostsBean();
                // A pid that is not a decimal integer makes parseInt throw NumberFormatException.
                forumPostsBean.setPid(Integer.parseInt(pid));
            }
        }

        /**
         * 说明：跳转外部浏览器
         */
        @JavascriptInterface
        public void goSysBrowser(String url) {
            if (StringUtils.isNotEmpty(url)) {
                ForumUtil.goSysBrowser(context, url);
            }
        }

        /**
         * 说明：跳转自带浏览器
         */
        @JavascriptInterface
        public void goBrowser(String url) {
            if (StringUtils.isNotEmpty(url)) {
                IntentDateBean intentDateBean = new IntentDateBean();
                // The URL travels to the in-app browser inside IntentDateBean's link_type_val
                // field.
                intentDateBean.setLink_type_val(url);
                ForumUtil.goShareWebActivity(context, intentDateBean);
            }
        }

        /**
         * 说明：认证失败
         */
        @JavascriptInterface
        public void tokenFailure() {
            // Dialogs must be built on the UI thread, so creation and show are posted rather than
            // run on the bridge thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.createTokenFailedDialog((Activity) context).show();
                }
            });
        }

        /**
         * 说明：保存值
         */
        @JavascriptInterface
        public void putCustomData(String key, String value) {
            // Lets the page persist its own key/value strings in the shared preference store,
            // readable later through getCustomData.
            PrefUtil.getInstance(context).putString(key, value);
        }

        /**
         * 说明：得到值
         */
        @JavascriptInterface
        public String getCustomData(String key, String value) {
            return PrefUtil.getInstance(context).getString(key, value);
        }


        /**
         * 说明：绑定手机成功
         */
        @JavascriptInterface
        public void buindPhoneSuccess(String phone) {
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            // The phone is only recorded when an account is stored; without one the call does
            // nothing.
            if (accountBean != null) {
                accountBean.setMobile(phone);
                AccountUtil.getInstance(context).saveAccountData(accountBean);
            }
        }

        /**
         * 说明：注销当前的账号
         */
        @JavascriptInterface
        public void logoutAccount() {
            // Clears the stored login first, then starts the login screen so the user can sign in
            // again.
            AccountUtil.getInstance(context).accountLoginOut(context);
            //启动登陆
            Intent intent = new Intent(context, PALoginActivity.class);
            context.startActivity(intent);
        }


        /**
         * 说明：清空web的history
         */
        @JavascriptInterface
        public void cleanHistory() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the UI thread through the handler; any exception is only
                        // printed, so the page gets no signal that it failed.
                        web.getWebView().clearHistory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 说明：用户中心上的添加的跳转路径
         * json : SdkMainBean
         */
        @JavascriptInterface
        public void setAccountJumpUrl(String json) {
            // The page sends a JSON array; TypeToken gives the mapper the element type so each
            // entry becomes a SdkMainBean.
            List<SdkMainBean> list = (List<SdkMainBean>) JsonMapper.getInstance().fromJson(json, new TypeToken<List<SdkMainBean>>() {
            }.getType());
            PrefUtil.getInstance(context).setSdkMain(list);
        }

        /**
         * 说明：保存用户信息
         */
        @JavascriptInterface
        public void setUserInfo(String username, String password, int uid) {
            //只是用来恢复游客账号的
            Map<String, AccountBean> historyUserList = PrefUtil.getInstance(context).getAllAccountHistory();
            if (historyUserList != null) {

                // Finds the first history key containing the escaped marker string, in the map's
                // iteration order; if several match, only that first one is converted.
                String keyName = "";
                for (String key : historyUserList.keySet()) {
                    if (key.contains("\u6e38\u5ba2")) {//说明以前是游客
                        keyName = key;
                        break;
                    }
                }

                // With no matching key, none of the stores below is touched.
                if (keyName.length() > 0) {
                    AccountBean accountBean = historyUserList.get(keyName);
                    accountBean.setAccount(username);
                    accountBean.setUid(uid);
                    accountBean.setPass(password);
                    // The entry is moved from the old key to the new username before the history
                    // is saved back.
                    historyUserList.put(username, accountBean);
                    historyUserList.remove(keyName);
                    PrefUtil.getInstance(context).setAllAccountHistory(historyUserList);

                    // The current account is overwritten whether or not it carries the marker, as
                    // long as one is stored.
                    AccountBean curAccount = AccountUtil.getInstance(context).getAccountData();
                    if (curAccount != null) {
                        curAccount.setAccount(username);
                        curAccount.setUserName(username);
                        curAccount.setUid(uid);
                        curAccount.setPass(password);
                        AccountUtil.getInstance(context).saveAccountData(curAccount);
                    }

                    AccountBean curAccountFromSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
                    if (curAccountFromSdcard != null) {
                        curAccountFromSdcard.setAccount(username);
                        curAccountFromSdcard.setUserName(username);
                        curAccountFromSdcard.setUid(uid);
                        curAccountFromSdcard.setPass(password);
                        AccountUtil.getInstance(context).setAccountToSdcard(curAccountFromSdcard);
                    }

                    AccountBean sdkLastAccount = PrefUtil.getInstance(context).getLastAccount();
                    // The last-account record is only renamed when its account name still contains
                    // the marker.
                    if (sdkLastAccount != null && sdkLastAccount.getAccount().contains("\u6e38\u5ba2")) {
                        sdkLastAccount.setAccount(username);
                        sdkLastAccount.setUserName(username);
                        sdkLastAccount.setUid(uid);
                        sdkLastAccount.setPass(password);
                        PrefUtil.getInstance(context).setLastAccount(sdkLastAccount);
                    }

                    // Rereads the sdcard copy, which the block above may already have rewritten
                    // with the new name; in that case the marker check passes only if the username
                    // itself contains the marker.
                    AccountBean sdkLastFromSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
                    if (sdkLastFromSdcard != null && sdkLastFromSdcard.getAccount().contains("\u6e38\u5ba2")) {
                        sdkLastFromSdcard.setAccount(username);
                        sdkLastFromSdcard.setUserName(username);
                        sdkLastFromSdcard.setUid(uid);
                        sdkLastFromSdcard.setPass(password);
                        AccountUtil.getInstance(context).setAccountToSdcard(sdkLastFromSdcard);
                    }
                }


            }
        }

        /**
         * 说明：SDK版本号
         */
        @JavascriptInterface
        public String getSdkVersion() {
            return RPCClient.VERSION;
        }

        /**
         * 说明：检测网络是否连接
         */
        @JavascriptInterface
        public boolean checkNetWork() {
            return NetWorkUtils.isNetworkConnected(context);
        }


        /**
         * 说明：去PA币中心
         */
        @JavascriptInterface
        public void intentToPapaPayCenter() {
            // Opens the coin center without the immediate-recharge flag and with an empty value.
            IntentUtil.getInstance(context).intentPapaAppPay(context, false, "");
        }

        /**
         * 说明：去立即充值
         */
        @JavascriptInterface
        public void intentToPayNowRecharge(String value) {
            // Same target as intentToPapaPayCenter, but with the recharge flag set and the page's
            // value passed along.
            IntentUtil.getInstance(context).intentPapaAppPay(context, true, value);
        }

        /**
         * 说明：根据扩展字段跳转对呀的activity
         */
        @JavascriptInterface
        public void startIntent(final String json, final String extJson) {
            // Navigation is posted to the UI thread; this overload forwards both JSON arguments.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.getInstance(context).intentPapa(context, json, extJson);
                }
            });
        }

        /**
         * 说明：根据json跳转相对应的页面
         */
        @JavascriptInterface
        public void startIntent(final String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The one-argument overload passes "" as the extra JSON.
                    IntentUtil.getInstance(context).intentPapa(context, json, "");
                }
            });
        }

        @JavascriptInterface
        public void setTitle(String title) {
        }

        @JavascriptInterface
        public void setActionBar(int type, String title) {
        }

        @JavascriptInterface
        public void showTitle(boolean isShow) {
        }


        @JavascriptInterface
        public void showRefresh(boolean isShow) {
        }

        @JavascriptInterface
        public void setScreenLandOrPort(final int is_scree_orientation) {
        }

        @JavascriptInterface
        public void refreshWhenResume(final boolean isResume) {
        }


        @JavascriptInterface
        public void showShareButn(String json) {
        }


        @JavascriptInterface
        public void shareFromJson(String json) {
        }

        @JavascriptInterface
        public void shareToOne(final int platform, final String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The JSON is parsed on the UI thread and the resulting ShareBean gets its
                    // from field set to 5.
                    ShareBean shareBean = JsonMapper.getInstance().fromJson(json, ShareBean.class);
                    shareBean.setFrom(5);
                }
            });
        }


        @JavascriptInterface
        public void shareToOneImageOrText(final int type, final String data, final int platform) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


        /**
         * 打印消息
         */
        @JavascriptInterface
        public void toastText(final String text) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted because toasts must be shown from the UI thread.
                    ToastUtils.getInstance(context).showToastSystem(text);
                }
            });
        }

        /**
         * 获取SDK数据
         */
        @JavascriptInterface
        public int getSDKVersionCode() {
            return RPCClient.VERSIONCODE;
        }


        /**
         * 根据平台跳转到对应的底部按钮
         */
        @JavascriptInterface
        public void goMGMainTable(String actionOrHttp) {
            // Defaults to the first tab when the list is null or no tab's action matches. Example:
            // tab actions a, b, c with "b" give index 1, sent as the string "1".
            int index = 0;
            List<IntentUtil.MainTabBean> mainTabBeans = IntentUtil.getInstance(context).getMainTabs();
            for (int i = 0; mainTabBeans != null && i < mainTabBeans.size(); i++) {
                IntentUtil.MainTabBean mainTabBean = mainTabBeans.get(i);
                String action = mainTabBean.getAction();
                if (action != null && action.equals(actionOrHttp)) {
                    index = i;
                    break;
                }
            }
            Intent intent = new Intent(context, MGMainActivity.class);
            // CLEAR_TOP means that, if the main activity is already in the task, the activities
            // above it are closed and it receives this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key", index+"");
            context.startActivity(intent);
        }

        /**
         * 根据http跳转
         */
        @JavascriptInterface
        public void goIntentByPaurl(String actionOrHttp) {
            IntentUtil.getInstance(context).start(context, actionOrHttp);
        }


        /**
         * 跳转到PAPA中心
         */
        @JavascriptInterface
        public void papaInstall(String extJson) {
            // Calls intentPapa with empty JSON, just as startPapa does, so the two entry points
            // behave the same.
            IntentUtil.getInstance(context).intentPapa(context, "", extJson);
        }

        /**
         * 跳转到PAPA（用户中心）
         */
        @JavascriptInterface
        public void startPapa(String extJson) {
            IntentUtil.getInstance(context).intentPapa(context, "", extJson);
        }

        /**
         * 根据json链接跳转
         */
        @JavascriptInterface
        public void startPapaFromData(String json, String extJson) {
            // Empty JSON is ignored, so no navigation happens.
            if (StringUtils.isNotEmpty(json)) {

                IntentUtil.getInstance(context).intentPapa(context, json, extJson);
            }
        }

        /**
         * 帐号的json信息
         */
        @JavascriptInterface
        public String getAccountJson() {
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            if (accountBean == null) {
                // No stored account gives "" instead of JSON, so the page can test for an empty
                // string.
                return "";
            }
            return JsonMapper.getInstance().toJson(accountBean);
        }


        /**
         * 检查app是否安装
         */
        @JavascriptInterface
        public boolean checkAppHasInstall(String packgeName) {
            try {
                boolean installed = false;
                final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
                try {
                    // GET_ACTIVITIES fills the activities array, which is used below as the
                    // installed test.
                    PackageInfo packageInfo = packageManager.getPackageInfo(packgeName, PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        // Counts as installed only when the package is found and declares at least
                        // one activity.
                        if (packageInfo.activities.length > 0) {
                            installed = true;
                        } else {
                            installed = false;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                return installed;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * 启动APP
         */
        @JavascriptInterface
        public void startAppByPackagename(String packagename) {
            ApkUtil.open(context, packagename);
        }

        /**
         * 下载文件
         */
        @JavascriptInterface
        public void downloadFile(String url, String fileName) {
            ApkUtil.downFileFromWeb(context, url, fileName);
        }

        /**
         * 检查App信息
         */
        @JavascriptInterface
        public String checkAppInfo(String packagename) {
            ApkUtil.APKInfo apkInfo = null;
            try {
                // On failure apkInfo stays null and the mapper is given null.
                apkInfo = ApkUtil.getInstance().getInstallAPKInfo(context, packagename);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonMapper.getInstance().toJson(apkInfo);
        }

        /**
         * 跳转到QQ会话
         */
        @JavascriptInterface
        public void intentQQ(final String qq) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The given number is concatenated into the URI unchanged.
                        String urlStr = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq +
                                "&version=1";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * 设置广告ID
         */
        @JavascriptInterface
        public void setAdID(int adId) {
            // Writes a static field on PPayCenter, so the change reaches every reader of sk_id in
            // the process, not only this page.
            PPayCenter.sk_id = adId;
        }

        @JavascriptInterface
        public void goBackUrl(String url) {
        }


    }

}
