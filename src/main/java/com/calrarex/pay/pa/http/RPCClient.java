package com.calrarex.pay.pa.http;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.core.HttpUtils;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.bean.AgeBean;
import com.calrarex.pay.pa.bean.CheckWithdrawBean;
import com.calrarex.pay.pa.bean.WithdrawBody;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AdverPayErrorInfo;
import com.calrarex.pay.pa.dto.AdverPerfectAccountRequest;
import com.calrarex.pay.pa.dto.AppUpdateData;
import com.calrarex.pay.pa.dto.AuditStateBean;
import com.calrarex.pay.pa.dto.AutienticationResponse;
import com.calrarex.pay.pa.dto.BindMobileRequest;
import com.calrarex.pay.pa.dto.CheckAuthTokenRequest;
import com.calrarex.pay.pa.dto.CheckIdentityRequest;
import com.calrarex.pay.pa.dto.CheckUpdateRequest;
import com.calrarex.pay.pa.dto.CodeBean;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.DynamicPassRequest;
import com.calrarex.pay.pa.dto.ErrorRequestMessage;
import com.calrarex.pay.pa.dto.FindAccountByMobileRequest;
import com.calrarex.pay.pa.dto.FindAccountByiemiRequest;
import com.calrarex.pay.pa.dto.FindAccountResponse;
import com.calrarex.pay.pa.dto.GameProcessResponse;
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
import com.calrarex.pay.pa.dto.LoginResponseData;
import com.calrarex.pay.pa.dto.MobileLoginRequest;
import com.calrarex.pay.pa.dto.MobileRegisterRequest;
import com.calrarex.pay.pa.dto.MobileResponse;
import com.calrarex.pay.pa.dto.NewBaseBean;
import com.calrarex.pay.pa.dto.NewRequestBody;
import com.calrarex.pay.pa.dto.PAPAErrorDto;
import com.calrarex.pay.pa.dto.PayActionRequest;
import com.calrarex.pay.pa.dto.PayActionResponse;
import com.calrarex.pay.pa.dto.PayCenterOrderRequest;
import com.calrarex.pay.pa.dto.PayCenterOrderResponse;
import com.calrarex.pay.pa.dto.PayCheckRequest;
import com.calrarex.pay.pa.dto.PayTypeRequest;
import com.calrarex.pay.pa.dto.PayTypeResult;
import com.calrarex.pay.pa.dto.RealnameAuthRequest;
import com.calrarex.pay.pa.dto.RebateInfo;
import com.calrarex.pay.pa.dto.RebateRequest;
import com.calrarex.pay.pa.dto.RegisterInstantRequest;
import com.calrarex.pay.pa.dto.RegisterInstantResponse;
import com.calrarex.pay.pa.dto.ResetPasswordRequest;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.RoleAddRequest;
import com.calrarex.pay.pa.dto.RoleDataAddRequest;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.dto.SdkConfigResponce;
import com.calrarex.pay.pa.dto.ShowMsgRequest;
import com.calrarex.pay.pa.dto.ShowMsgResponse;
import com.calrarex.pay.pa.dto.StatActEvent;
import com.calrarex.pay.pa.dto.StatStartAppRequest;
import com.calrarex.pay.pa.dto.ThirdRegisterInstantRequest;
import com.calrarex.pay.pa.dto.TouristLoginRequest;
import com.calrarex.pay.pa.dto.VerifyCodeRequest;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;
import com.calrarex.pay.pa.dto.WalletRequest;
import com.calrarex.pay.pa.dto.WalletResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RPC 调用操作类：SDK 自己服务端的接口
 * Every call is posted off the main thread; the callback gets the parsed reply on the main thread.
 * onFailed means no reply; a reply that does not parse reaches onSuccess as null.
 */
public class RPCClient {
    public static boolean isDebug = false;
    public static String VERSION = "1.0.0";
    public static int VERSIONCODE = 1;

