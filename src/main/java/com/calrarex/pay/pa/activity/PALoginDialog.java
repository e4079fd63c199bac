/*
 * Runs an automatic login behind a non-cancelable loading dialog, then decides what to show once
 * the server answers. Calling show() starts startLogin, which sends a login request and stores the
 * returned account. It then asks for the SDK main data, and only when both succeed does a delayed
 * message 1 reach handler. The handler builds the success result, picks a follow-up screen or
 * closes the dialog, passes the result through mLoginCallBac (welfare and real-name dialogs) to
 * the caller's callBack, and finally runs processAd. Request failures and error responses go
 * through intent(), which reports code 1002 and closes the dialog. The change-account button sets
 * stop, which late callbacks and message 1 check, and sends message 2 to open PALoginActivity with
 * the current accountBean.
 */
package com.calrarex.pay.pa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.Utile.LogUtil_;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.bean.AuthenticationListener;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.GetSdkMainRequest;
import com.calrarex.pay.pa.dto.GetSdkMainResponse;
import com.calrarex.pay.pa.dto.JverificationLoginRequest;
import com.calrarex.pay.pa.dto.LoginRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.MobileLoginRequest;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.dto.ShowMsgRequest;
import com.calrarex.pay.pa.dto.ShowMsgResponse;
import com.calrarex.pay.pa.dto.TouristLoginRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.statistics.StatisticsFactory;
import com.calrarex.pay.widget.dialog.PerfectDialogManger;

/**
 * The content view starts as the loading layout and is swapped for the tip layout when a forced
 * message arrives. startLogin reshapes the window in code rather than leaving it to the theme.
 */
public class PALoginDialog extends Dialog {

    /**
     * Public and static so other code can fill it before a login. When it holds at least one
     * element, a successful login reports accountLogin(true) to the platform statistics; a null or
     * empty array skips that report.
     */
    public static String[] touTiaoParmes;

    /**
     * Context given to the constructor. It starts every activity, reads preferences and feeds the
     * requests. The new real-name path in mLoginCallBac only runs when it is an Activity.
     */
    private Context context;
    /**
     * UserInfo from the successful login, stored by handler message 1 before mLoginCallBac reads
     * its certification data; it is null until then.
     */
    private UserInfo info;
    /**
     * Caller's listener, set only by the three-argument constructor; intent() checks it for null,
     * while mLoginCallBac calls it directly.
     */
    private PPLoginCallBack callBack;
    /**
     * Account being logged in. Two constructors load it from AccountUtil, and startLogin replaces
     * it. After a successful login it is replaced again by the server's account. The handler reads
     * its uid, account and token for the result and hands it to PALoginActivity on change account.
     */
    private AccountBean accountBean = null;
    private boolean timeFinish = false;
    /**
     * Set once the user presses change account. Response callbacks and message 1 return early
     * while it is true, so a late server answer cannot finish a login the user left; nothing in
     * this class sets it back to false.
     */
    private boolean stop = false;
    private int showPoPO = 1;
    private PopupWindow mPopWindow = null;

