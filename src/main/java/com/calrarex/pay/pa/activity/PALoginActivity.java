/*
 * Hosts every SDK login screen in one activity, swapping sub-views into the mainLayout frame or
 * replacing the whole content for the chooser, switch-account and final-tip screens. Each flow
 * builds a request from PPayCenter app and device values, sends it through RPCClient and reads an
 * AccountCommonResponse in its HttpCallback. A successful login goes to startGame, which may show
 * real-name dialogs, and then to onPerfectFinish, which stores the account, starts
 * FloatWindowService and ends in showFinalLoginTip or the notice activity. loginFinish hands the
 * LoginResult to the PPLoginCallBack and finishes. Both dropdown adapters, addAccount and
 * dellAccount share the list and accountBeanMap fields.
 */
package com.calrarex.pay.pa.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.calrarex.pay.R;
import com.calrarex.pay.adapter.GiftItemAdapter;
import com.calrarex.pay.adapter.GiftLoginItemAdapter;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PapaCore;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.Utile.AdUtil;
import com.calrarex.pay.pa.Utile.LogUtil_;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.bean.AuthenticationListener;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.BindMobileRequest;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.CheckIdentityRequest;
import com.calrarex.pay.pa.dto.DynamicPassRequest;
import com.calrarex.pay.pa.dto.FindAccountByMobileRequest;
import com.calrarex.pay.pa.dto.FindAccountByiemiRequest;
import com.calrarex.pay.pa.dto.FindAccountResponse;
import com.calrarex.pay.pa.dto.GetCodeByMobileRequest;
import com.calrarex.pay.pa.dto.GetMobileBody;
import com.calrarex.pay.pa.dto.GetSdkMainRequest;
import com.calrarex.pay.pa.dto.GetSdkMainResponse;
import com.calrarex.pay.pa.dto.GetVerificationCodeRequest;
import com.calrarex.pay.pa.dto.InquiryAccountRequest;
import com.calrarex.pay.pa.dto.InquiryAccountResponse;
import com.calrarex.pay.pa.dto.JverificationLoginRequest;
import com.calrarex.pay.pa.dto.LoginRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.MobileLoginRequest;
import com.calrarex.pay.pa.dto.MobileRegisterRequest;
import com.calrarex.pay.pa.dto.MobileResponse;
import com.calrarex.pay.pa.dto.Msg;
import com.calrarex.pay.pa.dto.RegisterInstantRequest;
import com.calrarex.pay.pa.dto.RegisterInstantResponse;
import com.calrarex.pay.pa.dto.ResetPasswordRequest;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.dto.ShowMsgRequest;
import com.calrarex.pay.pa.dto.ShowMsgResponse;
import com.calrarex.pay.pa.dto.ThirdRegisterInstantRequest;
import com.calrarex.pay.pa.dto.TouristLoginRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.dto.VerifyCodeRequest;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.statistics.StatisticsFactory;
import com.calrarex.pay.utils.ConfigUtils;
import com.calrarex.pay.utils.IphoneUtils;
import com.calrarex.pay.utils.JVerificationUtil;
import com.calrarex.pay.widget.dialog.PerfectDialogManger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity for the login, register, recovery and phone-binding screens. It is also the
 * click listener for the phone icon, the one-key register button, the account icon, the back views
 * and the title, and onClick tells these apart by view id rather than by which screen is showing.
 */
public class PALoginActivity extends Activity implements View.OnClickListener {

    public static final int TYPE_LOGIN_DEFAULT = 0;
    public static final int TYPE_LOGIN_PHONE = 1;
    public static final int TYPE_LOGIN_ACCOUNT = 2;
    private static boolean sIsMiui;