    /**
     * Server roots, set from getConfig's reply by PPayCenter.setUrl (or from the copy cached on the
     * last run). Until then every call goes to the first root, the manifest setting (see root).
     */
    public static String PAPA_ACCOUNTROOT;//回调
    public static String PAPA_SDK_ROOT;//数据
    public static String PAPA_FORUM_ROOT_ROOT;//论坛
    public static String PAPAPAYROOT;//支付
    public static String PAPA_ROOT_URL_LB;//登录
    public static String PAPA_SOCKET_URL;//消息，host:port
    public static String PAPA_POINT_ROOT;//cp角色信息
    public static String SDK_ANTI_ADDICTION_URL;//防沉迷

    public static String HTML_AGREEMENT = "";
    public static String WECHAT_APP_ID;
    public static boolean isShanYanOpen = false;
    public static boolean isUseOldRealName = false;
    public static ResourceIconResponse response;

    /**
     * SDK 配置：地址、图标、开关
     */
    public static void getConfig(SdkBaseRequest request, HttpCallback<CommonResponse<SdkConfigResponce>> callback) {
        post(root(PAPA_ACCOUNTROOT) + "/sdk/config", request.MD5SignArgs(), null,
                new TypeToken<CommonResponse<SdkConfigResponce>>() {}.getType(), callback);
    }

    public static void checkUpdate(CheckUpdateRequest request, HttpCallback<AccountCommonResponse<AppUpdateData>> callback) {
        post(root(PAPA_ACCOUNTROOT) + "/sdk/check_update", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<AppUpdateData>>() {}.getType(), callback);
    }

    /**
     * 悬浮窗菜单
     */
    public static void getSdkMain(GetSdkMainRequest request, HttpCallback<AccountCommonResponse<GetSdkMainResponse>> callback) {
        post(root(PAPA_ACCOUNTROOT) + "/sdk/main_menu", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<GetSdkMainResponse>>() {}.getType(), callback);
    }

    /**
     * 未读消息
     */
    public static void showMsg(ShowMsgRequest request, HttpCallback<AccountCommonResponse<ShowMsgResponse>> callback) {
        post(root(PAPA_ACCOUNTROOT) + "/sdk/show_msg", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<ShowMsgResponse>>() {}.getType(), callback);
    }

    public static ResourceIconResponse getIconResponce(Context context) {
        if (response == null) {
            response = JsonMapper.getInstance().fromJson(PrefUtil.getInstance(context).getResourceIcon(), ResourceIconResponse.class);
        }
        return response;
    }

    // ---------------- 登录、注册、找回 ----------------

    public static void login(LoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        loginPost("/account/login", request.getArgs(), callback);
    }

    public static void touristLogin(TouristLoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        loginPost("/account/tourist_login", request.getArgs(), callback);
    }

    /**
     * 手机号 + 短信验证码登录（没有帐号时注册）
     */
    public static void mobileRegisterLogin(MobileLoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        loginPost("/account/mobile_login", request.getArgs(), callback);
    }

    /**
     * 一键登录：password 是 getMobileByToken 给的 verify_code
     */
    public static void oneKeyRegisterLogin(MobileLoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        loginPost("/account/one_key_login", request.getArgs(), callback);
    }

    public static void mobileRegister(MobileRegisterRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        loginPost("/account/mobile_register", request.getArgs(), callback);
    }

    public static void jverificationLogin(JverificationLoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        loginPost("/account/jverification_login", request.getArgs(), callback);
    }

    public static void jverificationMobileTokenLogin(JverificationLoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        loginPost("/account/jverification_token_login", request.getArgs(), callback);
    }

    /**
     * 图形验证码（找回帐号用），在 user_info.code
     */
    public static void getVerificationCode(GetVerificationCodeRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        loginPost("/account/verification_code", request.getArgs(), callback);
    }

    public static void authCheckToken(CheckAuthTokenRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        loginPost("/account/check_token", request.getArgs(), callback);
    }