    /**
     * Middle step between the handler and callBack: it runs any welfare or real-name dialog tied
     * to this login and forwards the unchanged result to callBack when the user closes it, or at
     * once when there is nothing to show.
     */
    private PPLoginCallBack mLoginCallBac = new PPLoginCallBack() {
        @Override
        public void onLoginFinish(final LoginResult result) {
            // Without certification data there is nothing to show, so the final else forwards the
            // result immediately.
            if (info != null && info.getCertification() != null) {
                PPayCenter.setUserInfo(info);
                final LoginWelfareInfo welfareInfo = info.getCertification();
                if (welfareInfo != null) {
                    // The dialogs below receive welfareInfo, so uid and token are copied onto it
                    // first; concatenating with an empty string turns the uid into a String.
                    welfareInfo.setUid("" + info.getUid());
                    welfareInfo.setToken(info.getToken());
                }
                // A concrete offer popup wins over the real-name check, and either button of the
                // warm dialog completes the login with the same result.
                if (welfareInfo != null && welfareInfo.getPop_window() != null) {//具体优惠弹框
                    PerfectDialogManger dialogManger = new PerfectDialogManger();
                    dialogManger.showWarmDialog(getContext(), welfareInfo.getPop_window(), new DialogUtils.ConfirmDialogCall() {
                        @Override
                        public void onLeftClick() {
                            callBack.onLoginFinish(result);
                        }

                        @Override
                        public void onRightClick() {
                            callBack.onLoginFinish(result);
                        }
                    });
                } else if (welfareInfo != null && welfareInfo.getRealname_authentication().isLogin_certification()) {
                    // RPCClient.isUseOldRealName picks between the in-SDK authentication dialog
                    // here and the PPayCenter anti-addiction query in the else branch.
                    if (RPCClient.isUseOldRealName) {
                        DialogUtils.createAuthenticationDialog(getContext(), welfareInfo, new AuthenticationListener() {
                            @Override
                            public void onResult(int data, String message, String extra) {

                                // After authentication, the reward popup is shown only when the
                                // welfare object has realname reward data and
                                // AuthenticationManager also holds welfare info; in every other
                                // case the result goes straight to callBack.
                                if (welfareInfo.getRealname_authentication_welfare() == null) {
                                    callBack.onLoginFinish(result);
                                    return;
                                }
                                DialogUtils.ConfirmDialogCall confirmDialogCall = new DialogUtils.ConfirmDialogCall() {
                                    @Override
                                    public void onLeftClick() {
                                        callBack.onLoginFinish(result);
                                    }

                                    @Override
                                    public void onRightClick() {
                                        callBack.onLoginFinish(result);
                                    }
                                };
                                if (AuthenticationManager.getInstance().getWelfareInfo() != null) {
                                    DialogUtils.onAuthenticationFinish1(
                                            context,
                                            welfareInfo.getRealname_authentication_welfare().getIcon_tag_copy(),
                                            welfareInfo.getRealname_authentication_welfare().getPopo_window_copy(),
                                            confirmDialogCall
                                    ).show();
                                } else {
                                    callBack.onLoginFinish(result);
                                }
                            }

                            // Failing or cancelling authentication still completes the login; the
                            // caller receives the success result either way.
                            @Override
                            public void onFail() {
                                callBack.onLoginFinish(result);
                            }

                            @Override
                            public void onCancel() {
                                callBack.onLoginFinish(result);
                            }
                        }).show();
                    } else {
                        // This path needs an Activity; when context is any other Context, nothing
                        // in this branch calls callBack.
                        if (context instanceof Activity) {
                            PPayCenter.queryAntiAddicionCertification((Activity) context, new AuthenticationListener() {
                                @Override
                                public void onResult(int data, String message, String extra) {
                                    // Query results 1 and 2 finish at once without the reward
                                    // popup; any other code may show it.
                                    if (data == 1 || data == 2) {
                                        callBack.onLoginFinish(result);
                                    } else {
                                        // In this popup only the right button completes the login;
                                        // the left button's handler is empty.
                                        DialogUtils.ConfirmDialogCall confirmDialogCall = new DialogUtils.ConfirmDialogCall() {
                                            @Override
                                            public void onLeftClick() {


                                            }

                                            @Override
                                            public void onRightClick() {
                                                callBack.onLoginFinish(result);
                                            }
                                        };
                                        // Both welfare sources are checked in one condition here,
                                        // before getRealname_authentication_welfare() is
                                        // dereferenced for the popup's copy texts.
                                        if (AuthenticationManager.getInstance().getWelfareInfo() != null && welfareInfo.getRealname_authentication_welfare() != null) {
                                            DialogUtils.onAuthenticationFinish1(
                                                    context,
                                                    welfareInfo.getRealname_authentication_welfare().getIcon_tag_copy(),
                                                    welfareInfo.getRealname_authentication_welfare().getPopo_window_copy(),
                                                    confirmDialogCall
                                            ).show();
                                        } else {
                                            callBack.onLoginFinish(result);
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {
                                    callBack.onLoginFinish(result);
                                }

                                @Override
                                public void onCancel() {
                                    callBack.onLoginFinish(result);
                                }
                            });
                        }
                    }

                } else {
                    callBack.onLoginFinish(result);
                }

            } else {
                callBack.onLoginFinish(result);
            }
        }
    };

    /**
     * Bound to the looper of the thread that created the dialog. Message 1 carries the logged-in
     * UserInfo and finishes the login. Message 2, sent only by the change-account button, closes
     * the dialog and opens the full login screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                // Drops the success if change account was pressed during the one-second delay
                // after the second request.
                if (stop) {
                    return;
                }

                // Success result (code 1001, login-success text plus the account name) built from
                // accountBean. By now that holds the server's account saved by the login callback.
                LoginResult result = new LoginResult();
                result.setOpenUid(accountBean.getUid());
                result.setCode(1001);
                result.setMessage("登录成功1:" + accountBean.getAccount());
                result.setToken(accountBean.getToken());
                if (touTiaoParmes != null && touTiaoParmes.length != 0) {
                    StatisticsFactory.getPlatformStatistics().accountLogin(true);
                }

                // msg.obj is the UserInfo captured by the login callback; keeping it in the field
                // lets mLoginCallBac read it below.
                info = (UserInfo) msg.obj;
                // Unread-message dot: the count is persisted through PrefUtil, then a null or "0"
                // count hides the dot and any other value shows it.
                if (info.getMsg() != null) {
                    PPayCenter.setUserInfo(info);
                    String count = info.getMsg().getUnread_count();
                    PrefUtil.setUnread_count(context, count);
                    if (count == null || count.equals("0")) {
                        PALoginActivity.showMsgPoint = false;

                    } else {

                        PALoginActivity.showMsgPoint = true;

                    }
                }
                // A buoy that PrefUtil says should show its unread icon turns the dot on whatever
                // the count. Without such a buoy, the dot is cleared here only when there is no
                // message data, so the value set above otherwise stands.
                if (info.getBuoy() != null && PrefUtil.getInstance(context).isShowUnreadIcon(info.getBuoy())) {
                    PALoginActivity.showMsgPoint = true;
                } else if (info.getMsg() == null) {
                    PALoginActivity.showMsgPoint = false;
                }

                LoginRuleBean ruleBean = info.getRule();
                // play_game == 1 hands off to PANoticeDialogActivity and returns early, so
                // mLoginCallBac, callBack and processAd are skipped here. The result instead
                // travels in the intent as papaResult with showType 1.
                if (ruleBean != null && ruleBean.getPlay_game() == 1) {
                    LoginResult autoLoginResult = new LoginResult();
                    autoLoginResult.setCode(1001);
                    autoLoginResult.setMessage("登录成功");
                    // The uid is parsed to an int only when non-empty, leaving the open uid unset
                    // otherwise; a non-numeric uid throws NumberFormatException here.
                    if (StringUtils.isNotEmpty(info.getUid())) {
                        autoLoginResult.setOpenUid(Integer.parseInt(info.getUid()));
                    }

                    autoLoginResult.setToken(info.getToken());
                    Intent intent = new Intent(context, PANoticeDialogActivity.class);
                    intent.putExtra("papaResult", autoLoginResult);
                    intent.putExtra("showType", 1);
                    context.startActivity(intent);
                    dismiss();
                    return;
                } else if (info != null && info.getMsg() != null && info.getMsg().getMessage() != null && info.getMsg().getMessage().getShow_type() == 2 && StringUtils.isNotEmpty(info.getMsg().getMessage().getH5_url())) {
                    // A message shown as a web page: show_type 2 with an h5 url opens
                    // AdvertActivity with that url, plus the login ad's display time when there is
                    // one. The dialog closes, and the login still completes below.
                    String message = info.getMsg().getMessage().getH5_url();
                    Intent intent = new Intent(context, AdvertActivity.class);
                    if (info.getLogin_ad() != null) {
                        intent.putExtra("show_time", info.getLogin_ad().getShow_millisecond());
                    }
                    intent.putExtra("message", message);
                    context.startActivity(intent);
                    dismiss();
                } else if (info != null && info.getMsg() != null && info.getMsg().getMessage() != null && !TextUtils.isEmpty(info.getMsg().getMessage().getTitle())) {
                    // is_test equal to "2" marks a forced popup, which replaces the loading layout
                    // with the message tip instead of closing the dialog.
                    if (info.getMsg().getMessage().getIs_test() != null && info.getMsg().getMessage().getIs_test().equals("2")) {//是否是强制弹框
                        // With an unread count of exactly "1", the dot is cleared right away and
                        // the change broadcast is sent, ahead of the server's reply to showMsg.
                        if (info.getMsg().getUnread_count() != null && info.getMsg().getUnread_count().equals("1")) {

                            PALoginActivity.showMsgPoint = false;
                            Intent intent = new Intent("com.calrarex.android.sdk.change");
                            context.sendBroadcast(intent);
                        }
                        // Tells the server this message was shown; a successful reply sets the dot
                        // from the returned unread count ("0" hides it). Failures are ignored and
                        // leave the dot as set above.
                        ShowMsgRequest showMsgRequest = new ShowMsgRequest();
                        showMsgRequest.setAppKey(PPayCenter.getAppKey());
                        showMsgRequest.setAd_id(MetaUtils.getQdCode(context));
                        showMsgRequest.setId(info.getMsg().getMessage().getId() + "");
                        showMsgRequest.setImei(PPayCenter.getImei());
                        showMsgRequest.setUid(info.getUid());
                        RPCClient.showMsg(showMsgRequest, new HttpCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                try {
                                    AccountCommonResponse<ShowMsgResponse> resp = (AccountCommonResponse<ShowMsgResponse>) obj;
                                    if (resp.getError() == 0) {
                                        ShowMsgResponse respData = resp.getData();
                                        if (respData.isIs_success()) {
                                            if (respData.getUserInfo().getUnread_count().equals("0")) {

                                                PALoginActivity.showMsgPoint = false;

                                            } else {

                                                PALoginActivity.showMsgPoint = true;

                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Exception ex) {
                            }
                        });
                        // Display statistics for the forced message, the second one keyed by its
                        // sk_id.
                        StatFactory.mandatoryMsgShow(context);
                        StatFactory.showMsg(context, info.getMsg().getMessage().getSk_id());
                        // From here the dialog itself becomes the message popup and stays open
                        // until one of its two buttons closes it.
                        PALoginDialog.this.setContentView(R.layout.papasdk_login_final_tip);
                        TextView dialogTitle = (TextView) PALoginDialog.this.findViewById(R.id.titleText);
                        dialogTitle.setText(info.getMsg().getMessage().getTitle());
                        TextView dialogContent = (TextView) PALoginDialog.this.findViewById(R.id.txt_1);
                        String content = info.getMsg().getMessage().getRich_text();
                        // Rich text is rendered as HTML; with no rich text the layout's default
                        // text remains.
                        if (content != null) {
                            dialogContent.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
                        }
                        Button close = (Button) PALoginDialog.this.findViewById(R.id.btn_1);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PALoginDialog.this.dismiss();
                            }
                        });
                        // The right button takes rbtn_copywriting as its label when present and is
                        // hidden when the message has no url_v23 to open. Exceptions from these
                        // lookups are swallowed so the popup still appears.
                        Button detail = (Button) PALoginDialog.this.findViewById(R.id.btn_2);
                        try {
                            String rbtn_copywriting = info.getMsg().getMessage().getRbtn_copywriting();
                            if (StringUtils.isNotEmpty(rbtn_copywriting)) {
                                detail.setText(rbtn_copywriting);
                            }
                            if (StringUtils.isEmpty(info.getMsg().getMessage().getUrl_v23())) {
                                detail.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        detail.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Records the click, stores sk_id on PPayCenter, opens url_v23
                                // through IntentUtil and closes the dialog.
                                StatFactory.clickMandatoryMsgToSee(context);
                                StatFactory.clickMsg(context, info.getMsg().getMessage().getSk_id());
                                PPayCenter.sk_id = info.getMsg().getMessage().getSk_id();
                                IntentUtil.getInstance(context).start(context, info.getMsg().getMessage().getUrl_v23());
                                PALoginDialog.this.dismiss();
                            }
                        });

                    } else {
                        // A titled message that is not forced is not shown here; the dialog just
                        // closes.
                        PALoginDialog.this.dismiss();
                    }
                } else {
                    // No message to show, so the loading dialog closes.
                    PALoginDialog.this.dismiss();
                }

                // Runs after the UI choice above, so a welfare or real-name dialog can appear
                // while the forced popup or AdvertActivity is showing; the result passed on is the
                // 1001 result built at the top.
                PALoginDialog.this.mLoginCallBac.onLoginFinish(result);

                // Login ad handling runs last, after the callback chain has started; see processAd
                // for the show-count rules.
                processAd(context, info);
            } else if (msg.what == 2) {

                // Change account closes the dialog, then opens PALoginActivity once; clearing
                // alowIntent means a second message 2 opens nothing. The bean passed as
                // autoLoginBean is the one built in startLogin or, after a successful login, the
                // server's account.
                PALoginDialog.this.dismiss();
                if (alowIntent) {
                    alowIntent = false;
                    Intent intent = new Intent(context, PALoginActivity.class);
                    intent.putExtra("autoLoginBean", accountBean);
                    context.startActivity(intent);
                }
            }
        }
    };
    /**
     * Gate for opening PALoginActivity in message 2: failure paths and the change-account button
     * set it, and message 2 clears it.
     */
    private boolean alowIntent = false;
    /**
     * Position of the entry whose icon is "account" in the SDK main list, counted in the tourist
     * path. It is never reset, so repeated counts add up.
     */
    int accountIndex = 0;

    /**
     * Reads the saved account but leaves callBack unset.
     */
    public PALoginDialog(Context context) {
        super(context);
        this.context = context;
        accountBean = AccountUtil.getInstance(context).getAccountData();
    }

    /**
     * The caller's listener is wrapped in a forwarding callback, and the saved account is read as
     * in the one-argument constructor.
     */
    public PALoginDialog(Context context, int theme, final PPLoginCallBack _callBack) {
        super(context, theme);
        this.context = context;
        this.callBack = new PPLoginCallBack() {

            @Override
            public void onLoginFinish(LoginResult loginResult) {
                _callBack.onLoginFinish(loginResult);
            }
        };

        accountBean = AccountUtil.getInstance(context).getAccountData();
    }

    /**
     * Leaves callBack and accountBean unset; startLogin assigns accountBean before using it.
     */
    protected PALoginDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show(), so showing the dialog is what starts the
        // login.
        startLogin();
    }

    /**
     * Failure exit shared by the request paths: reports code 1002 with the login-failed text to
     * callBack, when it is set, and closes the dialog. Callers set alowIntent and show a toast
     * around it.
     */
    private void intent() {
        LoginResult result = new LoginResult();
        {
            result.setCode(1002);
            result.setMessage("登录失败");
        }

        if (callBack != null) {
            callBack.onLoginFinish(result);
        }
        // dismiss() is posted through handler so it runs on the handler's thread whichever thread
        // the failing callback arrives on; callBack has already been called on the current thread
        // before that.
        handler.post(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Label on the loading layout naming the account being logged in; set in startLogin.
     */
    TextView loginMessage = null;

    /**
     * Builds the loading UI, shapes the window, wires the change-account button and sends the
     * login request. accountBean is overwritten with a type-2 bean first, so the tourist request
     * is the one issued from here. The else branch dispatches by account type to the other login
     * calls.
     */
    private void startLogin() {

        // Reports the SDK start to the server before any UI work.
        RPCClient.statisticStartSDK(context);

        View view = LayoutInflater.from(context).inflate(
                R.layout.papasdk_login_loding_layout, null);
        loginMessage = (TextView) view.findViewById(R.id.loginMessage);
        setContentView(view);

        // The logo comes from the cached icon response's full_logo when RPCClient has one, with
        // the bundled notice icon as fallback and placeholder.
        ImageView adview = (ImageView) view.findViewById(R.id.adview);
        ResourceIconResponse iconResponse = RPCClient.getIconResponce(context);
        if (iconResponse == null) {
            adview.setImageDrawable(context.getResources().getDrawable(R.drawable.papasdk_papa_notice_icon));
        } else {
            ImageLoader.loadAsBitmap(adview, R.drawable.papasdk_papa_notice_icon, iconResponse.getFull_logo());
        }

        Window window = PALoginDialog.this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // No dimming behind, anchored at the top-left with a 150 by 50 pixel offset, and sized to
        // the full width and height read from the default display.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        params.x = 150;
        params.y = 50;

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        params.width = width;
        params.height = height;


        window.setAttributes(params);

        // Back and outside touches cannot close the dialog; only the flows in this class close it.
        setCancelable(false);
        showPoPO = 1;

        Button changeAccount = (Button) view.findViewById(R.id.changeAccount);
        changeAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored after the first press. It sets alowIntent so message 2 may open
                // PALoginActivity, and sets stop so pending login responses and a queued message 1
                // are dropped.
                if (stop) {
                    return;
                }
                alowIntent = true;
                showPoPO = 2;
                handler.sendEmptyMessage(2);
                stop = true;
            }
        });


        boolean autoLogin = PrefUtil.getInstance(context).getAutoLogin();

        if (accountBean != null && autoLogin && StringUtils.isEmpty(accountBean.getPass()) && StringUtils.isEmpty(accountBean.getPhoneCode())) {
            int account_type = accountBean.getAccount_type();
        }

        // Always logs in as a tourist account
        accountBean = new AccountBean();
        accountBean.setAccount_type(2);
        // The label shows the new bean's account name before any server reply.
        loginMessage.setText(accountBean.getAccount() + " " + getContext().getString(R.string.login_dsc));

        if (accountBean.getAccount_type() == 2) {

            // Tourist registration request: device and network fields come from PPayCenter, with
            // reg_type "4" and the new bean's password.
            TouristLoginRequest requestTourist = new TouristLoginRequest();
            requestTourist.setApp_key(PPayCenter.getAppKey());
            requestTourist.setAd_id(MetaUtils.getQdCode(context));
            requestTourist.setDevice_type(PPayCenter.getVendor());
            requestTourist.setNetwork_type(PPayCenter.getCurrentNetType(context) + "");
            requestTourist.setPassword(accountBean.getPass());
            requestTourist.setReg_type("4");
            requestTourist.setMac(PPayCenter.getMac());
            requestTourist.setImei(PPayCenter.getImei());
            requestTourist.setNew_imei(MetaUtils.getIDFinal());

            // When offline, fail at once without sending anything and show the no-network toast.
            if (!NetWorkUtils.isNetworkConnected(context)) {
                alowIntent = true;
                intent();
                ToastUtils.getInstance(context).showToastSystem("没有网络，请检查网络设置");
                return;
            }
            // Timing logs around the request, printed only when RPCClient.isDebug is set.
            StringUtils.printLog(RPCClient.isDebug, "xx", "time8  " + System.currentTimeMillis());
            RPCClient.touristLogin(requestTourist, new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    StringUtils.printLog(RPCClient.isDebug, "xx", "time7  " + System.currentTimeMillis());
                    // A response that arrives after change account is ignored, since message 2 has
                    // already closed the dialog.
                    if (stop) {
                        return;
                    }
                    try {
                        AccountCommonResponse<LoginResponse> resp = (AccountCommonResponse<LoginResponse>) obj;
                        // Each link of the response is checked before use; any missing part counts
                        // as a failed auto login.
                        if (resp != null && resp.getError() == 0 && resp.getData() != null && resp.getData().isIs_success() && resp.getData().getUser_info() != null) {
                            final UserInfo info = resp.getData().getUser_info();
                            if (info != null) {
                                // The password from the bean built in startLogin goes onto the
                                // UserInfo before getAccountBean() is called. The returned bean
                                // then replaces accountBean and is saved through AccountUtil.
                                info.setPassword(accountBean.getPass());
                                accountBean = info.getAccountBean();
                                AccountUtil.getInstance(context).saveAccountData(accountBean);
                                // Buoy settings are written only when the server sent them, so the
                                // stored ones stay otherwise.
                                BuoyBean buoyBean = info.getBuoy();
                                if (buoyBean != null) {
                                    PrefUtil.getInstance(context).setBuoy(buoyBean);
                                }
                            }
                            PrefUtil.getInstance(context).setLastAccount(accountBean);
                            // The forum id is copied for PALoginActivity only when the server
                            // returned a non-empty one.
                            if (resp.getData().getUser_info() != null && !TextUtils.isEmpty(resp.getData().getUser_info().getBbs_id())) {
                                PALoginActivity.bbs_id = resp.getData().getUser_info().getBbs_id();
                            }
                            // Second request: the SDK main data for the account just stored, using
                            // its token and uid. The login only reaches message 1 when this also
                            // succeeds.
                            final GetSdkMainRequest getSdkMainRequest = new GetSdkMainRequest();
                            getSdkMainRequest.setAppKey(PPayCenter.getAppKey());
                            getSdkMainRequest.setAdId(MetaUtils.getQdCode(context));
                            getSdkMainRequest.setToken(accountBean.getToken());
                            getSdkMainRequest.setUid(accountBean.getUid() + "");
                            getSdkMainRequest.setImei(PPayCenter.getImei());

                            RPCClient.getSdkMain(getSdkMainRequest, new HttpCallback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    if (stop) {
                                        return;
                                    }
                                    try {
                                        AccountCommonResponse<GetSdkMainResponse> resp = (AccountCommonResponse<GetSdkMainResponse>) obj;
                                        if (resp.getError() == 0 && resp.getData().isIs_success()) {
                                            // Counts the entries before the first one whose icon
                                            // is "account". For icons [gift, pay, account],
                                            // accountIndex grows by 2; with no such entry it grows
                                            // by the list size. A null icon throws and ends in the
                                            // catch below.
                                            for (int i = 0; i < resp.getData().getUser_info().size(); i++) {
                                                if (((SdkMainBean) resp.getData().getUser_info().get(i)).getIcon().equals("account")) {
                                                    break;
                                                }
                                                accountIndex++;
                                            }
                                            // After a 1000 ms pause, the UserInfo is sent to
                                            // handler as message 1. new Handler() binds to the
                                            // current thread's looper, so this callback must run
                                            // on a thread that has one.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = info;
                                                    handler.sendMessageDelayed(msg, 0);
                                                }
                                            }, 1000);
                                            // The SDK main list is saved right away, before
                                            // message 1 is handled.
                                            PrefUtil.getInstance(context).setSdkMain(resp.getData().getUser_info());
                                        } else {
                                            // An error response shows the auto-login-failed toast
                                            // and reports failure through intent().
                                            alowIntent = true;
                                            ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                            intent();
                                        }
                                    } catch (Exception e) {
                                        alowIntent = true;
                                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                        intent();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    // Transport failure of the second request also fails the
                                    // login.
                                    alowIntent = true;
                                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                    intent();
                                }
                            });
                        } else {
                            alowIntent = true;
                            ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                            intent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alowIntent = true;
                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                        intent();
                    }
                }