    static {
        // Reads android.os.SystemProperties through reflection, because that class is not part of
        // the public SDK. sIsMiui becomes true only for the four listed version names; any
        // failure, such as the class or method being absent, prints the trace and leaves the flag
        // at its default false.
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String version = (String) method.invoke(spClz, "ro.miui.ui.version.name");
            sIsMiui = "V5".equals(version) || "V6".equals(version) || "V7".equals(version) || "V8".equals(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the unread-message flag written by onPerfectFinish and showFinalLoginTip keeps
     * its value after this activity finishes; the showMsg reply in showFinalLoginTip can also
     * rewrite it later, after the screen is gone.
     */
    public static boolean showMsgPoint = false;
    private boolean isTourists = false;
    /**
     * Real-name dialog that startGame built while the activity was not in the foreground; onResume
     * shows it once and clears this field, so it is never shown twice.
     */
    private Dialog mDialog;
    /**
     * True between onResume and onPause; startGame reads it to decide whether the old real-name
     * dialog can be shown now or must wait in mDialog until the next onResume.
     */
    private boolean activityIsRuning = false;
    private Context context;
    private PPLoginCallBack loginCallBack;
    private LayoutInflater inflater;
    /**
     * Account names backing the dropdown. Both AccountListSpinnerAdapter instances read this field
     * directly instead of holding a copy, so reassigning it (each login screen rebuilds it, and
     * ArrayFilter.publishResults replaces it) changes what every adapter shows on its next
     * refresh.
     */
    private ArrayList<String> list;
    /**
     * Saved login history read from PrefUtil. The login callbacks store entries under
     * userInfo.getAccount(), so keys are account names; the dropdown and item-click code rely on
     * this when they look a bean up by a name taken from list.
     */
    private Map<String, AccountBean> accountBeanMap;
    private AccountListSpinnerAdapter arrayAdapterphone;
    private AccountListSpinnerAdapter arrayAdapterphone2;
    private FrameLayout mainLayout;
    private TextView titleText;
    private ImageView imageView;

    /**
     * Toggled by the moreUser arrow so one tap opens the dropdown and the next closes it; choosing
     * an item sets it back to false because the dropdown closes itself on selection.
     */
    private boolean isdropDown;

    /**
     * Views driven by the countdown timers: MyCount writes verificationCodeGet, MyCount2
     * verityCodeButn, MyCount3 regetVerifyCode and MyCount4 verifyCode. Each screen that owns one
     * of these views assigns the field when it is built, and a running timer writes to whatever
     * view the field holds at each tick.
     */
    TextView verityCodeButn;
    TextView verificationCodeGet;
    TextView regetVerifyCode;
    TextView verifyCode;
    ImageView txt_4;
    private ImageView moreUser;

    /**
     * Most recent account from preferences. addChangeAccountStepOne copies it into the change
     * fields and then sets it to null, so later screens stop prefilling from it until dellAccount
     * or a later visit to that screen rereads it.
     */
    private AccountBean accountlast;
    /**
     * Account saved on external storage through AccountUtil; each screen falls back to it when no
     * preference account exists, and addChangeAccountStepOne also consumes it once.
     */
    private AccountBean accountSdcard;
    /**
     * Account prefilled on the account-login form: accountlast when present, otherwise
     * accountSdcard. The login button compares the typed name with its user name to decide on a
     * token login for type 5.
     */
    private AccountBean useAcccount;
    /**
     * Account last picked in the switch-account dropdown, starting as the preference account; when
     * its type is 5 the switch-account login button logs in by stored token instead of password.
     */
    private AccountBean selectAccount;
    /**
     * Result built in onPerfectFinish and later delivered by loginFinish, by
     * PPayCenter.loadNotice, or through the intent to PANoticeDialogActivity.
     */
    private LoginResult loginResultSub;
    public static String bbs_id;
    /**
     * Read from the intentToBindPhone extra each time addFirst or addFirstPlan4 runs; with a
     * stored account those methods put the bind form in the frame, and onBackPressed skips the
     * cancel result while it is true.
     */
    private boolean intentTo;
    private AccountBean autoLoginErrorBean;
    private boolean isOpenAuth = false;
    /**
     * Blocks a second openLoginAuth call while the first one is pending; the open-status callback
     * sets it back to true whatever the outcome.
     */
    private boolean isCanClickShanyan = true;
    /**
     * Credentials for the switch-account login button, filled from the prefilled account or from a
     * dropdown choice. phoneNUmber and phonecode are only refreshed when the chosen account is
     * phone-derived, so they may still hold an earlier account's values otherwise.
     */
    String changeName = "";
    String changePassword = "";
    String phoneNUmber = "";
    String phonecode = "";
    boolean isPhoneLogin = false;
    /**
     * Password typed on a register form; addAccount falls back to it when the bean saved after a
     * login carries no password, so a just-registered account keeps its password in history.
     */
    String fastRegisterPass = "";
    private LinearLayout bottomRootView;

    /**
     * Time of the last accepted tap. Handlers that check it drop a tap arriving within 200 ms of
     * the previous accepted one: taps at 1000 and 1150 ms give one action, taps at 1000 and 1250
     * ms give two.
     */
    long clickTime = 0;
    int loginType = TYPE_LOGIN_DEFAULT;
    TextView loginMessage = null;
    Dialog loadingDialog;
    AutoCompleteTextView autoUsername;
    UserInfo uu = null;
    int tryCount = 0;
    boolean jverificationLoing = false;
    boolean hasLoginLayer = false;
    /**
     * Number of SDK menu items before the one whose icon is "account", added up by the getSdkMain
     * callback in onPerfectFinish.
     */
    int accountIndex = 0;
    public static String[] mGuang;
    boolean jerState = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoLoginErrorBean = (AccountBean) getIntent().getSerializableExtra("autoLoginBean");
        // requestFeature must run before any content is set, and addFirst below calls
        // setContentView, so this call has to stay ahead of it or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From API 21 the translucent flags are cleared and content is laid out under transparent,
        // system-drawn status and navigation bars instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Orientation is forced only when the API level is not 26: screenType 1 gives sensor
        // portrait, 2 gives sensor landscape, and any other value keeps whatever the manifest
        // declares.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (PPayCenter.screenType == 1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else if (PPayCenter.screenType == 2)
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        context = this;
        // The stored accounts, the login callback and the history map are loaded before any screen
        // is built, because addLoginMainView, addChangeAccountStepOne and initLoginView read these
        // fields directly.
        accountlast = PrefUtil.getInstance(context).getLastAccount();
        selectAccount = accountlast;
        accountSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
        loginCallBack = PPayCenter.getLoginCallBack();
        accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
        // addFirst inflates the frame layout and sets mainLayout, titleText, inflater and
        // bottomRootView, which the screens chosen by initLoginView need; initLoginView then
        // replaces the view that addFirst put in the frame, or the whole content for the chooser.
        addFirst();
        initLoginView();
        RPCClient.statisticStartSDK(context);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so it does not outlive the
        // activity window it is attached to.
        dismisDialog();
        loadingDialog = null;
        super.onDestroy();
    }

    private void dismisDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * True when the history map has entries; with an empty or missing map it is true only if an
     * external-storage account was found.
     */
    private boolean hasAccount() {
        if (accountBeanMap == null || accountBeanMap.size() == 0) {
            if (accountSdcard == null) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    /**
     * Replaces the whole content with the login-type chooser: txt_2 opens phone login, txt_3
     * account login, txt_1 custom register, and txt_4, shown only when RPCClient.isShanYanOpen,
     * opens one-key login. Because setContentView drops the old frame, the phone and account
     * choices call addFirst to rebuild it before inserting their view.
     */
    private void addTouristLoginMainView() {
        setContentView(R.layout.papasdk_login_type_select);
        // bottomRootView still refers to the view from the previously inflated layout, because
        // this layout is never searched for it, so this hides that old strip.
        bottomRootView.setVisibility(View.GONE);
        TextView web = (TextView) findViewById(R.id.agreement);
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goagreementWeb();
            }
        });
        ImageView txt2 = (ImageView) findViewById(R.id.txt_2);
        ImageView txt3 = (ImageView) findViewById(R.id.txt_3);
        ImageView txt1 = (ImageView) findViewById(R.id.txt_1);
        txt_4 = (ImageView) findViewById(R.id.txt_4);
        txt_4.setVisibility(RPCClient.isShanYanOpen ? View.VISIBLE : View.GONE);

        // Whenever welfare info exists the gift badge gets a different background drawable; the
        // badge is left as inflated otherwise.
        if (AuthenticationManager.getInstance().getWelfareInfo() != null) {
            ImageView iv_gift = (ImageView) findViewById(R.id.iv_gift);
            iv_gift.setBackground(getResources().getDrawable(R.drawable.papasdk_no_register_icon_2));
        }
        ImageView titleicon = (ImageView) findViewById(R.id.titleIcon);
        // The server brand logo, when an icon response was fetched, replaces the bundled title
        // image, which ImageLoader also uses as the placeholder while loading.
        ResourceIconResponse icon = RPCClient.getIconResponce(context);
        if (icon == null) {
            titleicon.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_login_first_title));
        } else {
            ImageLoader.loadAsBitmap(titleicon, R.drawable.papasdk_login_first_title, icon.getBrand_logo());
        }
        if (txt2 != null) {
            txt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounce on the shared clickTime: a tap within 200 ms of the previous
                    // accepted tap returns without logging statistics or switching screens.
                    if (System.currentTimeMillis() - clickTime < 200) {
                        return;
                    }
                    clickTime = System.currentTimeMillis();
                    StatFactory.clickMobileIcon(context);
                    // addFirst puts the account or bind view into the fresh frame, and
                    // addPhoneRegin then clears the frame and shows the phone form instead.
                    addFirst();
                    addPhoneRegin(true);
                }
            });
        }
        if (txt3 != null) {
            txt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatFactory.clickPapaIcon(context);
                    addFirst();
                    addLoginMainView(null);
                }
            });
        }
        if (txt1 != null) {
            txt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - clickTime < 200) {
                        return;
                    }
                    clickTime = System.currentTimeMillis();
                    StatFactory.clickFastGameIcon(context);
                    addCustomRegister();
                }
            });
        }

        // Runs after txt_4 has been looked up in this layout, since initThirdLogin attaches its
        // click action through that field.
        initThirdLogin();
    }

    /**
     * Attaches the one-key login action to the txt_4 icon of whichever layout last assigned the
     * field; nothing is attached when the field is null.
     */
    private void initThirdLogin() {
        BuoyBean buoyBean = PrefUtil.getInstance(this).getBuoy();
        try {
            if (buoyBean != null) {
                if (buoyBean.getThird_login_status() == 1) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (txt_4 != null) {
            txt_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The auth-page theme is set on OneKeyLoginManager before each open, with
                    // separate configs for portrait and landscape taken from ConfigUtils.
                    OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getDialogUiConfig(getApplicationContext()), ConfigUtils.getLandscapeUiConfig(getApplicationContext()));
                    openLoginActivity();
                }
            });
        }
    }


    /**
     * 拉起一键登录授权页
     */
    private void openLoginActivity() {
        // Reentry guard: a tap while an earlier open request is still pending returns at once
        // without calling the SDK again.
        if (!isCanClickShanyan) {
            return;
        }
        isCanClickShanyan = false;

        // Two listeners: the first reports whether the auth page opened, the second reports what
        // the user did on it. Code 1000 is treated as success in both; the token from the second
        // is sent to getMobileByToken, which turns it into a phone login.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {

                // Cleared on every outcome so a failed open can be retried by tapping again.
                isCanClickShanyan = true;
                if (1000 == code) {
                    isOpenAuth = true;
                    Log.e("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);
                } else {
                    // Code 1031 gets a toast about clicking too often; every other failure code
                    // gets a toast about mobile data that includes the code.
                    if (code == 1031)
                        Toast.makeText(context, "请勿频繁点击一键登录", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, "移动数据未打开，请尝试其他注册,code:" + code, Toast.LENGTH_LONG).show();

                    Log.e("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Code 1011 is the user leaving the auth page; isOpenAuth is cleared and the
                // result's innerDesc, if any, is shown.
                if (1011 == code) {
                    isOpenAuth = false;
                    showToast(result);
                    Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                } else if (1000 == code) {
                    // 授权页在一键登录完成后通过 finishAuthActivity() 关闭
                    Log.e("VVV", "用户点击登录获取token成功： _code==" + code);
                    // The SDK's own loading indicator is hidden before the server round trip
                    // starts.
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);

                    try {
                        // The token sits in the "token" field of the JSON result; a result that is
                        // not valid JSON is caught and no request is sent.
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("token");
                        getMobileByToken(token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(result);
                    Log.e("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                }
            }
        });
    }

    /**
     * Shows the innerDesc field of a JSON result from the one-key SDK; an empty or absent field
     * shows nothing, and input that is not JSON is caught and ignored.
     */
    void showToast(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String innerDesc = jsonObject.optString("innerDesc");
            if (!TextUtils.isEmpty(innerDesc))
                Toast.makeText(context, innerDesc, Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the bottom strip with the welfare view when welfare info has a coupon or a gift,
     * otherwise hides the strip. It appends a child, so it relies on each caller having just
     * inflated a fresh layout; calling it twice on one layout would stack two views.
     */
    private void setBottomContent() {
        WelfareInfo info = AuthenticationManager.getInstance().getWelfareInfo();
        if (info != null && (info.getCoupon() != null || info.getGift() != null)) {
            bottomRootView.setVisibility(View.VISIBLE);
            View giftHasView = getGiftView();
            bottomRootView.addView(giftHasView);
        } else {
            bottomRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the welfare view by info type: "gift" gets its icon, name and a horizontal
     * RecyclerView of gift items; "coupon" gets text and amount; any other type returns an empty
     * View. Its caller, setBottomContent, has already checked info for null.
     */
    private View getGiftView() {
        View getVi = new View(this);
        WelfareInfo info = AuthenticationManager.getInstance().getWelfareInfo();
        if ("gift".equals(info.getType())) {
            getVi = LayoutInflater.from(context).inflate(R.layout.papasdk_gift_view, null);
            ImageView img = (ImageView) getVi.findViewById(R.id.gift_icon);
            TextView gift_name = (TextView) getVi.findViewById(R.id.gift_name);
            ImageLoader.load(img, info.getGift().getIcon());
            gift_name.setText(info.getGift().getName());
            // The found view is cast through Object before RecyclerView; a horizontal
            // LinearLayoutManager makes the gift items scroll sideways.
            RecyclerView reView = (RecyclerView) (Object) getVi.findViewById(R.id.recylerView_gift);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            reView.setLayoutManager(linearLayoutManager);
            GiftItemAdapter adapter = new GiftItemAdapter(context, info.getGift().getList());
            reView.setAdapter(adapter);
            getVi.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if ("coupon".equals(info.getType())) {
            getVi = LayoutInflater.from(this).inflate(R.layout.papasdk_coupon_view, null);
            getVi.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView num_txt = (TextView) getVi.findViewById(R.id.tv_num);
            TextView name = (TextView) getVi.findViewById(R.id.tv_name);
            name.setText(info.getCoupon().getText());
            num_txt.setText(info.getCoupon().getMoney());
        }
        return getVi;
    }

    /**
     * Variant of getGiftView for the layer layout: a missing welfare info returns an empty View,
     * and gift items use GiftLoginItemAdapter with their own item layout.
     */
    private View getJverGiftView() {
        WelfareInfo info = AuthenticationManager.getInstance().getWelfareInfo();
        if (info == null) {
            return new View(this);
        }
        View getVi = new View(this);
        if ("gift".equals(info.getType())) {
            getVi = LayoutInflater.from(this).inflate(R.layout.papasdk_jverify_layer, null);
            getVi.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RecyclerView reView = (RecyclerView) (Object) getVi.findViewById(R.id.recylerView_gift);
            ImageView img = (ImageView) getVi.findViewById(R.id.gift_icon);
            TextView gift_name = (TextView) getVi.findViewById(R.id.gift_name);
            ImageLoader.load(img, info.getGift().getIcon());
            gift_name.setText(info.getGift().getName());
            reView.setAdapter(new GiftLoginItemAdapter(this, info.getGift().getList(), R.layout.papasdk_jverify_gift_item));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            linearLayoutManager.offsetChildrenHorizontal(10);
            reView.setLayoutManager(linearLayoutManager);
        } else if ("coupon".equals(info.getType())) {
            getVi = LayoutInflater.from(this).inflate(R.layout.papasdk_coupon_view, null);
            getVi.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView num_txt = (TextView) getVi.findViewById(R.id.tv_num);
            TextView name = (TextView) getVi.findViewById(R.id.tv_name);
            name.setText(info.getCoupon().getText());
            num_txt.setText(info.getCoupon().getMoney());
        }
        return getVi;
    }

    /**
     * Inflates the main frame and stores mainLayout, titleText, bottomRootView, imageView and
     * inflater, which every add* sub-view method uses. After any screen that replaced the whole
     * content, it must run before a sub-view is added, or mainLayout would still refer to a view
     * no longer on screen.
     */
    private void addFirst() {
        setContentView(R.layout.papasdk_papa_login_main);
        mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
        titleText = (TextView) findViewById(R.id.titleText);
        bottomRootView = (LinearLayout) findViewById(R.id.ll_bottom_root);
        imageView = (ImageView) findViewById(R.id.adview);
        inflater = LayoutInflater.from(this);
        intentTo = getIntent().getBooleanExtra("intentToBindPhone", false);
        Button backButn = (Button) findViewById(R.id.backlogin);
        backButn.setOnClickListener(this);
        titleText.setOnClickListener(this);
        AccountBean lastAccountBean = AccountUtil.getInstance(this).getAccountData();
        // Bind mode needs both the intent flag and an account saved by AccountUtil; with either
        // missing the account-login form is shown instead.
        if (intentTo && lastAccountBean != null) {
            addBindPhone(lastAccountBean);
        } else {
            addLoginMainView(null);
        }
        // Right-hand brand logo from the server icon response, with the bundled icon as fallback
        // and placeholder.
        ResourceIconResponse icon = RPCClient.getIconResponce(context);
        if (icon == null) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_papa_title_icon));
        } else {
            ImageLoader.loadAsBitmap(imageView, R.drawable.papasdk_papa_title_icon, icon.getRight_brand_logo());
        }
        // Runs last so the bottom strip reflects the current welfare info for this freshly
        // inflated layout.
        setBottomContent();
    }

    /**
     * Same frame setup as addFirst, but it always opens the custom register form and does not read
     * the bind-phone extra.
     */
    private void addCustomRegister() {
        setContentView(R.layout.papasdk_papa_login_main);
        mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
        titleText = (TextView) findViewById(R.id.titleText);
        bottomRootView = (LinearLayout) findViewById(R.id.ll_bottom_root);
        imageView = (ImageView) findViewById(R.id.adview);
        inflater = LayoutInflater.from(this);
        Button backButn = (Button) findViewById(R.id.backlogin);
        backButn.setOnClickListener(this);
        titleText.setOnClickListener(this);
        addCustomRegisterView();

        ResourceIconResponse icon = RPCClient.getIconResponce(context);
        if (icon == null) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_papa_title_icon));
        } else {
            ImageLoader.loadAsBitmap(imageView, R.drawable.papasdk_papa_title_icon, icon.getRight_brand_logo());
        }
        setBottomContent();
    }

    /**
     * Custom register form. Tapping register checks, in order: both fields filled, storage write
     * permission, name not eleven digits, the rules in checkUsernameAccount; only when all pass is
     * startOnekeyRegin called. The form is prefilled by registerGetaccount with a server
     * suggestion.
     */
    private void addCustomRegisterView() {
        mainLayout.removeAllViews();
        titleText.setText("自定义注册");

        View registerView = inflater.inflate(R.layout.papa_custom_register_include, null);

        final EditText username = (EditText) registerView.findViewById(R.id.username);
        final EditText passEdit = (EditText) registerView.findViewById(R.id.passEdit);
        Button reginButn = (Button) registerView.findViewById(R.id.login);
        bottomRootView.setVisibility(View.INVISIBLE);
        reginButn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil_.logVerbos("e--------");
                String account = username.getText().toString();
                String pass = passEdit.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass)) {
                    ToastUtils.getInstance(PALoginActivity.this).showToastSystem("请正确填写账号、密码");
                } else {
                    // Without write permission the request is made with code 0x65 (101) and a
                    // toast asks for it; registration stops there, so the user taps register again
                    // after granting.
                    String[] permissions = {
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    int permission = ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PALoginActivity.this, permissions, 0x65);
                        ToastUtils.getInstance(PALoginActivity.this).showToastSystem("请授予存储权限，以便帮您保存账号");
                    } else {
                        // Stored before the remaining checks so that addAccount can attach it to
                        // the bean saved after a successful registration.
                        fastRegisterPass = pass;
                        // Eleven-digit numeric names are refused: "12345678901" is rejected here,
                        // while "1234567890" (ten digits) passes on to the next checks.
                        if (account.length() == 11 && account.matches("[0-9]+")) {
                            ToastUtils.getInstance(context).showToastSystem("帐号不能为十一位纯数字");
                        } else {
                            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass)) {
                                ToastUtils.getInstance(context).showToastSystem("请正确填写账号、密码");
                            } else {
                                if (checkUsernameAccount(account, pass)) {
                                    startOnekeyRegin(account, pass);
                                }
                            }

                        }
                    }
                }
            }
        });
        // Asks the server for a suggested account and password and writes them into these two
        // fields when it answers, replacing anything typed meanwhile.
        registerGetaccount(username, passEdit);

        bottomRootView.setVisibility(View.VISIBLE);
        mainLayout.addView(registerView);

    }

    /**
     * Alternate main frame with an underlined text link for guest login, debounced like the
     * chooser icons, and the same bind-or-account choice and logo handling as addFirst; its back
     * button is not wired.
     */
    private void addFirstPlan4() {
        setContentView(R.layout.papasdk_papa_login_plan_4main);
        mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
        titleText = (TextView) findViewById(R.id.titleText);
        bottomRootView = (LinearLayout) findViewById(R.id.ll_bottom_root);
        imageView = (ImageView) findViewById(R.id.adview);
        inflater = LayoutInflater.from(this);
        intentTo = getIntent().getBooleanExtra("intentToBindPhone", false);
        AccountBean lastAccountBean = AccountUtil.getInstance(this).getAccountData();
        TextView tv_tur = (TextView) findViewById(R.id.tv_tur);
        tv_tur.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_tur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - clickTime < 200) return;
                clickTime = System.currentTimeMillis();
                StatFactory.clickFastGameIcon(context);
                startTouristLogin();
            }
        });
        if (intentTo && lastAccountBean != null) {
            addBindPhone(lastAccountBean);
        } else {
            addLoginMainView(null);
        }
        ResourceIconResponse icon = RPCClient.getIconResponce(context);
        if (icon == null) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_papa_title_icon));
        } else {
            ImageLoader.loadAsBitmap(imageView, R.drawable.papasdk_papa_title_icon, icon.getRight_brand_logo());
        }
        setBottomContent();
    }

    /**
     * Frame for the third-party panel; unlike addFirst it does not reassign bottomRootView, wire
     * the back button or fill the welfare strip.
     */
    private void addThirdType() {
        setContentView(R.layout.papasdk_papa_login_main);
        mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
        titleText = (TextView) findViewById(R.id.titleText);
        imageView = (ImageView) findViewById(R.id.adview);
        inflater = LayoutInflater.from(this);
        addThirdLoginView();
        ResourceIconResponse icon = RPCClient.getIconResponce(context);
        if (icon == null) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_papa_title_icon));
        } else {
            ImageLoader.loadAsBitmap(imageView, R.drawable.papasdk_papa_title_icon, icon.getRight_brand_logo());
        }
    }

    /**
     * Shows the third-party panel, whose one wired action goes to phone login through a rebuilt
     * frame.
     */
    private void addThirdLoginView() {
        mainLayout.removeAllViews();
        titleText.setText("第三方登录");

        View loginView = inflater.inflate(R.layout.papasdk_login_thrid_main_include, null);

        mainLayout.addView(loginView);
        View view = loginView.findViewById(R.id.loginByPhoneNum);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFirst();
                addPhoneRegin(true);
            }
        });
    }

    /**
     * Account-login form. The given name, or the external-storage account's name when empty, fills
     * the username; the password is prefilled from accountlast, else accountSdcard, unless that
     * account has type 2. The dropdown lists history accounts without guest entries, and selecting
     * one fills both fields.
     */
    private void addLoginMainView(String name) {
        if (StringUtils.isEmpty(name)) {
            if (accountSdcard != null) {
                name = accountSdcard.getAccount();
            }
        }
        mainLayout.removeAllViews();
        titleText.setText("账号登录");

        View loginView = inflater.inflate(R.layout.papasdk_login_main_include, null);
        final AutoCompleteTextView username = (AutoCompleteTextView) loginView.findViewById(R.id.username);
        final EditText passEdit = (EditText) loginView.findViewById(R.id.passEdit);
        TextView forgetPassText = (TextView) loginView.findViewById(R.id.forgetPass);
        Button oneKeyReginButn = (Button) loginView.findViewById(R.id.onekeyRegin);
        Button loginButn = (Button) loginView.findViewById(R.id.login);
        moreUser = (ImageView) loginView.findViewById(R.id.moreUser);
        ImageView phone = (ImageView) loginView.findViewById(R.id.phone);
        bottomRootView.setVisibility(View.INVISIBLE);
        // useAcccount prefers the preference account over the storage account; the login button
        // compares the typed name with it.
        if (accountlast != null) {
            useAcccount = accountlast;
        } else {
            useAcccount = accountSdcard;
        }
        // Accounts of type 2 are not prefilled, so both fields stay empty for them unless a name
        // is passed in.
        if (accountlast != null) {
            if (accountlast.getAccount_type() != 2) {
                username.setText(accountlast.getAccount());
                passEdit.setText(accountlast.getPass());
            }
        } else if (accountSdcard != null) {
            if (accountSdcard.getAccount_type() != 2) {
                username.setText(accountSdcard.getAccount());
                passEdit.setText(accountSdcard.getPass());
            }
        }
        // A passed-in name overrides the username only; the password already filled may belong to
        // a different account.
        if (!TextUtils.isEmpty(name)) {
            username.setText(name);
        }
        username.setDropDownBackgroundResource(R.drawable.papasdk_spinner_back_drawable);
        username.setDropDownVerticalOffset(3);
        username.setDropDownHorizontalOffset(0);
        // Threshold 1 makes a single typed character open the suggestions; ArrayFilter then
        // returns every account, not only matching ones.
        username.setThreshold(1);
        forgetPassText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addForgetPass();
            }
        });

        oneKeyReginButn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addOnekeyRegin();
            }
        });
        isdropDown = false;
        moreUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isdropDown) {
                    username.showDropDown();
                    isdropDown = true;
                } else {
                    username.dismissDropDown();
                    isdropDown = false;
                }
            }
        });
        loginButn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil_.logVerbos("e--------");
                String account = username.getText().toString();
                String pass = passEdit.getText().toString();
                // A type 5 account whose user name equals the typed text logs in with its stored
                // token, so the password field may stay empty; otherwise both fields must be
                // filled for a password login.
                if (useAcccount != null && useAcccount.getAccount_type() == 5 && account.equals(useAcccount.getUserName())) {
                    loginFromJverificationAccount(useAcccount);
                } else if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass)) {
                    ToastUtils.getInstance(PALoginActivity.this).showToastSystem("请正确填写账号、密码");
                } else {
                    startLogin(account, pass);
                }
            }
        });

        // A new adapter per visit; it reads the list field assigned just below, not a copy of it.
        arrayAdapterphone = new AccountListSpinnerAdapter(PALoginActivity.this);
        accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
        // list is rebuilt from the history map on every visit, skipping guest keys, empty names
        // and names already added, so each account appears once.
        list = new ArrayList<String>();
        if (accountBeanMap == null) {
            accountBeanMap = new HashMap<String, AccountBean>();
        } else {
            Iterator<String> iterator = accountBeanMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // 游客账号不出现在账号登录的下拉列表里
                if (key.contains("游客")) {
                    continue;
                }
                AccountBean accountBean1 = accountBeanMap.get(key);
                String account = accountBean1.getAccount();
                if (StringUtils.isNotEmpty(account)) {
                    if (!list.contains(account)) {
                        list.add(account);
                    }
                }
            }
        }
        arrayAdapterphone.notifyDataSetChanged();
        // The arrow is hidden when no account is listed, but the check after setAdapter shows it
        // again whenever the map is non-empty, for example when the map holds only an entry left
        // out of list.
        if (list.size() == 0) {
            moreUser.setVisibility(View.GONE);
        } else {
            moreUser.setVisibility(View.VISIBLE);
        }
        username.setAdapter(arrayAdapterphone);
        if (accountBeanMap != null && accountBeanMap.size() != 0) {
            moreUser.setVisibility(View.VISIBLE);
        }
        username.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                isdropDown = false;
                // The history map is looked up by the account name in list at the clicked
                // position, relying on keys being account names.
                AccountBean accountBean = accountBeanMap.get(list.get(i));
                username.setText(accountBean.getAccount());
                passEdit.setText(accountBeanMap.get(list.get(i)).getPass());
            }
        });
        // The phone icon goes through the activity's onClick, which opens the phone-login form.
        phone.setOnClickListener(this);
        mainLayout.addView(loginView);
    }

    /**
     * Opens the agreement page at RPCClient.HTML_AGREEMENT through IntentUtil.
     */
    private void goagreementWeb() {
        IntentUtil.getInstance(context).goShareWebActivity(context, RPCClient.HTML_AGREEMENT);
    }

    /**
     * Switch-account screen: prefills the preference account, else the storage account, copies its
     * credentials into the change fields, then nulls the source so it is used only once. The
     * other-account button rereads history and goes to addChangeAccountStepTwo when a guest key
     * exists, else to the login-type chooser.
     */
    private void addChangeAccountStepOne() {
        mainLayout.removeAllViews();
        bottomRootView.setVisibility(View.GONE);
        titleText.setText("账号");

        View loginView = inflater.inflate(R.layout.papasdk_login_change_account, null);
        Button textView3 = (Button) loginView.findViewById(R.id.textView3);
        LinearLayout ll_show = (LinearLayout) loginView.findViewById(R.id.ll_show);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
                boolean hasTourist = false;
                if (accountBeanMap != null) {
                    Iterator<String> iterator = accountBeanMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.contains("游客")) {
                            hasTourist = true;
                        }
                    }
                }
                if (hasTourist) {
                    addChangeAccountStepTwo();
                } else {
                    addTouristLoginMainView();
                }
            }
        });
        // Kept in a field because dellAccount writes the next account's name into it after a
        // deletion.
        autoUsername = (AutoCompleteTextView) loginView.findViewById(R.id.username);
        Button loginButn = (Button) loginView.findViewById(R.id.login);
        moreUser = (ImageView) loginView.findViewById(R.id.moreUser);

        // Both stored accounts are reread here, since an earlier visit to this screen set them to
        // null.
        accountlast = PrefUtil.getInstance(context).getLastAccount();
        accountSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
        if (accountlast != null) {
            autoUsername.setText(accountlast.getAccount());
            changeName = accountlast.getAccount();
            changePassword = accountlast.getPass();
            // For a phone-derived account the stored mobile and phone code are kept so a repeat
            // phone login can use them.
            isPhoneLogin = accountlast.isFromPhone();
            if (isPhoneLogin) {
                phoneNUmber = accountlast.getMobile();
                phonecode = accountlast.getPhoneCode();
            }
            accountlast = null;
        } else if (accountSdcard != null) {
            autoUsername.setText(accountSdcard.getAccount());
            changeName = accountSdcard.getAccount();
            changePassword = accountSdcard.getPass();
            isPhoneLogin = accountSdcard.isFromPhone();
            if (isPhoneLogin) {
                phoneNUmber = accountSdcard.getMobile();
                phonecode = accountSdcard.getPhoneCode();
            }
            accountSdcard = null;
        }
        autoUsername.setDropDownBackgroundResource(R.drawable.papasdk_spinner_back_drawable);
        autoUsername.setDropDownVerticalOffset(3);
        autoUsername.setDropDownHorizontalOffset(0);
        autoUsername.setThreshold(1);
        isdropDown = false;
        moreUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isdropDown) {
                    autoUsername.showDropDown();
                    isdropDown = true;
                } else {
                    autoUsername.dismissDropDown();
                    isdropDown = false;
                }
            }
        });
        // A second adapter so that dellAccount can refresh this screen's dropdown as well as the
        // account-login one.
        arrayAdapterphone2 = new AccountListSpinnerAdapter(PALoginActivity.this);
        accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
        // Unlike the account-login screen, this list keeps guest entries, so guest accounts can be
        // picked here.
        list = new ArrayList<String>();
        if (accountBeanMap == null) {
            accountBeanMap = new HashMap<String, AccountBean>();
        } else {
            Iterator<String> iterator = accountBeanMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                AccountBean accountBean1 = accountBeanMap.get(key);
                String account = accountBean1.getAccount();
                if (StringUtils.isNotEmpty(account)) {
                    if (!list.contains(account)) {
                        list.add(account);
                    }
                }
            }
        }
        arrayAdapterphone2.notifyDataSetChanged();
        if (list.size() == 0) {
            moreUser.setVisibility(View.GONE);
        } else {
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setAdapter(arrayAdapterphone2);

        loginButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login order: a phone-derived bean repeats phone login with its mobile and code;
                // a name containing the guest marker 游客 repeats guest login; a type 5 selection
                // uses its token; an empty password asks the user to log in again; otherwise
                // password login. The bean falls back to the preference account when the name is
                // not in history.
                AccountBean accountBean = accountBeanMap.get(changeName);
                // The debounce comes after the map lookup, so a fast second tap still reads the
                // map but triggers no request.
                if (System.currentTimeMillis() - clickTime < 200) return;
                clickTime = System.currentTimeMillis();
                if (accountBean == null) {
                    accountBean = PrefUtil.getInstance(context).getLastAccount();
                }
                if (accountBean != null && accountBean.isFromPhone()) {
                    startPhoneLoginRegin(accountBean.getMobile(), accountBean.getPhoneCode());
                } else if (changeName.contains("游客")) {
                    startTouristLogin();
                } else if (selectAccount != null && selectAccount.getAccount_type() == 5) {
                    loginFromJverificationAccount(selectAccount);
                } else if (StringUtils.isEmpty(changePassword)) {
                    ToastUtils.getInstance(context).showToastSystem("请重新登录");
                } else {
                    startLogin(changeName, changePassword);
                }
            }
        });

        if (accountBeanMap != null && accountBeanMap.size() != 0) {
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                isdropDown = false;
                AccountBean accountBean = accountBeanMap.get(list.get(i));
                autoUsername.setText(accountBean.getAccount());
                changeName = accountBeanMap.get(list.get(i)).getAccount();
                changePassword = accountBeanMap.get(list.get(i)).getPass();
                selectAccount = accountBeanMap.get(list.get(i));
                // An entry with no password but a phone code is treated as phone-derived; the
                // change fields then carry its mobile and code, otherwise only the flag is
                // cleared.
                if (StringUtils.isEmpty(changePassword) && StringUtils.isNotEmpty(accountBeanMap.get(list.get(i)).getPhoneCode())) {
                    isPhoneLogin = true;
                    phoneNUmber = accountBeanMap.get(list.get(i)).getMobile();
                    phonecode = accountBeanMap.get(list.get(i)).getPhoneCode();
                } else {
                    isPhoneLogin = false;
                }
            }
        });

        mainLayout.addView(loginView);
    }

    /**
     * Shows the second switch-account layout when JVerificationUtil reports neither jverification
     * login nor an existing login token, or when its status reports a guest account; otherwise it
     * falls back to the login-type chooser.
     */
    private void addChangeAccountStepTwo() {
        if ((!JVerificationUtil.getInstance().useJverficationLogin()
                && !JVerificationUtil.getInstance().getmStatusInfo().isLogin_token_exists())
                || JVerificationUtil.getInstance().getmStatusInfo().getTourist_exists()) {
            setContentView(R.layout.papasdk_login_change_account_2);
            TextView back = (TextView) findViewById(R.id.back);
            ImageView titleicon = (ImageView) findViewById(R.id.titleIcon);
            // Back rebuilds the frame with addFirst before showing step one again, since this
            // screen replaced the whole content.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFirst();
                    addChangeAccountStepOne();
                }
            });
            TextView web = (TextView) findViewById(R.id.agreement);
            web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goagreementWeb();
                }
            });
            ImageView txt2 = (ImageView) findViewById(R.id.txt_2);
            ImageView txt3 = (ImageView) findViewById(R.id.txt_3);
            txt_4 = (ImageView) findViewById(R.id.txt_4);
            txt_4.setVisibility(RPCClient.isShanYanOpen ? View.VISIBLE : View.GONE);
            ImageView txt1 = (ImageView) findViewById(R.id.txt_1);
            ResourceIconResponse icon = RPCClient.getIconResponce(context);
            if (icon == null) {
                titleicon.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_login_first_title));
            } else {
                ImageLoader.loadAsBitmap(titleicon, R.drawable.papasdk_login_first_title, icon.getBrand_logo());
            }
            // One listener serves the three icons and picks the action by view id; unlike the
            // chooser screen these taps are not debounced.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewID = v.getId();
                    if (viewID == R.id.txt_2) {
                        StatFactory.clickMobileIcon(context);
                        addFirst();
                        addPhoneRegin(true);
                    } else if (viewID == R.id.txt_3) {
                        StatFactory.clickPapaIcon(context);
                        addFirst();
                        addLoginMainView(null);
                    } else if (viewID == R.id.txt_1) {
                        StatFactory.clickFastGameIcon(context);
                        addCustomRegister();
                    }
                }
            };
            if (txt2 != null) {
                txt2.setOnClickListener(onClickListener);
            }
            if (txt3 != null) {
                txt3.setOnClickListener(onClickListener);
            }
            if (txt1 != null) {
                txt1.setOnClickListener(onClickListener);
            }
            if (AuthenticationManager.getInstance().getWelfareInfo() != null) {
                ImageView iv_gift = (ImageView) findViewById(R.id.iv_gift);
                iv_gift.setBackground(getResources().getDrawable(R.drawable.papasdk_no_register_icon_2));
            }
            // txt_4 was reassigned from this layout above, so the one-key action binds to this
            // screen's icon.
            initThirdLogin();
            return;
        }
        addTouristLoginMainView();
    }

    /**
     * Removes every matching name from list and the history entry, saves the map and refreshes
     * both adapters, then picks what remains: a single leftover type 2 entry becomes the last
     * account; an empty list hides the arrow and switches to the login-type chooser; otherwise the
     * first listed account fills autoUsername and becomes the last account. Any exception is
     * printed and ignored.
     */
    public void dellAccount(String account) {
        try {
            // Iterator.remove lets every equal name be dropped while iterating without a
            // ConcurrentModificationException.
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(account)) {
                    iterator.remove();
                }

            }
            accountBeanMap.remove(account);
            // The shrunken map is saved at once, so the deletion persists even if no login
            // follows.
            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
            arrayAdapterphone.notifyDataSetChanged();
            if (arrayAdapterphone2 != null) {
                arrayAdapterphone2.notifyDataSetChanged();
            }
            // accountlast is reread from preferences before any new last account is chosen below.
            accountlast = PrefUtil.getInstance(context).getLastAccount();
            if (list.size() == 0 && accountBeanMap.size() == 1) {
                String key = accountBeanMap.keySet().iterator().next();
                AccountBean accountBean = accountBeanMap.get(key);
                if (accountBean.getAccount_type() == 2) {
                    PrefUtil.getInstance(context).setLastAccount(accountBean);
                }
            } else if (list.size() == 0 && moreUser != null) {
                moreUser.setVisibility(View.GONE);
                addTouristLoginMainView();
                accountlast = null;
            } else {
                // Example: list ["a", "b"] and deleting "a" leaves ["b"], so "b" fills the name
                // field, its password becomes changePassword and it is saved as the last account.
                String key = list.iterator().next();
                AccountBean accountBean = accountBeanMap.get(key);
                if (accountBean != null) {
                    autoUsername.setText(accountBean.getAccount());
                    changeName = accountBean.getAccount();
                    changePassword = accountBean.getPass();
                    PrefUtil.getInstance(context).setLastAccount(accountBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a freshly logged-in account to list and the history map and saves the map; a null bean,
     * a list not yet built or a name already listed returns without change. A bean with no
     * password takes fastRegisterPass.
     */
    public void addAccount(AccountBean accountBean1) {
        try {
            if (accountBean1 == null || list == null) {
                return;
            } else if (list.contains(accountBean1.getAccount())) {
                return;
            }
            // The size check runs before the add, so the arrow is made visible only when at least
            // one account was already listed.
            if (list.size() > 0 && moreUser != null) {
                moreUser.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(accountBean1.getPass())) {
                accountBean1.setPass(fastRegisterPass);
            }
            list.add(accountBean1.getAccount());
            accountBeanMap.put(accountBean1.getAccount(), accountBean1);
            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
            arrayAdapterphone.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register form inside the main frame, with the same name and password checks as the custom
     * register form but no storage-permission step; its back and account icons go through the
     * activity's onClick.
     */
    private void addOnekeyRegin() {
        mainLayout.removeAllViews();
        titleText.setText("自定义注册");

        View loginView = inflater.inflate(R.layout.papasdk_login_transport_register_include, null);

        final EditText accountEdit = (EditText) loginView.findViewById(R.id.accountEdit);
        final EditText passEdit = (EditText) loginView.findViewById(R.id.passEdit);
        Button reginButn = (Button) loginView.findViewById(R.id.reginFinish);

        ImageView accountlogin = (ImageView) loginView.findViewById(R.id.accountlogin);
        TextView backlogin = (TextView) loginView.findViewById(R.id.backlogin);

        accountlogin.setOnClickListener(this);
        backlogin.setOnClickListener(this);
        reginButn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEdit.getText().toString();
                String pass = passEdit.getText().toString();
                fastRegisterPass = pass;
                // Eleven-digit numeric names are refused before the empty check, for example
                // "12345678901".
                if (account.length() == 11 && account.matches("[0-9]+")) {
                    ToastUtils.getInstance(context).showToastSystem("帐号不能为十一位纯数字");
                } else {
                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass)) {
                        ToastUtils.getInstance(context).showToastSystem("请正确填写账号、密码");
                    } else {
                        if (checkUsernameAccount(account, pass)) {
                            startOnekeyRegin(account, pass);
                        }
                    }
                }
            }
        });
        mainLayout.addView(loginView);
        registerGetaccount(accountEdit, passEdit);

        bottomRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Password reset, step one: a code is sent to the phone, then verify sends phone and code to
     * startVerify, whose success opens step two. Forget-account searches accounts for this
     * device's IMEI; appeal opens a web page in the browser; back goes through onClick.
     */
    private void addForgetPass() {
        mainLayout.removeAllViews();
        titleText.setText("找回密码");

        View backView = inflater.inflate(R.layout.papasdk_login_find_password_step_1_include, null);

        final EditText phone = (EditText) backView.findViewById(R.id.phone);
        final EditText verifyCode = (EditText) backView.findViewById(R.id.verifyCode);
        verificationCodeGet = (TextView) backView.findViewById(R.id.verificationCodeGet);
        Button verifyButn = (Button) backView.findViewById(R.id.verify);
        Button forgetAccountButn = (Button) backView.findViewById(R.id.forgetAccount);
        TextView accountAppeal = (TextView) backView.findViewById(R.id.accountAppeal);
        TextView backlogin = (TextView) backView.findViewById(R.id.backlogin);

        verificationCodeGet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While MyCount runs, the button text starts with the countdown prefix 重新获取, so
                // this check drops taps until onFinish restores the end text.
                if (verificationCodeGet.getText().toString().contains("重新获取")) {
                    return;
                } else if (TextUtils.isEmpty(phone.getText().toString())) {
                    ToastUtils.getInstance(context).showToastSystem("手机号为空");
                    return;
                } else {
                    String mobile = phone.getText().toString();
                    //type 2 重置密码
                    startGetCode(mobile, "2", null);
                }
            }
        });
        verifyButn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phone.getText().toString();
                String code = verifyCode.getText().toString();

                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
                    ToastUtils.getInstance(context).showToastSystem("手机号码、动态密码不能为空");
                } else {
                    startVerify(mobile, code);
                }
            }
        });
        forgetAccountButn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code "sdkx" makes startFindAccountBYImei title the result as accounts used
                // on this device rather than as an IMEI search.
                startFindAccountBYImei(PPayCenter.getImei(), "sdkx");
            }
        });
        accountAppeal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://service.sdk-vendor.example/shensu.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        backlogin.setOnClickListener(this);
        mainLayout.addView(backView);
    }

    /**
     * Password reset, step two: both entries must be filled, the first must be 6 to 16 characters
     * and both must match; the verified code and mobile captured from step one go to
     * startResetPass. Example: "abc12" (5 characters) is refused before the two entries are
     * compared.
     */
    private void addFinishBackPass(final String code, final String mobile) {
        mainLayout.removeAllViews();
        titleText.setText("找回密码");

        View backPhoneFinishView = inflater.inflate(R.layout.papasdk_login_find_password_step_2_include, null);

        final EditText newPass1 = (EditText) backPhoneFinishView.findViewById(R.id.newPass1);
        final EditText newPass2 = (EditText) backPhoneFinishView.findViewById(R.id.newPass2);
        Button finishResetPass = (Button) backPhoneFinishView.findViewById(R.id.finishResetPass);
        TextView backlogin = (TextView) backPhoneFinishView.findViewById(R.id.backlogin);

        finishResetPass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass1 = newPass1.getText().toString();
                String pass2 = newPass2.getText().toString();
                if (StringUtils.isNotEmpty(pass1) && StringUtils.isNotEmpty(pass2)) {
                    if (pass1.length() < 6 || pass1.length() > 16) {
                        ToastUtils.getInstance(context).showToastSystem("密码长度为6-16位");
                        return;
                    }
                    if (pass1.equals(pass2)) {
                        startResetPass(pass1, code, mobile);
                    } else {
                        ToastUtils.getInstance(context).showToastSystem("密码输入不一致");
                    }
                } else {
                    ToastUtils.getInstance(context).showToastSystem("密码不能为空");
                }
            }
        });
        backlogin.setOnClickListener(this);
        mainLayout.addView(backPhoneFinishView);
    }

    /**
     * Phone login without registration: the user requests a dynamic code and logs in with phone
     * and code through startPhoneLoginRegin. The button label names the welfare kind when welfare
     * info has type gift or coupon.
     */
    private void addPhoneRegin(boolean isVerifyCode) {
        mainLayout.removeAllViews();
        bottomRootView.setVisibility(View.VISIBLE);
        titleText.setText("手机登录(免注册)");

        View loginView = inflater.inflate(R.layout.papasdk_login_phone_login_include, null);
        final EditText phoneEdit = (EditText) loginView.findViewById(R.id.phoneEdit);
        final EditText passEdit = (EditText) loginView.findViewById(R.id.passEdit);

        // Assigned to the field so MyCount4, started after the code is sent, counts down on this
        // view.
        verifyCode = (TextView) loginView.findViewById(R.id.verifyCode);
        Button startGame = (Button) loginView.findViewById(R.id.startGame);

        ImageView accountlogin = (ImageView) loginView.findViewById(R.id.accountlogin);
        WelfareInfo info = AuthenticationManager.getInstance().getWelfareInfo();
        if (info != null) {
            if ("gift".equals(info.getType())) {
                startGame.setText("登录领礼包");
            } else if ("coupon".equals(info.getType())) {
                startGame.setText("登录领代金劵");
            }
        }
        accountlogin.setOnClickListener(this);
        startGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatFactory.clickEnterGameForMobile(context);
                final String phone = phoneEdit.getText().toString();
                final String phonePass = passEdit.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phonePass)) {
                    ToastUtils.getInstance(context).showToastSystem("手机号码、动态密码不能为空");
                } else {
                    startPhoneLoginRegin(phone, phonePass);
                }
            }
        });
        verifyCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatFactory.clickGetVerifyCodeIcon(context);
                String phone = phoneEdit.getText().toString();
                // An empty phone is reported before the countdown check, so the toast appears even
                // during a countdown.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance(context).showToastSystem("手机号码不能为空");
                    return;
                } else if (verifyCode.getText().toString().contains("重新获取")) {
                    return;
                } else {
                    startGetPhonePass(phone);
                }
            }
        });
        mainLayout.addView(loginView);
    }

    /**
     * Password-setting step for a phone registration: the trimmed password must be 6 to 16
     * characters, then phone, the earlier code passed as pass and the new password go to
     * startPhoneLoginReginPassWord.
     */
    private void addPhoneReginFisrtSetPassword(final String phone, final String pass) {
        mainLayout.removeAllViews();
        titleText.setText("手机登录(免注册)");

        View loginView = inflater.inflate(R.layout.papasdk_login_phone_login_include_password, null);

        ImageView accountlogin = (ImageView) loginView.findViewById(R.id.accountlogin);
        final EditText passEdit = (EditText) loginView.findViewById(R.id.passEdit);
        accountlogin.setOnClickListener(this);
        Button startGame = (Button) loginView.findViewById(R.id.startGame);
        startGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatFactory.clickEnterGameForMobileInitPass(context);
                if (StringUtils.isNotEmpty(passEdit.getText().toString().trim())) {
                    if (passEdit.getText().toString().trim().length() < 6 || passEdit.getText().toString().trim().length() > 16) {
                        ToastUtils.getInstance(context).showToastSystem("密码长度为6-16位");
                        return;
                    } else {
                        startPhoneLoginReginPassWord(phone, pass, passEdit.getText().toString().trim());
                    }
                } else {
                    ToastUtils.getInstance(context).showToastSystem("密码不能为空");
                }
            }
        });
        mainLayout.addView(loginView);
    }

    /**
     * Lists found accounts with a copy button each, or the empty-state layout when the response is
     * null, has no user info or has an empty list; the two buttons switch to IMEI or phone search.
     */
    private void addLocalAccount(FindAccountResponse findAccountResponse, String title) {
        mainLayout.removeAllViews();
        titleText.setText(title);
        View localView = inflater.inflate(R.layout.papasdk_login_account_list_include, null);
        ListView listView = (ListView) localView.findViewById(R.id.accountListview);
        LinearLayout no_data_lay = (LinearLayout) localView.findViewById(R.id.no_data_lay);
        if (findAccountResponse == null || findAccountResponse.getUser_info() == null || findAccountResponse.getUser_info().size() <= 0) {
            listView.setVisibility(View.GONE);
            no_data_lay.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            UserAdapter userAdapter = new UserAdapter(findAccountResponse.getUser_info());
            listView.setAdapter(userAdapter);
        }
        Button imei = (Button) localView.findViewById(R.id.imei);
        Button phone = (Button) localView.findViewById(R.id.phone);
        imei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFindAccountByImei();
            }
        });
        phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFindAccountByPhone();
            }
        });
        mainLayout.addView(localView);
    }

    /**
     * Account search by phone: codes of type "5" come from startGetCode2, which starts MyCount2 on
     * the verityCodeButn field set here; find sends phone and code to startFindAccountBYPhone.
     */
    private void addFindAccountByPhone() {
        mainLayout.removeAllViews();
        titleText.setText("手机找回账号");
        View imeiView = inflater.inflate(R.layout.papasdk_login_phone_find_account_include, null);
        final EditText verifyCode = (EditText) imeiView.findViewById(R.id.verifyCodeEdit);
        final EditText phone = (EditText) imeiView.findViewById(R.id.phoneEdit);
        verityCodeButn = (TextView) imeiView.findViewById(R.id.verityCodeButn);
        Button ensureButon = (Button) imeiView.findViewById(R.id.findAccount);
        Button imei = (Button) imeiView.findViewById(R.id.imei);
        Button history = (Button) imeiView.findViewById(R.id.history);
        TextView backlogin = (TextView) imeiView.findViewById(R.id.backlogin);

        verityCodeButn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phone.getText().toString();
                if (verityCodeButn.getText().toString().contains("重新获取")) {
                    return;
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.getInstance(context).showToastSystem("手机号为空");
                    return;
                } else {
                    startGetCode2(mobile, "5", null);
                }
            }
        });
        ensureButon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phone.getText().toString();
                String code = verifyCode.getText().toString();
                if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(code)) {
                    ToastUtils.getInstance(context).showToastSystem("手机号码、动态密码不能为空");
                } else {
                    startFindAccountBYPhone(mobile, code);
                }
            }
        });
        history.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // History searches by this device's IMEI with "sdkx", the same lookup as the
                // forget-account button.
                startFindAccountBYImei(PPayCenter.getImei(), "sdkx");
            }
        });
        imei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFindAccountByImei();
            }
        });

        backlogin.setOnClickListener(this);
        mainLayout.addView(imeiView);
    }

    /**
     * Account search by IMEI with a server-issued check code: the code is fetched as soon as the
     * screen opens and again on each tap of the code button, which then shows it as its text. This
     * local verityCodeButn hides the field of the same name, so MyCount2 never writes this view.
     */
    private void addFindAccountByImei() {
        mainLayout.removeAllViews();
        titleText.setText("IMEI找回账号");
        View imeiView = inflater.inflate(R.layout.papasdk_login_find_account_include, null);
        final EditText imeiEdit = (EditText) imeiView.findViewById(R.id.imeiNumber);
        final EditText verifyCode = (EditText) imeiView.findViewById(R.id.verifyCode);
        final TextView verityCodeButn = (TextView) imeiView.findViewById(R.id.verityCodeButn);
        Button ensureButon = (Button) imeiView.findViewById(R.id.findAccount);
        Button phone = (Button) imeiView.findViewById(R.id.phone);
        Button history = (Button) imeiView.findViewById(R.id.history);
        TextView backlogin = (TextView) imeiView.findViewById(R.id.backlogin);

        ensureButon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String imei = imeiEdit.getText().toString();
                String verify = verifyCode.getText().toString();
                if (TextUtils.isEmpty(imei) || TextUtils.isEmpty(verify)) {
                    ToastUtils.getInstance(context).showToastSystem("IMEI码、验证码不能为空");
                } else {
                    // checkImei allows only letters, digits and underscore; emptiness was already
                    // checked just above.
                    if (checkImei(imei)) {
                        startFindAccountBYImei(imei, verify);
                    }
                }
            }
        });
        verityCodeButn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startGetVerify(verityCodeButn);
            }
        });
        phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFindAccountByPhone();
            }
        });
        history.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindAccountBYImei(PPayCenter.getImei(), "sdkx");
            }
        });
        backlogin.setOnClickListener(this);
        mainLayout.addView(imeiView);
        startGetVerify(verityCodeButn);
    }

    /**
     * Phone binding, step one, for the account passed in: a type "4" code is sent and, on success,
     * startGetCode opens step two. Cancel calls finish directly, which does not pass through
     * onBackPressed, so no cancel result is delivered.
     */
    private void addBindPhone(final AccountBean accountBean) {
        mainLayout.removeAllViews();
        titleText.setText("绑定手机");

        View bindPhoneView = inflater.inflate(R.layout.papasdk_login_bind_phone_step_1_include, null);
        final EditText phoneEdit = (EditText) bindPhoneView.findViewById(R.id.phoneNumber);
        Button button1 = (Button) bindPhoneView.findViewById(R.id.bind);
        Button canel = (Button) bindPhoneView.findViewById(R.id.cancel);
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance(context).showToastSystem("手机号码不能为空");
                } else {
                    startGetCode(phone, "4", accountBean);
                }
            }
        });
        canel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mainLayout.addView(bindPhoneView);
    }

    /**
     * Phone binding, step two: the code was just sent, so MyCount3 starts right away and a resend
     * is accepted only after it ends. The code must have at least 5 characters, so "1234" is
     * refused.
     */
    private void addBindPhoneFinish(final String phone, final AccountBean accountBean) {
        mainLayout.removeAllViews();
        titleText.setText("绑定手机");
        View bindPhoneFinishView = inflater.inflate(R.layout.papasdk_login_bind_phone_step_2_include, null);
        TextView showNumber = (TextView) bindPhoneFinishView.findViewById(R.id.showText);
        final EditText passEdit = (EditText) bindPhoneFinishView.findViewById(R.id.verifyCode);
        regetVerifyCode = (TextView) bindPhoneFinishView.findViewById(R.id.regetVerifyCode);
        Button button2 = (Button) bindPhoneFinishView.findViewById(R.id.startGame);
        showNumber.setText("已向你的号码" + phone + "发送验证码");

        // 30000 ms total with 1000 ms ticks: the label counts down from about 30 to 1 and then
        // shows the get-code text.
        final MyCount3 myCount3 = new MyCount3(30000, 1000, "重新获取", "获取验证码");
        regetVerifyCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regetVerifyCode.getText().toString().contains("重新获取")) {
                    return;
                } else {
                    startGetCodeBindPhone(phone, "4", accountBean);
                    // The timer restarts as soon as the resend is requested, without waiting for
                    // the server answer.
                    myCount3.start();
                }
            }
        });
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = passEdit.getText().toString();
                if (TextUtils.isEmpty(code) || code.length() < 5) {
                    ToastUtils.getInstance(context).showToastSystem("请正确填写验证码");
                } else {
                    startFinishBind(phone, code, accountBean);
                }
            }
        });
        mainLayout.addView(bindPhoneFinishView);
        myCount3.start();
    }

    /**
     * Logs in with the token, mobile and uid stored in a type 5 account bean. On success startGame
     * runs first, then the server's account bean replaces the history entry and becomes the last
     * and external-storage account, and JVerificationUtil records its state; an unsuccessful login
     * rebuilds the first screen and shows the server message.
     */
    public void loginFromJverificationAccount(AccountBean accountBean) {
        JverificationLoginRequest requestData = new JverificationLoginRequest();
        requestData.setAd_id(MetaUtils.getQdCode(context));
        requestData.setApp_key(PPayCenter.getAppKey());
        requestData.setImei(PPayCenter.getImei());
        requestData.setMac(PPayCenter.getMac());
        requestData.setToken(accountBean.getToken());
        requestData.setMobile(accountBean.getMobile());
        requestData.setUid(accountBean.getUid());
        Log.d("loginFromJverit", "uid=" + accountBean.getUid());
        showLoadingDialog();
        RPCClient.jverificationMobileTokenLogin(requestData, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    // A non-zero error code still takes its message from the response data; any
                    // exception while reading the response lands in the catch and shows the
                    // connection-failed toast.
                    if (accountCommonResponse == null || accountCommonResponse.getError() != 0) {
                        LogUtil_.logVerbos("3----" + ((LoginResponse) accountCommonResponse.getData()).getError_msg());
                        Toast.makeText(context, ((LoginResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                    } else {
                        if (((LoginResponse) accountCommonResponse.getData()).isIs_success()) {

                            UserInfo userinfo = ((LoginResponse) accountCommonResponse.getData()).getUser_info();
                            if (userinfo != null) {
                                startGame(userinfo);
                            }
                            if (!TextUtils.isEmpty(((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id())) {
                                bbs_id = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id();
                            }
                            Map<String, AccountBean> accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();

                            if (accountBeanMap == null) {
                                accountBeanMap = new HashMap<String, AccountBean>();
                            }
                            // Removing before put keeps exactly one history entry per account
                            // name.
                            if (accountBeanMap.containsKey(userinfo.getAccount())) {
                                accountBeanMap.remove(userinfo.getAccount());
                            }
                            AccountBean account = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getAccountBean();
                            accountBeanMap.put(userinfo.getAccount(), account);
                            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
                            PrefUtil.getInstance(context).setLastAccount(account);
                            AccountUtil.getInstance(context).setAccountToSdcard(account);
                            JVerificationUtil.getInstance().setJverificationState(context);
                        } else {
                            addFirst();
                            Toast.makeText(context, ((LoginResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Like loginFromJverificationAccount but sends a fresh login token; startGame is posted with
     * runOnUiThread and JVerificationUtil's state is not updated.
     */
    private void jverificationTokenLogin(String token) {
        JverificationLoginRequest requestData = new JverificationLoginRequest();
        requestData.setAd_id(MetaUtils.getQdCode(context));
        requestData.setApp_key(PPayCenter.getAppKey());
        requestData.setImei(PPayCenter.getImei());
        requestData.setMac(PPayCenter.getMac());
        requestData.setLogin_token(token);
        showLoadingDialog();
        RPCClient.jverificationLogin(requestData, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse == null || accountCommonResponse.getError() != 0) {
                        LogUtil_.logVerbos("3----" + ((LoginResponse) accountCommonResponse.getData()).getError_msg());
                        Toast.makeText(context, ((LoginResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                    } else {
                        Log.d("jverificationLogin", accountCommonResponse.getData().toString());
                        if (((LoginResponse) accountCommonResponse.getData()).isIs_success()) {

                            final UserInfo userinfo = ((LoginResponse) accountCommonResponse.getData()).getUser_info();
                            if (userinfo != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startGame(userinfo);
                                    }
                                });
                            }
                            if (!TextUtils.isEmpty(((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id())) {
                                bbs_id = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id();
                            }
                            Map<String, AccountBean> accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();

                            if (accountBeanMap == null) {
                                accountBeanMap = new HashMap<String, AccountBean>();
                            }
                            if (accountBeanMap.containsKey(userinfo.getAccount())) {
                                accountBeanMap.remove(userinfo.getAccount());
                            }
                            AccountBean account = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getAccountBean();
                            accountBeanMap.put(userinfo.getAccount(), account);
                            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
                            PrefUtil.getInstance(context).setLastAccount(account);
                            AccountUtil.getInstance(context).setAccountToSdcard(account);
                        } else {
                            Toast.makeText(context, ((LoginResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Exchanges the one-key login token for a mobile number and verify code, which
     * startOneKeyLoginRegin then uses as phone and password. Every failure path also reports a
     * failed account login to the platform statistics.
     */
    private void getMobileByToken(String token) {
        GetMobileBody requestData = new GetMobileBody();
        requestData.setToken(token);
        requestData.setAd_id(MetaUtils.getQdCode(context));
        requestData.setAppKey(PPayCenter.getAppKey());
        requestData.setImei(PPayCenter.getImei());
        requestData.setMac(PPayCenter.getMac());
        showLoadingDialog();
        RPCClient.getMobileByToken(requestData, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse == null || accountCommonResponse.getError() != 0) {
                        LogUtil_.logVerbos("3----" + ((MobileResponse) accountCommonResponse.getData()).getError_msg());
                        Toast.makeText(context, ((MobileResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                        StatisticsFactory.getPlatformStatistics().accountLogin(false);
                    } else {
                        if (((MobileResponse) accountCommonResponse.getData()).isIs_success()) {
                            MobileResponse.MobileBean userinfo = ((MobileResponse) accountCommonResponse.getData()).getUser_info();
                            startOneKeyLoginRegin(userinfo.getMobile(), userinfo.getVerify_code());
                        } else {
                            Toast.makeText(context, ((MobileResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                            StatisticsFactory.getPlatformStatistics().accountLogin(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                    StatisticsFactory.getPlatformStatistics().accountLogin(false);
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                StatisticsFactory.getPlatformStatistics().accountLogin(false);
            }
        });
    }

    /**
     * Account and password login. On success the typed password is attached to the UserInfo and to
     * the saved bean, the bean replaces the history entry and becomes the last and
     * external-storage account, and success is reported to statistics; every failure path reports
     * failure.
     */
    private void startLogin(final String account, final String pass) {
        LoginRequest loginReq = new LoginRequest();
        loginReq.setAccount(account);
        loginReq.setAd_id(MetaUtils.getQdCode(context));
        loginReq.setPassword(pass);
        loginReq.setAppKey(PPayCenter.getAppKey());
        loginReq.setImei(PPayCenter.getImei());
        loginReq.setMac(PPayCenter.getMac());

        showLoadingDialog();

        RPCClient.login(loginReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse == null || accountCommonResponse.getError() != 0) {
                        LogUtil_.logVerbos("3----" + ((LoginResponse) accountCommonResponse.getData()).getError_msg());
                        Toast.makeText(context, ((LoginResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                        StatisticsFactory.getPlatformStatistics().accountLogin(false);
                    } else {
                        if (((LoginResponse) accountCommonResponse.getData()).isIs_success()) {
                            final UserInfo userInfo = ((LoginResponse) accountCommonResponse.getData()).getUser_info();
                            // The password is set before startGame, which passes this same object
                            // to PPayCenter and onPerfectFinish.
                            userInfo.setPassword(pass);
                            startGame(userInfo);
                            if (!TextUtils.isEmpty(((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id())) {
                                bbs_id = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id();
                            }
                            Map<String, AccountBean> accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();

                            if (accountBeanMap == null) {
                                accountBeanMap = new HashMap<String, AccountBean>();
                            }
                            if (accountBeanMap.containsKey(userInfo.getAccount())) {
                                accountBeanMap.remove(userInfo.getAccount());
                            }
                            AccountBean account = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getAccountBean();
                            account.setPass(pass);
                            accountBeanMap.put(userInfo.getAccount(), account);
                            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
                            PrefUtil.getInstance(context).setLastAccount(account);
                            AccountUtil.getInstance(context).setAccountToSdcard(account);
                            // Success is reported only after the account has been stored.
                            StatisticsFactory.getPlatformStatistics().accountLogin(true);
                        } else {
                            Toast.makeText(context, ((LoginResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                            StatisticsFactory.getPlatformStatistics().accountLogin(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                    StatisticsFactory.getPlatformStatistics().accountLogin(false);
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                StatisticsFactory.getPlatformStatistics().accountLogin(false);
            }
        });
    }

    private void startJverificationLogin() {
        showLoadingDialog();
        jverificationLoing = true;

        tryCount = 0;
        int orientation = this.getResources().getConfiguration().orientation;
    }

    /**
     * Chooses the first screen: no history and no storage account opens the login-type chooser; no
     * history but a storage account opens account login with its name; any history opens the
     * switch-account screen.
     */
    private void initLoginView() {
        hasLoginLayer = true;
        if (accountBeanMap == null || accountBeanMap.size() == 0) {
            if (accountSdcard != null) {
                addLoginMainView(accountSdcard.getAccount());
            } else {
                addTouristLoginMainView();
            }
        } else {
            addChangeAccountStepOne();
        }
    }

    private void onJVerificationToLoginAactivityFaile() {
        initLoginView();
    }

    /**
     * Guest login. The password is PapaCore.encode of IMEI plus app key, so one device and app
     * always send the same value. On success the UserInfo is kept in uu, marked as guest and
     * passed to startGame, and the bean goes into history and the last account but not to external
     * storage.
     */
    private void startTouristLogin() {
        final String password = PapaCore.encode(PPayCenter.getImei() + PPayCenter.getAppKey());
        TouristLoginRequest touristLoginReq = new TouristLoginRequest();

        touristLoginReq.setApp_key(PPayCenter.getAppKey());
        touristLoginReq.setAd_id(MetaUtils.getQdCode(context));
        touristLoginReq.setDevice_type(PPayCenter.getVendor());
        touristLoginReq.setNetwork_type(PPayCenter.getCurrentNetType(context) + "");
        touristLoginReq.setPassword(password);
        // Registration type "4" is sent by every register and phone-login request in this
        // activity.
        touristLoginReq.setReg_type("4");
        touristLoginReq.setMac(PPayCenter.getMac());
        touristLoginReq.setImei(PPayCenter.getImei());
        touristLoginReq.setNew_imei(MetaUtils.getIDFinal());
        showLoadingDialog();
        RPCClient.touristLogin(touristLoginReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((LoginResponse) accountCommonResponse.getData()).isIs_success()) {
                            if (!TextUtils.isEmpty(((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id())) {
                                bbs_id = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id();
                            }

                            UserInfo userinfo = ((LoginResponse) accountCommonResponse.getData()).getUser_info();

                            // Recomputed from the same inputs, so it equals the value sent in the
                            // request.
                            String password = PapaCore.encode(PPayCenter.getImei() + PPayCenter.getAppKey());
                            if (userinfo != null) {
                                uu = userinfo;
                                userinfo.setPassword(password);
                                isTourists = true;
                                startGame(userinfo);
                            }

                            if (!TextUtils.isEmpty(((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id())) {
                                bbs_id = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id();
                            }
                            Map<String, AccountBean> accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();

                            if (accountBeanMap == null) {
                                accountBeanMap = new HashMap<String, AccountBean>();
                            }
                            if (accountBeanMap.containsKey(userinfo.getAccount())) {
                                accountBeanMap.remove(userinfo.getAccount());
                            }
                            AccountBean account = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getAccountBean();
                            account.setPass(password);
                            accountBeanMap.put(userinfo.getAccount(), account);
                            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
                            PrefUtil.getInstance(context).setLastAccount(account);
                        } else {
                            Toast.makeText(context, ((LoginResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dismisDialog();
                        Toast.makeText(context, ((LoginResponse) accountCommonResponse.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    dismisDialog();
                    e.printStackTrace();
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Instant registration with the chosen account and password. On success the bean gets the
     * password and becomes the last and external-storage account; the history map is updated
     * afterwards by addAccount in onPerfectFinish. A screenshot of ll_screen_shot is saved when
     * the layout has that view, and a failure there does not stop startGame.
     */
    private void startOnekeyRegin(String account, final String pass) {
        RegisterInstantRequest instantReq = new RegisterInstantRequest();

        instantReq.setImei(PPayCenter.getImei());
        instantReq.setAppKey(PPayCenter.getAppKey());
        instantReq.setDeviceType(PPayCenter.getVendor());
        instantReq.setNetworktype(PPayCenter.getCurrentNetType(context) + "");
        instantReq.setAccount(account);
        instantReq.setPassword(pass);
        instantReq.setMac(PPayCenter.getMac());
        instantReq.setRegType("4");
        instantReq.setAd_id(MetaUtils.getQdCode(context));

        showLoadingDialog();

        RPCClient.registerInstant(instantReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((RegisterInstantResponse) accountCommonResponse.getData()).isIs_success()) {
                            UserInfo user_info = ((RegisterInstantResponse) accountCommonResponse.getData()).getUser_info();
                            if (!TextUtils.isEmpty(user_info.getBbs_id())) {
                                bbs_id = user_info.getBbs_id();
                            }
                            AccountBean accountBean = user_info.getAccountBean();
                            accountBean.setPass(pass);
                            PrefUtil.getInstance(context).setLastAccount(accountBean);
                            AccountUtil.getInstance(context).setAccountToSdcard(accountBean);
                            user_info.setPassword(pass);
                            try {
                                View llAll = findViewById(R.id.ll_screen_shot);
                                if (llAll != null) {
                                    IphoneUtils.saveScreenshotFromView(llAll, PALoginActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startGame(user_info);
                        } else {
                            ToastUtils.getInstance(context).showToastSystem(((RegisterInstantResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((RegisterInstantResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Checks a reset code for a phone; only on success does it open step two, carrying this code
     * and phone.
     */
    public void startVerify(final String phone, final String verifyCode) {
        CheckIdentityRequest instantReq = new CheckIdentityRequest();
        instantReq.setMobile(phone);
        instantReq.setCode(verifyCode);
        instantReq.setAppKey(PPayCenter.getAppKey());
        instantReq.setImei(PPayCenter.getImei());
        showLoadingDialog();
        instantReq.setAd_id(MetaUtils.getQdCode(context));

        RPCClient.checkIdentity(instantReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((VerifyCodeResponse) accountCommonResponse.getData()).isIs_success()) {
                            addFinishBackPass(verifyCode, phone);
                        } else {
                            ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Sets the new password using the code and mobile from step one. Success returns to the
     * account-login form; error code "102" returns to step one before the server message is shown.
     */
    public void startResetPass(String pass, String code, String mobile) {
        ResetPasswordRequest bindReq = new ResetPasswordRequest();

        bindReq.setCode(code);
        bindReq.setPassword(pass);
        bindReq.setMobile(mobile);
        bindReq.setImei(PPayCenter.getImei());
        bindReq.setAppKey(PPayCenter.getAppKey());

        showLoadingDialog();
        bindReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.resetPassword(bindReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((VerifyCodeResponse) accountCommonResponse.getData()).isIs_success()) {
                            ToastUtils.getInstance(context).showToastSystem("重置密码成功");
                            addLoginMainView(null);
                        } else {
                            if (((VerifyCodeResponse) accountCommonResponse.getData()).getError_code().equals("102")) {
                                addForgetPass();
                            }
                            ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Resends the binding code; the answer only changes the toast, because addBindPhoneFinish
     * restarts its timer itself.
     */
    private void startGetCodeBindPhone(final String phone, final String type, final AccountBean accountBean) {
        VerifyCodeRequest verifyCodeReq = new VerifyCodeRequest();

        verifyCodeReq.setMobile(phone);
        verifyCodeReq.setAppKey(PPayCenter.getAppKey());
        verifyCodeReq.setImei(PPayCenter.getImei());
        verifyCodeReq.setType(type);

        showLoadingDialog();
        verifyCodeReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.getVerifyCode(verifyCodeReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Sends a code and reacts by type: "2" starts MyCount on the reset screen; "4" opens binding
     * step two without reading is_success; "6" opens step two only when is_success holds, and
     * error "101" shows the already-bound toast and finishes the activity. Any other type only
     * dismisses the dialog.
     */
    private void startGetCode(final String phone, final String type, final AccountBean info) {
        VerifyCodeRequest verifyCodeReq = new VerifyCodeRequest();

        verifyCodeReq.setMobile(phone);
        verifyCodeReq.setAppKey(PPayCenter.getAppKey());
        verifyCodeReq.setImei(PPayCenter.getImei());
        verifyCodeReq.setType(type);

        showLoadingDialog();
        verifyCodeReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.getVerifyCode(verifyCodeReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if ("2".equals(type)) {
                            MyCount myCount = new MyCount(30000, 1000, "重新获取", "获取验证码");
                            myCount.start();
                            ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
                        } else if ("4".equals(type)) {
                            ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
                            addBindPhoneFinish(phone, info);
                        } else if ("6".equals(type)) {
                            if (((VerifyCodeResponse) accountCommonResponse.getData()).isIs_success()) {
                                ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
                                addBindPhoneFinish(phone, info);
                            } else {
                                if (((VerifyCodeResponse) accountCommonResponse.getData()).getError_code().equals("101")) {
                                    Toast.makeText(PALoginActivity.this,
                                            "手机号已被绑定，请在账号->账号安全中绑定号码", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                                }
                            }
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Requests a code through getCodeByMobile; only type "5" starts MyCount2, and the sent toast
     * appears for every type when error is 0.
     */
    private void startGetCode2(final String phone, final String type, final UserInfo info) {
        GetCodeByMobileRequest verifyCodeReq = new GetCodeByMobileRequest();

        verifyCodeReq.setMobile(phone);
        verifyCodeReq.setAppKey(PPayCenter.getAppKey());
        verifyCodeReq.setImei(PPayCenter.getImei());
        verifyCodeReq.setType(type);

        showLoadingDialog();
        verifyCodeReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.getCodeByMobile(verifyCodeReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (type.equals("5")) {
                            MyCount2 mc2 = new MyCount2(30000, 1000, "重新获取", "获取验证码");
                            mc2.start();
                        }
                        ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Finds accounts bound to a phone using the entered code, and lists them under a
     * bound-accounts title when is_success holds.
     */
    private void startFindAccountBYPhone(final String phone, String code) {
        FindAccountByMobileRequest findReq = new FindAccountByMobileRequest();

        findReq.setMobile(phone);
        findReq.setCode(code);
        findReq.setAppKey(PPayCenter.getAppKey());
        findReq.setImei(PPayCenter.getImei());
        showLoadingDialog();
        findReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.findAccountByMobile(findReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        FindAccountResponse findAccountResponse = (FindAccountResponse) accountCommonResponse.getData();
                        if (findAccountResponse.isIs_success()) {
                            addLocalAccount(findAccountResponse, "曾经绑定过的橙橙帐号");
                        } else {
                            ToastUtils.getInstance(context).showToastSystem(((FindAccountResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((FindAccountResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Finds accounts for an IMEI. The code "sdkx" selects the this-device title, any other code
     * the IMEI-search title; the list screen is shown whenever error is 0, and addLocalAccount
     * shows the empty state for an empty result.
     */
    private void startFindAccountBYImei(final String imei, final String code) {
        FindAccountByiemiRequest findReq = new FindAccountByiemiRequest();

        findReq.setImei(imei);
        findReq.setCode(code);
        findReq.setDevice_id(PPayCenter.getImei());
        findReq.setAppKey(PPayCenter.getAppKey());
        showLoadingDialog();
        findReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.findAccountByIemi(findReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        FindAccountResponse findAccountResponse = (FindAccountResponse) accountCommonResponse.getData();
                        if ("sdkx".equals(code)) {
                            addLocalAccount(findAccountResponse, "本机曾登录过的帐号");
                        } else {
                            addLocalAccount(findAccountResponse, "IMEI码找回帐号");
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((FindAccountResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Phone plus dynamic code login, also used for repeat phone logins from the switch-account
     * screen. The UserInfo is marked phone-derived with its mobile and code before startGame, and
     * onPerfectFinish copies isFromPhone into the stored account record.
     */
    private void startPhoneLoginRegin(final String phone, final String phonePass) {
        MobileLoginRequest phoneReq = new MobileLoginRequest();

        phoneReq.setMobile(phone);
        phoneReq.setPassword(phonePass);
        phoneReq.setImei(PPayCenter.getImei());
        phoneReq.setDeviceType(PPayCenter.getVendor());
        phoneReq.setNetworktype(PPayCenter.getCurrentNetType(context) + "");
        phoneReq.setAppKey(PPayCenter.getAppKey());
        phoneReq.setMac(PPayCenter.getMac());
        phoneReq.setRegType("4");
        showLoadingDialog();
        phoneReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.mobileRegisterLogin(phoneReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((LoginResponse) accountCommonResponse.getData()).isIs_success()) {
                            if (!TextUtils.isEmpty(((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id())) {
                                bbs_id = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id();
                            }
                            UserInfo userInfo = ((LoginResponse) accountCommonResponse.getData()).getUser_info();
                            userInfo.setFromPhone(true);
                            userInfo.setPhoneCode(phonePass);
                            userInfo.setMobile(phone);
                            if (userInfo != null) {
                                startGame(((LoginResponse) accountCommonResponse.getData()).getUser_info());
                            } else {
                                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                            }
                        } else {
                            ToastUtils.getInstance(context).showToastSystem(((LoginResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((LoginResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Same request as startPhoneLoginRegin but sent through oneKeyRegisterLogin with the code from
     * getMobileByToken; the UserInfo gets account type 6 before startGame.
     */
    private void startOneKeyLoginRegin(final String phone, final String phonePass) {
        MobileLoginRequest phoneReq = new MobileLoginRequest();

        phoneReq.setMobile(phone);
        phoneReq.setPassword(phonePass);
        phoneReq.setImei(PPayCenter.getImei());
        phoneReq.setDeviceType(PPayCenter.getVendor());
        phoneReq.setNetworktype(PPayCenter.getCurrentNetType(context) + "");
        phoneReq.setAppKey(PPayCenter.getAppKey());
        phoneReq.setMac(PPayCenter.getMac());
        phoneReq.setRegType("4");
        showLoadingDialog();
        phoneReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.oneKeyRegisterLogin(phoneReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((LoginResponse) accountCommonResponse.getData()).isIs_success()) {
                            if (!TextUtils.isEmpty(((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id())) {
                                bbs_id = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id();
                            }
                            UserInfo userInfo = ((LoginResponse) accountCommonResponse.getData()).getUser_info();
                            userInfo.setFromPhone(true);
                            userInfo.setPhoneCode(phonePass);
                            userInfo.setMobile(phone);
                            userInfo.setAccount_type(6);
                            if (userInfo != null) {
                                startGame(((LoginResponse) accountCommonResponse.getData()).getUser_info());
                            } else {
                                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                            }
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                        } else {
                            ToastUtils.getInstance(context).showToastSystem(((LoginResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((LoginResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }

            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Registers a phone account with the code and a chosen password; on success it stores the bean
     * the way startLogin does. Error "102" returns to the phone-login form.
     */
    private void startPhoneLoginReginPassWord(final String phone, String code, final String phonePass) {
        MobileRegisterRequest phoneReq = new MobileRegisterRequest();
        phoneReq.setMobile(phone);
        phoneReq.setPassword(phonePass);
        phoneReq.setCode(code);
        phoneReq.setImei(PPayCenter.getImei());
        phoneReq.setDevice_type(PPayCenter.getVendor());
        phoneReq.setNetwork_type(PPayCenter.getCurrentNetType(context) + "");
        phoneReq.setApp_key(PPayCenter.getAppKey());
        phoneReq.setMac(PPayCenter.getMac());
        phoneReq.setReg_type("4");
        showLoadingDialog();
        phoneReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.mobileRegister(phoneReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((LoginResponse) accountCommonResponse.getData()).isIs_success()) {
                            UserInfo userInfo = ((LoginResponse) accountCommonResponse.getData()).getUser_info();
                            if (userInfo != null) {
                                userInfo.setPassword(phonePass);
                                startGame(userInfo);
                            }

                            if (!TextUtils.isEmpty(((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id())) {
                                bbs_id = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getBbs_id();
                            }
                            Map<String, AccountBean> accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();

                            if (accountBeanMap == null) {
                                accountBeanMap = new HashMap<String, AccountBean>();
                            }
                            if (accountBeanMap.containsKey(userInfo.getAccount())) {
                                accountBeanMap.remove(userInfo.getAccount());
                            }
                            AccountBean account = ((LoginResponse) accountCommonResponse.getData()).getUser_info().getAccountBean();
                            account.setPass(phonePass);
                            accountBeanMap.put(userInfo.getAccount(), account);
                            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
                            PrefUtil.getInstance(context).setLastAccount(account);
                            AccountUtil.getInstance(context).setAccountToSdcard(account);
                        } else {
                            if (((LoginResponse) accountCommonResponse.getData()).getError_code().equals("102")) {
                                addPhoneRegin(true);
                            }
                            ToastUtils.getInstance(context).showToastSystem(((LoginResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((LoginResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Asks for a dynamic login code; on success MyCount4 counts down on the phone form's
     * verifyCode field.
     */
    private void startGetPhonePass(String phone) {
        DynamicPassRequest dynamicReq = new DynamicPassRequest();

        dynamicReq.setMobile(phone);
        dynamicReq.setMac(PPayCenter.getMac());
        dynamicReq.setAppKey(PPayCenter.getAppKey());
        dynamicReq.setImei(PPayCenter.getImei());
        showLoadingDialog();
        dynamicReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.getDynamicPass(dynamicReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((VerifyCodeResponse) accountCommonResponse.getData()).isIs_success()) {
                            ToastUtils.getInstance(context).showToastSystem("发送成功");
                            MyCount4 myCount3 = new MyCount4(30000, 1000, "重新获取", "获取验证码");
                            myCount3.start();
                        } else {
                            ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Binds a phone to the account using its token and uid; success shows a long toast and
     * finishes the activity, and a network failure shows the bind-failed toast.
     */
    private void startFinishBind(String phone, String code, AccountBean accountBean) {
        BindMobileRequest bindMobileBody = new BindMobileRequest();

        bindMobileBody.setMobile(phone);
        bindMobileBody.setCode(code);
        bindMobileBody.setImei(PPayCenter.getImei());
        bindMobileBody.setAppKey(PPayCenter.getAppKey());
        bindMobileBody.setToken(accountBean.getToken());
        bindMobileBody.setUid("" + accountBean.getUid());
        showLoadingDialog();
        bindMobileBody.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.bindMobile(bindMobileBody, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((VerifyCodeResponse) accountCommonResponse.getData()).isIs_success()) {
                            Toast.makeText(PALoginActivity.this.context, "完成绑定", Toast.LENGTH_LONG).show();

                            finish();
                        } else {
                            ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("绑定失败");
            }
        });
    }

    /**
     * Fetches a 4-character check code for the IMEI search and writes it as the button's text;
     * nothing changes when is_success is false.
     */
    private void startGetVerify(final TextView verityCodeButn) {
        GetVerificationCodeRequest verifyCodeReq = new GetVerificationCodeRequest();

        verifyCodeReq.setImei(PPayCenter.getImei());
        verifyCodeReq.setAppKey(PPayCenter.getAppKey());
        verifyCodeReq.setLength("4");
        showLoadingDialog();
        verifyCodeReq.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.getVerificationCode(verifyCodeReq, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    final AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        LoginResponse response1 = (LoginResponse) accountCommonResponse.getData();
                        if (response1.isIs_success()) {
                            UserInfo userinfo = response1.getUser_info();
                            verityCodeButn.setText(userinfo.getCode());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((LoginResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Asks the server for a suggested account and password and writes them into the given fields;
     * the callback holds these two views, so it fills whichever form called it.
     */
    private void registerGetaccount(final EditText accountEdit, final EditText passTxt) {
        InquiryAccountRequest requestData = new InquiryAccountRequest();
        requestData.setAppKey(PPayCenter.getAppKey());
        requestData.setImei(PPayCenter.getImei());
        requestData.setAd_id(MetaUtils.getQdCode(context));
        showLoadingDialog();
        RPCClient.inquiryAccount(requestData, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        InquiryAccountResponse response1 = (InquiryAccountResponse) accountCommonResponse.getData();
                        if (response1.isIs_success()) {
                            UserInfo userInfo = response1.getUser_info();
                            accountEdit.setText(userInfo.getAccount());
                            passTxt.setText(userInfo.getPassword());
                        } else {
                            ToastUtils.getInstance(context).showToastSystem(((InquiryAccountResponse) accountCommonResponse.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((InquiryAccountResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Third-party register or login; a response with error 0 only updates bbs_id.
     */
    private void startLoginThird(String uniqueId, String regType, String gender, String avatarSrc, String nickName) {
        ThirdRegisterInstantRequest requestData = new ThirdRegisterInstantRequest();

        requestData.setAccount(nickName);
        requestData.setAppKey(PPayCenter.getAppKey());
        requestData.setImei(PPayCenter.getImei());
        requestData.setAvatarSrc(avatarSrc);
        requestData.setGender(gender);
        requestData.setMac(PPayCenter.getMac());
        requestData.setPassword("");
        requestData.setRegType(regType);
        requestData.setUniqueId(uniqueId);
        requestData.setAd_id(MetaUtils.getQdCode(context));

        RPCClient.thirdRegisterLogin(requestData, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (!TextUtils.isEmpty(((RegisterInstantResponse) accountCommonResponse.getData()).getUser_info().getBbs_id())) {
                            bbs_id = ((RegisterInstantResponse) accountCommonResponse.getData()).getUser_info().getBbs_id();
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(((RegisterInstantResponse) accountCommonResponse.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Entry point after every successful login. It stores the UserInfo in PPayCenter, fills the
     * certification bean with uid and token, then picks: a pop_window shows the warm dialog; no
     * bean or no login certification goes straight to onPerfectFinish; otherwise the old real-name
     * dialog or PPayCenter's anti-addiction query runs, chosen by RPCClient.isUseOldRealName.
     */
    private void startGame(final UserInfo userInfo) {
        StatisticsFactory.getPlatformStatistics().register();
        if (userInfo != null) {
            PPayCenter.setUserInfo(userInfo);
        } else {
            return;
        }
        if (userInfo != null) {
            final LoginWelfareInfo authenticationBean = userInfo.getCertification();
            if (authenticationBean != null) {
                authenticationBean.setUid(userInfo.getUid() + "");
                authenticationBean.setToken(userInfo.getToken());
            }
            // Both buttons of the warm dialog continue the login the same way.
            if (authenticationBean != null && authenticationBean.getPop_window() != null) {
                PerfectDialogManger mgr = new PerfectDialogManger();
                mgr.showWarmDialog(PALoginActivity.this, authenticationBean.getPop_window(), new DialogUtils.ConfirmDialogCall() {
                    @Override
                    public void onRightClick() {
                        onPerfectFinish(userInfo);
                    }

                    @Override
                    public void onLeftClick() {
                        onPerfectFinish(userInfo);
                    }
                });
            } else if (authenticationBean == null || !authenticationBean.getRealname_authentication().isLogin_certification()) {
                onPerfectFinish(userInfo);
            } else {
                if (RPCClient.isUseOldRealName) {
                    Dialog dialog = null;
                    dialog = DialogUtils.createAuthenticationDialog(PALoginActivity.this, authenticationBean, new AuthenticationListener() {
                        @Override
                        public void onResult(int code, String msg, String des) {
                            // Without welfare copy there is nothing to show, so the login
                            // continues directly.
                            if (authenticationBean.getRealname_authentication_welfare() == null) {
                                onPerfectFinish(userInfo);
                                return;
                            }
                            DialogUtils.ConfirmDialogCall confirmDialogCall = new DialogUtils.ConfirmDialogCall() {
                                @Override
                                public void onRightClick() {
                                    onPerfectFinish(userInfo);
                                }

                                @Override
                                public void onLeftClick() {
                                    onPerfectFinish(userInfo);
                                }
                            };
                            // Every code, listed or not, shows the welfare dialog built from the
                            // certification's welfare copy.
                            switch (code) {
                                case 1:
                                case 2:
                                default:
                                    Dialog dialog = DialogUtils.onAuthenticationFinish1(context, authenticationBean.getRealname_authentication_welfare().getIcon_tag_copy(), authenticationBean.getRealname_authentication_welfare().getPopo_window_copy(), confirmDialogCall);
                                    dialog.show();
                                    break;
                            }
                        }

                        @Override
                        public void onFail() {
                            onPerfectFinish(userInfo);
                        }

                        @Override
                        public void onCancel() {
                            onPerfectFinish(userInfo);
                        }
                    });
                    // 页面不在前台时先保存，在 onResume 中再弹出
                    if (activityIsRuning) {
                        dialog.show();
                    } else {
                        mDialog = dialog;
                    }
                } else {
                    PPayCenter.queryAntiAddicionCertification(PALoginActivity.this, new AuthenticationListener() {
                        @Override
                        public void onFail() {
                            onPerfectFinish(userInfo);
                        }

                        @Override
                        public void onResult(int code, String msg, String des) {
                            // Codes 1 and 2 continue without the welfare dialog; any other code
                            // shows it when welfare copy exists.
                            if (code == 1 || code == 2) {
                                onPerfectFinish(userInfo);
                                return;
                            }
                            if (authenticationBean.getRealname_authentication_welfare() == null) {
                                onPerfectFinish(userInfo);
                                return;
                            }
                            DialogUtils.ConfirmDialogCall confirmDialogCall = new DialogUtils.ConfirmDialogCall() {
                                @Override
                                public void onRightClick() {
                                    onPerfectFinish(userInfo);
                                }

                                @Override
                                public void onLeftClick() {

                                }
                            };
                            Dialog dialog = DialogUtils.onAuthenticationFinish1(context, authenticationBean.getRealname_authentication_welfare().getIcon_tag_copy(), authenticationBean.getRealname_authentication_welfare().getPopo_window_copy(), confirmDialogCall);
                            dialog.show();
                        }

                        @Override
                        public void onCancel() {
                            onPerfectFinish(userInfo);
                        }
                    });
                }

            }
        }
    }

    /**
     * Decides whether to open the login ad, keeping one record per uid plus ad sk_id. No record:
     * show and write "limit/now/1". A full day after the last showing: show and restart the count
     * at 1. Otherwise show only while the shown count is below the stored limit. Example with
     * show_num 3: three logins in one day show at counts 1, 2 and 3, a fourth is skipped, and one
     * a day after the third shows again with count 1.
     */
    private void processAd(UserInfo userInfo) {
        if (userInfo.getLogin_ad() != null) {
            // 记录格式：可展示次数/上次展示时间/已展示次数
            String sk_id = userInfo.getUid() + userInfo.getLogin_ad().getSk_id();
            String p = PrefUtil.getInstance(this).getString(sk_id, "");
            if (TextUtils.isEmpty(p)) {
                Intent intent = new Intent(this, AdvertActivity.class);
                intent.putExtra("ad", userInfo.getLogin_ad());
                startActivity(intent);
                String sss = userInfo.getLogin_ad().getShow_num() + "/" + System.currentTimeMillis() + "/1";
                PrefUtil.getInstance(this).putString(sk_id, sss);
            } else {
                String[] sss = p.split("/");
                // The limit comes from the stored record, so a changed show_num takes effect only
                // when the record is rewritten.
                int showNum = Integer.parseInt(sss[0]);
                long lastShowTime = Long.parseLong(sss[1]);
                int shownCount = Integer.parseInt(sss[2]);
                // Integer division by a day in ms: 86399999 ms gives 0 and 86400000 ms gives 1, so
                // the reset needs a full 24 hours since the last showing.
                if ((System.currentTimeMillis() - lastShowTime) / (1000 * 60 * 60 * 24) >= 1) {
                    Intent intent = new Intent(this, AdvertActivity.class);
                    intent.putExtra("ad", userInfo.getLogin_ad());
                    intent.putExtra("show_time", userInfo.getLogin_ad().getShow_millisecond());
                    startActivity(intent);
                    String ooo = userInfo.getLogin_ad().getShow_num() + "/" + System.currentTimeMillis() + "/1";
                    PrefUtil.getInstance(this).putString(sk_id, ooo);
                } else if (shownCount < showNum) {
                    Intent intent = new Intent(this, AdvertActivity.class);
                    intent.putExtra("ad", userInfo.getLogin_ad());
                    intent.putExtra("show_time", userInfo.getLogin_ad().getShow_millisecond());
                    startActivity(intent);
                    String ooo = userInfo.getLogin_ad().getShow_num() + "/" + System.currentTimeMillis() + "/" + (shownCount + 1);
                    PrefUtil.getInstance(this).putString(sk_id, ooo);
                }
            }
        }
    }

    /**
     * Post-login work. It saves a summary keyed by uid, the account data and the buoy, adds the
     * account to the dropdown history, builds the LoginResult (code 1001), starts
     * FloatWindowService and sets the unread flag. With rule play_game 1 it hands the result to
     * PANoticeDialogActivity and finishes, otherwise showFinalLoginTip ends the flow; the menu
     * fetch and processAd still run afterwards because finish does not stop this method.
     */
    private void onPerfectFinish(UserInfo userInfo) {
        AdUtil.requestData(context);
        AccountBean accountBean1 = new AccountBean();
        accountBean1.setUserName(userInfo.getAccount());
        accountBean1.setRegisterTime(System.currentTimeMillis());
        accountBean1.setFromPhone(userInfo.isFromPhone());
        accountBean1.setGameName("");
        // This map is keyed by uid, unlike the history map, which is keyed by account name.
        Map<String, AccountBean> accountBeanMap = PrefUtil.getInstance(context).getAllAccount();
        if (accountBeanMap == null) {
            accountBeanMap = new HashMap<String, AccountBean>();
        }
        accountBeanMap.put(userInfo.getUid(), accountBean1);
        PrefUtil.getInstance(context).setAllAccount(accountBeanMap);
        AccountBean accountBean = userInfo.getAccountBean();
        AccountUtil.getInstance(context).saveAccountData(accountBean);
        BuoyBean buoy = userInfo.getBuoy();
        if (buoy != null) {
            PrefUtil.getInstance(context).setBuoy(buoy);
        }
        // addAccount does nothing when list has not been built or the name is already listed.
        addAccount(accountBean);
        loginResultSub = new LoginResult();
        loginResultSub.setCode(1001);
        loginResultSub.setMessage("登录成功2" + accountBean.getAccount());
        if (PPayCenter.getUserInfo().getRule() != null) {
            loginResultSub.setRealNameStatus(PPayCenter.getUserInfo().getRule().getAutonym());
        }
        if (StringUtils.isNotEmpty(userInfo.getUid())) {
            StatisticsFactory.getInfo().onRegisterEvent();
            loginResultSub.setOpenUid(Integer.parseInt(userInfo.getUid()));
        }
        loginResultSub.setToken(userInfo.getToken());
        startService(new Intent(PALoginActivity.this, FloatWindowService.class));
        boolean firstPapaNotice = PrefUtil.getInstance(context).getPapaNoticeFirst();
        Msg msg1 = userInfo.getMsg();
        // Unread state: count "0" clears the flag and any other count sets it; a buoy that
        // PrefUtil reports as having an unread icon sets it regardless, and without a msg the flag
        // is cleared unless the buoy set it.
        if (msg1 != null) {
            String unread_count = userInfo.getMsg().getUnread_count();
            PrefUtil.setUnread_count(context, unread_count);
            if (msg1.getUnread_count().equals("0")) {
                showMsgPoint = false;
            } else {
                showMsgPoint = true;
            }
        }
        if (userInfo.getBuoy() != null && PrefUtil.getInstance(context).isShowUnreadIcon(userInfo.getBuoy())) {
            showMsgPoint = true;
        } else if (msg1 == null) {
            showMsgPoint = false;
        }
        LoginRuleBean loginRuleBean = userInfo.getRule();
        // Rule play_game 1 routes to the notice activity with the result in the intent, so
        // loginFinish is not called from this method in that case.
        if (loginRuleBean != null && loginRuleBean.getPlay_game() == 1) {
            Intent intent = new Intent(PALoginActivity.this, PANoticeDialogActivity.class);
            intent.putExtra("papaResult", loginResultSub);
            intent.putExtra("showType", 1);
            startActivity(intent);
            finish();
        } else {
            // The first-notice flag is cleared on the first login; both branches then show the
            // final tip the same way.
            if (firstPapaNotice) {
                PrefUtil.getInstance(context).setPapaNoticeFirst(false);
                showFinalLoginTip(userInfo, false);
            } else {
                showFinalLoginTip(userInfo, false);
            }
        }

        // The SDK menu is requested with the new account's token and uid; failures and empty
        // replies are ignored.
        GetSdkMainRequest requestData = new GetSdkMainRequest();
        requestData.setAppKey(PPayCenter.getAppKey());
        requestData.setAdId(MetaUtils.getQdCode(context));
        requestData.setToken(accountBean.getToken());
        requestData.setUid(accountBean.getUid() + "");
        requestData.setImei(PPayCenter.getImei());
        RPCClient.getSdkMain(requestData, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response == null) {
                    return;
                }
                try {
                    AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse == null || accountCommonResponse.getError() != 0 || accountCommonResponse.getData() == null) {
                        return;
                    }
                    if (((GetSdkMainResponse) accountCommonResponse.getData()).isIs_success()) {
                        // 统计 "account" 入口之前的菜单项个数
                        for (int i = 0; i < ((GetSdkMainResponse) accountCommonResponse.getData()).getUser_info().size(); i++) {
                            if (((SdkMainBean) ((GetSdkMainResponse) accountCommonResponse.getData()).getUser_info().get(i)).getIcon().equals("account")) {
                                break;
                            } else {
                                accountIndex++;
                            }
                        }

                        // The whole menu list is cached in PrefUtil whether or not an account item
                        // was found.
                        PrefUtil.getInstance(context).setSdkMain(((GetSdkMainResponse) accountCommonResponse.getData()).getUser_info());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
        processAd(userInfo);

    }

    /**
     * Ends the login by message kind: an H5 message (show_type 2 with a URL) opens AdvertActivity;
     * a message with no title finishes and delivers; an is_test "2" message shows the in-activity
     * final tip; anything else finishes and delivers. hasRecord chooses PPayCenter.loadNotice over
     * loginFinish, and both calls in this activity pass false.
     */
    private void showFinalLoginTip(final UserInfo userInfo, final boolean hasRecord) {
        if (userInfo != null && userInfo.getMsg() != null && userInfo.getMsg().getMessage() != null
                && userInfo.getMsg().getMessage().getShow_type() == 2 && StringUtils.isNotEmpty(userInfo.getMsg().getMessage().getH5_url())) {
            String h5Url = userInfo.getMsg().getMessage().getH5_url();
            finish();
            // If building or starting the intent throws, for example when getLogin_ad() returns
            // null, the result is delivered directly instead.
            try {
                Intent intent = new Intent(context, AdvertActivity.class);
                intent.putExtra("message", h5Url);
                intent.putExtra("show_time", userInfo.getLogin_ad().getShow_millisecond());
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                loginFinish(loginResultSub);
            }
        } else if (userInfo != null && userInfo.getMsg() != null && userInfo.getMsg().getMessage() != null
                && TextUtils.isEmpty(userInfo.getMsg().getMessage().getTitle())) {
            // finish only schedules the close, so delivery below still runs.
            finish();
            if (hasRecord) {
                PPayCenter.loadNotice(loginResultSub);
            } else {
                this.loginFinish(loginResultSub);
            }
        } else if (userInfo != null && userInfo.getMsg() != null && userInfo.getMsg().getMessage() != null
                && userInfo.getMsg().getMessage().getIs_test() != null && userInfo.getMsg().getMessage().getIs_test().equals("2")) {

            // Reached only with a non-empty title, since the branch before handles an empty one;
            // with an unread count of exactly "1" a change broadcast is sent and the dot flag
            // cleared.
            if (userInfo.getMsg().getUnread_count() != null && userInfo.getMsg().getUnread_count().equals("1")) {
                Intent intent = new Intent("com.calrarex.android.sdk.change");
                context.sendBroadcast(intent);
                showMsgPoint = false;
            }
            ShowMsgRequest msgRequest = new ShowMsgRequest();
            msgRequest.setAppKey(PPayCenter.getAppKey());
            msgRequest.setAd_id(MetaUtils.getQdCode(context));
            msgRequest.setId(userInfo.getMsg().getMessage().getId());
            msgRequest.setImei(PPayCenter.getImei());
            msgRequest.setUid(userInfo.getUid());
            // Reports the message as shown; the reply's unread count updates showMsgPoint, and
            // failures are ignored.
            RPCClient.showMsg(msgRequest, new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    AccountCommonResponse accountCommonResponse = (AccountCommonResponse) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (((ShowMsgResponse) accountCommonResponse.getData()).isIs_success()) {
                            if (((ShowMsgResponse) accountCommonResponse.getData()).getUserInfo().getUnread_count().equals("0")) {
                                showMsgPoint = false;
                            } else {
                                showMsgPoint = true;
                            }
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {

                }
            });
            StatFactory.mandatoryMsgShow(context);
            StatFactory.showMsg(context, userInfo.getMsg().getMessage().getSk_id());
            // The final tip replaces the whole content, so the activity stays open until one of
            // its buttons delivers the result.
            setContentView(R.layout.papasdk_login_final_tip);
            TextView titleText = (TextView) findViewById(R.id.titleText);
            TextView txt_1 = (TextView) findViewById(R.id.txt_1);
            titleText.setText(userInfo.getMsg().getMessage().getTitle());
            String rich_text = userInfo.getMsg().getMessage().getRich_text();
            if (rich_text != null) {
                // The rich text is HTML and is rendered as spans; a null value leaves the text as
                // inflated.
                txt_1.setText(Html.fromHtml(rich_text), TextView.BufferType.SPANNABLE);
            }
            Button button = (Button) findViewById(R.id.btn_1);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasRecord) {
                        PPayCenter.loadNotice(loginResultSub);
                    } else {
                        loginFinish(loginResultSub);
                    }
                }
            });
            Button button2 = (Button) findViewById(R.id.btn_2);
            try {
                String rbtn_copywriting = userInfo.getMsg().getMessage().getRbtn_copywriting();

                if (StringUtils.isNotEmpty(rbtn_copywriting)) {
                    button2.setText(rbtn_copywriting);
                }
                // The second button is hidden when the message has no url_v23 target; an exception
                // while reading the copy leaves the button as inflated.
                if (StringUtils.isEmpty(userInfo.getMsg().getMessage().getUrl_v23())) {
                    button2.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatFactory.clickMandatoryMsgToSee(context);
                    StatFactory.clickMsg(context, userInfo.getMsg().getMessage().getSk_id());
                    PPayCenter.sk_id = userInfo.getMsg().getMessage().getSk_id();
                    IntentUtil.getInstance(context).start(context, userInfo.getMsg().getMessage().getUrl_v23());
                    loginFinish(loginResultSub);
                    finish();
                }
            });
        } else {
            finish();
            if (hasRecord) {
                PPayCenter.loadNotice(loginResultSub);
            } else {
                this.loginFinish(loginResultSub);
            }
        }
    }

    /**
     * Delivers a result to the PPLoginCallBack taken in onCreate, then dismisses the loading
     * dialog and finishes. runOnUiThread runs at once on the UI thread and posts otherwise, so
     * callers on any thread can use it.
     */
    private void loginFinish(final LoginResult result) {
        Log.d("loginFinish", "loginfinish");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("loginFinish", "loginfinish");
                loginCallBack.onLoginFinish(result);
                dismisDialog();
                finish();
            }
        });

    }

    /**
     * Builds the cancel result (code 1003) and delivers it; exceptions are printed and swallowed.
     */
    private void loginCancle() {
        try {
            LoginResult loginResult = new LoginResult();
            loginResult.setCode(1003);
            loginResult.setMessage("取消登录");
            this.loginFinish(loginResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the failure result (code 1002) and delivers it.
     */
    private void loginFailed() {
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(1002);
        loginResult.setMessage("登录失败");
        this.loginFinish(loginResult);
    }

    @Override
    public void onBackPressed() {
        // In bind mode no cancel result is delivered; in either case super then finishes the
        // activity.
        if (!intentTo) {
            loginCancle();
        }
        super.onBackPressed();
    }

    /**
     * Shared handler: the phone icon opens phone login, the one-key register id opens the register
     * form, and the account icon, back views and title reread history and go to
     * addChangeAccountStepTwo when a guest key exists, else to the login-type chooser.
     */
    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.phone) {
            addPhoneRegin(true);
        } else if (resId == R.id.onekeyRegin) {
            addOnekeyRegin();
        } else if (resId == R.id.accountlogin || resId == R.id.backlogin || resId == R.id.titleText) {
            accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
            boolean hasTourist = false;
            if (accountBeanMap != null) {
                Iterator<String> iterator = accountBeanMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.contains("游客")) {
                        hasTourist = true;
                    }
                }
            }
            if (hasTourist) {
                addChangeAccountStepTwo();
            } else {
                addTouristLoginMainView();
            }
        }
    }

    /**
     * Copies the trimmed account name to the clipboard and confirms with a toast.
     */
    public void copy(String account) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(account.trim());
        ToastUtils.getInstance(context).showToastSystem("已复制");
    }

    /**
     * Adapter for found accounts; every row is freshly inflated and shows name, last login time
     * and business id, and its copy button copies that row's account.
     */
    private class UserAdapter extends BaseAdapter {
        private List<UserInfo> list;

        public UserAdapter(List<UserInfo> sdkBeanList) {
            list = sdkBeanList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View localView = LayoutInflater.from(context).inflate(R.layout.papasdk_login_account_list_item_include, null);
            String account = list.get(i).getAccount();
            TextView name = (TextView) localView.findViewById(R.id.name);
            name.setText("登录名:" + account);
            String time = list.get(i).getTime();
            TextView attach = (TextView) localView.findViewById(R.id.time);
            attach.setText("最后一次登录:" + time);
            String businessid = list.get(i).getBusinessid();
            TextView category = (TextView) localView.findViewById(R.id.game);
            category.setText("登录业务:" + businessid);
            Button btn_txt = (Button) localView.findViewById(R.id.copy);
            btn_txt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy(list.get(i).getAccount());
                }
            });
            return localView;
        }
    }

    /**
     * Validates a new name and password in order, toasting only the first problem: both non-empty;
     * name of ASCII letters, digits, underscore or ideographs from 一 to 龥; name length 1 to 12;
     * name not eleven digits; password of letters, digits or underscore with length 6 to 16.
     * Examples: "player_1" with "abc123" passes, "a-b" fails the pattern, "player_1" with "12345"
     * fails the password length.
     */
    private boolean checkUsernameAccount(String name, String password) {
        if (StringUtils.isEmpty(password)
                || StringUtils.isEmpty(name)) {
            ToastUtils.getInstance(this).showToastSystem("用户名和密码不能为空");
        } else {
            String zw = "^[a-zA-Z0-9_一-龥]*$";
            if (!Pattern.matches(zw, name)) {
                ToastUtils.getInstance(this).showToastSystem("用户名为中文/字母/数字/下划线\n请检查后重新输入");
            } else if (name.length() > 12 || name.length() < 1) {
                ToastUtils.getInstance(this).showToastSystem("用户名为1~12个字符，中文为2个字符\n请检查后重新输入");
            } else if (name.length() == 11 && name.matches("[0-9]+")) {
                ToastUtils.getInstance(this).showToastSystem("为保护你的信息安全，用户名不能类似手机号哦");
            } else {
                String zwpas = "^[a-zA-Z0-9_]*$";
                if (!Pattern.matches(zwpas, password)) {
                    ToastUtils.getInstance(this).showToastSystem("密码格式有误，输入6至16位字母或数字");
                } else if (password.length() > 16 || password.length() < 6) {
                    ToastUtils.getInstance(this).showToastSystem("密码格式有误，输入6至16位字母或数字");
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Accepts only letters, digits and underscore; an empty string also matches, so callers check
     * emptiness first.
     */
    private boolean checkImei(String name) {
        String zw = "^[a-zA-Z0-9_]*$";
        if (!Pattern.matches(zw, name)) {
            ToastUtils.getInstance(this).showToastSystem("IMEI号不合法");
            return false;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int orientation = this.getResources().getConfiguration().orientation;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        // Dismisses any loading dialog, shows a real-name dialog that startGame deferred, then
        // marks the activity as running.
        super.onResume();
        dismisDialog();
        if (mDialog != null) {
            mDialog.show();
            mDialog = null;
        }
        activityIsRuning = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        activityIsRuning = false;
    }

    private void showLoadingDialog() {
    }

    /**
     * Countdown for the reset-code button verificationCodeGet. Each tick greys the button and
     * writes the countdown text that the click handler checks to ignore taps; onFinish restores
     * the green background and the end text. It writes through the field, so it updates whichever
     * view the field holds at that moment.
     */
    class MyCount extends CountDownTimer {

        String begin, end;

        public MyCount(long millisInFuture, long countDownInterval, String begin, String end) {
            super(millisInFuture, countDownInterval);
            this.begin = begin;
            this.end = end;
        }

        @Override
        public void onFinish() {
            verificationCodeGet.setBackgroundResource(R.drawable.papasdk_papalogin_greenbutn_seleter);
            verificationCodeGet.setText(end);
        }

        @Override
        public void onTick(long arg0) {
            verificationCodeGet.setBackgroundResource(R.drawable.papasdk_login_grey_bg);
            // Example: 29500 ms left shows 29, since the long division truncates.
            verificationCodeGet.setText("重新获取: (" + arg0 / 1000 + ")");
        }
    }

    /**
     * Same countdown for the verityCodeButn field on the phone account-search screen.
     */
    class MyCount2 extends CountDownTimer {

        String begin, end;

        public MyCount2(long millisInFuture, long countDownInterval, String begin, String end) {
            super(millisInFuture, countDownInterval);
            this.begin = begin;
            this.end = end;
        }

        @Override
        public void onFinish() {
            verityCodeButn.setBackgroundResource(R.drawable.papasdk_papalogin_greenbutn_seleter);
            verityCodeButn.setText(end);
        }

        @Override
        public void onTick(long arg0) {
            verityCodeButn.setBackgroundResource(R.drawable.papasdk_login_grey_bg);
            verityCodeButn.setText("重新获取: (" + arg0 / 1000 + ")");
        }
    }

    /**
     * Countdown for regetVerifyCode on binding step two; onFinish writes the get-code text
     * directly instead of reading end.
     */
    class MyCount3 extends CountDownTimer {

        String begin, end;

        public MyCount3(long millisInFuture, long countDownInterval, String begin, String end) {
            super(millisInFuture, countDownInterval);
            this.begin = begin;
            this.end = end;
        }

        @Override
        public void onFinish() {
            regetVerifyCode.setBackgroundResource(R.drawable.papasdk_papalogin_greenbutn_seleter);
            regetVerifyCode.setText("获取验证码");
        }

        @Override
        public void onTick(long arg0) {
            regetVerifyCode.setText("重新获取: (" + arg0 / 1000 + ")");
            regetVerifyCode.setBackgroundResource(R.drawable.papasdk_login_grey_bg);
        }
    }

    /**
     * Countdown for verifyCode on the phone-login form, started after a dynamic code is sent.
     */
    class MyCount4 extends CountDownTimer {

        String begin, end;

        public MyCount4(long millisInFuture, long countDownInterval, String begin, String end) {
            super(millisInFuture, countDownInterval);
            this.begin = begin;
            this.end = end;
        }

        @Override
        public void onFinish() {
            verifyCode.setBackgroundResource(R.drawable.papasdk_papalogin_greenbutn_seleter);
            verifyCode.setText(end);
        }

        @Override
        public void onTick(long arg0) {
            verifyCode.setText("重新获取: (" + arg0 / 1000 + ")");
            verifyCode.setBackgroundResource(R.drawable.papasdk_login_grey_bg);
        }
    }


    /**
     * Dropdown adapter for an AutoCompleteTextView, which needs a Filterable ListAdapter. It holds
     * no data of its own: count, items and rows come from the activity's list and accountBeanMap,
     * so both instances show the same names. Each row's delete icon opens the delete dialog for
     * that name.
     */
    class AccountListSpinnerAdapter extends BaseAdapter implements Filterable {

        private LayoutInflater inflater;
        private ArrayFilter mFilter;
        /**
         * Snapshot of list taken on the first filtering pass and reused by every later pass.
         */
        private ArrayList<String> mUnfilteredData;
        private PALoginActivity contextApp;

        public AccountListSpinnerAdapter(PALoginActivity context) {
            contextApp = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View loginView = inflater.inflate(R.layout.papasdk_spinner_item, null);
            TextView maccountId = (TextView) loginView.findViewById(R.id.acountId);
            ImageView dellAccount = (ImageView) loginView.findViewById(R.id.dellAccount);
            try {
                // Row text comes from the history bean; a name missing from the map leaves the
                // text as inflated.
                if (accountBeanMap != null && list != null && list.size() > 0) {
                    String account = list.get(i);
                    if (StringUtils.isNotEmpty(account)) {
                        AccountBean accountBean1 = accountBeanMap.get(account);
                        if (accountBean1 != null) {
                            if (StringUtils.isNotEmpty(accountBean1.getAccount()))
                                maccountId.setText(accountBean1.getAccount());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            dellAccount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.createDellAccountDialog(contextApp, list.get(i)).show();
                }
            });
            return loginView;
        }

        @Override
        public Filter getFilter() {
            // One filter per adapter, created on first request.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        // 不做实际过滤，始终返回全部账号
        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // Filtering runs off the UI thread; both branches return the snapshot, so any
                // typed prefix shows every account present when the snapshot was taken.
                FilterResults results = new FilterResults();

                if (mUnfilteredData == null) {
                    mUnfilteredData = new ArrayList<String>(list);
                }

                if (prefix == null || prefix.length() == 0) {
                    ArrayList<String> list = mUnfilteredData;
                    results.values = list;
                    results.count = list.size();
                } else {
                    ArrayList<String> unfilteredValues = mUnfilteredData;
                    results.values = unfilteredValues;
                    results.count = unfilteredValues.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                list = (ArrayList<String>) results.values;
                // The assignment above replaces the activity's list with the snapshot object, so
                // afterwards list and mUnfilteredData are one object and adds or deletes through
                // list appear in later filter results. A count of 0 invalidates the data instead
                // of reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

}