    private static void loginPost(String path, Map<String, String> args, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        post(root(PAPA_ROOT_URL_LB) + path, args, null, new TypeToken<AccountCommonResponse<LoginResponse>>() {}.getType(), callback);
    }

    /**
     * 一键登录 token 换手机号
     */
    public static void getMobileByToken(GetMobileBody request, HttpCallback<AccountCommonResponse<MobileResponse>> callback) {
        post(root(PAPA_ROOT_URL_LB) + "/account/mobile_by_token", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<MobileResponse>>() {}.getType(), callback);
    }

    public static void registerInstant(RegisterInstantRequest request, HttpCallback<AccountCommonResponse<RegisterInstantResponse>> callback) {
        post(root(PAPA_ROOT_URL_LB) + "/account/register", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<RegisterInstantResponse>>() {}.getType(), callback);
    }

    public static void thirdRegisterLogin(ThirdRegisterInstantRequest request, HttpCallback<AccountCommonResponse<RegisterInstantResponse>> callback) {
        post(root(PAPA_ROOT_URL_LB) + "/account/third_login", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<RegisterInstantResponse>>() {}.getType(), callback);
    }

    /**
     * 推荐一个可注册的帐号和密码
     */
    public static void inquiryAccount(InquiryAccountRequest request, HttpCallback<AccountCommonResponse<InquiryAccountResponse>> callback) {
        post(root(PAPA_ROOT_URL_LB) + "/account/inquiry_account", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<InquiryAccountResponse>>() {}.getType(), callback);
    }

    public static void getVerifyCode(VerifyCodeRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        codePost("/account/verify_code", request.getArgs(), callback);
    }

    public static void getCodeByMobile(GetCodeByMobileRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        codePost("/account/code_by_mobile", request.getArgs(), callback);
    }

    /**
     * 短信动态密码（短信登录）
     */
    public static void getDynamicPass(DynamicPassRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        codePost("/account/dynamic_pass", request.getArgs(), callback);
    }

    public static void checkIdentity(CheckIdentityRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        codePost("/account/check_identity", request.getArgs(), callback);
    }

    public static void resetPassword(ResetPasswordRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        codePost("/account/reset_password", request.getArgs(), callback);
    }

    public static void bindMobile(BindMobileRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        codePost("/account/bind_mobile", request.getArgs(), callback);
    }

    /**
     * 完善帐号：绑定手机，回复带绑定后的帐号
     */
    public static void bindMobile2(BindMobileRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        codePost("/account/perfect_bind_mobile", request.getArgs(), callback);
    }

    private static void codePost(String path, Map<String, String> args, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        post(root(PAPA_ROOT_URL_LB) + path, args, null, new TypeToken<AccountCommonResponse<VerifyCodeResponse>>() {}.getType(), callback);
    }

    public static void findAccountByMobile(FindAccountByMobileRequest request, HttpCallback<AccountCommonResponse<FindAccountResponse>> callback) {
        post(root(PAPA_ROOT_URL_LB) + "/account/find_by_mobile", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<FindAccountResponse>>() {}.getType(), callback);
    }

    public static void findAccountByIemi(FindAccountByiemiRequest request, HttpCallback<AccountCommonResponse<FindAccountResponse>> callback) {
        post(root(PAPA_ROOT_URL_LB) + "/account/find_by_imei", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<FindAccountResponse>>() {}.getType(), callback);
    }

    /**
     * 登录后的完善帐号提示与广告
     */
    public static void adverPerfectAccount(AdverPerfectAccountRequest request, HttpCallback<AccountCommonResponse<LoginResponseData>> callback) {
        post(root(PAPA_ROOT_URL_LB) + "/account/adver_perfect", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<LoginResponseData>>() {}.getType(), callback);
    }

    // ---------------- 实名认证、防沉迷 ----------------

