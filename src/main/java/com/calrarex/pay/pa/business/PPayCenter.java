/*
 * Static entry point of a game SDK covering setup, login, payment, role reporting, real-name
 * checks and account prompts. init gathers device identifiers and manifest keys, applies cached
 * server URLs, then fetches the server config through sdkHandle and loads the pay type. login runs
 * an update check and then shows the login dialog with a wrapper callback, which adds real-name
 * fields and starts the socket heartbeat before the game's own callback runs. pay and payv2
 * validate the stored payArgs through payCheck and open either a signed H5 order page or
 * PaayActivity. All state lives in static fields, so init must come first and each new call
 * replaces earlier callbacks.
 */
package com.calrarex.pay.pa.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;
import com.elveto.ElveTo;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.hume.readapk.HumeSDK;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.calrarex.pay.R;
import com.calrarex.pay.callback.ChangeAccoutCallback;
import com.calrarex.pay.callback.CheckTokenCallback;
import com.calrarex.pay.callback.MyWebSocket;
import com.calrarex.pay.callback.PPChangeAccountCallBack;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.PPayCallback;
import com.calrarex.pay.callback.PpExitListener;
import com.calrarex.pay.callback.PpaLogoutCallback;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.DefaultExceptionHandler;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.Utile.AdUtil;
import com.calrarex.pay.pa.Utile.ApkUtil;
import com.calrarex.pay.pa.Utile.LogUtil_;
import com.calrarex.pay.pa.Utile.SignUtils;
import com.calrarex.pay.pa.activity.AdvertActivity;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.PALoginDialog;
import com.calrarex.pay.pa.activity.PANoticeDialogActivity;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.activity.UpdateDialog;
import com.calrarex.pay.pa.activity.WXEntryActivity;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.bean.AuthenticationListener;
import com.calrarex.pay.pa.bean.CheckWithdrawBean;
import com.calrarex.pay.pa.bean.GameProcessManager;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;
import com.calrarex.pay.pa.bean.PayRuleInfo;
import com.calrarex.pay.pa.bean.RealNameIdentificationListener;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.bean.WithdrawBody;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AdverPerfectAccountRequest;
import com.calrarex.pay.pa.dto.AlipayH5Order;
import com.calrarex.pay.pa.dto.AppUpdateData;
import com.calrarex.pay.pa.dto.AuditStateBean;
import com.calrarex.pay.pa.dto.CheckAuthTokenRequest;
import com.calrarex.pay.pa.dto.CheckUpdateRequest;
import com.calrarex.pay.pa.dto.CodeBean;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.JverificationLoginStatusInfo;
import com.calrarex.pay.pa.dto.LocationInfo;
import com.calrarex.pay.pa.dto.LoginAdBean;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.LoginResponseData;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.LogoutResult;
import com.calrarex.pay.pa.dto.NewBaseBean;
import com.calrarex.pay.pa.dto.NewRequestBody;
import com.calrarex.pay.pa.dto.PayTypeRequest;
import com.calrarex.pay.pa.dto.PayTypeResult;
import com.calrarex.pay.pa.dto.RealNameStatus;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.ResourceUrlResponse;
import com.calrarex.pay.pa.dto.RoleAddRequest;
import com.calrarex.pay.pa.dto.RoleDataAddRequest;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.dto.SdkConfigResponce;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.interfaces.AppUpdateCallBack;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.statistics.BaiduStatistics;
import com.calrarex.pay.statistics.StatisticsFactory;
import com.calrarex.pay.utils.IphoneUtils;
import com.calrarex.pay.utils.LocationUtils;
import com.calrarex.pay.widget.WebAdDialog;
import com.calrarex.pay.widget.dialog.AntiAddictionDialog;
import com.calrarex.pay.widget.dialog.PerfectDialogManger;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.state.Event;
import com.state.StatMainBean;
import com.state.VistPage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.bither.util.MiitHelper;

import org.json.JSONObject;

/**
 * sdk接口类
 */

public class PPayCenter {
    public static PPChangeAccountCallBack changeAccountCallBack;

    /**
     * Sent by loadRootConfig once a fetched config has been applied.
     */
    private static final int ON_ICONLOAD_FINISH = 0;
    /**
     * Message code for sdkHandle: initSdkUrl posts it, and the handler then runs loadRootConfig.
     */
    private static final int ON_ROOTURL_FINISH = 1;
    private static final String TAG = "PPayCenter";
    /**
     * Remaining milliseconds of the ToastAccount3 countdown bar. The timer task subtracts 1000
     * each second, and the bar closes once the value drops below zero.
     */
    static int countDowmTime;
    public static String appName;
    /**
     * Same Activity as mContext, set in init. Permission results, certification and anti-addiction
     * dialogs use it.
     */
    public static Activity activity;

    /**
     * Reset to false by every init and set true only for a login or account change whose result
     * code is 1001. pay refuses with 1006 while it is false.
     */
    public static boolean loginSuccess;

    public static final int CODE_CERTIFICATION_FAIL = -1;

    public static Context getmContext() {
        return mContext;
    }

    /**
     * The Activity passed to init. Most methods start activities and read preferences through it,
     * so they depend on init having run first.
     */
    static Activity mContext;
    public static String appVersion;

    /**
     * Cached user. getUserInfo fills it lazily from the stored account, and setUserInfo replaces
     * it.
     */
    private static UserInfo userInfo;
    private static String channel = "";
    private static String aid = "";
    /**
     * Read again by init, initKey and login. getImei reloads it only when it is empty.
     */
    private static String imei = "";
    private static String new_imei = "";
    private static String name = "";
    public static int sk_id;
    /**
     * Starts as the text "null", and getMac returns that same text whenever the value is empty.
     */
    private static String mac = "null";
    private static String adId;
    private static String ttChannelId;
    private static String oaId;

    private static String androidId;

    /**
     * Arguments of the latest pay, payOld or payv2 call. payCheck validates this field rather than
     * a parameter, so every pay path stores it before calling payCheck.
     */
    private static PaayArg payArgs;
    /**
     * Callback of the latest pay request. payCheck reports error 1001 when it is null.
     */
    private static PPayCallback mCallback;
    private static String appPrivateKey;

    /**
     * Set by init and cleared by both destroy methods. login refuses to start while it is false.
     */
    private static boolean isInited;

    public static String getTtChannelId() {
        return ttChannelId;
    }

    private static ChangeAccoutCallback changeAccoutCallback;

    public static String getOaId() {
        return oaId;
    }

    /**
     * Result of EmulatorDetectUtil in init, and false if detection throws. goH5Pay sends it as
     * is_simulator, 1 or 0.
     */
    private static boolean emulator;

    public static boolean isEmulator() {
        return emulator;
    }