                @Override
                public void onFailed(Exception ex) {
                    // Transport failure of the first request; ignored after change account.
                    if (stop) {
                        return;
                    }
                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                    alowIntent = true;
                    intent();
                }
            });
        } else  {
            // Dispatch by stored account: type 6 uses the one-key mobile login, phone-origin
            // accounts the mobile register-login, type 5 the jverification token login, and
            // anything else account and password.
            if (accountBean.getAccount_type() == 6){
                startOneKeyLoginRegin(accountBean.getMobile(),accountBean.getPhoneCode());
                return;
            }
            if (accountBean.isFromPhone()) {
                startPhoneLoginRegin(loginMessage, accountBean.getMobile(), accountBean.getPhoneCode());
                return;
            }
            if (accountBean.getAccount_type() == 5) {//极光登录

                jverificationLogin();
                return;
            }

            // Password login with the stored account name and password.
            LoginRequest request = new LoginRequest();
            request.setAccount(accountBean.getAccount());
            request.setAd_id(MetaUtils.getQdCode(context));
            request.setPassword(accountBean.getPass());
            request.setAppKey(PPayCenter.getAppKey());
            request.setImei(PPayCenter.getImei());
            request.setMac(PPayCenter.getMac());

            // Same offline exit as the tourist request.
            if (!NetWorkUtils.isNetworkConnected(context)) {
                alowIntent = true;
                intent();
                ToastUtils.getInstance(context).showToastSystem("没有网络，请检查网络设置");
                return;
            }
            StringUtils.printLog(RPCClient.isDebug, "xx", "time8  " + System.currentTimeMillis());
            RPCClient.login(request, new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    StringUtils.printLog(RPCClient.isDebug, "xx", "time7  " + System.currentTimeMillis());
                    if (stop) {
                        return;
                    }
                    try {
                        AccountCommonResponse<LoginResponse> resp = (AccountCommonResponse<LoginResponse>) obj;
                        if (resp.getError() == 0 && resp.getData().isIs_success()) {
                            final UserInfo userinfo = resp.getData().getUser_info();
                            if (userinfo != null) {
                                if (touTiaoParmes != null && touTiaoParmes.length != 0) {
                                    if (touTiaoParmes.length == 7) {
                                    }
                                }
                                // As in the tourist path, the old password moves onto the UserInfo
                                // before its bean replaces accountBean.
                                userinfo.setPassword(accountBean.getPass());

                                accountBean = userinfo.getAccountBean();
                                AccountUtil.getInstance(context).saveAccountData(accountBean);
                                BuoyBean buoyBean = userinfo.getBuoy();
                                if (buoyBean != null) {
                                    PrefUtil.getInstance(context).setBuoy(buoyBean);
                                }
                            }
                            PrefUtil.getInstance(context).setLastAccount(accountBean);
                            // Password login also writes the account through setAccountToSdcard,
                            // as the other non-tourist paths do.
                            com.calrarex.pay.pa.dto.AccountUtil.getInstance(context).setAccountToSdcard(accountBean);

                            if (resp.getData().getUser_info() != null && !TextUtils.isEmpty(resp.getData().getUser_info().getBbs_id())) {
                                PALoginActivity.bbs_id = resp.getData().getUser_info().getBbs_id();
                            }

                            final GetSdkMainRequest getSdkMainRequest = new GetSdkMainRequest();
                            getSdkMainRequest.setAppKey(PPayCenter.getAppKey());
                            getSdkMainRequest.setAdId(MetaUtils.getQdCode(context));
                            getSdkMainRequest.setToken(accountBean.getToken());
                            getSdkMainRequest.setUid(accountBean.getUid() + "");
                            getSdkMainRequest.setImei(PPayCenter.getImei());

                            RPCClient.getSdkMain(getSdkMainRequest, new HttpCallback() {
                                @Override
                                public void onSuccess(Object obj) {

                                    if (stop) {
                                        return;
                                    }

                                    try {
                                        AccountCommonResponse<GetSdkMainResponse> resp = (AccountCommonResponse<GetSdkMainResponse>) obj;
                                        if (resp.getError() == 0 && resp.getData().isIs_success()) {
                                            // Same delayed message 1 as the tourist path, without
                                            // the accountIndex count.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = userinfo;
                                                    handler.sendMessageDelayed(msg, 0);
                                                }
                                            }, 1000);
                                            PrefUtil.getInstance(context).setSdkMain(resp.getData().getUser_info());
                                        } else {
                                            alowIntent = true;
                                            ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                            intent();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        alowIntent = true;
                                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                        intent();
                                    }
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    alowIntent = true;
                                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                    intent();
                                }
                            });
                        } else {
                            alowIntent = true;
                            ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                            intent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alowIntent = true;
                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                        intent();
                    }
                }

                @Override
                public void onFailed(Exception ex) {
                    if (stop) {
                        return;
                    }
                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                    alowIntent = true;
                    intent();
                }
            });

        }
    }

    /**
     * Login with a mobile verification token. It sends the stored token, mobile and uid, then
     * follows the same save, SDK-main and delayed message 1 steps as the other paths.
     */
    private void jverificationLogin() {


        JverificationLoginRequest request = new JverificationLoginRequest();
        request.setAd_id(MetaUtils.getQdCode(context));
        request.setApp_key(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        request.setMac(PPayCenter.getMac());
        request.setToken(accountBean.getToken());
        request.setMobile(accountBean.getMobile());
        request.setUid(accountBean.getUid());
        request.setDevice_type(PPayCenter.getVendor());
        request.setNetwork_type(PPayCenter.getCurrentNetType(context) + "");

        // Offline exit before the request, as in startLogin.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            alowIntent = true;
            intent();
            ToastUtils.getInstance(context).showToastSystem("没有网络，请检查网络设置");
            return;
        }
        StringUtils.printLog(RPCClient.isDebug, "xx", "time8  " + System.currentTimeMillis());
        RPCClient.jverificationMobileTokenLogin(request, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                StringUtils.printLog(RPCClient.isDebug, "xx", "time7  " + System.currentTimeMillis());
                if (stop) {
                    return;
                }
                try {
                    AccountCommonResponse<LoginResponse> resp = (AccountCommonResponse<LoginResponse>) obj;
                    if (resp.getError() == 0 && resp.getData().isIs_success()) {
                        final UserInfo info = resp.getData().getUser_info();
                        if (info != null) {
                            info.setPassword(accountBean.getPass());
                            accountBean = info.getAccountBean();
                            AccountUtil.getInstance(context).saveAccountData(accountBean);
                            BuoyBean buoyBean = info.getBuoy();
                            if (buoyBean != null) {
                                PrefUtil.getInstance(context).setBuoy(buoyBean);
                            }
                        }
                        PrefUtil.getInstance(context).setLastAccount(accountBean);
                        AccountUtil.getInstance(context).setAccountToSdcard(accountBean);

                        if (resp.getData().getUser_info() != null && !TextUtils.isEmpty(resp.getData().getUser_info().getBbs_id())) {
                            PALoginActivity.bbs_id = resp.getData().getUser_info().getBbs_id();
                        }

                        final GetSdkMainRequest getSdkMainRequest = new GetSdkMainRequest();
                        getSdkMainRequest.setAppKey(PPayCenter.getAppKey());
                        getSdkMainRequest.setAdId(MetaUtils.getQdCode(context));
                        getSdkMainRequest.setToken(accountBean.getToken());
                        getSdkMainRequest.setUid(accountBean.getUid() + "");
                        getSdkMainRequest.setImei(PPayCenter.getImei());

                        RPCClient.getSdkMain(getSdkMainRequest, new HttpCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                if (stop) {
                                    return;
                                }
                                try {
                                    AccountCommonResponse<GetSdkMainResponse> resp = (AccountCommonResponse<GetSdkMainResponse>) obj;
                                    if (resp.getError() == 0 && resp.getData().isIs_success()) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = info;
                                                handler.sendMessageDelayed(msg, 0);
                                            }
                                        }, 1000);
                                        PrefUtil.getInstance(context).setSdkMain(resp.getData().getUser_info());
                                    } else {
                                        alowIntent = true;
                                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                        intent();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    alowIntent = true;
                                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                    intent();
                                }
                            }

                            @Override
                            public void onFailed(Exception ex) {
                                alowIntent = true;
                                ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                intent();
                            }
                        });


                    } else {
                        alowIntent = true;
                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                        intent();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    alowIntent = true;
                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                    intent();
                }
            }

            @Override
            public void onFailed(Exception ex) {
                if (stop) {
                    return;
                }
                ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                alowIntent = true;
                intent();
            }
        });

    }

    /**
     * One-key mobile login for type-6 accounts: phone and pwd, which is the stored phone code, go
     * into a MobileLoginRequest, and the steps after the response match the other paths.
     */
    private void startOneKeyLoginRegin(final String phone, final String pwd) {
        MobileLoginRequest mobileLoginRequest = new MobileLoginRequest();
        mobileLoginRequest.setMobile(phone);
        mobileLoginRequest.setPassword(pwd);
        mobileLoginRequest.setImei(PPayCenter.getImei());
        mobileLoginRequest.setDeviceType(PPayCenter.getVendor());
        mobileLoginRequest.setNetworktype(PPayCenter.getCurrentNetType(context) + "");
        mobileLoginRequest.setAppKey(PPayCenter.getAppKey());
        mobileLoginRequest.setMac(PPayCenter.getMac());
        // Registration type "4", the same value the tourist request sends.
        mobileLoginRequest.setRegType("4");
        mobileLoginRequest.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.oneKeyRegisterLogin(mobileLoginRequest, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (stop) {
                    return;
                }
                try {
                    AccountCommonResponse<LoginResponse> resp = (AccountCommonResponse<LoginResponse>) obj;
                    if (resp.getError() == 0 && resp.getData().isIs_success()) {
                        final UserInfo info = resp.getData().getUser_info();
                        if (info != null) {
                            // fromPhone, phoneCode and mobile are set on the UserInfo before
                            // getAccountBean() is called, so that call sees the values used for
                            // this login.
                            info.setFromPhone(true);
                            info.setPhoneCode(pwd);
                            info.setMobile(phone);
                            info.setPassword(accountBean.getPass());
                            accountBean = info.getAccountBean();
                            AccountUtil.getInstance(context).saveAccountData(accountBean);
                            BuoyBean buoyBean = info.getBuoy();
                            if (buoyBean != null) {
                                PrefUtil.getInstance(context).setBuoy(buoyBean);
                            }
                        }
                        PrefUtil.getInstance(context).setLastAccount(accountBean);
                        AccountUtil.getInstance(context).setAccountToSdcard(accountBean);

                        if (resp.getData().getUser_info() != null && !TextUtils.isEmpty(resp.getData().getUser_info().getBbs_id())) {
                            PALoginActivity.bbs_id = resp.getData().getUser_info().getBbs_id();
                        }

                        final GetSdkMainRequest getSdkMainRequest = new GetSdkMainRequest();
                        getSdkMainRequest.setAppKey(PPayCenter.getAppKey());
                        getSdkMainRequest.setAdId(MetaUtils.getQdCode(context));
                        getSdkMainRequest.setToken(accountBean.getToken());
                        getSdkMainRequest.setUid(accountBean.getUid() + "");
                        getSdkMainRequest.setImei(PPayCenter.getImei());
                        RPCClient.getSdkMain(getSdkMainRequest, new HttpCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                if (stop) {
                                    return;
                                }
                                try {
                                    AccountCommonResponse<GetSdkMainResponse> resp = (AccountCommonResponse<GetSdkMainResponse>) obj;
                                    // Logs the whole SDK-main response at error level before
                                    // checking it.
                                    Log.e("data:3", resp.toString());
                                    if (resp.getError() == 0 && resp.getData().isIs_success()) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = info;
                                                handler.sendMessageDelayed(msg, 0);
                                            }
                                        }, 1000);
                                        PrefUtil.getInstance(context).setSdkMain(resp.getData().getUser_info());
                                    } else {
                                        alowIntent = true;
                                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                        intent();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    alowIntent = true;
                                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                    intent();
                                }
                            }

                            @Override
                            public void onFailed(Exception ex) {
                                alowIntent = true;
                                ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                intent();
                            }
                        });
                    } else {
                        alowIntent = true;
                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                        intent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alowIntent = true;
                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                    intent();
                }
            }

            @Override
            public void onFailed(Exception ex) {
                if (stop) {
                    return;
                }
                ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                alowIntent = true;
                intent();
            }
        });

    }

    /**
     * 手机号自动注册登录 ---通用
     *
     * @param message
     * @param phone
     * @param pwd
     */
    private void startPhoneLoginRegin(TextView message, final String phone, final String pwd) {
        // Same request shape as startOneKeyLoginRegin, but sent to mobileRegisterLogin.
        MobileLoginRequest mobileLoginRequest = new MobileLoginRequest();
        mobileLoginRequest.setMobile(phone);
        mobileLoginRequest.setPassword(pwd);
        mobileLoginRequest.setImei(PPayCenter.getImei());
        mobileLoginRequest.setDeviceType(PPayCenter.getVendor());
        mobileLoginRequest.setNetworktype(PPayCenter.getCurrentNetType(context) + "");
        mobileLoginRequest.setAppKey(PPayCenter.getAppKey());
        mobileLoginRequest.setMac(PPayCenter.getMac());
        mobileLoginRequest.setRegType("4");
        mobileLoginRequest.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.mobileRegisterLogin(mobileLoginRequest, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                StringUtils.printLog(RPCClient.isDebug, "xx", "time7  " + System.currentTimeMillis());
                if (stop) {
                    return;
                }
                try {
                    AccountCommonResponse<LoginResponse> resp = (AccountCommonResponse<LoginResponse>) obj;
                    if (resp.getError() == 0 && resp.getData().isIs_success()) {
                        final UserInfo info = resp.getData().getUser_info();
                        if (info != null) {
                            // Marks the UserInfo as phone-based with the phone code and number
                            // used, as in the one-key path, before its bean is taken.
                            info.setFromPhone(true);
                            info.setPhoneCode(pwd);
                            info.setMobile(phone);
                            info.setPassword(accountBean.getPass());
                            accountBean = info.getAccountBean();
                            AccountUtil.getInstance(context).saveAccountData(accountBean);
                            BuoyBean buoyBean = info.getBuoy();
                            if (buoyBean != null) {
                                PrefUtil.getInstance(context).setBuoy(buoyBean);
                            }
                        }
                        PrefUtil.getInstance(context).setLastAccount(accountBean);
                        AccountUtil.getInstance(context).setAccountToSdcard(accountBean);

                        if (resp.getData().getUser_info() != null && !TextUtils.isEmpty(resp.getData().getUser_info().getBbs_id())) {
                            PALoginActivity.bbs_id = resp.getData().getUser_info().getBbs_id();
                        }
                        final GetSdkMainRequest getSdkMainRequest = new GetSdkMainRequest();
                        getSdkMainRequest.setAppKey(PPayCenter.getAppKey());
                        getSdkMainRequest.setAdId(MetaUtils.getQdCode(context));
                        getSdkMainRequest.setToken(accountBean.getToken());
                        getSdkMainRequest.setUid(accountBean.getUid() + "");
                        getSdkMainRequest.setImei(PPayCenter.getImei());
                        RPCClient.getSdkMain(getSdkMainRequest, new HttpCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                if (stop) {
                                    return;
                                }
                                try {
                                    AccountCommonResponse<GetSdkMainResponse> resp = (AccountCommonResponse<GetSdkMainResponse>) obj;
                                    Log.e("data:3", resp.toString());
                                    if (resp.getError() == 0 && resp.getData().isIs_success()) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = info;
                                                handler.sendMessageDelayed(msg, 0);
                                            }
                                        }, 1000);
                                        PrefUtil.getInstance(context).setSdkMain(resp.getData().getUser_info());
                                    } else {
                                        alowIntent = true;
                                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                        intent();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    alowIntent = true;
                                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                    intent();
                                }
                            }

                            @Override
                            public void onFailed(Exception ex) {
                                alowIntent = true;
                                ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                                intent();
                            }
                        });
                    } else {
                        alowIntent = true;
                        ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                        intent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alowIntent = true;
                    ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                    intent();
                }
            }

            @Override
            public void onFailed(Exception ex) {
                if (stop) {
                    return;
                }
                ToastUtils.getInstance(context).showToastSystem("自动登录失败");
                alowIntent = true;
                intent();
            }
        });

    }


    /**
     * Decides whether to open the login ad. It uses a PrefUtil record per user and ad holding
     * show_num/lastShownMillis/count, and does nothing when the user info has no login ad.
     */
    private void processAd(Context context, UserInfo userInfo) {
        LogUtil_.logVerbos("info-----------" + userInfo.getLogin_ad());
        if (userInfo.getLogin_ad() != null) {
            // The key is the uid followed directly by the ad's sk_id, with no separator; for
            // example uid 12 and sk_id 3 give "123".
            StringBuilder saveKey = new StringBuilder();
            saveKey.append(userInfo.getUid());
            saveKey.append(userInfo.getLogin_ad().getSk_id());
            String saveValue = PrefUtil.getInstance(context).getString(saveKey.toString(), "");
            // First showing for this key: open the ad and record show_num, the current time and a
            // count of 1.
            if (TextUtils.isEmpty(saveValue)) {//如果没保存过
                Intent intent = new Intent(context, AdvertActivity.class);
                intent.putExtra("ad", userInfo.getLogin_ad());
                intent.putExtra("show_time", userInfo.getLogin_ad().getShow_millisecond());
                context.startActivity(intent);
                StringBuilder builder1 = new StringBuilder();
                builder1.append(userInfo.getLogin_ad().getShow_num());
                builder1.append("/");//拼接最大展示次数
                builder1.append(System.currentTimeMillis());
                builder1.append("/");//看过后时间
                builder1.append("1");//展示过一次
                PrefUtil.getInstance(context).putString(saveKey.toString(), builder1.toString());
            } else {
                // The stored record is split on "/"; a value that is not three numbers makes a
                // parse throw.
                String[] split = saveValue.split("/");
                int maxCount = Integer.parseInt(split[0]);
                long sp = Long.parseLong(split[1]);
                int alreadyCount = Integer.parseInt(split[2]);
                // Whole days since the last showing, by integer division by 86,400,000 ms: 23 h 59
                // min gives 0, 24 h gives 1. A day or more shows the ad and restarts the count at
                // 1.
                if ((System.currentTimeMillis() - sp) / (1000 * 60 * 60 * 24) >= 1) {//跟现在时间是否超过24小时，超过
                    Intent intent = new Intent(context, AdvertActivity.class);
                    intent.putExtra("ad", userInfo.getLogin_ad());
                    intent.putExtra("show_time", userInfo.getLogin_ad().getShow_millisecond());
                    context.startActivity(intent);
                    StringBuilder builder1 = new StringBuilder();
                    builder1.append(userInfo.getLogin_ad().getShow_num());
                    builder1.append("/");//拼接最大展示次数
                    builder1.append(System.currentTimeMillis());
                    builder1.append("/");
                    builder1.append("1");//展示过一次
                    PrefUtil.getInstance(context).putString(saveKey.toString(), builder1.toString());
                } else {//没超过24小时
                    // Within a day, the ad shows only while the stored count is below the stored
                    // maximum. With "3/t/2" five hours after t, 2 < 3, so the ad shows and
                    // "3/now/3" is written. The next login within 24 h of that finds 3 < 3 false
                    // and shows nothing.
                    if (alreadyCount < maxCount) {
                        Intent intent = new Intent(context, AdvertActivity.class);
                        intent.putExtra("ad", userInfo.getLogin_ad());
                        intent.putExtra("show_time", userInfo.getLogin_ad().getShow_millisecond());
                        userInfo.getLogin_ad().getShow_millisecond();
                        context.startActivity(intent);
                        StringBuilder builder1 = new StringBuilder();
                        builder1.append(userInfo.getLogin_ad().getShow_num());
                        builder1.append("/");//拼接最大展示次数
                        builder1.append(System.currentTimeMillis());
                        builder1.append("/");
                        // Each write uses the ad's current show_num and the current time, so every
                        // showing restarts the 24-hour window and a changed maximum applies from
                        // the next check.
                        builder1.append(alreadyCount + 1);
                        PrefUtil.getInstance(context).putString(saveKey.toString(), builder1.toString());
                    }
                }
            }
        }
    }
}