    public static void queryCertification(NewRequestBody request, HttpCallback<NewBaseBean<AuditStateBean>> callback) {
        post(root(SDK_ANTI_ADDICTION_URL) + "/anti_addiction/query", null, request.getBaseJson(),
                new TypeToken<NewBaseBean<AuditStateBean>>() {}.getType(), callback);
    }

    /**
     * 核对姓名和身份证号，回复年龄，不提交
     */
    public static void confirmRealNameAuth(NewRequestBody request, HttpCallback<NewBaseBean<AgeBean>> callback) {
        post(root(SDK_ANTI_ADDICTION_URL) + "/anti_addiction/confirm", null, request.getRealNameAuthJson(),
                new TypeToken<NewBaseBean<AgeBean>>() {}.getType(), callback);
    }

    public static void submitRealNameAuth(NewRequestBody request, HttpCallback<NewBaseBean<AuditStateBean>> callback) {
        post(root(SDK_ANTI_ADDICTION_URL) + "/anti_addiction/submit", null, request.getRealNameAuthJson(),
                new TypeToken<NewBaseBean<AuditStateBean>>() {}.getType(), callback);
    }

    /**
     * 旧版实名认证：isComit 为 false 时只核对，为 true 时提交
     */
    public static void realnameAuthOld(RealnameAuthRequest request, HttpCallback<CommonResponse> callback, boolean isComit) {
        Map<String, String> args = request.getArgs();
        args.put("is_comit", isComit ? "1" : "0");
        post(root(SDK_ANTI_ADDICTION_URL) + "/anti_addiction/realname_auth", request.MD5Sign(args), null,
                new TypeToken<CommonResponse<AutienticationResponse>>() {}.getType(), callback);
    }

    /**
     * 游戏时长，每分钟一次
     */
    public static void gameProcess(SdkBaseRequest request, HttpCallback<CommonResponse<GameProcessResponse>> callback) {
        post(root(SDK_ANTI_ADDICTION_URL) + "/anti_addiction/game_process", request.MD5SignArgs(), null,
                new TypeToken<CommonResponse<GameProcessResponse>>() {}.getType(), callback);
    }

    // ---------------- 微信提现授权 ----------------

    public static void doWeChatAccredit(WithdrawBody request, HttpCallback<CodeBean> callback) {
        post(root(PAPA_ACCOUNTROOT) + "/withdraw/accredit", null, request.getAccreditJson(), CodeBean.class, callback);
    }

    public static void checkWithdrawStatus(WithdrawBody request, HttpCallback<NewBaseBean<CheckWithdrawBean>> callback) {
        post(root(PAPA_ACCOUNTROOT) + "/withdraw/status", null, request.getBaseJson(),
                new TypeToken<NewBaseBean<CheckWithdrawBean>>() {}.getType(), callback);
    }

    // ---------------- 角色 ----------------

    public static void getRoleAdd(RoleAddRequest request, HttpCallback<CommonResponse<Object>> callback) {
        post(root(PAPA_POINT_ROOT) + "/role/create", request.getArgs(), null,
                new TypeToken<CommonResponse<Object>>() {}.getType(), callback);
    }

    public static void roleDataAdd(RoleDataAddRequest request, HttpCallback<CommonResponse<Object>> callback) {
        post(root(PAPA_POINT_ROOT) + "/role/enter_game", request.getArgs(), null,
                new TypeToken<CommonResponse<Object>>() {}.getType(), callback);
    }

    // ---------------- 支付 ----------------

    public static void loadPayType(PayTypeRequest request, HttpCallback<CommonResponse<PayTypeResult>> callback) {
        post(root(PAPAPAYROOT) + "/pay/pay_type", request.getArgs(), null,
                new TypeToken<CommonResponse<PayTypeResult>>() {}.getType(), callback);
    }