    /**
     * On the first call it builds the cached user from AccountUtil's stored account. With no
     * stored account an empty UserInfo is still cached and returned, so the result is never null.
     * An account stored later is not seen until setUserInfo replaces the cache.
     */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            AccountBean data = AccountUtil.getInstance(mContext).getAccountData();
            userInfo = new UserInfo();
            if (data != null) {
                // The numeric uid is kept as text, so 42 becomes "42".
                userInfo.setUid(data.getUid() + "");
                userInfo.setToken(data.getToken());
            }
        }
        return userInfo;
    }

    public static int getSdkInt() {
        return sdkInt;
    }

    private static int sdkInt;

    /**
     * Replaces the cached user and then reports location through LocationUtils with the init
     * Activity.
     */
    public static void setUserInfo(UserInfo userInfo) {
        PPayCenter.userInfo = userInfo;
        LocationUtils.sendLocation(mContext);
    }


    public static String getAndroidId() {
        return androidId;
    }

    /**
     * sdk初始化函数
     *
     * @param application
     */
    public static void initConfig(Application application) {
        // Stays empty when the CCWL_EXT entry cannot be decoded, and the one-key login manager is
        // then initialised with the empty id.
        String chuanglanAppId = "";
        try {
            // Failures are printed and ignored so the rest of the setup still runs.
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsFactory.initFactory(application);
        PrefUtil.getInstance(application).isSubmitActivate();
        try {
            // A missing CCWL_EXT entry concatenates to the text "null", which passes the empty
            // check and goes on to decoding. If the application has no metadata bundle at all,
            // this line throws and the outer catch skips the one-key login init as well.
            String cccl = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.get("CCWL_EXT") + "";
            try {
                if (!TextUtils.isEmpty(cccl)){
                    // The entry is Base64 text of a JSON object, and only its shanyan_appid key is
                    // used.
                    String base64Str = new String(Base64.decode(cccl.getBytes(), Base64.DEFAULT));
                    JSONObject object = new JSONObject(base64Str);
                    chuanglanAppId = object.optString("shanyan_appid");
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            LogUtil_.logStatis(TAG, "chuanglanAppId:"+chuanglanAppId);

            // The init status arrives through the listener, which only logs it. Nothing else waits
            // for it.
            OneKeyLoginManager.getInstance().init(application.getApplicationContext(), chuanglanAppId, new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    Log.e("VVV", "初始化： code==" + code + "   result==" + result);

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The HumeSDK channel is kept as ttChannelId and exposed by getTtChannelId. The version is
        // only logged.
        String s = HumeSDK.getChannel(application); //获取通道
        ttChannelId = s;
        String version = HumeSDK.getVersion();  //获取版本号
        LogUtil_.logStatis(TAG, "channel:" + ttChannelId + " version:" + version);
    }

    /**
     * Order matters. appKey is read before getLocalRootResourceDate, which appends it to the
     * agreement link, and the identifiers are gathered before the key checks. If either key is
     * missing, a toast is shown and the method returns with isInited and mContext already set. The
     * server config, statistics, pay type, phone prefetch and OAID lookup are then all skipped.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void init(Activity context) {



        isInited = true;
        mContext = context;
        appKey = MetaUtils.getAppKey(mContext);
        try {
            emulator = EmulatorDetectUtil.isEmulator(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies server URLs cached on an earlier run, so requests have roots before the network
        // config arrives.
        getLocalRootResourceDate();

        GameProcessManager.getInstance().init(mContext);
        // A new init clears any earlier login state, so pay needs a fresh login.
        loginSuccess = false;

        // Must run before any SDK layout or resource id is used, because it rewrites the R fields
        // to the host app's ids.
        disposeResourctID(context);
        // Replaces the process-wide uncaught exception handler for every thread.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(context.getApplicationContext()));

        activity = context;
        // The permission answer arrives later in onRequestPermissionsResult, which reads the
        // identifiers again through initKey.
        requestPermiss(context);
        imei = MetaUtils.getIMEI(context);
        new_imei = MetaUtils.getIDFinal();
        appPrivateKey = MetaUtils.getAppPrivateKey(mContext);
        androidId = MetaUtils.getAndroidId(mContext);
        mac = IphoneUtils.getMac(mContext);
        adId = MetaUtils.getQdCode(mContext);
        sdkInt = Build.VERSION.SDK_INT;
        if (StringUtils.isEmpty(appKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(appPrivateKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        // Leads through sdkHandle to loadRootConfig, which fetches the server config.
        initSdkUrl();

        // Sends start and activation statistics and loads the pay type. initPropty then reads the
        // app version and label.
        initSdk(context);
        initPropty(context);

        // Prefetches phone info for one-key login. The status is only logged.
        getOneKeyPhoneInfo();

        // The OAID arrives through this callback. When it is non-empty and Baidu statistics are
        // active, it is also handed to BaiduAction.
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String s) {
                oaId = s;
                if (!TextUtils.isEmpty(oaId)) {
                    if (StatisticsFactory.getPlatformStatistics() instanceof BaiduStatistics) {
                        BaiduAction.setOaid(oaId);
                    }
                }
            }
        });
        try {
            miitHelper.getDeviceIds(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Forwards the launcher start to the platform statistics that StatisticsFactory selected.
     */
    public static void onLauncher() {

        StatisticsFactory.getPlatformStatistics().onStart();

    }


    private static void getOneKeyPhoneInfo() {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Log.e("VVV", "预取号： code==" + code + "   result==" + result);
            }
        });
    }

    /**
     * Read from manifest metadata by init or initKey. payCheck rejects a payment with 1012 while
     * it is empty.
     */
    private static String appKey;

    /**
     * The thread only posts ON_ROOTURL_FINISH. The config request itself starts from sdkHandle, on
     * the looper that handler is bound to.
     */
    private static void initSdkUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sdkHandle.sendEmptyMessage(ON_ROOTURL_FINISH);
            }
        }).start();
    }


    /**
     * Runs initData and then, when a Baidu count id is configured, sends an activation event
     * through ElveTo. Finally it reads the app name from the manifest.
     */
    private static void initSdk(final Activity context) {

        initData(mContext);
        String baiduKey = MetaUtils.getBaiduCountID(context);
        if (baiduKey != null && !baiduKey.isEmpty()) {
            final ElveTo elveTo = new ElveTo(baiduKey);
            elveTo.sendLog(context.getApplicationContext(),
                    ElveTo.BaiduMobAdTrackActEventTypeActive);
        }
        name = MetaUtils.getAppName(context);

    }

    /**
     * 设置横屏竖屏
     *
     * @param able
     */
    public static void setScreenType(boolean able) {
        // true selects 1 (landscape) and false selects 2 (portrait).
        if (able) {//横屏
            screenType = 1;
        } else {
            screenType = 2;
        }
    }

    /**
     * 微信小程序跳转
     */
    public static void startWechatApp(Context context, String appId, String username, String path) {
        // Registers appId with the WeChat API and asks it to open the release build of the mini
        // program named by username at the given path. The result of sendReq is not checked.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Stays 0 until setScreenType is called.
     */
    public static int screenType = 0; //1 横屏  2竖屏

    /**
     * H5 payment page. It is used only when payType is 2 and this text is non-empty.
     */
    private static String payUrl = "";

    /**
     * Created when the class is initialised, so it is bound to that thread's looper. It acts only
     * on ON_ROOTURL_FINISH.
     */
    private static Handler sdkHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ON_ROOTURL_FINISH) {
                loadRootConfig();
            }
        }
    };

    /**
     * On API 23 and above, it asks for phone state, storage and extra location commands when phone
     * state or storage is not yet granted, using request code 1001. The toast appears only when
     * the system reports that a storage rationale should be shown.
     */
    private static void requestPermiss(Activity context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                   Toast.makeText(context, "请开通相关权限！",Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,}, 1001);
            }
        }
    }

    /**
     * Reports app start and an activation statistic of type 1, then loads the pay type.
     */
    private static void initData(final Context context) {
        AdUtil.requestData(context);
        RPCClient.statisticStartApp(context);
        RPCClient.statisticActive(context, 1, "", 0, "0");
        setPayType(context);
        boolean isFinal = PrefUtil.getInstance(context).getPapaFirstInit();
        int install = MetaUtils.getInstallCode(context);
        // Runs once per install, and only when the manifest install code is 1. The flag is cleared
        // right after, so later inits skip it.
        if (isFinal == true && install == 1) {
            IntentUtil.firstStartInstallApp(context);
            PrefUtil.getInstance(context).setPapaFirstInit(false);
        }
    }

    /**
     * Applies the cached pay type first, so payType and payUrl are set before the network reply.
     * The reply then overwrites both and caches the new info. A cache that fails to parse is
     * printed and skipped, and a failed request keeps whatever was applied.
     */
    private static void setPayType(final Context context) {
        String type = PrefUtil.getInstance(context).getPayType();
        try {
            if (StringUtils.isNotEmpty(type)) {
                PayTypeResult result = JsonMapper.getInstance().fromJson(type, PayTypeResult.class);
                payType = result.getPay_interface();
                String pay_html = result.getPay_html();
                // An empty cached pay_html keeps the previous payUrl. With payUrl still "" and
                // payType 2, doPay opens PaayActivity instead of the H5 page.
                if (StringUtils.isNotEmpty(pay_html)) {
                    payUrl = pay_html;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PayTypeRequest payTypeRequest = new PayTypeRequest();
        payTypeRequest.setAd_id(adId);
        payTypeRequest.setApp_key(appKey);
        payTypeRequest.setDevice_type(getVendor());
        payTypeRequest.setImei(imei);
        payTypeRequest.setMac(mac);
        payTypeRequest.setNetwork_type("wifi");
        payTypeRequest.setVersion(RPCClient.VERSIONCODE);
        // Through getUserInfo, so the uid is the stored account's, or unset when none is stored.
        payTypeRequest.setUid(getUserInfo().getUid());
        RPCClient.loadPayType(payTypeRequest, new HttpCallback<CommonResponse<PayTypeResult>>() {
            @Override
            public void onSuccess(CommonResponse<PayTypeResult> response) {
                if (response != null && response.getError() == 0) {
                    CommonResponseIn<PayTypeResult> data = response.getData();
                    if (data != null) {
                        PayTypeResult info = data.getInfo();
                        PrefUtil.getInstance(context).putPayType(JsonMapper.getInstance().toJson(info));
                        payType = info.getPay_interface();
                        // Unlike the cached path, the fetched pay_html replaces payUrl even when
                        // it is empty.
                        payUrl = info.getPay_html();
                    }

                }
            }

            @Override
            public void onFailed(Exception ex) {

            }
        });
    }

    /**
     * When the host package is not com.calrarex.pay, the SDK's R classes hold ids from the SDK's own
     * build. This rewrites every field by reflection with the id the host resolves for the same
     * name and type. Example: field foo of R$layout becomes resources.getIdentifier("foo",
     * "layout", hostPackage). Names the host lacks resolve to 0. Failures are swallowed per field
     * and per class.
     */
    public static void disposeResourctID(Context context) {
        String src="com.calrarex.pay";
        String papasdk = context.getPackageName();
        if (TextUtils.equals(papasdk, src)) {
            return;
        }
        Resources resources= context.getResources();
        try {
            String []classNames={src+".R$id",src+".R$layout",src+".R$string",
                    src+".R$drawable",src+".R$style",src+".R$anim",
                    src+".R$color",src+".R$styleable",src+".R$attr"};
            for (String claz:classNames) {
                try {
                    Class src_R_id = Class.forName(claz);
                    Field[] src_Id = src_R_id.getDeclaredFields();
                    String className = src_R_id.getSimpleName();
                    // getIdentifier needs the part after the dollar sign. When getSimpleName
                    // already returns that part without a dollar sign, it is used unchanged.
                    if (className.indexOf("$")!=-1){
                        className=className.split("\\$")[1];
                    }
                    for (int j = 0; j < src_Id.length; j++) {
                        try {
                            Field field = src_Id[j];
                            // Fields of other types, such as the int arrays in R$styleable, make
                            // set throw, and the empty catch skips them.
                            int id = resources.getIdentifier(field.getName(), className, papasdk);
                            field.setAccessible(true);
                            // The R fields are static, so Field.set ignores the object argument.
                            field.set(src_R_id, id);
                        }catch (Exception e){
                        }
                    }
                }catch (Exception e){

                }
            }
        }catch (Exception e){

        }

    }



    /**
     * Reads the identifiers and both keys again. onRequestPermissionsResult calls it so that
     * values needing a permission are re-read after the user answers. A missing key only produces
     * a toast.
     */
    public static void initKey(Activity context) {
        imei = MetaUtils.getIMEI(context);
        new_imei = MetaUtils.getIDFinal();
        appKey = MetaUtils.getAppKey(context);
        appPrivateKey = MetaUtils.getAppPrivateKey(context);
        mac = IphoneUtils.getMac(mContext);
        adId = MetaUtils.getQdCode(context);
        if (StringUtils.isEmpty(appKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(appPrivateKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
            return;
        }
    }


    /**
     * Shared tail of pay and payOld. A rule that forbids payment ends with 1015 before anything
     * else runs. When the stored account rule has pay_game 1, a notice activity with showType 2
     * opens and the callback gets 1013. Otherwise payType 2 with a non-empty payUrl leads to
     * goH5Pay, and any other case opens PaayActivity.
     */
    private static void doPay(PaayArg payArgs, PPayCallback mCallback, PayRuleInfo payRuleInfo) {
        if (payRuleInfo != null && !payRuleInfo.isAllow_pay()) {
            mCallback.onPayFinished(1015);
            return;
        }
        PPayCenter.mCallback = mCallback;
        // Reads the static payArgs, not the parameter. Both callers store the same object there
        // first.
        PayArgsCheckResult payArgsCheckResult = payCheck();

        if (mCallback != null) {
            if (payArgsCheckResult.getCode() != 0) {
                // Codes from payCheck reach the callback unchanged, for example 1002 for an amount
                // of "0.00".
                mCallback.onPayFinished(payArgsCheckResult.getCode());
            } else {
                try {
                    AccountBean accountData = AccountUtil.getInstance(mContext).getAccountData();
                    if (accountData != null) {
                        if (StringUtils.isNotEmpty(accountData.getRule())) {
                            LoginRuleBean loginRuleBean = JsonMapper.getInstance().fromJson(accountData.getRule(), LoginRuleBean.class);
                            if (loginRuleBean != null) {
                                if (loginRuleBean.getPay_game() == 1) {
                                    Intent intent = new Intent(mContext, PANoticeDialogActivity.class);
                                    intent.putExtra("showType", 2);
                                    mContext.startActivity(intent);
                                    mCallback.onPayFinished(1013);
                                    return;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // A rule that fails to parse is printed, and the payment continues as if no
                    // rule were stored.
                    e.printStackTrace();
                }
                if (payType == 2 && StringUtils.isNotEmpty(payUrl)) {

                    goH5Pay(payArgs, payUrl, mCallback);
                } else {
                    Intent intent = new Intent(mContext, PaayActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Arguments are stored first, so getArgs sees them even when the call is rejected. No logged-in
     * user gives 1006 and an empty amount gives 1002. After that, a real-name query runs unless
     * the server config selected the old flow. Any result other than verified (type 1), and any
     * onFail or onCancel, ends with 1015.
     */
    public static void pay(PaayArg payArgs, PPayCallback callback) {
        PPayCenter.payArgs = payArgs;
            // The userInfo field becomes non-null after any getUserInfo call, so loginSuccess is
            // what tracks a finished login here.
            if (userInfo == null || !loginSuccess) {
                callback.onPayFinished(1006);
                return;
            }
            if (payArgs != null && !StringUtils.isEmpty(payArgs.MONEY_AMOUNT)) {

                if (RPCClient.isUseOldRealName) {
                    doPay(payArgs, callback, null);
                } else {

                    // Passing null as the Activity makes a certification dialog, if state 3 comes
                    // back, fall back to the init Activity.
                    queryAntiAddicionCertification(null, new AuthenticationListener() {
                        @Override
                        public void onResult(int type, String idCard, String name) {
                            // Type 2, verification pending, is refused with 1015 as well.
                            if (type == 1) { //已通过认证
                                doPay(payArgs, callback, null);
                            } else {
                                //拦截支付
                                callback.onPayFinished(1015);
                            }
                        }

                        @Override
                        public void onFail() {
                            //拦截支付
                            callback.onPayFinished(1015);
                        }

                        @Override
                        public void onCancel() {
                            //拦截支付
                            callback.onPayFinished(1015);
                        }
                    });
                }

            } else {
                callback.onPayFinished(1002);//金额无效
            }




    }

    /**
     * Asks the server for pay rules for this amount before paying. A perfect-guide dialog or a
     * warm pop window may come first, and its buttons choose between 1015 and doPay with the rule.
     * Without either, doPay runs with the rule directly. A failed request or an error reply makes
     * no callback. Unlike pay, it checks only the userInfo field, not loginSuccess.
     */
    @Deprecated
    private static void payOld(final PaayArg payArgs, final PPayCallback callback) {
        PPayCenter.payArgs = payArgs;
        if (userInfo == null) {
            callback.onPayFinished(1006);
            return;
        }
        if (payArgs != null && !StringUtils.isEmpty(payArgs.MONEY_AMOUNT)) {
            PayTypeRequest payTypeRequest = new PayTypeRequest();
            payTypeRequest.setAd_id(adId);
            payTypeRequest.setApp_key(appKey);
            payTypeRequest.setDevice_type(getVendor());
            payTypeRequest.setImei(imei);
            payTypeRequest.setMac(mac);
            payTypeRequest.setNetwork_type("wifi");
            payTypeRequest.setVersion(RPCClient.VERSIONCODE);
            payTypeRequest.setUid(getUserInfo().getUid());
            payTypeRequest.setPay_amount(payArgs.MONEY_AMOUNT);
            RPCClient.loadPayTypeCertification(payTypeRequest, new HttpCallback<CommonResponse<PayTypeResult>>() {
                @Override
                public void onSuccess(CommonResponse<PayTypeResult> response) {
                    if (response != null && response.getError() == 0) {
                        CommonResponseIn<PayTypeResult> data = response.getData();
                        if (data != null) {
                            final PayRuleInfo info = data.getInfo().getPay_rule();
                            if (info != null && info.getPerfect_guide() != null) {
                                new PerfectDialogManger().showPerfectAccountDialog(getmContext(), info.getPerfect_guide(), new DialogUtils.ConfirmDialogCall() {
                                    @Override
                                    public void onLeftClick() {
                                        // Closing the guide refuses payment when its close event
                                        // is "killpay" or the rule forbids payment. Otherwise
                                        // doPay runs.
                                        if ("killpay".equals(info.getPerfect_guide().getClose_btn_event()) || !info.isAllow_pay()) {
                                            callback.onPayFinished(1015);
                                        } else {
                                            doPay(payArgs, callback, info);
                                        }
                                    }

                                    @Override
                                    public void onRightClick() {
                                        // The main button refuses only for "killpay". A rule that
                                        // forbids payment is still stopped inside doPay with 1015.
                                        if ("killpay".equals(info.getPerfect_guide().getBtn_event())) {
                                            callback.onPayFinished(1015);
                                        } else {
                                            doPay(payArgs, callback, info);
                                        }
                                    }

                                });
                            } else if (info != null && info.getPop_window() != null) {
                                // The pop window is told whether payment is allowed before it is
                                // shown.
                                info.getPop_window().setComit(info.isAllow_pay());
                                new PerfectDialogManger().showWarmDialog(mContext, info.getPop_window(), new DialogUtils.ConfirmDialogCall() {
                                    @Override
                                    public void onLeftClick() {
                                        if ("killpay".equals(info.getPop_window().getClose_btn_event())) {
                                            callback.onPayFinished(1015);
                                        } else {
                                            doPay(payArgs, callback, info);
                                        }
                                    }

                                    @Override
                                    public void onRightClick() {
                                        // The button refuses only when payment is forbidden and
                                        // its event is "killpay". Any other combination goes to
                                        // doPay, which applies the rule again.
                                        if (!info.isAllow_pay() && "killpay".equals(info.getPop_window().getButton_event())) {
                                            callback.onPayFinished(1015);
                                        } else {
                                            doPay(payArgs, callback, info);
                                        }
                                    }

                                });
                            } else {
                                doPay(payArgs, callback, info);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(Exception ex) {
                }
            });
        } else {
            callback.onPayFinished(1002);//金额无效
        }
    }


    /**
     * Same tail as doPay but without the login, rule or real-name gates, and it starts activities
     * with the given context. goH5Pay still uses the init Activity. payCheck's error code is also
     * logged with its message.
     */
    public static void payv2(Context context, PaayArg payArgs, PPayCallback callback) {
        mCallback = callback;
        PPayCenter.payArgs = payArgs;
        PayArgsCheckResult result = payCheck();
        if (mCallback != null) {
            if (result.getCode() != 0) {
                mCallback.onPayFinished(result.getCode());
                Log.e("payCheck ", result.getCode() + "    " + result.getMessage());
            } else {
                try {
                    AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
                    if (accountData != null) {
                        if (StringUtils.isNotEmpty(accountData.getRule())) {
                            LoginRuleBean loginRuleBean = JsonMapper.getInstance().fromJson(accountData.getRule(), LoginRuleBean.class);
                            if (loginRuleBean != null) {
                                if (loginRuleBean.getPay_game() == 1) {
                                    Intent intent = new Intent(context, PANoticeDialogActivity.class);
                                    intent.putExtra("showType", 2);
                                    context.startActivity(intent);
                                    mCallback.onPayFinished(1013);
                                    return;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (payType == 2 && StringUtils.isNotEmpty(payUrl)) {
                    goH5Pay(payArgs, payUrl, mCallback);
                } else {
                    Intent intent = new Intent(context, PaayActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds a signed order and opens it in ShareWebActivity as link type 3. No stored account
     * gives 5001. If the amount cannot be parsed, a toast is shown and the callback gets 1002.
     */
    private static void goH5Pay(PaayArg payArgs, String url, PPayCallback callback) {
        // Uses the stored account rather than the userInfo field. The token and openuid in the
        // order come from it.
        AccountBean bean = AccountUtil.getInstance(mContext).getAccountData();
        if (bean == null) {
            callback.onPayFinished(5001);//用户未登入
            return;
        }
        IntentDateBean intent = new IntentDateBean();
        intent.setLink_type(3);
        intent.setLink_type_val(url);
        AlipayH5Order order = new AlipayH5Order();
        order.setToken(bean.getToken());
        order.setApp_callback_url(payArgs.NOTIFY_URI);
        order.setApp_extra1(payArgs.APP_EXT1);
        order.setApp_extra2(payArgs.APP_EXT2);
        order.setApp_key(appKey);
        order.setApp_name(payArgs.APP_NAME);
        order.setApp_order_id(payArgs.APP_ORDER_ID);
        order.setApp_user_name(payArgs.APP_USER_NAME);
        order.setImei(imei);
        order.setOpenuid(bean.getUid());
        order.setIs_simulator(emulator ? 1 : 0);
        String money = payArgs.MONEY_AMOUNT;
        // The amount is normalised to two decimals, so "6" becomes "6.00" and "12.5" becomes
        // "12.50".
        try {
            float f = Float.parseFloat(money);
            DecimalFormat df = new DecimalFormat("##0.00");
            order.setPay_rmb(df.format(f));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance(mContext).showToastSystem("充值金额不合法");
            callback.onPayFinished(1002);
            return;
        }
        order.setProduct_id(payArgs.PRODUCT_ID);
        order.setResource_id("1228139");
        order.setSid(0);
        order.setGame_server(payArgs.GAME_SERVER);
        order.setProduct_name(payArgs.PRODUCT_NAME);
        order.setUid(payArgs.APP_USER_ID);
        // Signed after every field is set. The signature travels in the intent data as crc, next
        // to the page link.
        String crc = SignUtils.signAlipayH5Order(order);
        intent.setCrc_link_type_val(crc);
        Intent intent2 = new Intent(mContext, ShareWebActivity.class);
        intent2.putExtra("key_intentdate", intent);
        mContext.startActivity(intent2);
    }

    /**
     * Opens MGMainActivity in a new task with key "2", then stops the floating window service.
     */
    public static void userCenter(Context context) {
        Intent userCenter = new Intent(context, MGMainActivity.class);
        userCenter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        userCenter.putExtra("key", "2");

        context.startActivity(userCenter);
        Intent intent = new Intent(context, FloatWindowService.class);
        context.stopService(intent);
    }


    /**
     * 创建角色并上报统计
     *
     * @param roleName
     * @param server
     */
    public static void createRole(final String roleName, final String server) {
        // Statistic type 4 marks role creation. enterGame reports 3 and initData reports 1.
        RPCClient.statisticActive(mContext, 4, roleName, 1, server);
        RoleAddRequest roleAddRequest = new RoleAddRequest();
        roleAddRequest.setAppKey(getAppKey());
        roleAddRequest.setAdId(adId);
        roleAddRequest.setImei(imei);
        roleAddRequest.setRoleName(roleName);
        roleAddRequest.setDistrict(1);
        roleAddRequest.setServer(server);
        roleAddRequest.setToken(AccountUtil.getInstance(mContext).getToken());
        roleAddRequest.setUid(AccountUtil.getInstance(mContext).getUid());
        // Sent with a null callback, so the reply is not handled. Both statistics backends are
        // notified right after.
        RPCClient.getRoleAdd(roleAddRequest, null);
        StatisticsFactory.getInfo().onCreateRoleEvent();
        StatisticsFactory.getPlatformStatistics().createRole(roleName);


    }

    /**
     * Reports statistic type 3 with the role name and server. The public four-argument enterGame
     * calls it first.
     */
    @Deprecated
    private static void enterGame(String roleName, String server) {
        RPCClient.statisticActive(mContext, 3, roleName, 1, server);
    }

    /**
     * The token is valid when the server's reply says so. A request failure reports false.
     */
    public static void checkToken(final int uid, String cuToken, final CheckTokenCallback callback) {
        CheckAuthTokenRequest request = new CheckAuthTokenRequest();
        request.setUid(uid);
        request.setApp_key(appKey);
        request.setToken(cuToken);
        RPCClient.authCheckToken(request, new com.calrarex.pay.pa.http.HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                AccountCommonResponse<LoginResponse> response = (AccountCommonResponse<LoginResponse>) object;
                // Any missing part of the reply counts as an invalid token.
                callback.onCheckToken(response != null && response.getError() == 0 && response.getData() != null && response.getData().isIs_success());
            }

            @Override
            public void onFailed(Exception ex) {
                callback.onCheckToken(false);
            }
        });
    }


    /**
     * The first failing check sets the code, in the order written, and 0 means every check passed.
     * Once a callback and a context are present, payArgs must be non-null, since its fields are
     * read directly. A zero amount, such as "0" or "0.00", is rejected.
     */
    private static PayArgsCheckResult payCheck() {
        PayArgsCheckResult result = new PayArgsCheckResult();
        result.setCode(0);
        result.setMessage("正常");
        if (mCallback == null) {
            result.setCode(1001);
            result.setMessage("参数错误:回调函数未配置");
            if (mContext != null) {
                Toast.makeText(mContext, "参数错误:回调函数未配置", Toast.LENGTH_LONG).show();
            }
        } else if (mContext == null) {
            result.setCode(8888);
            result.setMessage("未初始化SDK,请在主Activity中调用PPayCenter.init方法");
        } else if (StringUtils.isEmpty(payArgs.MONEY_AMOUNT) || payArgs.MONEY_AMOUNT.matches("0*\\.?0*")) {
            result.setCode(1002);
            result.setMessage("参数错误:金额无效");
        } else if (StringUtils.isEmpty(payArgs.APP_ORDER_ID)) {
            result.setCode(1005);
            result.setMessage("参数错误:APP_APP_ORDER_ID无效");
        } else if (StringUtils.isEmpty(payArgs.APP_NAME)) {
            result.setCode(1004);
            result.setMessage("参数错误:游戏名称无效");
        } else if (StringUtils.isEmpty(payArgs.APP_USER_ID)) {
            // The same code 1006 is what pay returns when no login has finished.
            result.setCode(1006);
            result.setMessage("参数错误:APP_USER_ID无效");
        } else if (StringUtils.isEmpty(payArgs.APP_USER_NAME)) {
            result.setCode(1007);
            result.setMessage("参数错误:APP_USER_NAME无效");
        } else if (StringUtils.isEmpty(payArgs.NOTIFY_URI)) {
            result.setCode(1008);
            result.setMessage("参数错误:NOTIFY_URI无效");
        }
        else if (payArgs.PA_OPEN_UID == 0) {
            result.setCode(1009);
            result.setMessage("参数错误:OPEN_UID无效");
        } else if (StringUtils.isEmpty(payArgs.PRODUCT_ID)) {
            result.setCode(1010);
            result.setMessage("参数错误:PRODUCT_ID无效");
        } else if (StringUtils.isEmpty(payArgs.PRODUCT_NAME)) {
            result.setCode(1011);
            result.setMessage("参数错误:PRODUCT_NAME无效");
        } else if (StringUtils.isEmpty(appKey)) {
            result.setCode(1012);
            result.setMessage("参数错误:APP_KEY无效");
        } else if (StringUtils.isEmpty(payArgs.GAME_SERVER)) {
            result.setCode(1014);
            result.setMessage("参数错误:区服 GAME_SERVER 不能为空");
        }
        // Holds code 0 with message "正常" when every check passed.
        return result;
    }

    public static PaayArg getArgs() {
        return payArgs;
    }

    /**
     * Token of the latest accepted login result. It is passed to MyWebSocket together with the uid
     * and game id.
     */
    private static String token = null;

    public static PPayCallback getCallBackListener() {
        return mCallback;
    }

    /**
     * Reads the IMEI from MetaUtils only while none is held, so a value set through setImei stays.
     */
    public static String getImei() {
        if (StringUtils.isEmpty(imei)) {
            imei = MetaUtils.getIMEI(mContext);
        }
        return imei;
    }

    public static void setImei(String imei) {
        PPayCenter.imei = imei;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAdId() {
        return adId;
    }

    public static String getAppPrivateKey() {
        return appPrivateKey;
    }

    /**
     * Returns the text "null" instead of an empty value, matching the field's initial value.
     */
    public static String getMac() {
        if (TextUtils.isEmpty(mac)) {
            return "null";
        }
        return mac;
    }

    /**
     * Wrapper built by login or changeAccount. It is handed to the login dialog, returned by
     * getLoginCallBack, and forwards each result to gameCallback.
     */
    private static PPLoginCallBack loginCallback;

    /**
     * The host game's callback. The wrappers read this field when a result arrives, so the game
     * callback from the latest login or changeAccount call receives every later result.
     */
    private static PPLoginCallBack gameCallback;

    public static PPLoginCallBack getLoginCallBack() {
        return loginCallback;
    }

    public static ChangeAccoutCallback getChangeAccoutCallback() {
        return changeAccoutCallback;
    }

    /**
     * Reports the end of login to RPCClient's statistics with the given context.
     */
    public static void loginFinish(Context context) {
        RPCClient.statisticLoginFinish(context);
    }

    /**
     * Time of the last accepted login call, used for the 500 ms debounce.
     */
    private static long lastTime = 0;

    /**
     * Checks the callback, the init state and both keys. It ignores calls within 500 ms of the
     * last accepted one, then builds the wrapper callbacks, stops the floating window, creates a
     * loading dialog and starts checkUpdate, which leads to the login dialog. Each refusal is a
     * toast only; the game callback is not called.
     */
    public static void login(final Context context, final PPLoginCallBack gameCallback) {
        imei = MetaUtils.getIMEI(context);
        new_imei = MetaUtils.getIDFinal();
        Log.d(TAG, "method login() called.");
        if (gameCallback == null) {
            Toast.makeText(context, "callBack为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (mContext != null && isInited) {
            if (!(mContext instanceof Activity)) {
                Toast.makeText(context, "PPayCenter.init()方法中的context不是一个activity", Toast.LENGTH_LONG).show();
                return;
            }
            if (StringUtils.isEmpty(appKey)) {
                Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
                return;
            }
            if (StringUtils.isEmpty(appPrivateKey)) {
                Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
                return;
            }
            long currTime = System.currentTimeMillis();
            // A second call 300 ms after an accepted one returns silently, while one at 600 ms
            // goes ahead and resets lastTime.
            if (currTime - lastTime < 500) {
                return;
            }
            lastTime = currTime;
            loginCallback = new PPLoginCallBack() {
                @Override
                public void onLoginFinish(LoginResult result) {
                    // A register event is counted for every result code, including failures.
                    StatisticsFactory.getInfo().onRegisterEvent();

                    // Kept statically; changeAccount sets it from its own login.
                    token = result.getToken();
                    try {
                        // The uid text is parsed as a number. An empty or missing uid throws and
                        // the socket is skipped, but the rest of the callback still runs.
                        MyWebSocket.getWebSocket(Integer.parseInt(getUserInfo().getUid()), token, MetaUtils.getGameId(context) + "", imei);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Filled in before the game sees the result, so the game gets birthday and
                    // real-name status together with the login.
                    RealNameStatus realNameStatus = getAccountRealNameV2(result.getOpenUid());
                    result.setBirthday(realNameStatus.getBirthday());
                    result.setRealNameStatus(realNameStatus.getRealNameStatus());
                    // Removing pending beats first keeps a single heartbeat chain after repeated
                    // logins. The first beat comes 20 s later.
                    heartHandler.removeMessages(HEART_KEY);
                    heartHandler.sendEmptyMessageDelayed(HEART_KEY, heartDelay);

                    // The game callback runs for every code. On a first login, loginSuccess turns
                    // true only after it returns, so a pay started inside the callback is refused
                    // with 1006.
                    PPayCenter.gameCallback.onLoginFinish(result);
                    if (result.getCode() == 1001) {
                        loginSuccess = true;
                        GameProcessManager.getInstance().startProcess();
                    }

                    try {
                        // Runs for every result code. Without a stored account, getAccount_type
                        // throws, the catch prints it, and no banner appears.
                        AdverPerfectAccountRequest adverPerfectAccountRequest = new AdverPerfectAccountRequest();
                        adverPerfectAccountRequest.setUid(result.getOpenUid() + "");
                        adverPerfectAccountRequest.setToken(AccountUtil.getInstance(context).getToken());
                        adverPerfectAccountRequest.setAccount_type(AccountUtil.getInstance(context).getAccountData().getAccount_type());
                        RPCClient.adverPerfectAccount(adverPerfectAccountRequest, new com.calrarex.pay.pa.http.HttpCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                try {
                                    AccountCommonResponse response = (AccountCommonResponse) object;
                                    if (response != null && response.getError() == 0 && response.getData() != null) {
                                        LoginResponseData response1 = ((LoginResponseData) response.getData());
                                        if (response1.isIs_success() && response1.getUser_info() != null) {
                                            LoginAdBean loginAdBean = response1.getUser_info();
                                            // show_type 1 opens AdvertActivity full screen, 2
                                            // shows the ToastAccount3 banner and 3 calls
                                            // ToastAccount2. Other show_type values do nothing.
                                            if (loginAdBean.getShow_type() == 1) {//弹全屏
                                                Intent intent = new Intent(mContext, AdvertActivity.class);
                                                intent.putExtra("loginad", loginAdBean);
                                                mContext.startActivity(intent);
                                            } else if (loginAdBean.getShow_type() == 2) {//弹提示条
                                                ToastAccount3(loginAdBean);
                                            } else if (loginAdBean.getShow_type() == 3) {
                                                ToastAccount2();
                                            }
                                        } else {
                                            ToastAccount2();
                                        }
                                    } else {
                                        ToastAccount2();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Exception ex) {
                                ToastAccount2();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            changeAccoutCallback = new ChangeAccoutCallback() {
                @Override
                public void onShowPoPo(int popotype) {
                    ToastAccount2();
                }
            };
            // Stored after the wrappers are built. They read it only when a result arrives.
            PPayCenter.gameCallback = gameCallback;
            // The floating window service is stopped before login. userCenter, onPause and both
            // destroy methods stop it too.
            context.stopService(new Intent(context, FloatWindowService.class));
            // checkUpdate's callbacks dismiss this dialog before moving on to the login dialog.
            lodingDialg = DialogUtils.createLoadingDialog(context, "加载请稍后");
            checkUpdate(context, loginCallback);

        } else {
            Toast.makeText(context, "未初始化SDK,请调用PPayCenter.init()方法", Toast.LENGTH_LONG).show();
        }
    }

    private static Dialog lodingDialg;

    /**
     * Shows PALoginDialog over the init Activity with the given wrapper. A failure to show is
     * printed, and no login dialog appears.
     */
    private static void startLoginAfterUpdate(Context context, PPLoginCallBack loginCallback) {
        AccountUtil.getInstance(mContext).getAccountData();
        PrefUtil.getInstance(context).getAutoLogin();
        PALoginDialog mPopLogin;
        mPopLogin = new PALoginDialog(mContext, R.style.loginLodingDialog, loginCallback);
        try {
            mPopLogin.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The dialog's startLogin continues with the current loginCallback field. If DialogUtils
     * returns null, nothing is shown and login does not continue.
     */
    private static void showUpdateDialog(Context context, AppUpdateData data) {
        UpdateDialog alerdialog = DialogUtils.createUpdateDialog(context, data, new AppUpdateCallBack() {
            @Override
            public void startLogin() {
                startLoginAfterUpdate(context, loginCallback);
            }
        });
        if (alerdialog != null) {
            alerdialog.show();
        }

    }

    public static void showWebAdDialog(Context context) {
        Dialog dialog = new WebAdDialog(context, R.style.MyDialog);
        dialog.show();
    }


    /**
     * Every path except a required update ends in startLoginAfterUpdate: a request failure, an
     * error reply, missing data or any exception, including one while reading apkInfo. Upgrade
     * type 1 shows the update dialog. Type 2 shows it when apkInfo has an empty package name or
     * its version code is below sdk_version. For example, installed version 3 with sdk_version "5"
     * shows the dialog, while "abc" parses to 0 and login continues.
     */
    private static void checkUpdate(final Context context, final PPLoginCallBack loginCallback) {

        try {
            CheckUpdateRequest checkUpdateRequest = new CheckUpdateRequest();
            checkUpdateRequest.setAppKey(appKey);
            checkUpdateRequest.setVersionCode(RPCClient.VERSIONCODE);
            checkUpdateRequest.setVersionName(RPCClient.VERSION);
            RPCClient.checkUpdate(checkUpdateRequest, new com.calrarex.pay.pa.http.HttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        if (lodingDialg != null) {
                            lodingDialg.dismiss();
                        }
                        AccountCommonResponse response = (AccountCommonResponse) object;
                        if (response != null && response.getError() == 0) {
                            AppUpdateData info = (AppUpdateData) response.getData();
                            if (info != null) {
                                int game_upgrade_type = info.getGame_upgrade_type();
                                String packageName = info.getSdk_package();
                                int version = 0;
                                try {
                                    version = Integer.parseInt(info.getSdk_version());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                ApkUtil.APKInfo apkInfo = ApkUtil.getInstance().getInstallAPKInfo(context, packageName);

                                int cureentVersion = apkInfo.getVersionCode();
                                if (game_upgrade_type == 1) {

                                    showUpdateDialog(context, info);

                                    // Returning here leaves the next step to the update dialog's
                                    // startLogin callback.
                                    return;
                                } else if (game_upgrade_type == 2) {
                                    if (apkInfo == null || StringUtils.isEmpty(apkInfo.getPackageName())) {

                                        showUpdateDialog(context, info);
                                        return;
                                    } else {

                                        if (cureentVersion < version) {
                                            showUpdateDialog(context, info);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startLoginAfterUpdate(context, loginCallback);
                }

                @Override
                public void onFailed(Exception ex) {
                    if (lodingDialg != null) {
                        lodingDialg.dismiss();
                    }
                    startLoginAfterUpdate(context, loginCallback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (lodingDialg != null) {
                lodingDialg.dismiss();
            }
            startLoginAfterUpdate(context, loginCallback);
        }


    }

    /**
     * Overwrites every RPCClient root with the server values, null ones included. It caches the
     * whole response so that getLocalRootResourceDate can apply it on the next start.
     */
    private static void setUrl(ResourceUrlResponse response) {
        if (response != null) {
            RPCClient.PAPA_ACCOUNTROOT = response.getSdk_function_url();
            RPCClient.PAPA_SDK_ROOT = response.getData_function_url();
            RPCClient.PAPA_FORUM_ROOT_ROOT = response.getForum_function_url();
            RPCClient.PAPAPAYROOT = response.getWufan_pay_function_url();
            RPCClient.PAPA_ROOT_URL_LB = response.getLb_data_function_url();
            RPCClient.PAPA_SOCKET_URL = response.getMsg_function_url();//消息地址
            RPCClient.PAPA_POINT_ROOT = response.getCp_role_info_url();
            RPCClient.SDK_ANTI_ADDICTION_URL = response.getAnti_addiction_url(); //防沉迷
            String info = JsonMapper.getInstance().toJson(response);
            PrefUtil.getInstance(mContext).putResourceUrl(info);
        }
    }

    /**
     * Caches the icon set as JSON and makes it available through RPCClient.response.
     */
    private static void setResourceIcon(ResourceIconResponse response) {
        if (response != null) {
            String str = JsonMapper.getInstance().toJson(response);
            PrefUtil.getInstance(mContext).putResourceIcon(str);
            RPCClient.response = response;
        }
    }


    /**
     * Runs after init through sdkHandle. On a reply with error 0 and data, it applies in order the
     * agreement link, root URLs, icons, welfare, flash login, real-name and position info, the
     * Shanyan switch, the WeChat app id and the old real-name flag. A failed request keeps the
     * cached roots from getLocalRootResourceDate.
     */
    private static void loadRootConfig() {
        SdkBaseRequest request = new SdkBaseRequest();
        request.setNetwork_type(NetWorkUtils.isWifiConnected(mContext, null));
        RPCClient.getConfig(request, new com.calrarex.pay.pa.http.HttpCallback() {
            @Override
            public void onSuccess(Object object) {

                CommonResponse<SdkConfigResponce> response = (CommonResponse<SdkConfigResponce>) object;
                if (response != null && response.getError() == 0) {
                    CommonResponseIn<SdkConfigResponce> response1 = response.getData();
                    if (response1 != null) {
                        SdkConfigResponce config = response1.getInfo();
                        // Replaces the agreement link outright, including the appKey suffix that
                        // getLocalRootResourceDate added.
                        RPCClient.HTML_AGREEMENT = config.getUser_agreement();
                        setUrl(config.getResource_url());
                        setResourceIcon(config.getIcon());
                        JverificationLoginStatusInfo loginStatusInfo = config.getFlash_login();
                        WelfareInfo welfareInfo = config.getLogin_welfare();
                        AuthenticationManager.getInstance().setWelfareInfo(welfareInfo);
                        initJiGuagnLoginType(loginStatusInfo);
                        AuthenticationManager.getInstance().setAuthenticationInfo(config.getRealname_authentication());
                        LocationInfo locationInfo = config.getPosition_data();
                        AuthenticationManager.getInstance().setLocationInfo(locationInfo);

                        // A positive enabled value turns Shanyan on, and a missing block turns it
                        // off.
                        if (config.getShanyan() != null && config.getShanyan().getEnabled() > 0) {

                            RPCClient.isShanYanOpen = true; //闪验开关
                        } else {
                            RPCClient.isShanYanOpen = false;
                        }
                        if (config.getNetearn() != null) {
                            RPCClient.WECHAT_APP_ID = config.getNetearn().getThird_appid();
                        }
                        // pay reads this flag to decide whether a real-name query runs before
                        // doPay.
                        RPCClient.isUseOldRealName = config.isUseOldRealName();
                        if (config.getEnv() != null && config.getEnv().isDisplay()) {
                            // Shows the server ip and label as a toast only when the config asks
                            // for display.
                            Toast.makeText(mContext, "ip:" + config.getEnv().getIp() + "\n" + "label:" + config.getEnv().getLabel(), Toast.LENGTH_LONG).show();
                        }

                        sdkHandle.sendEmptyMessage(ON_ICONLOAD_FINISH);
                    }

                }
            }

            @Override
            public void onFailed(Exception ex) {
            }
        });
    }

    private static void initJiGuagnLoginType(JverificationLoginStatusInfo info) {

    }

    /**
     * 1 until a cached or fetched pay type replaces it. Only 2 selects the H5 page.
     */
    private static int payType = 1;

    /**
     * Applies root URLs cached by setUrl on an earlier run. Four roots are always taken. The
     * role-info and socket roots change only when the cache holds non-empty values, and the forum
     * and anti-addiction roots are not restored here. Without a usable cache, the catch or the
     * null check leaves the compiled defaults.
     */
    private static void getLocalRootResourceDate() {
        try {
            // Appends appKey to the agreement link, so it must run after appKey is read. A later
            // config reply replaces the whole link.
            RPCClient.HTML_AGREEMENT = RPCClient.HTML_AGREEMENT + getAppKey();
            String url = PrefUtil.getInstance(mContext).getResourceUrl();
            ResourceUrlResponse response = JsonMapper.getInstance().fromJson(url, ResourceUrlResponse.class);
            if (response != null && !response.equals("")) {
                RPCClient.PAPA_ACCOUNTROOT = response.getSdk_function_url();
                RPCClient.PAPA_SDK_ROOT = response.getData_function_url();
                RPCClient.PAPAPAYROOT = response.getWufan_pay_function_url();
                RPCClient.PAPA_ROOT_URL_LB = response.getLb_data_function_url();
                if (StringUtils.isNotEmpty(response.getCp_role_info_url())) {
                    RPCClient.PAPA_POINT_ROOT = response.getCp_role_info_url();
                }
                if (StringUtils.isNotEmpty(response.getMsg_function_url())) {
                    RPCClient.PAPA_SOCKET_URL = response.getMsg_function_url();//消息地址
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Resumes statistics and the game process timer, the counterpart of onPause and onStop.
     */
    public static void onResume(Context context) {
        StatisticsFactory.getInfo().onResume(context);
        GameProcessManager.getInstance().pause(false);
    }


    private static int getAccountRealName(int uid) {
        AccountBean dto = AccountUtil.getInstance(mContext).getAccountData();
        if (dto != null) {
            if (uid == dto.getUid()) {
                String accountRule = dto.getRule();
                if (StringUtils.isNotEmpty(accountRule)) {
                    LoginRuleBean loginRuleBean = JsonMapper.getInstance().fromJson(accountRule, LoginRuleBean.class);
                    if (loginRuleBean != null) {
                        return loginRuleBean.getAutonym();
                    }
                }

            }
        }


        return 2;//未知
    }

    /**
     * Uses the stored account's rule only when its uid equals the given uid. Otherwise, or when
     * the rule is empty or parses to null, it returns status 2 with the current time, formatted by
     * DateUtils.longToStrTimeYYYMM, as the birthday.
     */
    public static RealNameStatus getAccountRealNameV2(int uid) {
        AccountBean dto = AccountUtil.getInstance(mContext).getAccountData();
        if (dto != null) {
            if (uid == dto.getUid()) {
                String accountRule = dto.getRule();
                if (StringUtils.isNotEmpty(accountRule)) {
                    LoginRuleBean loginRuleBean = JsonMapper.getInstance().fromJson(accountRule, LoginRuleBean.class);
                    if (loginRuleBean != null) {
                        RealNameStatus realNameStatus = new RealNameStatus();
                        realNameStatus.setBirthday(loginRuleBean.getBirthday());
                        realNameStatus.setRealNameStatus(loginRuleBean.getAutonym());
                        return realNameStatus;
                    }
                }

            }
        }
        RealNameStatus realNameStatus = new RealNameStatus();
        String birthDay = DateUtils.longToStrTimeYYYMM(System.currentTimeMillis());
        realNameStatus.setBirthday(birthDay);
        realNameStatus.setRealNameStatus(2);
        return realNameStatus;//未知
    }

    /**
     * Reports statistic type 3, keeps the role in preferences as JSON, then saves and sends a
     * role-data request. Each step catches its own failure, so a missing stored account only skips
     * the last part.
     */
    public static void enterGame(String roleName, String server, String roleId, String rolePower) {
        enterGame(roleName, server);
        try {
            JSONObject object = new JSONObject();
            object.put("roleName", roleName);
            object.put("gameServer", server);
            object.put("roleId", roleId);
            object.put("rolePower", rolePower);
            PrefUtil.getInstance(getmContext()).setUserRoleInfo(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RoleDataAddRequest roleDataAddRequest = new RoleDataAddRequest();
            roleDataAddRequest.setRoleName(roleName);
            roleDataAddRequest.setDistrict(1);
            roleDataAddRequest.setServer(server);
            roleDataAddRequest.setRoleId(roleId);
            roleDataAddRequest.setRolePower(rolePower);
            roleDataAddRequest.setUid(AccountUtil.getInstance(mContext).getAccountData().getUid());
            String roleInfo = JsonMapper.getInstance().toJson(roleDataAddRequest);
            PrefUtil.getInstance(mContext).putRoleInfo(roleInfo);
            RPCClient.roleDataAdd(roleDataAddRequest, new HttpCallback() {
                @Override
                public void onSuccess(Object object) {
                }

                @Override
                public void onFailed(Exception ex) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the notice activity with the login result under "papaResult", using the init Activity.
     */
    public static void loadNotice(LoginResult result) {
        Intent intent = new Intent(mContext, PANoticeDialogActivity.class);
        intent.putExtra("papaResult", result);
        mContext.startActivity(intent);
    }

    public static void initChangAccountCallback(PPChangeAccountCallBack changeAccountCallBack) {
        PPayCenter.changeAccountCallBack = changeAccountCallBack;
    }

    /**
     * For code 1001 the real-name fields are set on the result, the token is kept and the socket,
     * heartbeat and loginSuccess follow, before the game callback runs.
     */
    public static void changeAccount(PPLoginCallBack gameCallback) {
        if (mContext == null) {
            Log.e(TAG, "please invoke method PPayCenter.init.");
            return;
        }
        // Unlike login, it runs no key checks, no debounce and no update check; PALoginActivity
        // opens directly.
        PPayCenter.gameCallback = gameCallback;
        loginCallback = new PPLoginCallBack() {
            @Override
            public void onLoginFinish(LoginResult result) {
                StatisticsFactory.getInfo().onRegisterEvent();
                if (result.getCode() == 1001) {
                    token = result.getToken();
                    RealNameStatus realNameStatus = getAccountRealNameV2(result.getOpenUid());
                    result.setBirthday(realNameStatus.getBirthday());
                    result.setRealNameStatus(realNameStatus.getRealNameStatus());
                    MyWebSocket.getWebSocket(Integer.parseInt(getUserInfo().getUid()), token, MetaUtils.getGameId(mContext) + "", imei);
                    heartHandler.removeMessages(HEART_KEY);
                    heartHandler.sendEmptyMessageDelayed(HEART_KEY, heartDelay);
                    loginSuccess = true;
                    AuthenticationManager.getInstance().getAuthenticationInfo().isLogin_certification();
                }
                // Runs for every code. Results other than 1001 reach the game without real-name
                // fields.
                PPayCenter.gameCallback.onLoginFinish(result);
            }
        };
        Intent intent = new Intent(mContext, PALoginActivity.class);
        mContext.startActivity(intent);
        mContext.stopService(new Intent(mContext, FloatWindowService.class));
    }

    public static void ToastAccount2() {
        AccountUtil.getInstance(mContext).getAccountData().getAccount().contains("游客");
    }

    /**
     * Shows a full-width banner 200 px high at the top with a countdown, and returns at once while
     * another banner is held in mPopWindow. The countdown starts from countDowmTime milliseconds,
     * or 5000 when 0 is passed. A Timer thread ticks every second and posts text updates to the
     * view. With 3000 it shows 3s, then (2s), (1s), (0s); at the next tick the value is -1000,
     * second is -1, the banner closes and the timer stops.
     */
    public static synchronized void ToastAccount3(String content, String btnText, int countDowmTime, final DialogUtils.ConfirmDialogCall call) {
        if (mPopWindow != null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.papasdk_perfect_popu_dialog, null);
        mPopWindow = new PopupWindow(view, -1, 200, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        TextView tvContent = (TextView) view.findViewById(R.id.iv_content);
        final TextView tvCountTime = (TextView) view.findViewById(R.id.iv_count_time);
        // The countdown is a static field shared by every banner. The mPopWindow check above keeps
        // this overload to one banner at a time.
        PPayCenter.countDowmTime = 5000;
        if (countDowmTime != 0) {
            PPayCenter.countDowmTime = countDowmTime;
        }
        tvCountTime.setText(String.format("%ds", PPayCenter.countDowmTime / 1000));
        if (StringUtils.isNotEmpty(content)) {
            tvContent.setText(content);
        }
        // 倒计时结束后自动关闭提示条
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                PPayCenter.countDowmTime -= 1000;
                tvCountTime.post(new Runnable() {
                    @Override
                    public void run() {
                        int second = PPayCenter.countDowmTime / 1000;
                        if (second < 0) {
                            if (mPopWindow != null) {
                                mPopWindow.dismiss();
                                mPopWindow = null;
                            }
                            timer.cancel();
                        }
                        tvCountTime.setText(String.format("(%ds)", second));
                    }
                });
            }
        }, 1000, 1000);
        Button button = (Button) view.findViewById(R.id.btn_perfect);
        if (StringUtils.isNotEmpty(btnText)) {
            button.setText(btnText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After 500 ms the timer stops, the caller's onRightClick runs and the banner
                // closes, all on the looper of the thread that handled the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timer.cancel();
                        call.onRightClick();
                        if (mPopWindow != null) {
                            mPopWindow.dismiss();
                            mPopWindow = null;
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Reports a page-visit event and shows an ad banner at the top that closes after 5 s. Unlike
     * the other overload, it does not check for an existing banner and overwrites mPopWindow.
     */
    public static void ToastAccount3(final LoginAdBean adBean) {
        try {
            VistPage page = new VistPage(mContext);
            page.setGroupName("accountNoticeTitleAd");
            page.setPageName("完善账户提示条广告");
            StatMainBean bean = new StatMainBean();
            bean.setData(page);
            bean.setEvent(Event.sdkVistPage.name());
            RPCClient.sendPoint(JsonMapper.getInstance().toJson(bean), MetaUtils.getIMEI(mContext), new HttpCallback() {
                @Override
                public void onSuccess(Object object) {
                }

                @Override
                public void onFailed(Exception ex) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.papasdk_login_loding_layout_ad, null);
        final PopupWindow popWindow = new PopupWindow(view, -1, 200, true);
        mPopWindow = popWindow;
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        ImageView adView = (ImageView) view.findViewById(R.id.adview);
        ((TextView) view.findViewById(R.id.loginMessage)).setText(adBean.getTitle_copywriting());
        final LinearLayout llShow = (LinearLayout) view.findViewById(R.id.ll_show);
        ImageLoader.load(adView, adBean.getTitle_icon());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
                // If another banner replaced mPopWindow in the meantime, that reference is left in
                // place.
                if (mPopWindow == popWindow) {
                    mPopWindow = null;
                }
            }
        }, 5000);
        ImageView changeAccount = (ImageView) view.findViewById(R.id.changeAccount);
        ImageLoader.load(changeAccount, adBean.getTitle_btn_icon());
        changeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump to title_jump_url waits 500 ms, while the content row hides at once. A
                // click event is reported as well.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntentUtil.getInstance(mContext).start(mContext, adBean.getTitle_jump_url());
                    }
                }, 500);
                llShow.setVisibility(View.GONE);
                try {
                    VistPage page = new VistPage(mContext);
                    page.setGroupName("accountNoticeTitleAd");
                    page.setPageName("完善账户提示条广告");
                    StatMainBean bean = new StatMainBean();
                    bean.setData(page);
                    bean.setEvent(Event.sdkClickPage.name());
                    RPCClient.sendPoint(JsonMapper.getInstance().toJson(bean), MetaUtils.getIMEI(mContext), new HttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                        }

                        @Override
                        public void onFailed(Exception ex) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Pauses the game process timer and stops the floating window service when a context is given.
     */
    public static void onPause(Context context) {
        GameProcessManager.getInstance().pause(true);
        if (context != null) {
            Intent serviceIntent = new Intent(context, FloatWindowService.class);
            context.stopService(serviceIntent);
        }
    }

    public static void onStop(Context context) {
        StatisticsFactory.getInfo().onStop(context);
        GameProcessManager.getInstance().pause(true);
    }

    /**
     * For any request code, it re-reads identifiers through initKey with the init Activity. It
     * then passes the result to BaiduAction once, if it includes READ_PHONE_STATE and Baidu
     * statistics are active.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        initKey(activity);
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])
                        && StatisticsFactory.getPlatformStatistics() instanceof BaiduStatistics) {
                    BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                }
            }
        }

    }

    /**
     * Clears isInited so login refuses until init runs again, closes the socket and stops the
     * floating service. Unlike destroy(), it sends no exit statistics.
     */
    public static void destroy(Context context) {

        Logger.d("method destroy() called.");
        isInited = false;
        MyWebSocket.close();
        if (context != null) {
            Intent serviceIntent = new Intent(context, FloatWindowService.class);
            context.stopService(serviceIntent);
        }
    }

    /**
     * Also sends exit events to both statistics backends, and stops the service through the init
     * Activity.
     */
    public static void destroy() {
        StatisticsFactory.getInfo().onExitApp();
        StatisticsFactory.getPlatformStatistics().onExitApp();
        Logger.d(" destroy() called.");
        isInited = false;
        MyWebSocket.close();
        if (mContext != null) {
            Intent serviceIntent = new Intent(mContext, FloatWindowService.class);
            mContext.stopService(serviceIntent);
        }

    }

    private static final int NETTYPE_WIFI = 1;
    private static final int NETTYPE_4G = 2;
    private static final int NETTYPE_3G = 3;
    private static final int NETTYPE_2G = 4;


    /**
     * Defaults to 2G. No active network, other network types and mobile subtypes outside the
     * listed 3G set and LTE all give 4. Mobile with NETWORK_TYPE_HSDPA gives 3, and wifi gives 1.
     */
    public static int getCurrentNetType(Context context) {
        int netType = NETTYPE_2G;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = NETTYPE_WIFI;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    netType = NETTYPE_3G;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    netType = NETTYPE_4G;
                }
            }


        }
        return netType;
    }

    /**
     * Build.BRAND, sent as device_type in pay-type requests.
     */
    public static String getVendor() {
        String s = "";
        s = Build.BRAND;
        return s;
    }

    /**
     * The banner currently shown by either ToastAccount3 overload, or null. PPayCenter$18 and $19
     * dismiss it.
     */
    static PopupWindow mPopWindow = null;

    public static Activity getActivity() {
        return activity;
    }


    /**
     * Shows DialogUtils' logout dialog for the given Activity. showMsg and the callback are passed
     * through.
     */
    public static void loginOut(Activity activity, final int showMsg, final PpaLogoutCallback logoutCallback)
    {
        Dialog logoutDilog = DialogUtils.doLogout(activity, logoutCallback, showMsg);
        logoutDilog.show();
    }


    /**
     * Ends the whole process through System.exit(0), whatever resultCode is.
     */
    public static void exitGame(int resultCode) {
        System.exit(0);
    }


    private static long heartDelay = 20 * 1000;

    private static final int HEART_KEY = 1;
    /**
     * Each beat sends a heartbeat on the current socket and schedules the next one 20 s later.
     * When no socket exists the chain stops, until the next login restarts it.
     */
    private static Handler heartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MyWebSocket.getWebSocketV2() != null) {
                MyWebSocket.getWebSocketV2().sendHeart();
                heartHandler.sendEmptyMessageDelayed(HEART_KEY, heartDelay);
            }

        }
    };


    /**
     * appName falls back to the package name when the app label has no resource id (labelRes 0). A
     * failed lookup keeps earlier values.
     */
    public static synchronized void initPropty(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            appName = info.packageName;
            if (info.applicationInfo.labelRes > 0) {
                appName = context.getResources().getString(info.applicationInfo.labelRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog most recently created by showCertificationDialog. A new one is made only when
     * this one is not showing.
     */
    private static Dialog certificationDialog;

    /**
     * Falls back to the init Activity when context is null. With no certification info the
     * callback's onFail runs. A dialog that is already showing is not replaced.
     */
    private static void showCertificationDialog(Activity context, final AuthenticationListener callback) {
        if (context == null) {
            context = activity;
        }
        if (context == null || getUserInfo() == null || getUserInfo().getCertification() == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        final Activity finalContext = context;
        // Posted to the Activity's UI thread, where both the showing check and the creation run.
        // Two posts therefore cannot create two dialogs at once.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (certificationDialog != null && certificationDialog.isShowing()) {
                    return;
                }
                LoginWelfareInfo info = getUserInfo().getCertification();
                certificationDialog = DialogUtils.createAuthenticationDialog(finalContext, info, callback);
                certificationDialog.show();
            }
        });

    }

    /**
     * 登录的防沉迷弹框
     */
    private static Dialog antiAddictionDialog;

    /**
     * Needs init's Activity; without it nothing happens. At most one dialog shows at a time, and
     * its logout result calls ppExitListener.onExit(1) when a listener is set.
     */
    public static void showAntiAddictionDialog() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (antiAddictionDialog != null && antiAddictionDialog.isShowing()) {
                        return;
                    }
                    antiAddictionDialog = new AntiAddictionDialog(activity, new PpaLogoutCallback() {
                        @Override
                        public void onLoginOut(LogoutResult result) {
                            if (ppExitListener != null) {
                                ppExitListener.onExit(1);
                            }

                        }
                    });
                    antiAddictionDialog.show();
                }
            });
        }

    }

    /**
     * Set through setPpExitListener. The anti-addiction dialog calls it with 1 on logout.
     */
    private static PpExitListener ppExitListener;

    public static void setPpExitListener(PpExitListener ppExitListener) {
        PPayCenter.ppExitListener = ppExitListener;
    }

    /**
     * Adapter for the listener type: only a verified result, type 1, reaches onSuccess. Pending,
     * failure and cancel produce no call.
     */
    public static void queryAntiAddicionCertification(Activity activity, final RealNameIdentificationListener authenticationListener) {
        queryAntiAddicionCertification(activity, new AuthenticationListener() {
            @Override
            public void onResult(int type, String idCard, String name) {
                if (type == 1) {  //已通过认证
                    authenticationListener.onSuccess(idCard, name);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * Auth state 1 means verified and 2 means pending; both are passed on. State 3 opens the
     * certification dialog (getAuthState gives 3 for any other value). A request failure reaches
     * onFail.
     */
    public static void queryAntiAddicionCertification(final Activity activity, final AuthenticationListener callback) {
        NewRequestBody requestBody = new NewRequestBody();
        RPCClient.queryCertification(requestBody, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                NewBaseBean bean = (NewBaseBean) object;
                // A non-zero code or missing data ends in onFail, the same as a failed request.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    AuditStateBean data = (AuditStateBean) bean.getData();
                    int state = data.getAuthState();
                    switch (state) {
                        case 1:
                            //已通过认证
                            if (callback != null) {
                                callback.onResult(1, data.getIdCard(), data.getName());
                            }
                            break;
                        case 2:
                            //认证审核中
                            if (callback != null) {
                                callback.onResult(2, data.getIdCard(), data.getName());
                            }
                            break;
                        case 3:
                            showCertificationDialog(activity, callback);
                            break;
                    }
                } else {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }

            @Override
            public void onFailed(Exception ex) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }


    /**
     * Any exception while creating or registering the API counts as not installed.
     */
    private static boolean isWXAppInstalled() {
        try {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, RPCClient.WECHAT_APP_ID, false);

            wxApi.registerApp(RPCClient.WECHAT_APP_ID);
            return wxApi.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks that WeChat is installed, stores a login listener in WXEntryActivity, and sends an
     * auth request with scope snsapi_userinfo and a random state. When that listener's onSuccess
     * runs, the returned code and state go to doWeChatAccredit. The reply's success flag leads to
     * onSuccess; otherwise its message, or a fixed text, goes to onFail.
     */
    public static void authorizeLoginByWechat(final OnAuthorizeListener listener) {
        if (!isWXAppInstalled()) {
            listener.onFail("未安装微信");
            return;
        }
        final WXEntryActivity.OnLoginListener onLoginListener = new WXEntryActivity.OnLoginListener() {
            @Override
            public void onSuccess(SendAuth.Resp resp) {
                WithdrawBody requestBody = new WithdrawBody();
                requestBody.setCode(resp.code);
                requestBody.setState(resp.state);
                RPCClient.doWeChatAccredit(requestBody, new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object == null) {
                            listener.onFail("返回数据异常");
                            return;
                        }
                        CodeBean codeBean = (CodeBean) object;
                        if (codeBean.isSuccess()) {
                            listener.onSuccess();
                        } else if (!TextUtils.isEmpty(codeBean.getMessage())) {
                            listener.onFail(codeBean.getMessage());
                        } else {
                            listener.onFail("请求授权异常");
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        listener.onFail("请求接口失败");
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                listener.onFail(message);
            }
        };
        // A static field, so only the listener from the latest authorize call gets the answer.
        WXEntryActivity.mOnLoginListener = onLoginListener;
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, RPCClient.WECHAT_APP_ID, false);
        wxApi.registerApp(RPCClient.WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Each request carries a new random state with the prefix "android".
        req.state = "android" + UUID.randomUUID();
        wxApi.sendReq(req);
    }

    /**
     * Result of authorizeLoginByWechat: onSuccess after the server accepts the code, onFail with a
     * message otherwise.
     */
    public interface OnAuthorizeListener {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * Passes the source and data straight to RPCClient.statisticCommon.
     */
    public static void doAdStatistic(String source, String data) {
        RPCClient.statisticCommon(source, data);
    }

    /**
     * isAuthorize is true only when the reply succeeds and its data has a non-zero isBind. An
     * unsuccessful reply gives false rather than onFail, while a null reply or a failed request
     * calls onFail.
     */
    public static void checkoutAuthorizeWithdraw(final OnCheckoutWithdrawListener listener) {
        RPCClient.checkWithdrawStatus(new WithdrawBody(), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    listener.onFail("接口返回数据异常");
                    return;
                }
                boolean result = false;
                NewBaseBean newBaseBean = (NewBaseBean) object;
                if (newBaseBean.isSuccess()) {
                    CheckWithdrawBean checkWithdrawBean = (CheckWithdrawBean) newBaseBean.getData();
                    if (null != checkWithdrawBean && checkWithdrawBean.getIsBind() != 0) {
                        result = true;
                    }
                }
                listener.onResult(result);
            }

            @Override
            public void onFailed(Exception ex) {
                listener.onFail("请求接口失败");
            }
        });
    }

    /**
     * Result of checkoutAuthorizeWithdraw: a bound or unbound answer, or a failure message.
     */
    public interface OnCheckoutWithdrawListener {

        void onResult(boolean isAuthorize);

        void onFail(String msg);
    }
}