    /**
     * 支付方式，带实名与完善帐号的规则
     */
    public static void loadPayTypeCertification(PayTypeRequest request, HttpCallback<CommonResponse<PayTypeResult>> callback) {
        post(root(PAPAPAYROOT) + "/pay/pay_type_certification", request.getArgs(), null,
                new TypeToken<CommonResponse<PayTypeResult>>() {}.getType(), callback);
    }

    /**
     * 收银台广告位
     */
    public static void adverInfo(PayTypeRequest request, HttpCallback<CommonResponse<List<AdverPayErrorInfo>>> callback) {
        post(root(PAPAPAYROOT) + "/pay/adver_info", request.getArgs(), null,
                new TypeToken<CommonResponse<List<AdverPayErrorInfo>>>() {}.getType(), callback);
    }

    public static void getWallet(WalletRequest request, HttpCallback<AccountCommonResponse<WalletResponse>> callback) {
        post(root(PAPAPAYROOT) + "/pay/wallet", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<WalletResponse>>() {}.getType(), callback);
    }

    /**
     * 下单前校验支付方式
     */
    public static void payAction(PayActionRequest request, HttpCallback<AccountCommonResponse<PayActionResponse>> callback) {
        post(root(PAPAPAYROOT) + "/pay/pay_action", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<PayActionResponse>>() {}.getType(), callback);
    }

    /**
     * 下单。回复的格式随支付方式 action 而不同，原样放进 PayCenterOrderResponse.json
     */
    public static void getOrderId(final PayCenterOrderRequest request, final HttpCallback<PayCenterOrderResponse> callback) {
        post(root(PAPAPAYROOT) + "/pay/create_order", request.getArgs(), null, null, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                PayCenterOrderResponse order = new PayCenterOrderResponse();
                order.setAction(request.getAction());
                order.setJson(body);
                callback.onSuccess(order);
            }

            @Override
            public void onFailed(Exception e) {
                callback.onFailed(e);
            }
        });
    }

    /**
     * 查询订单是否已支付，is_success 为 true 表示已支付
     */
    public static void checkPayResult(PayCheckRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        post(root(PAPAPAYROOT) + "/pay/check_result", request.getArgs(), null,
                new TypeToken<AccountCommonResponse<LoginResponse>>() {}.getType(), callback);
    }

    /**
     * 按金额查询返利
     */
    public static void payRebate(RebateRequest request, HttpCallback<CommonResponse<RebateInfo>> callback) {
        post(root(PAPAPAYROOT) + "/pay/rebate", request.getArgs(), null,
                new TypeToken<CommonResponse<RebateInfo>>() {}.getType(), callback);
    }

    /**
     * 充值成功后领取返利
     */
    public static void paySuccess(RebateRequest request, HttpCallback<CommonResponse<RebateInfo>> callback) {
        post(root(PAPAPAYROOT) + "/pay/pay_success", request.getPaySuccessArgs(), null,
                new TypeToken<CommonResponse<RebateInfo>>() {}.getType(), callback);
    }

    /**
     * 微信支付参数签名
     */
    public static String sign2(Map<String, String> params) {
        return MD5Utils.getAccountSign(params);
    }

    // ---------------- 统计 ----------------

    public static void statisticStartApp(Context context) {
        statistic(context, "start_app", new HashMap<String, String>());
    }

    public static void statisticStartSDK(Context context) {
        statistic(context, "start_sdk", new HashMap<String, String>());
    }

    public static void statisticLoginFinish(Context context) {
        statistic(context, "login_finish", new HashMap<String, String>());
    }

    /**
     * type: 1 启动，3 进入游戏，4 创建角色
     */
    public static void statisticActive(Context context, int type, String roleName, int district, String server) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("type", type + "");
        args.put("role_name", roleName);
        args.put("district", district + "");
        args.put("server", server);
        statistic(context, "active", args);
    }

    public static void statisticAct(Context context, StatActEvent event) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("event", event.name());
        statistic(context, "act", args);
    }

    public static void statisticAct(Context context, StatActEvent event, int position, String type) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("event", event.name());
        args.put("position", position + "");
        args.put("type", type);
        statistic(context, "act", args);
    }

    /**
     * 游戏自己的打点（PPayCenter.doAdStatistic）
     */
    public static void statisticCommon(String source, String data) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("source", source);
        args.put("data", data);
        statistic(PPayCenter.getmContext(), "common", args);
    }

    /**
     * Adds the device and account to args and posts it to /common/client_msg; the reply is not read.
     */
    private static void statistic(Context context, String modeltype, Map<String, String> args) {
        args.put("app_key", PPayCenter.getAppKey());
        args.put("ad_id", MetaUtils.getQdCode(context));
        args.put("imei", MetaUtils.getIMEI(context));
        args.put("uid", AccountUtil.getInstance(context).getUid());
        args.put("version", VERSION);
        root(null);// ClientMsgTask reads PAPA_ACCOUNTROOT
        new ClientMsgTask().execute(new StatStartAppRequest(modeltype, args));
    }

    /**
     * Posts one StatStartAppRequest as JSON to the client_msg endpoint off the main thread. The
     * response is discarded.
     */
    private static final class ClientMsgTask extends AsyncTask<StatStartAppRequest, String, String> {
        @Override
        protected String doInBackground(StatStartAppRequest... requests) {
            // Only the first argument is sent, and execute must be given at least one.
            StatStartAppRequest request = requests[0];
            String basePath = RPCClient.PAPA_ACCOUNTROOT + "/common/client_msg";
            String jsonString = JsonMapper.getInstance().toJson(request);
            HttpUtils.doPost(basePath, jsonString);

            // Always returns "", so onPostExecute gets nothing from the server.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * 页面访问、点击打点：json 是 StatMainBean
     */
    public static void sendPoint(String json, String imei, HttpCallback<CommonResponse<Object>> callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("data", json);
        args.put("imei", imei);
        args.put("app_key", PPayCenter.getAppKey());
        post(root(PAPA_SDK_ROOT) + "/data/point", args, null, new TypeToken<CommonResponse<Object>>() {}.getType(), callback);
    }

    /**
     * 支付 SDK 出错时上报，不关心回复
     */
    public static void sendPapaError(Context context, String error) {
        PAPAErrorDto dto = new PAPAErrorDto();
        dto.setApp_key(PPayCenter.getAppKey());
        dto.setImei(MetaUtils.getIMEI(context));
        dto.setVersion(VERSION);
        dto.setError(error);
        post(root(PAPA_SDK_ROOT) + "/data/error", null, JsonMapper.getInstance().toJson(new ErrorRequestMessage("papa_error", dto)), null, null);
    }

    /**
     * Before the roots are set from getConfig's reply, every call goes to the first root, the
     * manifest setting read by MetaUtils.getServerRoot.
     */
    private static String root(String root) {
        if (PAPA_ACCOUNTROOT == null) {
            PAPA_ACCOUNTROOT = MetaUtils.getServerRoot(PPayCenter.getmContext());
        }
        return root != null ? root : PAPA_ACCOUNTROOT;
    }

    /**
     * Posts the form args, or the json body when json is not null, off the main thread, and hands the
     * reply parsed as type (the body itself when type is null) to the callback on the main thread.
     */
    private static void post(final String url, final Map<String, String> args, final String json, final Type type, final HttpCallback callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                String body;
                try {
                    body = json != null ? HttpUtils.doPost(url, json) : HttpUtils.doPostRequest(url, isDebug, args);
                } catch (Exception e) {
                    return e;
                }
                if (StringUtils.isEmpty(body)) {
                    return new IOException("no reply from " + url);
                }
                if (type == null) {
                    return body;
                }
                try {
                    return JsonMapper.getInstance().fromJson(body, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback == null) {
                    return;
                }
                if (result instanceof Exception) {
                    callback.onFailed((Exception) result);
                } else {
                    callback.onSuccess(result);
                }
            }
        }.execute();
    }
}
