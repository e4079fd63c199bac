/*
 * Runs the in-app checkout screen. It normalises the amount from PPayCenter, lets the user pick
 * one of nine payment tabs, each backed by a fragment in one container, and turns the chosen tab
 * into an action string on a shared PayCenterOrderRequest. Pressing the pay button checks local
 * input and asks the server whether that action is allowed. It then either opens a signed H5 page
 * in ShareWebActivity or requests an order whose reply is routed by action to the matching SDK or
 * plugin. Results from SDK callbacks, activity results and a broadcast receiver all end in
 * paySuccess, payFailed, payCancle or payWaite, and paySuccess confirms with the server one second
 * later before reporting.
 */
package com.calrarex.pay.pa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.pribetra.plugin.api.PribetraPlugin;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;
import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPayCallback;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PapaCore;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.Utile.Crypto3DES;
import com.calrarex.pay.pa.Utile.LogUtil_;
import com.calrarex.pay.pa.Utile.SignUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.PaayArg;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AdInfo;
import com.calrarex.pay.pa.dto.AdverPayErrorInfo;
import com.calrarex.pay.pa.dto.AlipayH5Order;
import com.calrarex.pay.pa.dto.CallbackNOStartService;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.CouponsData;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.PayActionRequest;
import com.calrarex.pay.pa.dto.PayActionResponse;
import com.calrarex.pay.pa.dto.PayCenterOrderRequest;
import com.calrarex.pay.pa.dto.PayCenterOrderResponse;
import com.calrarex.pay.pa.dto.PayCheckRequest;
import com.calrarex.pay.pa.dto.PayResult;
import com.calrarex.pay.pa.dto.PayTypeRequest;
import com.calrarex.pay.pa.dto.PaymentInfo;
import com.calrarex.pay.pa.dto.RebateInfo;
import com.calrarex.pay.pa.dto.RebateRequest;
import com.calrarex.pay.pa.dto.RechargeCardData;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.dto.WalletData;
import com.calrarex.pay.pa.dto.WalletRequest;
import com.calrarex.pay.pa.dto.WalletResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.interfaces.PayPermissInterface;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.statistics.StatisticsFactory;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class PaayActivity extends FragmentActivity implements OnClickListener, HttpCallback {

    private final String TAG = "PaayActivity";
    /**
     * 支付按钮
     */
    ImageView startPay;
    /**
     * 返回按钮
     */
    ImageView backBtn;
    /**
     * 广告
     */
    ImageView ad_top_img;
    /**
     * Top advert row. init(AdInfo) makes it visible when the advert's left-top status is set, and
     * hides it when the wallet response carries no advert.
     */
    TextView ad_top_txt;
    LinearLayout ad_lay;
    /**
     * papatext is replaced by the server's wallet-tab copy when that copy is non-empty. papaimg
     * receives the advert's left button image in init.
     */
    private TextView papatext;
    private ImageView papaimg;
    /**
     * payMoney shows the formatted amount and message shows the product name. Both are set once in
     * onCreate, after the amount has been normalised.
     */
    private TextView payMoney, message;
    /**
     * Amount-limit note shown only while the bank-card tab is selected. hideAll hides it on every
     * tab change, and the union branch of onClick shows it again.
     */
    TextView amtLimit;
    /**
     * 银联
     */
    LinearLayout unionSwitch;

    /**
     * 支付宝
     */
    LinearLayout aliSwitch;

    /**
     * 微信
     */
    LinearLayout webChatSwitch;

    /**
     * 京东
     */
    LinearLayout jingdongPay;

    /**
     * 帕币
     */
    private FrameLayout pabiSwitch;

    /**
     * 骏网卡
     */
    LinearLayout junwangSwitch;
    /**
     * 信用卡
     */
    LinearLayout creditCardSwitch;
    /**
     * 充值卡
     */
    LinearLayout rechargeSwitch;
    /**
     * Mo9
     */
    LinearLayout mo9Switch;
    /**
     * 显示选择对象
     */
    private View preSelectedView;

    /**
     * The transaction is shared between onClick and hideAll. onClick begins it, hideAll queues
     * hides of all nine fragments on it, and onClick shows one fragment and commits. hideAll must
     * therefore only run after tx has been begun, as in onClick and the wallet callback in
     * onCreate.
     */
    private FragmentManager fragmentManager;
    FragmentTransaction tx;
    /**
     * One fragment per payment tab. setListensers adds them all to R.id.mainContent, and tabs are
     * switched by hide/show rather than replace, so each fragment keeps its entered data while the
     * user moves between tabs.
     */
    UnionpayFragment unionpayFragment;
    AlipayFragment alipayFragment;
    Mo9payFragment mo9payFragment;
    CreditCardFragment creditCardFragment;
    RechargeCardFragment rechargeCardFragment;
    JingdongpayFragment jingdongpayFragment;
    JunwangpayFragment junwangpayFragment;
    WebChatFragment webChatFragment;
    private PapapayFragment2 papapayFragment;
    /**
     * A single order request is reused for every tab and every press of the pay button. Fields set
     * for one method, such as card number, token, wallet type or pay_rmb, stay on it when another
     * tab is chosen. Its action string decides both the server route and the branch of onSuccess
     * that handles the reply.
     */
    private PayCenterOrderRequest request;
    /**
     * Both are read from PPayCenter in onCreate. onCreate rewrites paayArg.MONEY_AMOUNT to two
     * decimals, and getPayMoney, payFailed, payCancle and the statistics code all depend on that
     * format.
     */
    private PPayCallback pPayCallback;
    private PaayArg paayArg;
    /**
     * Alias of this activity, assigned in onCreate before findViews, so that the loading dialog
     * and the dialogs and toasts raised from callbacks have a context.
     */
    private Activity activity;
    /**
     * Channel switches and H5 entry URLs. They are first loaded from PrefUtil so the page works
     * before the network answers, then overwritten and saved again when the wallet call succeeds.
     * unionPayType 2 sends both bank-card actions through unionPayH5URL, and xwhfH5URL is the page
     * used for playbeforepaypapa.
     */
    private int unionPayType;
    private String alipayH5URL;
    private String weixinpayH5URL;
    private String jdpayH5URL;
    private String unionPayH5URL;
    private String xwhfH5URL;
    private String ziWeiPrepayPayId;
    /**
     * Platform order id of the current attempt. It is taken from the channel reply, whose field is
     * f_id, order_id, orderId or extra_data depending on the action, or from the papaOrder extra
     * of an H5 page result. Every result dialog receives it.
     */
    private String KINGNET_ORDER_ID = "";
    public static final String EXTRA_PAPA_PAY_ARGS = "EXTRA_PAPA_PAY_ARGS";
    /**
     * Copied once from RPCClient.isDebug. In this class it only gates StringUtils.printLog output.
     */
    private boolean isDebug = RPCClient.isDebug;
    /**
     * Both stay null until the wallet call succeeds with a wallet object, which is why the wallet
     * validations in onClick test walletData before parsing balances.
     */
    private WalletData walletData;
    private List<CouponsData> couponsDatas;
    /**
     * Advert block from the wallet response. It is passed to the wallet fragment and to init, and
     * is exposed through getAd and setAd.
     */
    AdInfo ad;
    /**
     * Receiver for results broadcast by an external pay app. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    WufunPayRecver wufunPayRecver;

    /**
     * Selectors that onClick maps to action strings. Each is 0 until PrefUtil or the wallet
     * response supplies a value, and jdPayType is only ever assigned from the wallet response.
     */
    private int wechatPayType = 0;
    private int aliPayType = 0;
    private int jdPayType = 0;
    /**
     * Result codes handed to DialogUtils.createConfirmExitDialog together with the order id.
     * status holds the one for the current attempt.
     */
    public static final int PAPAPay_RESULT_CODE_SUCCESS = 5000;
    public static final int PAPAPay_RESULT_CODE_FAILURE = 5001;
    public static final int PAPAPay_RESULT_CODE_CANCEL = 5002;
    public static final int PAPAPay_RESULT_CODE_WAIT = 5003;
    /**
     * what codes for handler. WECHAT and HUIFUBAOALIPAY carry a PaymentInfo for the plugin,
     * SDK_PAY_FLAG carries the raw string returned by PayTask.pay, and SDK_CHECK_FLAG means the
     * signed order string could not be decoded.
     */
    private static final int WECHAT = 1;
    private static final int SDK_PAY_FLAG = 2;
    private static final int SDK_CHECK_FLAG = 3;
    private static final int HUIFUBAOALIPAY = 4;
    /**
     * True between onResume and onStop. payFailed and payCancle show their dialog at once only
     * while this is true; otherwise they queue it in onResumeCallList.
     */
    private boolean activityIsRunIng = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == WECHAT) {// 订单返回成功后，调起支付插件做微信支付
                PaymentInfo paymentInfo = (PaymentInfo) msg.obj;
                // Posted by the weixinmobilenew branch of onSuccess. The plugin is started here on
                // the main thread.
                startPribetraServiceJar(paymentInfo);
            } else if (msg.what == HUIFUBAOALIPAY) {
                PaymentInfo paymentInfo = (PaymentInfo) msg.obj;
                startPribetraServiceJarAlipay(paymentInfo);
            } else if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the string PayTask.pay returned. PayResult extracts its status field,
                // and only the two codes tested below are treated as anything other than failure.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultInfo = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    // status is set before paySuccess so that the exit dialog, shown after the
                    // server check, carries the success code.
                    status = PAPAPay_RESULT_CODE_SUCCESS;
                    paySuccess();

                } else if (TextUtils.equals(resultInfo, "8000")) {
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    status = PAPAPay_RESULT_CODE_WAIT;
                    payWaite();
                } else {
                    status = PAPAPay_RESULT_CODE_FAILURE;
                    payFailed("");

                }
            } else if (msg.what == SDK_CHECK_FLAG) {
                // Reached when Crypto3DES.decode throws in startPayAlipay, so the SDK was never
                // called.
                ToastUtils.getInstance(activity).showToastSystem("支付宝签名验证失败");
                payFailed("");
            }

        }
    };
    /**
     * 0 until a result arrives. Most result paths set it just before calling paySuccess, while
     * payFailed, payCancle and payWaite set it themselves.
     */
    private int status = 0;

    //此次支付利用的是哪一个按钮
    private int cardType = 0;
    //是否支持代金券与钱包混合支付
    private boolean mixPay = false;

    /**
     * 初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. Orientation is locked and the receiver registered first.
        // activity is set before findViews creates the loading dialog. The amount is normalised
        // before getRebateData, setListensers and the recharge fragment read it.
        // aliSwitch.performClick comes after setListensers because hideAll hides all nine
        // fragments.
        Log.d("PaayActivity", "method onCreate() called.");
        super.onCreate(savedInstanceState);
        // screenType 1 locks the page to sensor portrait and 2 to sensor landscape. Any other
        // value leaves the orientation declared for the activity.
        if (PPayCenter.screenType == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (PPayCenter.screenType == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Listens for the broadcast action of the external pay app. WufunPayRecver only acts when
        // the out_trade_no extra equals this app's package name.
        IntentFilter iF = new IntentFilter();
        iF.addAction("com.wufun.pay.plug.wufunpay.recive");
        wufunPayRecver = new WufunPayRecver();
        registerReceiver(wufunPayRecver, iF);

        // Registers this page with PapaCore; onDestroy undoes it with clearPayPage.
        PapaCore.addPayPage(this);
        // Stored in a static field, so the value outlives this activity instance.
        mGuang = MetaUtils.getGuangAid(this);
        activity = this;
        if (isDebug) {
            unionpay_mode = MODE_RELEASE;
        } else {
            unionpay_mode = MODE_RELEASE;
        }
        // The floating window service is stopped while the payment page is open.
        stopService(new Intent(this, FloatWindowService.class));
        // These cached settings come from the last successful wallet call. They may be stale until
        // the wallet callback below overwrites them.
        wechatPayType = PrefUtil.getInstance(this).getWechatPaytype();
        aliPayType = PrefUtil.getInstance(this).getAliPaytype();
        alipayH5URL = PrefUtil.getInstance(this).getAliPayH5();
        weixinpayH5URL = PrefUtil.getInstance(this).getWeichatH5();
        unionPayType = PrefUtil.getInstance(this).getunionPayType();
        unionPayH5URL = PrefUtil.getInstance(this).getunionPayH5();
        jdpayH5URL = PrefUtil.getInstance(this).getjdpayH5();
        xwhfH5URL = PrefUtil.getInstance(this).getXwhfH5();
        request = new PayCenterOrderRequest();
        paayArg = PPayCenter.getArgs();
        pPayCallback = PPayCenter.getCallBackListener();

        setContentView(R.layout.papasdk_pay_main);
        findViews();
        // Fire-and-forget refresh of the per-interface advert list cached in preferences, which
        // getadverInfo reads later.
        getAdverPayInfo(activity);
        String money = paayArg.MONEY_AMOUNT;
        // Normalises the amount to two decimals with US symbols, so the separator is always a dot:
        // "6" becomes "6.00" and "12.5" becomes "12.50". If parsing fails the method returns after
        // the toast, so the rebate call, fragments, listeners and wallet call are never set up.
        try {
            float f = Float.parseFloat(money);
            DecimalFormat d = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
            String ff = d.format(f);
            request.setPay_rmb(ff);
            paayArg.MONEY_AMOUNT = ff;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance(this).showToastSystem("充值金额不合法");
            return;
        }
        // Must follow the formatting above, because it sends MONEY_AMOUNT to the rebate endpoint.
        getRebateData();
        fragmentManager = getSupportFragmentManager();
        setListensers();
        payMoney.setText(paayArg.MONEY_AMOUNT + "元");
        message.setText("商品：" + paayArg.PRODUCT_NAME);
        // Selects the Alipay tab by default. This runs onClick, which begins a transaction on
        // fragmentManager and hides every fragment, so it must come after setListensers.
        aliSwitch.performClick();
        startPay.setVisibility(View.VISIBLE);


        // Wallet data is only fetched for a logged-in account. Without one, walletData stays null
        // and the wallet tab keeps the visibility the layout gives it.
        WalletRequest walletRequest = new WalletRequest();
        walletRequest.setApp_key(PPayCenter.getAppKey());
        walletRequest.setImei(PPayCenter.getImei());
        AccountBean account = AccountUtil.getInstance(this).getAccountData();
        if (account != null) {
            walletRequest.setToken(account.getToken());
            walletRequest.setUid(account.getUid() + "");
            RPCClient.getWallet(walletRequest, new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    AccountCommonResponse response = (AccountCommonResponse) obj;
                    // error 0 with data refreshes every channel switch and URL and saves them for
                    // the next launch. Any other outcome, or a null data object, hides the wallet
                    // tab.
                    if (response != null && response.getError() == 0) {
                        WalletResponse walletResponse = (WalletResponse) response.getData();
                        if (walletResponse != null) {
                            wechatPayType = walletResponse.getWechatPayTypeNew();
                            aliPayType = walletResponse.getAliPayTypeNew();
                            jdPayType = walletResponse.getJdPayType();
                            unionPayType = walletResponse.getUnionPayType();
                            alipayH5URL = walletResponse.getAlipayH5URL();
                            weixinpayH5URL = walletResponse.getWeixinpayH5URL();
                            jdpayH5URL = walletResponse.getJdpayH5URL();
                            unionPayH5URL = walletResponse.getUnionPayH5URL();
                            xwhfH5URL = walletResponse.getPlayBeforePayH5URL();
                            String papatx = walletResponse.getPapaPayCopywriting();
                            // The wallet caption is only replaced by non-empty server copy;
                            // otherwise the layout text remains.
                            if (StringUtils.isNotEmpty(papatx)) {
                                papatext.setText(papatx);
                            }
                            PrefUtil.getInstance(activity).putWechatPayType(wechatPayType);
                            PrefUtil.getInstance(activity).putAliPayType(aliPayType);
                            PrefUtil.getInstance(activity).putAliPayH5(alipayH5URL);
                            PrefUtil.getInstance(activity).putWeichatH5(weixinpayH5URL);
                            PrefUtil.getInstance(activity).putjdpayH5(jdpayH5URL);
                            PrefUtil.getInstance(activity).putunionPayH5(unionPayH5URL);
                            PrefUtil.getInstance(activity).putunionPayType(unionPayType);
                            PrefUtil.getInstance(activity).putXwhfH5(xwhfH5URL);
                        } else {
                            pabiSwitch.setVisibility(View.GONE);
                            return;
                        }

                        // Reached only when walletResponse is non-null, because the null case
                        // above returns.
                        ad = walletResponse.getAd();
                        LogUtil_.logVerbos("me--------" + ad);
                        init(ad);
                        // mixPay selects which validation onClick runs for the wallet tab: the
                        // single-type path, or the coupon-plus-balance path.
                        mixPay = walletResponse.isSupport_coupon_wallet();
                        walletData = walletResponse.getWallet();
                        if (walletData == null) {
                            //隐藏帕币
                            pabiSwitch.setVisibility(View.GONE);
                        } else {
                            couponsDatas = walletResponse.getCoupons();
                            // A null coupon list becomes an empty one, so the size check below and
                            // the loops over couponsDatas elsewhere need no null test.
                            if (couponsDatas == null) {
                                couponsDatas = new ArrayList<>(0);
                            }
                            papapayFragment.setCouponData(couponsDatas, walletData, mixPay, ad);
                            // Preselects the wallet tab when either balance exceeds the price or
                            // any coupon exists. Example: price "6.00" gives 600, and a wallet
                            // money of "1000" passes 600 < 1000. Balances are parsed with
                            // Integer.parseInt, so a non-numeric value throws inside this
                            // callback.
                            int payMoney = getPayMoney();

                            int moneyWallet = Integer.parseInt(walletData.getMoney());
                            int moneyRed = Integer.parseInt(walletData.getRed_envelope());
                            if (payMoney < moneyWallet || payMoney < moneyRed || couponsDatas.size() > 0) {
                                // A fresh transaction is begun because hideAll writes to tx. The
                                // token lookup that follows matches the wallet branch of onClick.
                                tx = fragmentManager.beginTransaction();
                                hideAll(pabiSwitch);
                                tx.show(papapayFragment);
                                request.setAction("papawallet");
                                AccountBean account = AccountUtil.getInstance(activity).getAccountData();
                                if (account != null) {
                                    request.setToken(account.getToken());
                                } else {
                                    ToastUtils.getInstance(activity).showToastSystem("没有获取到token");
                                }
                                tx.commit();
                            }


                        }
                    } else {
                        pabiSwitch.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // A failed wallet call hides the wallet tab; the cached channel settings stay
                    // in use.
                    pabiSwitch.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Parses the advert list cached by getAdverPayInfo and returns the first entry whose
     * pay_interface equals the argument. Returns null when nothing is cached, the list is empty,
     * or no entry matches.
     */
    public AdverPayErrorInfo getadverInfo(int pay_interface) {
        String body = PrefUtil.getInstance(activity).getPayAdverInfo();
        if (StringUtils.isNotEmpty(body)) {
            List<AdverPayErrorInfo> adverPayErrorInfos = (List<AdverPayErrorInfo>) JsonMapper.getInstance().fromJson(body, new TypeToken<List<AdverPayErrorInfo>>() {
            }.getType());
            if (adverPayErrorInfos != null && adverPayErrorInfos.size() > 0) {
                for (AdverPayErrorInfo i : adverPayErrorInfos) {
                    if (i.getPay_interface() == pay_interface) {
                        return i;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 检测是否安装微信;
     *
     * @param paramContext
     * @return 安装返回true,没安装返回false.
     */
    public static boolean isWeixinAvilible(Context paramContext) {
        // Walks every installed package looking for an exact package-name match. Returns false
        // when the list is null or nothing matches.
        PackageManager localPackageManager = paramContext.getPackageManager();
        List<PackageInfo> localList = localPackageManager.getInstalledPackages(0);
        if (localList != null) {
            for (int i = 0; i < localList.size(); i++)
                if (localList.get(i).packageName
                        .equals("com.tencent.mm"))
                    return true;
        }
        return false;
    }

	/**
	 * Static and fire-and-forget. It sends device and channel details with the network type fixed
	 * as "wifi". A reply with error 0 and a non-null info list is stored as JSON in PrefUtil, and
	 * failures are ignored, leaving any earlier cache in place.
	 */
	private static void getAdverPayInfo(final Context context) {

        PayTypeRequest paramRequest = new PayTypeRequest();
        paramRequest.setAd_id(MetaUtils.getQdCode(context));
        paramRequest.setApp_key(PPayCenter.getAppKey());
        paramRequest.setDevice_type(PPayCenter.getVendor());
        paramRequest.setImei(PPayCenter.getImei());
        paramRequest.setMac(PPayCenter.getMac());
        paramRequest.setNetwork_type("wifi");
        paramRequest.setVersion(RPCClient.VERSIONCODE);

        RPCClient.adverInfo(paramRequest, new HttpCallback<CommonResponse<List<AdverPayErrorInfo>>>() {
            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onSuccess(CommonResponse<List<AdverPayErrorInfo>> t) {

                if (t != null && t.getError() == 0 && t.getData() != null && t.getData().getInfo() != null) {
                    List<AdverPayErrorInfo> info = (List<AdverPayErrorInfo>) t.getData().getInfo();
                    String data = JsonMapper.getInstance().toJson(info);
                    PrefUtil.getInstance(context).putPayAdverInfo(data);
                }
            }
        });
    }

    /**
     * 获取帕币钱包数据
     *
     * @return
     */
    public WalletData getWalletData() {
        return walletData;
    }

    /**
     * 获取优惠券信息
     *
     * @return
     */
    public List<CouponsData> getCouponsData() {
        return couponsDatas;
    }

    /**
     * 获得充值金额
     */

    public int getPayMoney() {
        // Drops the decimal point and relies on onCreate's two-decimal formatting, so the result
        // is in hundredths: "6.00" gives 600 and "12.50" gives 1250. An unformatted "6" would give
        // 6, and a non-numeric amount throws NumberFormatException.
        return Integer.parseInt(paayArg.MONEY_AMOUNT.replace(".", ""));
    }

    /**
     * 跳转到活动界面
     *
     * @param context
     * @param title
     */
    public static void goShareWebActivity(Context context, String title) {
        // Wraps the title as link type 4. The overload below opens ShareWebActivity with CLEAR_TOP
        // and the floating icon turned off.
        IntentDateBean indate = new IntentDateBean();
        indate.setLink_type(4);
        indate.setLink_type_val(title);
        goShareWebActivity(context, indate);
    }

    /**
     * 跳转到活动界面
     *
     * @param context
     * @param indate
     */
    public static void goShareWebActivity(Context context, IntentDateBean indate) {
        Intent intent = new Intent(context, ShareWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intentdate", indate);
        intent.putExtra("key_float_icon", false);
        context.startActivity(intent);
    }

    void hideAll(View view) {
        // Expects tx to have been begun by the caller. It removes the highlight from the previous
        // tab, highlights the new one with a drawable chosen by the current orientation, hides the
        // amount note, and queues hides of all nine fragments so the caller can show exactly one
        // before committing.
        getExternalCacheDir();
        Log.d("PaayActivity", "method hideAll() called.");
        amtLimit.setVisibility(View.GONE);
        if (preSelectedView != null) {
            preSelectedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.papasdk_side_bg_papa));
        }
        preSelectedView = view;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            preSelectedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.papasdk_side_bg_selected_papa));
        } else {
            preSelectedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.papasdk_side_bg_selected_papa_land));
        }

        tx.hide(alipayFragment);
        tx.hide(unionpayFragment);
        tx.hide(mo9payFragment);
        tx.hide(creditCardFragment);
        tx.hide(rechargeCardFragment);
        tx.hide(junwangpayFragment);
        tx.hide(webChatFragment);
        tx.hide(papapayFragment);
        tx.hide(jingdongpayFragment);
    }

    /**
     * Public so other components can hide or show the pay button. onClick makes it visible again
     * on every click.
     */
    public void setPayButnGone() {
        startPay.setVisibility(View.GONE);
    }

    public void setPayButnVisible() {
        startPay.setVisibility(View.VISIBLE);
    }

    public void setPayCardType(int t) {
        this.cardType = t;
    }


    @Override
    public void onClick(View v) {

        // Handles both tab switches and the pay button, with the whole body inside a catch-all
        // that only logs. Every click begins a transaction. A tab click hides all fragments
        // through hideAll, shows its own fragment and sets the action on request, and the commit
        // also runs for the pay button with nothing queued. A pay click then validates card or
        // wallet input, fills the common order fields, and asks the server through payAction
        // whether the action is allowed now.
        try {

            Log.d("PaayActivity", "method onClick() called.");
            tx = fragmentManager.beginTransaction();
            startPay.setVisibility(View.VISIBLE);
            if (v.getId() == unionSwitch.getId()) {
                hideAll(unionSwitch);
                tx.show(unionpayFragment);
                amtLimit.setVisibility(View.VISIBLE);
                request.setAction("upmpmobilekongjian");
            } else if (v.getId() == aliSwitch.getId()) {
                hideAll(aliSwitch);
                tx.show(alipayFragment);

                // aliPayType chooses the backend: 3 and 4 map to their own actions, and every
                // other value maps to alipaymobilesign. For 1, the pay button later opens the H5
                // page instead of the native SDK.
                if (aliPayType == 0) {
                    request.setAction("alipaymobilesign");
                } else if (aliPayType == 1) {
                    request.setAction("alipaymobilesign");
                } else if (aliPayType == 3) {
                    request.setAction("heepayalipaypapa");
                } else if (aliPayType == 4) {
                    request.setAction("swiftpassalipaypapa");
                } else {
                    request.setAction("alipaymobilesign");
                }
            } else if (v.getId() == mo9Switch.getId()) {
                hideAll(mo9Switch);
                tx.show(mo9payFragment);

                request.setAction("playbeforepaypapa");

            } else if (v.getId() == creditCardSwitch.getId()) {
                hideAll(creditCardSwitch);
                tx.show(creditCardFragment);
                request.setAction("upmpmobilekongjian1");
            } else if (v.getId() == rechargeSwitch.getId()) {
                hideAll(rechargeSwitch);
                tx.show(rechargeCardFragment);
                request.setAction("oneninemobilepay");
                // Lets the recharge fragment refresh its state each time its tab is opened.
                rechargeCardFragment.updateStatus();
            } else if (v.getId() == junwangSwitch.getId()) {
                hideAll(junwangSwitch);

                tx.show(junwangpayFragment);

                request.setAction("heepaymobile");
            } else if (v.getId() == webChatSwitch.getId()) {
                hideAll(webChatSwitch);

                tx.show(webChatFragment);
                // wechatPayType maps to an action, and unlisted values fall back to
                // weixinmobilenew. For 4, the pay button later opens the H5 page instead of
                // ordering natively.
                if (wechatPayType == 0) {
                    request.setAction("ziweixingh5");
                } else if (wechatPayType == 1) {
                    request.setAction("weixinmobilenew");
                } else if (wechatPayType == 2) {
                    request.setAction("wechatofficialpapa");
                } else if (wechatPayType == 3) {
                    request.setAction("swiftpasspapa");
                } else if (wechatPayType == 4) {
                    request.setAction("weixinmobileweb");
                } else if (wechatPayType == 7) {
                    request.setAction("citicbankwechatpapa");
                } else if (wechatPayType == 10) {
                    request.setAction("iapppaywechatpay");
                } else {
                    request.setAction("weixinmobilenew");
                }
            } else if (v.getId() == pabiSwitch.getId()) {
                hideAll(pabiSwitch);
                tx.show(papapayFragment);

                request.setAction("papawallet");
                // The wallet endpoint needs the account token. Without a logged-in account only a
                // toast is shown, and the action is still set.
                AccountBean account = AccountUtil.getInstance(this).getAccountData();
                if (account != null) {
                    request.setToken(account.getToken());
                } else {
                    ToastUtils.getInstance(this).showToastSystem("没有获取到token");
                }
            } else if (v.getId() == jingdongPay.getId()) {
                hideAll(jingdongPay);
                tx.show(jingdongpayFragment);

                request.setAction("jdh5papa");
            }

            tx.commit();
            // Pay button only. isFastClick drops rapid repeat taps, and a missing network stops
            // here before anything is sent.
            if (v.getId() == R.id.startPay) {
                if (MetaUtils.isFastClick()) {
                    return;
                }
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    ToastUtils.getInstance(activity).showToastSystem("网络未连接请检查网络");
                    return;
                }
                // Game card: both card number and password must be non-empty before they are
                // copied onto the request.
                if (request.getAction().equals("heepaymobile")) {
                    RechargeCardData cardData = junwangpayFragment.getData();
                    String card_id = cardData.getCard_id();
                    String card_pass = cardData.getCard_pass();
                    if (card_id.isEmpty() || card_pass.isEmpty()) {
                        ToastUtils.getInstance(this).showToastSystem("卡号和密码不能为空");
                        dismisDialog();
                        return;
                    }
                    request.setCard_id(cardData.getCard_id());
                    request.setCard_pass(cardData.getCard_pass());
                } else if ("oneninemobilepay".equals(request.getAction())) {
                    // Recharge card. A denomination must be chosen, and then card number and
                    // password lengths are checked by card type: type 1 needs 17 and 18
                    // characters, type 2 needs 15 and 19, type 3 needs 19 and 18, and other types
                    // skip the length check. The chosen denomination replaces pay_rmb on the
                    // shared request.
                    RechargeCardData cardData = rechargeCardFragment.getData();
                    if ("".equals(cardData.getMoneyRMB())) {
                        ToastUtils.getInstance(this).showToastSystem("充值金额没有选择");
                        dismisDialog();
                        return;
                    }
                    String card_id = cardData.getCard_id();
                    String card_pass = cardData.getCard_pass();

                    if (card_id.isEmpty() || card_pass.isEmpty()) {
                        ToastUtils.getInstance(this).showToastSystem("卡号和密码不能为空");
                        dismisDialog();
                        return;
                    }
                    if (cardData.getPay_type() == 1) {
                        if (card_id.length() != 17 || card_pass.length() != 18) {
                            ToastUtils.getInstance(this).showToastSystem("充值卡卡号或密码不正确");
                            dismisDialog();
                            return;
                        }
                    } else if (cardData.getPay_type() == 2) {
                        if (card_id.length() != 15 || card_pass.length() != 19) {
                            ToastUtils.getInstance(this).showToastSystem("充值卡卡号或密码不正确");
                            dismisDialog();
                            return;
                        }
                    } else if (cardData.getPay_type() == 3) {
                        if (card_id.length() != 19 || card_pass.length() != 18) {
                            ToastUtils.getInstance(this).showToastSystem("充值卡卡号或密码不正确");
                            dismisDialog();
                            return;
                        }
                    }
                    request.setPay_type(cardData.getPay_type() + "");
                    request.setCard_id(card_id);
                    request.setCard_pass(card_pass);
                    request.setPay_rmb(cardData.getMoneyRMB());
                } else if ("papawallet".equals(request.getAction())) {
                    // Without mixed pay, exactly one wallet type is sent. A coupon sends its ids.
                    // Red envelope and wallet compare their balance with getPayMoney and stop with
                    // an error dialog when it is smaller. Any other pay type returns without
                    // placing an order.
                    if (!mixPay) {
                        request.setWallet_type(papapayFragment.getPayType());
                        if (papapayFragment.getPayType().equals("coupon")) {
                            request.setCard_id(papapayFragment.getCardID());
                        } else if (papapayFragment.getPayType().equals("red_envelope")) {
                            if (walletData == null) {
                                ToastUtils.getInstance(activity).showToastSystem("没有获取到帕币数据");
                                return;
                            }
                            int redMoney = Integer.parseInt(walletData.getRed_envelope());
                            if (redMoney < getPayMoney()) {
                                DialogUtils.createPapapayErrorDialog(activity, "红包不够，请更换支付方式").show();
                                return;
                            }

                        } else if (papapayFragment.getPayType().equals("wallet")) {
                            if (walletData == null) {
                                ToastUtils.getInstance(activity).showToastSystem("没有获取到帕币数据");
                                return;
                            }
                            int moneyWallet = Integer.parseInt(walletData.getMoney());
                            if (moneyWallet < getPayMoney()) {
                                DialogUtils.createPapapayErrorDialog(activity, "帕币不够，请更换支付方式").show();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        // 混合支付的计算出错时仍继续下单
                        try {
                            // Mixed pay: the selected coupons' values are summed and subtracted
                            // from the price before the balance check. The wallet type becomes
                            // coupon_wallet or coupon_red_envelope when any coupon value applies.
                            // The catch below only logs, so an exception here lets the order go
                            // ahead with whatever fields were already set.
                            if (walletData == null) {
                                ToastUtils.getInstance(activity).showToastSystem("没有获取到帕币数据");
                                return;
                            }
                            String payType = papapayFragment.getPayType();
                            boolean couponPay = papapayFragment.getCouponPay();
                            int couponMoney = 0;
                            // getCardID is a comma-separated id list. Each id adds the money of
                            // the first coupon with that id, and unknown ids add nothing. Example:
                            // ids "a,b" with coupons worth 500 and 300 give 800.
                            if (couponPay) {
                                String cardId = papapayFragment.getCardID();
                                String splitCardID[] = cardId.split(",");
                                for (int i1 = 0; i1 < splitCardID.length; i1++) {
                                    for (CouponsData c : couponsDatas) {
                                        if (c.getId().equals(splitCardID[i1])) {
                                            couponMoney += c.getMoney();
                                            break;
                                        }
                                    }
                                }

                            }
                            if (payType.equals("wallet")) {
                                int moneyWallet = Integer.parseInt(walletData.getMoney());
                                int payMoney = getPayMoney();
                                // Example: price 600, coupons 800, wallet 0. The test 0 < 600 -
                                // 800 is false, so the order goes ahead.
                                if (couponMoney > 0) {
                                    request.setCard_id(papapayFragment.getCardID());
                                    request.setWallet_type("coupon_wallet");
                                    if (moneyWallet < payMoney - couponMoney) {
                                        DialogUtils.createPapapayErrorDialog(activity, "帕币不够，请更换支付方式").show();
                                        return;
                                    }
                                } else {
                                    request.setWallet_type("wallet");
                                    if (moneyWallet < payMoney) {
                                        DialogUtils.createPapapayErrorDialog(activity, "帕币不够，请更换支付方式").show();
                                        return;
                                    }
                                }
                            } else if (payType.equals("red_envelope")) {
                                int moneyRed = Integer.parseInt(walletData.getRed_envelope());
                                int payMoney = getPayMoney();
                                if (couponMoney > 0) {
                                    request.setCard_id(papapayFragment.getCardID());
                                    request.setWallet_type("coupon_red_envelope");
                                    if (moneyRed < payMoney - couponMoney) {
                                        DialogUtils.createPapapayErrorDialog(activity, "红包不够，请更换支付方式").show();
                                        return;
                                    }
                                } else {
                                    request.setWallet_type("red_envelope");
                                    if (moneyRed < payMoney) {
                                        DialogUtils.createPapapayErrorDialog(activity, "红包不够，请更换支付方式").show();
                                        return;
                                    }
                                }
                            } else if (couponPay) {

                                request.setWallet_type("coupon");
                                request.setCard_id(papapayFragment.getCardID());
                            } else {
                                ToastUtils.getInstance(activity).showToastSystem("未选择支付方式");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // From here an order is being placed: the loading dialog is shown and the pay
                // button disabled. The reply handlers re-enable the button when the order fails.
                showLoadingDialog();
                v.setEnabled(false);
                v.setClickable(false);


                request.setApp_callback_url(paayArg.NOTIFY_URI);
                request.setApp_extra1(paayArg.APP_EXT1);
                request.setApp_extra2(paayArg.APP_EXT2);
                request.setApp_key(PPayCenter.getAppKey());
                // The app label from the package manager is preferred. paayArg.APP_NAME is used
                // when the label cannot be loaded or is empty.
                String appName = "";
                try {
                    PackageManager packageManager = getPackageManager();
                    appName = getApplicationInfo().loadLabel(packageManager).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtils.isNotEmpty(appName)) {
                    request.setApp_name(appName);
                } else {
                    request.setApp_name(paayArg.APP_NAME);
                }

                request.setApp_order_id(paayArg.APP_ORDER_ID);
                request.setApp_user_name(paayArg.APP_USER_NAME);
                request.setImei(MetaUtils.getIMEI(activity));
                request.setUid(paayArg.APP_USER_ID);
                request.setOpenuid(paayArg.PA_OPEN_UID);
                request.setPackage_name(getPackageName());
                // sid is the numeric form of GAME_SERVER, or 0 when that is not an integer. The
                // raw string is also sent as game_server.
                int sid = 0;
                try {
                    sid = Integer.parseInt(paayArg.GAME_SERVER);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                request.setSid(sid);
                request.setGame_server(paayArg.GAME_SERVER);

                request.setProduct_id(paayArg.PRODUCT_ID);
                request.setProduct_name(paayArg.PRODUCT_NAME);
                if ("weixinmobilenew".equals(request.getAction())) {
                } else if ("swiftpasspapa".equals(request.getAction())) {

                } else if ("ziweixingh5".equals(request.getAction())) {
                }

                //支付前先校验支付方式
                PayActionRequest thisRequest = new PayActionRequest();
                // Pre-check request: the server reports whether request's current action may be
                // used, before any order exists.
                thisRequest.setApp_key(PPayCenter.getAppKey());
                thisRequest.setAd_id(MetaUtils.getQdCode(this));
                thisRequest.setDevice_type(PPayCenter.getVendor());
                thisRequest.setNetwork_type(PPayCenter.getCurrentNetType(this) + "");
                thisRequest.setMac(PPayCenter.getMac());
                thisRequest.setImei(PPayCenter.getImei());
                thisRequest.setAction(request.getAction());
                RPCClient.payAction(thisRequest, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        //校验
                        AccountCommonResponse response = (AccountCommonResponse) obj;
                        // When is_success is true, the flow for the action starts. When it is
                        // false, the loading dialog is dismissed and the returned UserInfo is
                        // shown in a dialog, or the error message as a toast when there is none.
                        PayActionResponse info = (PayActionResponse) response.getData();
                        if (info.isIs_success()) {
                            // Wallet payments need user confirmation first. The loading dialog is
                            // dismissed, and only when the user allows it is the order requested,
                            // with this activity as callback; refusing re-enables the pay button.
                            if ("papawallet".equals(request.getAction())) {
                                Dialog dialog = DialogUtils.createPapapayDialog(activity, new PayPermissInterface() {
                                    @Override
                                    public void alowPay(boolean allow) {
                                        if (allow) {
                                            if (loadingDialog != null) {
                                                showLoadingDialog();
                                            }
                                            RPCClient.getOrderId(request, PaayActivity.this);
                                            startPay.setEnabled(false);
                                            startPay.setClickable(false);
                                        } else {
                                            startPay.setEnabled(true);
                                            startPay.setClickable(true);
                                        }
                                    }
                                });
                                if (loadingDialog != null) {
                                    dismisDialog();
                                }

                                dialog.show();

                            } else if (request.getAction().equals("alipaymobilesign")) {
                                // aliPayType 1 uses the H5 page. The order fields are copied into
                                // an AlipayH5Order, signed with SignUtils, and opened in
                                // ShareWebActivity with link type 1 and request code 10005.
                                // onActivityResult expects result code 10005 back, carrying
                                // payResult and papaOrder extras. Other types request the order
                                // for the native SDK.
                                if (aliPayType == 1) {

                                    IntentDateBean ful = new IntentDateBean();
                                    ful.setLink_type(1);
                                    ful.setLink_type_val(alipayH5URL);
                                    AlipayH5Order order = new AlipayH5Order();
                                    order.setToken(request.getToken());
                                    order.setApp_callback_url(request.getApp_callback_url());
                                    order.setApp_extra1(request.getApp_extra1());
                                    order.setApp_extra2(request.getApp_extra2());
                                    order.setApp_key(request.getApp_key());
                                    order.setApp_name(request.getApp_name());
                                    order.setApp_order_id(request.getApp_order_id());
                                    order.setApp_user_name(request.getApp_user_name());
                                    order.setImei(request.getImei());
                                    order.setOpenuid(request.getOpenuid());
                                    order.setPay_rmb(request.getPay_rmb());
                                    order.setProduct_id(request.getProduct_id());
                                    order.setResource_id(request.getResource_id());
                                    order.setGame_server(request.getGame_server());
                                    order.setSid(request.getSid());
                                    order.setProduct_name(request.getProduct_name());
                                    order.setUid(request.getUid());
                                    String crc = SignUtils.signAlipayH5Order(order);
                                    ful.setCrc_link_type_val(crc);
                                    Intent share = new Intent(activity, ShareWebActivity.class);
                                    share.putExtra("key_intentdate", ful);
                                    activity.startActivityForResult(share, 10005);
                                    if (loadingDialog != null) {
                                        dismisDialog();
                                    }
                                } else {
                                    RPCClient.getOrderId(request, PaayActivity.this);
                                }
                            } else if (request.getAction().equals("weixinmobileweb")) {
                                // The same H5 handoff as above, but with link type 2 and request
                                // code 10006, used only when wechatPayType is 4.
                                if (wechatPayType == 4) {

                                    IntentDateBean ful = new IntentDateBean();
                                    ful.setLink_type(2);
                                    ful.setLink_type_val(weixinpayH5URL);
                                    AlipayH5Order order = new AlipayH5Order();
                                    order.setToken(request.getToken());
                                    order.setApp_callback_url(request.getApp_callback_url());
                                    order.setApp_extra1(request.getApp_extra1());
                                    order.setApp_extra2(request.getApp_extra2());
                                    order.setApp_key(request.getApp_key());
                                    order.setApp_name(request.getApp_name());
                                    order.setApp_order_id(request.getApp_order_id());
                                    order.setApp_user_name(request.getApp_user_name());
                                    order.setImei(request.getImei());
                                    order.setOpenuid(request.getOpenuid());
                                    order.setPay_rmb(request.getPay_rmb());
                                    order.setProduct_id(request.getProduct_id());
                                    order.setResource_id(request.getResource_id());
                                    order.setGame_server(request.getGame_server());
                                    order.setSid(request.getSid());
                                    order.setProduct_name(request.getProduct_name());
                                    order.setUid(request.getUid());
                                    String crc = SignUtils.signAlipayH5Order(order);
                                    ful.setCrc_link_type_val(crc);
                                    Intent share = new Intent(activity, ShareWebActivity.class);
                                    share.putExtra("key_intentdate", ful);
                                    activity.startActivityForResult(share, 10006);
                                    if (loadingDialog != null) {
                                        dismisDialog();
                                    }
                                } else {
                                    RPCClient.getOrderId(request, PaayActivity.this);
                                }
                            } else if (request.getAction().equals("jdh5papa")) {

                                // JD payments always go through the H5 page; no native order is
                                // requested for this action.
                                IntentDateBean ful = new IntentDateBean();
                                ful.setLink_type(2);
                                ful.setLink_type_val(jdpayH5URL);
                                AlipayH5Order order = new AlipayH5Order();
                                order.setToken(request.getToken());
                                order.setApp_callback_url(request.getApp_callback_url());
                                order.setApp_extra1(request.getApp_extra1());
                                order.setApp_extra2(request.getApp_extra2());
                                order.setApp_key(request.getApp_key());
                                order.setApp_name(request.getApp_name());
                                order.setApp_order_id(request.getApp_order_id());
                                order.setApp_user_name(request.getApp_user_name());
                                order.setImei(request.getImei());
                                order.setOpenuid(request.getOpenuid());
                                order.setPay_rmb(request.getPay_rmb());
                                order.setProduct_id(request.getProduct_id());
                                order.setResource_id(request.getResource_id());
                                order.setGame_server(request.getGame_server());
                                order.setSid(request.getSid());
                                order.setProduct_name(request.getProduct_name());
                                order.setUid(request.getUid());
                                String crc = SignUtils.signAlipayH5Order(order);
                                ful.setCrc_link_type_val(crc);
                                Intent share = new Intent(activity, ShareWebActivity.class);
                                share.putExtra("key_intentdate", ful);
                                activity.startActivityForResult(share, 10006);
                                if (loadingDialog != null) {
                                    dismisDialog();
                                }
                            } else if (request.getAction().equals("upmpmobilekongjian") || request.getAction().equals("upmpmobilekongjian1")) {
                                // Both bank-card actions use the H5 page when unionPayType is 2,
                                // and otherwise order for the control SDK.
                                if (unionPayType == 2) {

                                    IntentDateBean ful = new IntentDateBean();
                                    ful.setLink_type(2);
                                    ful.setLink_type_val(unionPayH5URL);
                                    AlipayH5Order order = new AlipayH5Order();
                                    order.setToken(request.getToken());
                                    order.setApp_callback_url(request.getApp_callback_url());
                                    order.setApp_extra1(request.getApp_extra1());
                                    order.setApp_extra2(request.getApp_extra2());
                                    order.setApp_key(request.getApp_key());
                                    order.setApp_name(request.getApp_name());
                                    order.setApp_order_id(request.getApp_order_id());
                                    order.setApp_user_name(request.getApp_user_name());
                                    order.setImei(request.getImei());
                                    order.setOpenuid(request.getOpenuid());
                                    order.setPay_rmb(request.getPay_rmb());
                                    order.setProduct_id(request.getProduct_id());
                                    order.setResource_id(request.getResource_id());
                                    order.setGame_server(request.getGame_server());
                                    order.setSid(request.getSid());
                                    order.setProduct_name(request.getProduct_name());
                                    order.setUid(request.getUid());
                                    String crc = SignUtils.signAlipayH5Order(order);
                                    ful.setCrc_link_type_val(crc);
                                    Intent share = new Intent(activity, ShareWebActivity.class);
                                    share.putExtra("key_intentdate", ful);
                                    activity.startActivityForResult(share, 10006);

                                    if (loadingDialog != null) {
                                        dismisDialog();
                                    }

                                } else {
                                    RPCClient.getOrderId(request, PaayActivity.this);
                                }
                            } else if (request.getAction().equals("playbeforepaypapa")) {

                                // playbeforepaypapa always opens its H5 page, xwhfH5URL.
                                IntentDateBean ful = new IntentDateBean();
                                ful.setLink_type(2);
                                ful.setLink_type_val(xwhfH5URL);
                                AlipayH5Order order = new AlipayH5Order();
                                order.setToken(request.getToken());
                                order.setApp_callback_url(request.getApp_callback_url());
                                order.setApp_extra1(request.getApp_extra1());
                                order.setApp_extra2(request.getApp_extra2());
                                order.setApp_key(request.getApp_key());
                                order.setApp_name(request.getApp_name());
                                order.setApp_order_id(request.getApp_order_id());
                                order.setApp_user_name(request.getApp_user_name());
                                order.setImei(request.getImei());
                                order.setOpenuid(request.getOpenuid());
                                order.setPay_rmb(request.getPay_rmb());
                                order.setProduct_id(request.getProduct_id());
                                order.setResource_id(request.getResource_id());
                                order.setGame_server(request.getGame_server());
                                order.setSid(request.getSid());
                                order.setProduct_name(request.getProduct_name());
                                order.setUid(request.getUid());
                                String crc = SignUtils.signAlipayH5Order(order);
                                ful.setCrc_link_type_val(crc);
                                Intent share = new Intent(activity, ShareWebActivity.class);
                                share.putExtra("key_intentdate", ful);
                                activity.startActivityForResult(share, 10006);

                                if (loadingDialog != null) {
                                    dismisDialog();
                                }
                            } else {
                                // Every other action asks the server for an order. The reply
                                // arrives in this activity's own onSuccess or onFailed.
                                RPCClient.getOrderId(request, PaayActivity.this);
                            }
                        } else {
                            if (loadingDialog != null) {
                                dismisDialog();
                            }
                            UserInfo info1 = info.getInfo();
                            if (info1 != null) {
                                Dialog dialog = DialogUtils.createPopErrorDialog(PaayActivity.this, info1);
                                dialog.show();
                            } else {
                                ToastUtils.getInstance(PaayActivity.this).showToastSystem(info.getError_msg());
                            }
                        }


                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A network failure of the pre-check only dismisses the loading dialog and
                        // shows a toast.
                        if (loadingDialog != null) {
                            dismisDialog();
                        }
                        ToastUtils.getInstance(PaayActivity.this).showToastSystem("连接服务器失败");
                    }
                });

            }
        } catch (Exception e) {
            // Any exception from the click handling above is logged and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Receives the order reply requested through RPCClient.getOrderId and dispatches on
     * response.getAction(). Replies come in two shapes: ret with f_id and extra_data or msg, or
     * code with a data object holding order_id. Each branch stores the platform order id and
     * either launches the matching SDK or reports a result. On a failed order or unparseable JSON
     * the pay button is re-enabled, and parse errors are also sent to the server with the action
     * and raw body.
     */
    @Override
    public void onSuccess(Object obj) {
        // Marks that an order reply arrived. The swiftpass branches raise it to 8, which is how
        // onActivityResult recognises the H5 plugin's result.
        payIngType = 1;
        PayCenterOrderResponse response = (PayCenterOrderResponse) obj;
        if ("upmpmobilekongjian".equals(response.getAction()) || "upmpmobilekongjian1".equals(response.getAction())) {
            try {
                // extra_data is a JSON string holding tn, the transaction number. The control SDK
                // starts only when tn is non-empty, and its result comes back through
                // onActivityResult.
                JSONObject json = new JSONObject(response.getJson());
                String data = json.getString("extra_data");
                int ret = json.getInt("ret");

                if (ret == 0) {
                    this.startPay.setEnabled(false);
                    JSONObject extraData = new JSONObject(data);
                    String tn = extraData.getString("tn"); // 获得交易流水号
                    StringUtils.printLog(isDebug, "获得的流水号", tn);
                    KINGNET_ORDER_ID = json.getString("f_id");
                    if (!StringUtils.isEmpty(tn)) {
                        UPPayAssistEx.startPay(activity, null, null, tn, MODE_RELEASE);
                    }
                } else {
                    payFailed(json.getString("msg"));
                    this.startPay.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e));
                this.startPay.setEnabled(true);
            }
        } else if ("mo9mobile".equals(response.getAction())) {
            try {
                JSONObject json = new JSONObject(response.getJson());
                int ret = json.getInt("ret");

                if (ret == 0) {
                    this.startPay.setEnabled(false);
                    String url2 = json.getString("url");
                    KINGNET_ORDER_ID = json.getString("f_id");
                    // The returned url configures MktPayment, started with request code 100.
                    // onActivityResult treats result code 10 from it as success.
                    MktPluginSetting pluginSetting = new MktPluginSetting(url2);
                    Intent mokIntent = new Intent(activity, MktPayment.class);
                    mokIntent.putExtra("mokredit_android", pluginSetting);
                    startActivityForResult(mokIntent, 100);
                } else {
                    DialogUtils.showToast(activity, json.getString("msg"));
                    this.startPay.setEnabled(true);

                }
            } catch (JSONException e) {
                this.startPay.setEnabled(true);
                e.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e));
            }
        } else if ("alipaymobilesign".equals(response.getAction())) {
            StringUtils.printLog(isDebug, "支付宝订单请求返回的信息", response.getAction());
            try {
                JSONObject json = new JSONObject(response.getJson());

                int ret = json.getInt("ret");
                if (ret == 0) {
                    String f_id = json.getString("f_id");
                    KINGNET_ORDER_ID = f_id;
                    StringUtils.printLog(isDebug, "获得的流水号", f_id);
                    // Here extra_data is a JSON object. alipay_sign is the encoded order string
                    // that startPayAlipay decodes and hands to the SDK on a worker thread.
                    JSONObject extraData = json.getJSONObject("extra_data");
                    String data = extraData.getString("alipay_sign");
                    if (!StringUtils.isEmpty(data)) {
                        this.startPay.setEnabled(false);
                        startPayAlipay(data);
                    }

                } else {
                    this.startPay.setEnabled(true);
                    payFailed(json.getString("msg"));
                }
            } catch (JSONException e) {
                this.startPay.setEnabled(true);
                e.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e));
            }
        } else if ("heepaymobile".equals(response.getAction())) {
            StringUtils.printLog(isDebug, "骏网卡请求返回的信息", response.getAction());
            try {
                JSONObject json = new JSONObject(response.getJson());
                int ret = json.getInt("ret");

                // The card submission was accepted, so status is set to pending and paySuccess
                // starts the server check. msg is an object holding ret_msg, which is shown after
                // decoding.
                if (ret == 0) {
                    this.startPay.setEnabled(false);
                    JSONObject extraData = json.getJSONObject("msg");
                    status = PAPAPay_RESULT_CODE_WAIT;
                    KINGNET_ORDER_ID = json.getString("f_id");
                    paySuccess();
                    String ret_msg = extraData.getString("ret_msg");

                    DialogUtils.showToast(activity, StringUtils.decode(ret_msg));
                } else {
                    this.startPay.setEnabled(true);
                    status = PAPAPay_RESULT_CODE_FAILURE;

                    JSONObject extraData = json.getJSONObject("msg");
                    String ret_msg = extraData.getString("ret_msg");
                    if (StringUtils.isNotEmpty(ret_msg)) {
                        payFailed(ret_msg);
                    } else {
                        payFailed("获取订单号失败");
                    }

                }
            } catch (JSONException e) {
                this.startPay.setEnabled(true);
                e.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e));
            }
        } else if ("oneninemobilepay".equals(response.getAction())) {
            StringUtils.printLog(isDebug, "充值卡请求返回的信息", response.getJson());
            try {
                JSONObject json = new JSONObject(response.getJson());
                // msg is read before ret, so the decoded message is toasted on success and failure
                // alike. On success the order id comes from extra_data and status is pending.
                String ret_msg = json.getString("msg");
                int ret = json.getInt("ret");

                if (ret == 0) {
                    this.startPay.setEnabled(false);
                    status = PAPAPay_RESULT_CODE_WAIT;
                    KINGNET_ORDER_ID = json.getString("extra_data");
                    paySuccess();
                } else {
                    status = PAPAPay_RESULT_CODE_FAILURE;
                    this.startPay.setEnabled(true);
                }
                DialogUtils.showToast(activity, StringUtils.decode(ret_msg));
            } catch (JSONException e) {
                this.startPay.setEnabled(true);
                e.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e));
            }
        } else if ("weixinmobilenew".equals(response.getAction())) {
            //此处获取相关数据，传到PaymentInfo控件中

            try {
                JSONObject jsonObj = new JSONObject(response.getJson());
                int ret = jsonObj.getInt("code");

                // On code 0 the order fields go into a PaymentInfo, which is posted to handler
                // under WECHAT so the plugin is called from the main thread.
                if (ret == 0) {
                    this.startPay.setEnabled(true);
                    Log.e("papa", "微信获取订单成功");
                    JSONObject data = jsonObj.getJSONObject("data");
                    request.setKingnet_order_id(data.getString("order_id"));
                    PaymentInfo paymentInfo = new PaymentInfo();
                    paymentInfo.setTokenID(data.getString("token_id"));
                    paymentInfo.setAgentId(data.getString("agent_id"));
                    paymentInfo.setBillNo(data.getString("order_id"));
                    KINGNET_ORDER_ID = data.getString("order_id");

                    //调起支付插件
                    Message msg = new Message();
                    msg.what = WECHAT;
                    msg.obj = paymentInfo;
                    handler.sendMessage(msg);

                } else {
                    this.startPay.setEnabled(true);
                    payFailed(jsonObj.getString("msg"));
                }
            } catch (JSONException e2) {
                this.startPay.setEnabled(true);
                e2.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e2));
            }
        } else if ("papawallet".equals(response.getAction())) {

            try {
                JSONObject jsonObj = new JSONObject(response.getJson());
                // ret 0 is a completed wallet payment. The listed codes map to fixed messages, and
                // other codes use the server msg.
                int ret = jsonObj.getInt("ret");

                if (ret == 0) {
                    this.startPay.setEnabled(false);
                    status = PAPAPay_RESULT_CODE_SUCCESS;
                    KINGNET_ORDER_ID = jsonObj.getString("f_id");
                    paySuccess();
                    String msg = jsonObj.getString("msg");
                    DialogUtils.showToast(activity, StringUtils.decode(msg));
                } else if (ret == 10001) {
                    this.startPay.setEnabled(true);
                    payFailed("验证失败");
                } else if (ret == 10002) {
                    this.startPay.setEnabled(true);
                    payFailed("token验证失败");
                } else if (ret == 10003) {
                    this.startPay.setEnabled(true);
                    payFailed("余额不足");
                } else if (ret == 10004) {
                    this.startPay.setEnabled(true);
                    payFailed("服务器繁忙");
                } else if (ret == 10006) {
                    this.startPay.setEnabled(true);
                    payFailed("代金券错误");
                } else {
                    this.startPay.setEnabled(true);
                    payFailed(jsonObj.getString("msg"));
                }
            } catch (JSONException e2) {
                this.startPay.setEnabled(true);
                e2.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e2));
            }
        } else if ("ziweixingh5".equals(response.getAction())) {

        } else if ("wechatofficialpapa".equals(response.getAction())) {

            try {
                // A PayReq is filled from data, but what actually leaves the app is the data
                // object as a string. An explicit intent to an activity in another package carries
                // it together with this app's package name. isWeiXinOffcilPayIng makes onResume
                // show the pending dialog on return, and the outcome can also arrive through
                // WufunPayRecver.
                JSONObject jsonObj = new JSONObject(response.getJson());
                int ret = jsonObj.getInt("code");

                if (ret == 0) {
                    this.startPay.setEnabled(true);
                    Log.e("papa", "微信获取订单成功");
                    JSONObject data = jsonObj.getJSONObject("data");
                    request.setKingnet_order_id(data.getString("orderId"));
                    KINGNET_ORDER_ID = data.getString("orderId");
                    String strReq = data.toString();
                    PayReq req = new PayReq();
                    req.appId = data.getString("appid");
                    req.partnerId = data.getString("partnerid");
                    req.prepayId = data.getString("prepayid");
                    req.nonceStr = data.getString("noncestr");
                    req.timeStamp = data.getString("timestamp");
                    req.packageValue = data.getString("package");
                    Map<String, String> signParams = new HashMap<String, String>();
                    signParams.put("appid", req.appId);
                    signParams.put("partnerid", req.partnerId);
                    signParams.put("prepayid", req.prepayId);
                    signParams.put("package", req.packageValue);
                    signParams.put("noncestr", req.nonceStr);
                    signParams.put("timestamp", req.timeStamp);
                    RPCClient.sign2(signParams);
                    req.sign = data.getString("sign");
                    isWeiXinOffcilPayIng = true;
                    Intent intent = new Intent();
                    intent.setClassName("com.join.android.app.mgsim.wufun", "com.wufun.pay.plug.wufunpay.PayActivity");
                    Bundle bundle = new Bundle();
                    bundle.putString("payData", strReq);
                    bundle.putString("payPackageName", getPackageName());

                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    this.startPay.setEnabled(true);
                    payFailed(jsonObj.getString("msg"));
                }
            } catch (Exception e2) {
                this.startPay.setEnabled(true);
                e2.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e2));
            }
        } else if ("swiftpasspapa".equals(response.getAction())) {

            try {
                JSONObject jsonObj = new JSONObject(response.getJson());
                int ret = jsonObj.getInt("code");

                if (ret == 0) {
                    this.startPay.setEnabled(true);
                    status = PAPAPay_RESULT_CODE_SUCCESS;
                    // data is itself a JSON string. With a non-empty token_id the plugin's H5 pay
                    // starts, and payIngType 8 tells onActivityResult to read its resultCode
                    // extra. status is set to success before the outcome is known.
                    JSONObject data = new JSONObject(jsonObj.getString("data"));
                    KINGNET_ORDER_ID = data.getString("order_id");
                    String tokenId = data.getString("token_id");
                    if (!TextUtils.isEmpty(tokenId)) {
                        payIngType = 8;
                        RequestMsg msg = new RequestMsg();
                        msg.setTokenId(tokenId);
                        msg.setTradeType(MainApplication.PAY_WX_WAP);

                        PayPlugin.unifiedH5Pay(this, msg);
                    } else {
                        payFailed(jsonObj.getString("msg"));
                    }
                } else {
                    this.startPay.setEnabled(true);
                    payFailed(jsonObj.getString("msg"));
                }
            } catch (Exception e2) {
                this.startPay.setEnabled(true);
                e2.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e2));
            }
        } else if ("swiftpassalipaypapa".equals(response.getAction())) {

            try {
                JSONObject jsonObj = new JSONObject(response.getJson());
                int ret = jsonObj.getInt("code");

                if (ret == 0) {
                    this.startPay.setEnabled(true);
                    status = PAPAPay_RESULT_CODE_SUCCESS;
                    // Same flow as the branch above, but with the plugin's Alipay wap trade type.
                    JSONObject data = new JSONObject(jsonObj.getString("data"));
                    KINGNET_ORDER_ID = data.getString("order_id");
                    String tokenId = data.getString("token_id");
                    if (!TextUtils.isEmpty(tokenId)) {
                        payIngType = 8;
                        RequestMsg msg = new RequestMsg();
                        msg.setTokenId(tokenId);
                        msg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);

                        PayPlugin.unifiedH5Pay(this, msg);
                    } else {
                        payFailed(jsonObj.getString("msg"));
                    }
                } else {
                    this.startPay.setEnabled(true);
                    payFailed(jsonObj.getString("msg"));
                }
            } catch (Exception e2) {
                this.startPay.setEnabled(true);
                e2.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e2));
            }
        } else if ("heepayalipaypapa".equals(response.getAction())) {
            try {
                JSONObject jsonObj = new JSONObject(response.getJson());
                int ret = jsonObj.getInt("code");

                // Same PaymentInfo handoff as weixinmobilenew, posted under HUIFUBAOALIPAY so the
                // plugin is called with the other trailing value.
                if (ret == 0) {
                    this.startPay.setEnabled(true);
                    Log.e("papa", "微信获取订单成功");
                    JSONObject data = jsonObj.getJSONObject("data");
                    request.setKingnet_order_id(data.getString("order_id"));
                    PaymentInfo paymentInfo = new PaymentInfo();
                    paymentInfo.setTokenID(data.getString("token_id"));
                    paymentInfo.setAgentId(data.getString("agent_id"));
                    paymentInfo.setBillNo(data.getString("order_id"));
                    KINGNET_ORDER_ID = data.getString("order_id");

                    //调起支付插件
                    Message msg = new Message();
                    msg.what = HUIFUBAOALIPAY;
                    msg.obj = paymentInfo;
                    handler.sendMessage(msg);

                } else {
                    this.startPay.setEnabled(true);
                    payFailed(jsonObj.getString("msg"));
                }
            } catch (Exception e2) {
                this.startPay.setEnabled(true);
                e2.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e2));
            }
        } else if ("citicbankwechatpapa".equals(response.getAction())) {

        } else if ("iapppaywechatpay".equals(response.getAction())) {
            try {
                JSONObject jsonObj = new JSONObject(response.getJson());
                int ret = jsonObj.getInt("code");

                if (ret == 0) {
                    this.startPay.setEnabled(true);
                    Log.e("papa", "微信获取订单成功");
                    JSONObject data = jsonObj.getJSONObject("data");
                    request.setKingnet_order_id(data.getString("order_id"));
                    KINGNET_ORDER_ID = data.getString("order_id");
                    // isPortraitPay is true only for portrait: a landscape device passes 0 to
                    // init, and portrait passes 1. transInfo joins order id and appid, so order
                    // 123 and appid 456 give "transid=123&appid=456". In the callback, 0 is
                    // success, 2 is cancel and anything else is failure.
                    int orientation = getResources().getConfiguration().orientation;
                    boolean isPortraitPay = (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation != Configuration.ORIENTATION_PORTRAIT) ? false : true;
                    IAppPay.init(this, isPortraitPay ? 1 : 0, data.getString("appid"), MetaUtils.getQdCode(this));
                    String transInfo = "transid=" + data.getString("order_id") + "&appid=" + data.getString("appid");
                    IAppPay.startPay(activity, transInfo, new IPayResultCallback() {
                        @Override
                        public void onPayResult(int resultCode, String signvalid, String resultInfo) {
                            if (resultCode == 0) {
                                paySuccess();
                            } else if (resultCode == 2) {
                                payFailed("支付取消");
                            } else {
                                payFailed("支付失败");
                            }
                        }

                    });


                } else {
                    this.startPay.setEnabled(true);
                    payFailed(jsonObj.getString("msg"));
                }
            } catch (JSONException e2) {
                this.startPay.setEnabled(true);
                e2.printStackTrace();
                payFailed("获取订单号失败");
                RPCClient.sendPapaError(PPayCenter.getmContext(), "path=" + response.getAction() + ";data=" + response.getJson() + ";" + StringUtils.getErrorInfo(e2));
            }
        }
        // Runs after every branch, including those that launched an SDK, so the loading dialog is
        // gone while the external flow is in front.
        StringUtils.printLog(isDebug, "获得的流水号", KINGNET_ORDER_ID);
        dismisDialog();
    }

    /**
     * 帕币的支付选择
     */
    public void pabipaySelected() {
        // Called when the wallet selection changes. It sums the selected coupons the same way as
        // onClick and shows the rebate row only for a pure wallet payment with no coupon value,
        // after getRebateData found a rebate. paySuccessv2 later claims the rebate only if this
        // row is visible.
        String payType = papapayFragment.getPayType();

        int couponMoney = 0;
        if (papapayFragment.getCouponPay()) {
            String cardId = papapayFragment.getCardID();
            String splitCardID[] = cardId.split(",");
            for (int i1 = 0; i1 < splitCardID.length; i1++) {
                for (CouponsData c : couponsDatas) {
                    if (c.getId().equals(splitCardID[i1])) {
                        couponMoney += c.getMoney();
                        break;
                    }
                }
            }

        }
        if (payType.equals("wallet") && couponMoney == 0 && hasRebate) {
            layoutRebate.setVisibility(View.VISIBLE);
        } else {
            layoutRebate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(Exception e) {
        // A failed order request only dismisses the loading dialog here.
        dismisDialog();
        getF_idFailed();
    }

    /**
     * MODE_RELEASE is the mode string passed to the bank-card SDK's startPay in onSuccess.
     */
    private String MODE_RELEASE = "00";
    private String MODE_TEST = "01";

    private String unionpay_mode = "";

    /**
     * Does not report success by itself. It shows a "confirming" dialog and posts message 1 to
     * payResultHandler after one second, which asks the server for the order status and only then
     * calls paySuccessv2 or payFailed. On Android O and later the dialog is shown only while an
     * activity transition is running, but the delayed check is posted in every case.
     */
    private void paySuccess() {
        Log.e("payxxxxx", "paysuccess 1");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activity.isActivityTransitionRunning()) {
                loadingDialog2 = DialogUtils.createLoadingDialog(activity, "支付结果确认中");
                loadingDialog2.show();
            }
        } else {
            loadingDialog2 = DialogUtils.createLoadingDialog(activity, "支付结果确认中");
            loadingDialog2.show();
        }
        payResultHandler.sendEmptyMessageDelayed(1, 1000);

    }

    /**
     * Final success step after the server confirms. It records the event with the whole-yuan part
     * of the amount ("12.50" gives 12), submits platform statistics, and shows the exit dialog
     * with the current status and order id. When a rebate applies, it is first claimed through
     * RPCClient.paySuccess and the response handed to the dialog; a failed or unparseable reply
     * still shows the dialog without it.
     */
    private void paySuccessv2() {
        String amount = paayArg.MONEY_AMOUNT.substring(0, paayArg.MONEY_AMOUNT.indexOf("."));

        submitPayInfo(true);

        StatisticsFactory.getInfo().onPayEvent(true, paayArg.PRODUCT_ID, paayArg.APP_USER_ID, Integer.parseInt(amount));
        // The exit dialog calls this when the floating window service should not be started. It
        // sets the static flag that onDestroy clears.
        callbackNOStartService = new CallbackNOStartService() {

            @Override
            public void noStartService() {
                notStartFloatService = true;
            }
        };
        // Example: rebate row visible, account logged in and rebateRed "2" give "2" and trigger
        // the rebate call. A hidden row or no account gives "0", and the dialog appears at once.
        final String rebateRed2 = (layoutRebate.getVisibility() == View.VISIBLE && AccountUtil.getInstance(this).getAccountData() != null) ? rebateRed : "0";
        if ("0".equals(rebateRed2)) {

            DialogUtils.createConfirmExitDialog(activity, pPayCallback, status, KINGNET_ORDER_ID, paayArg.MONEY_AMOUNT, callbackNOStartService, rebateRed2, null).show();
        } else {
            showLoadingDialog();
            AccountBean account = AccountUtil.getInstance(this).getAccountData();
            RebateRequest request = new RebateRequest();
            request.setApp_key(PPayCenter.getAppKey());
            request.setAd_id(MetaUtils.getQdCode(this));
            request.setDevice_type(PPayCenter.getVendor());
            request.setNetwork_type(PPayCenter.getCurrentNetType(this) + "");
            request.setMac(PPayCenter.getMac());
            request.setImei(PPayCenter.getImei());
            request.setUid(account.getUid());
            request.setToken(account.getToken());
            RPCClient.paySuccess(request, new HttpCallback() {
                @Override
                public void onSuccess(Object aobj) {
                    dismisDialog();
                    Dialog createConfirmExitDialog = null;
                    try {
                        CommonResponse t = (CommonResponse) aobj;
                        createConfirmExitDialog = DialogUtils.createConfirmExitDialog(activity, pPayCallback, status, KINGNET_ORDER_ID, paayArg.MONEY_AMOUNT, callbackNOStartService, rebateRed2, t);
                    } catch (Exception e) {
                        e.printStackTrace();

                        createConfirmExitDialog = DialogUtils.createConfirmExitDialog(activity, pPayCallback, status, KINGNET_ORDER_ID, paayArg.MONEY_AMOUNT, callbackNOStartService, rebateRed2, null);
                    } finally {
                        createConfirmExitDialog.show();
                    }

                }

                @Override
                public void onFailed(Exception e) {
                    dismisDialog();
                    DialogUtils.createConfirmExitDialog(activity, pPayCallback, status, KINGNET_ORDER_ID, paayArg.MONEY_AMOUNT, callbackNOStartService, rebateRed2, null).show();
                }
            });
        }
    }

    /**
     * Toasts a non-empty message, records a failed pay event, submits statistics and sets status
     * to failure. Nothing more happens once the activity is destroyed. While the page is visible
     * the exit dialog is shown now; otherwise a callback that shows it is queued for onResume, so
     * a result arriving behind an external payment screen is shown on return.
     */
    private void payFailed(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.getInstance(activity).showToastSystem(msg);
        }
        String amount = paayArg.MONEY_AMOUNT.substring(0, paayArg.MONEY_AMOUNT.indexOf("."));
        StatisticsFactory.getInfo().onPayEvent(false, paayArg.PRODUCT_ID, paayArg.APP_USER_ID, Integer.parseInt(amount));
        submitPayInfo(false);
        status = PAPAPay_RESULT_CODE_FAILURE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        // activityIsRunIng is cleared in onStop and set in onResume, so this tells whether the
        // page is in front.
        if (activityIsRunIng)//页面可见时直接弹窗，否则等到 onResume 再弹
        {
            String rebateRed2 = "0";
            DialogUtils.createConfirmExitDialog(activity, pPayCallback, status, KINGNET_ORDER_ID, paayArg.MONEY_AMOUNT, callbackNOStartService, rebateRed2, null).show();
        } else {
            onResumeCall onResume = new onResumeCall() {
                @Override
                public void call() {

                    String rebateRed2 = "0";
                    DialogUtils.createConfirmExitDialog(activity, pPayCallback, status, KINGNET_ORDER_ID, paayArg.MONEY_AMOUNT, callbackNOStartService, rebateRed2, null).show();
                }
            };
            onResumeCallList.add(onResume);
        }

    }

    /**
     * Reports to platform statistics with the whole-yuan amount and the hundredths from
     * getPayMoney. Any exception, such as an amount with no dot making substring throw, is logged
     * and ignored, so reporting never interrupts the result flow.
     */
    private void submitPayInfo(boolean success) {
        try {
            String amount = paayArg.MONEY_AMOUNT.substring(0, paayArg.MONEY_AMOUNT.indexOf("."));
            StatisticsFactory.getPlatformStatistics().submitPay("商品类型", paayArg.PRODUCT_NAME, paayArg.PRODUCT_ID, Integer.parseInt(amount), request.getAction(), "￥", success, getPayMoney());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialogs deferred by payFailed and payCancle. onResume runs them in insertion order and then
     * clears the list.
     */
    List<onResumeCall> onResumeCallList = new ArrayList<onResumeCall>();

    /**
     * Same steps as payFailed without the toast. It sets status to failure, so the dialog receives
     * the failure code even when onActivityResult had set the cancel code just before.
     */
    private void payCancle() {
        String amount = paayArg.MONEY_AMOUNT.substring(0, paayArg.MONEY_AMOUNT.indexOf("."));
        StatisticsFactory.getInfo().onPayEvent(false, paayArg.PRODUCT_ID, paayArg.APP_USER_ID, Integer.parseInt(amount));
        submitPayInfo(false);
        status = PAPAPay_RESULT_CODE_FAILURE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        if (activityIsRunIng)//页面可见时直接弹窗，否则等到 onResume 再弹
        {
            String rebateRed2 = "0";
            DialogUtils.createConfirmExitDialog(activity, pPayCallback, status, KINGNET_ORDER_ID, paayArg.MONEY_AMOUNT, callbackNOStartService, rebateRed2, null).show();
        } else {
            onResumeCall onResume = new onResumeCall() {
                @Override
                public void call() {

                    String rebateRed2 = "0";
                    DialogUtils.createConfirmExitDialog(activity, pPayCallback, status, KINGNET_ORDER_ID, paayArg.MONEY_AMOUNT, callbackNOStartService, rebateRed2, null).show();
                }
            };
            onResumeCallList.add(onResume);
        }
    }

    /**
     * Shows the exit dialog with the pending code unless the activity is destroyed or, on Android
     * O and later, an activity transition is running. Unlike payFailed it does not queue the
     * dialog for later.
     */
    private void payWaite() {
        status = PAPAPay_RESULT_CODE_WAIT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activity.isActivityTransitionRunning()) {
                return;
            }
        }
        String rebateRed2 = "0";
        DialogUtils.createConfirmExitDialog(activity, pPayCallback, status, KINGNET_ORDER_ID, paayArg.MONEY_AMOUNT, callbackNOStartService, rebateRed2, null).show();
    }

    /**
     * Back opens the exit confirmation with the cancel code instead of closing the page, unless
     * the activity is already destroyed.
     */
    @Override
    public void onBackPressed() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        DialogUtils.createConfirmExitDialog(this, PAPAPay_RESULT_CODE_CANCEL).show();
    }

    /**
     * 支付宝支付业务
     *
     * @param alipay_sign
     */
    private void startPayAlipay(final String alipay_sign) {
        // PayTask.pay blocks until the user leaves the payment screen, so it runs on a new thread.
        // Both the result string and a decode failure reach the UI through handler.
        Runnable payRunnable = new Runnable() {
            public void run() {
                String payInfo;
                try {
                    payInfo = Crypto3DES.decode(alipay_sign);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = SDK_CHECK_FLAG;
                    handler.sendMessage(msg);
                    return;
                }
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void startPribetraServiceJar(PaymentInfo paymentInfo) {
        // The plugin takes one comma-joined string: token id, agent id, bill number and a fixed
        // trailing value that differs between this method and the Alipay variant below.
        String data = paymentInfo.getTokenID() + "," + paymentInfo.getAgentId() + "," + paymentInfo.getBillNo() + ",30";
        PribetraPlugin.pay(this, data);
    }

    private void startPribetraServiceJarAlipay(PaymentInfo paymentInfo) {
        String data = paymentInfo.getTokenID() + "," + paymentInfo.getAgentId() + "," + paymentInfo.getBillNo() + ",22";
        PribetraPlugin.pay(this, data);
    }


    private void finishWhenPayFailed() {

    }

    private void getF_idFailed() {

    }


    /**
     * Handles results from every launched screen, and the blocks below are checked in sequence
     * rather than as alternatives. H5 pages return a result code equal to their request code 10005
     * or 10006, with payResult (1 means paid) and papaOrder. The plugin flow (payIngType 8) is
     * judged by a resultCode extra of "success". Result code 4128 goes to setPayResultInfo,
     * request code 100 is MktPayment with 10 meaning success, and other results read a pay_result
     * extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 10005
                && resultCode == 10005)
                || (requestCode == 10006
                && resultCode == 10006)) {
            // payResult defaults to 0 when absent, which counts as failure. papaOrder replaces the
            // order id when present.
            int payResult = data.getIntExtra("payResult", 0);
            try {
                KINGNET_ORDER_ID = data.getStringExtra("papaOrder");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (payResult == 1) {

                status = PAPAPay_RESULT_CODE_SUCCESS;
                paySuccess();
            } else {
                status = PAPAPay_RESULT_CODE_FAILURE;
                payFailed("");
            }
        }
        Log.e("payxxxxx", "paysuccess 5555555");
        // For payIngType 8, a missing intent or an empty resultCode extra counts as failure; other
        // pay types skip this block.
        if (data != null) {
            String resultCode2 = data.getExtras().getString("resultCode");
            if (StringUtils.isNotEmpty(resultCode2)) {
                if (payIngType == 8) {
                    if (!TextUtils.isEmpty(resultCode2) && resultCode2.equalsIgnoreCase("success")) {
                        status = PAPAPay_RESULT_CODE_SUCCESS;
                        paySuccess();
                    } else {
                        status = PAPAPay_RESULT_CODE_FAILURE;
                        payFailed("");
                    }
                }
            } else {
                if (payIngType == 8) {
                    status = PAPAPay_RESULT_CODE_FAILURE;
                    payFailed("");
                }
            }
        } else {
            if (payIngType == 8) {
                status = PAPAPay_RESULT_CODE_FAILURE;
                payFailed("");
            }
        }
        // This result code means the intent carries the plugin's respCode and respMessage extras.
        if (resultCode == 4128) {
            Log.e("payxxxxx", "paysuccess 66666");
            setPayResultInfo(data);
        }
        Log.e("payxxxxx", "paysuccess 7777777777");
        if (requestCode == 100) {
            if (resultCode == 10) {
                Log.e("papa", "mo9支付成功");
                status = PAPAPay_RESULT_CODE_SUCCESS;
                paySuccess();
            } else {
                status = PAPAPay_RESULT_CODE_FAILURE;
                payFailed("");
            }
        } else if (data == null) {
            if (payIngType != 8) {
                payFailed("");
            }
        } else {
            // The bank-card control SDK reports success, fail or cancel in pay_result. An empty
            // value ends the method without a result.
            String payResult = data.getExtras().getString("pay_result");
            if (StringUtils.isEmpty(payResult)) {
                return;
            }
            if (payResult.equalsIgnoreCase("success")) {
                Log.e("papa", "银联 支付成功");
                status = PAPAPay_RESULT_CODE_SUCCESS;
                paySuccess();
            } else if (payResult.equalsIgnoreCase("fail")) {
                payFailed("");
                status = PAPAPay_RESULT_CODE_FAILURE;
            } else if (payResult.equalsIgnoreCase("cancel")) {
                status = PAPAPay_RESULT_CODE_CANCEL;
                payCancle();
            }
        }
    }

    /**
     * 处理支付插件返回的结果
     *
     * @param
     */
    private void setPayResultInfo(Intent data) {
        // Maps plugin extras. respCode "01" counts as success, and "00" or "-1" as failure. Then,
        // independently, a non-empty respMessage is parsed with the plugin's PayResult: status
        // 9000 counts as success, anything else as failure. Both checks can fire for the same
        // intent.
        Log.e("payxxxxx", "paysuccess 88888");
        String respCode = data.getExtras().getString("respCode");
        String respMessage = data.getExtras().getString("respMessage");
        if (StringUtils.isNotEmpty(respCode)) {
            if ("01".equals(respCode)) {

                status = PAPAPay_RESULT_CODE_SUCCESS;
                Log.e("payxxxxx", "paysuccess 99999");
                paySuccess();
            }
            if ("00".equals(respCode)) {
                Log.e("payxxxxx", "paysuccess 10");
                status = PAPAPay_RESULT_CODE_FAILURE;
                payFailed("");
            }
            if ("-1".equals(respCode)) {
                status = PAPAPay_RESULT_CODE_FAILURE;
                payFailed("");
                Log.e("payxxxxx", "paysuccess 11");
            }
        }
        if (!TextUtils.isEmpty(respMessage)) {
            com.switfpass.pay.activity.PayResult result = new com.switfpass.pay.activity.PayResult(respMessage);
            result.getResult();
            if (TextUtils.equals(result.getResultStatus(), "9000")) {
                Log.e("payxxxxx", "paysuccess 12");
                paySuccess();
            } else {
                Log.e("payxxxxx", "paysuccess 13");
                payFailed("");
            }
        }
    }

    /**
     * Undoes onCreate's registrations. It clears the page from PapaCore, resets the static flag,
     * unregisters the receiver, and drops the loading dialog so that showLoadingDialog would build
     * a new one.
     */
    @Override
    protected void onDestroy() {
        PapaCore.clearPayPage();
        notStartFloatService = false;

        if (wufunPayRecver != null) {
            unregisterReceiver(wufunPayRecver);
        }
        dismisDialog();
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * Accepts 11-digit strings starting 13 or 18 with any third digit, or 15 with a third digit
     * other than 4, followed by eight digits.
     */
    private boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Only defers to the superclass. Layout and tab selection are not rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Makes this activity the click listener for every tab and the pay button, and sends back to
     * the cancel dialog. Each fragment is looked up by tag first, so after recreation the restored
     * instance is reused instead of a duplicate being added. A missing fragment is added to
     * R.id.mainContent in its own committed transaction.
     */
    private void setListensers() {
        //预设支付
        unionSwitch.setOnClickListener(this);
        aliSwitch.setOnClickListener(this);
        mo9Switch.setOnClickListener(this);
        creditCardSwitch.setOnClickListener(this);
        rechargeSwitch.setOnClickListener(this);
        junwangSwitch.setOnClickListener(this);
        webChatSwitch.setOnClickListener(this);
        startPay.setOnClickListener(this);
        pabiSwitch.setOnClickListener(this);
        jingdongPay.setOnClickListener(this);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.createConfirmExitDialog(PaayActivity.this, PAPAPay_RESULT_CODE_CANCEL).show();
            }
        });

        webChatFragment = (WebChatFragment) fragmentManager.findFragmentByTag("webChatFragment");
        if (webChatFragment == null) {
            webChatFragment = new WebChatFragment();
            tx = fragmentManager.beginTransaction();
            tx.add(R.id.mainContent, webChatFragment, "webChatFragment");
            tx.commit();
        }
        unionpayFragment = (UnionpayFragment) fragmentManager.findFragmentByTag("unionpayFragment");
        if (unionpayFragment == null) {
            unionpayFragment = new UnionpayFragment();
            tx = fragmentManager.beginTransaction();
            tx.add(R.id.mainContent, unionpayFragment, "unionpayFragment");
            tx.commit();
        }
        alipayFragment = (AlipayFragment) fragmentManager.findFragmentByTag("alipayFragment");
        if (alipayFragment == null) {
            alipayFragment = new AlipayFragment();
            tx = fragmentManager.beginTransaction();
            tx.add(R.id.mainContent, alipayFragment, "alipayFragment");
            tx.commit();
        }
        jingdongpayFragment = (JingdongpayFragment) fragmentManager.findFragmentByTag("jingdongpayFragment");
        if (jingdongpayFragment == null) {
            jingdongpayFragment = new JingdongpayFragment();
            tx = fragmentManager.beginTransaction();
            tx.add(R.id.mainContent, jingdongpayFragment, "jingdongpayFragment");
            tx.commit();
        }
        mo9payFragment = (Mo9payFragment) fragmentManager.findFragmentByTag("mo9payFragment");
        if (mo9payFragment == null) {
            mo9payFragment = new Mo9payFragment();
            tx = fragmentManager.beginTransaction();
            tx.add(R.id.mainContent, mo9payFragment, "mo9payFragment");
            tx.commit();
        }

        creditCardFragment = (CreditCardFragment) fragmentManager.findFragmentByTag("creditCardFragment");
        if (creditCardFragment == null) {
            creditCardFragment = new CreditCardFragment();
            tx = fragmentManager.beginTransaction();
            tx.add(R.id.mainContent, creditCardFragment, "creditCardFragment");
            tx.commit();
        }
        rechargeCardFragment = (RechargeCardFragment) fragmentManager.findFragmentByTag("rechargeCardFragment");
        if (rechargeCardFragment == null) {
            rechargeCardFragment = new RechargeCardFragment();
            // The recharge fragment receives the amount already formatted by onCreate, for example
            // "6.00".
            Bundle args = new Bundle();
            args.putString("pay_rmb", paayArg.MONEY_AMOUNT);
            rechargeCardFragment.setArguments(args);
            tx = fragmentManager.beginTransaction();
            tx.add(R.id.mainContent, rechargeCardFragment, "rechargeCardFragment");
            tx.commit();
        }
        junwangpayFragment = (JunwangpayFragment) fragmentManager.findFragmentByTag("junwangpayFragment");
        if (junwangpayFragment == null) {
            junwangpayFragment = new JunwangpayFragment();
            tx = fragmentManager.beginTransaction();
            tx.add(R.id.mainContent, junwangpayFragment, "junwangpayFragment");
            tx.commit();
        }
        papapayFragment = (PapapayFragment2) fragmentManager.findFragmentByTag("papapayFragment");
        if (papapayFragment == null) {
            papapayFragment = new PapapayFragment2();
            tx = fragmentManager.beginTransaction();
            tx.add(R.id.mainContent, papapayFragment, "papapayFragment");
            tx.commit();
        }
    }

    /**
     * Must run after setContentView and after activity is assigned, since the loading dialog is
     * created here with it.
     */
    private void findViews() {
        payMoney = (TextView) findViewById(R.id.payMoney);
        message = (TextView) findViewById(R.id.message);

        unionSwitch = (LinearLayout) findViewById(R.id.unionSwitch);
        aliSwitch = (LinearLayout) findViewById(R.id.aliSwitch);
        mo9Switch = (LinearLayout) findViewById(R.id.mo9Switch);
        creditCardSwitch = (LinearLayout) findViewById(R.id.creditCardSwitch);
        rechargeSwitch = (LinearLayout) findViewById(R.id.rechargeSwitch);
        junwangSwitch = (LinearLayout) findViewById(R.id.junwangSwitch);
        webChatSwitch = (LinearLayout) findViewById(R.id.webChatSwitch);
        jingdongPay = (LinearLayout) findViewById(R.id.jingdongPay);
        pabiSwitch = (FrameLayout) findViewById(R.id.pabiSwitch);

        amtLimit = (TextView) findViewById(R.id.amtLimit);
        backBtn = (ImageView) findViewById(R.id.backBtn);

        startPay = (ImageView) findViewById(R.id.startPay);

        rebateMessage = (TextView) findViewById(R.id.rebateMessage);
        layoutRebate = (LinearLayout) findViewById(R.id.layoutRebate);
        rebateImage = (ImageView) findViewById(R.id.rebateImage);

        loadingDialog = DialogUtils.createLoadingDialog(activity, "");
        ad_top_img = (ImageView) findViewById(R.id.ad_top_img);
        ad_top_txt = (TextView) findViewById(R.id.ad_top_txt);
        ad_lay = (LinearLayout) findViewById(R.id.ad_lay);
        papaimg = (ImageView) findViewById(R.id.papaimg);
        papatext = (TextView) findViewById(R.id.papatext);
    }

    /**
     * For a non-null advert with left_top_status set, the top row is shown, its image and
     * underlined title loaded, and a view statistic sent. A tap sends a click statistic and opens
     * the jump url, and both paths store sk_id in PPayCenter. The wallet button image loads
     * whenever an advert exists, and a null advert hides the top row.
     */
    private void init(final AdInfo info) {


        if (info != null) {
            if (info.isLeft_top_status()) {
                StatFactory.showpaytop(activity, info.getSk_id());
                PPayCenter.sk_id = info.getSk_id();
                ad_lay.setVisibility(View.VISIBLE);
                ImageLoader.load(ad_top_img, -1, info.getLeft_top_img());
                ad_top_txt.setText(Html.fromHtml("<u>" + info.getLeft_top_title() + "</u>"));
                ad_lay.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        StatFactory.clickpaytop(activity, info.getSk_id());
                        PPayCenter.sk_id = info.getSk_id();
                        String url = info.getLeft_top_jump_url();
                        IntentUtil.getInstance(PaayActivity.this).start(PaayActivity.this, url);
                    }
                });
            }
            ImageLoader.loadNoPlaceholder(papaimg, info.getLeft_button_img(), null, null);
        } else {
            ad_lay.setVisibility(View.GONE);
        }

    }


    //rebate用字段

    private TextView rebateMessage;
    /**
     * Rebate row. getRebateData shows it when the reply has a jump url, and pabipaySelected then
     * toggles it. Its visibility decides in paySuccessv2 whether the rebate is claimed.
     */
    private LinearLayout layoutRebate;
    private ImageView rebateImage;

    /**
     * Rebate amount as a string, "0" when there is none. paySuccessv2 compares it with "0" to
     * decide whether to call the rebate endpoint.
     */
    private String rebateRed = "0";
    /**
     * Set once a successful rebate reply has been applied. pabipaySelected shows the row only when
     * this is true.
     */
    private boolean hasRebate = false;

    /**
     * Asks for a rebate on the formatted amount. On error 0 with is_success and a non-null info,
     * it stores the amount (empty becomes "0"), sets the HTML copy, loads the icon and sets
     * hasRebate. When a jump url is given, it also shows the row and makes it open that url.
     * Failures and exceptions leave the defaults.
     */
    public void getRebateData() {
        RebateRequest request = new RebateRequest();
        request.setApp_key(PPayCenter.getAppKey());
        request.setAd_id(MetaUtils.getQdCode(this));
        request.setDevice_type(PPayCenter.getVendor());
        request.setNetwork_type(PPayCenter.getCurrentNetType(this) + "");
        request.setMac(PPayCenter.getMac());
        request.setImei(PPayCenter.getImei());
        request.setMoney(paayArg.MONEY_AMOUNT);

        RPCClient.payRebate(request, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    CommonResponse response = (CommonResponse) obj;
                    if (response != null && response.getError() == 0) {
                        CommonResponseIn data = response.getData();
                        if (data.isIs_success()) {
                            final RebateInfo info = (RebateInfo) data.getInfo();
                            if (info == null) {
                                return;
                            }
                            rebateRed = info.getRebate_money();
                            if (StringUtils.isEmpty(rebateRed)) {
                                rebateRed = "0";
                            }
                            if (info.getCopywriting() != null) {
                                rebateMessage.setText(Html.fromHtml(info.getCopywriting()), TextView.BufferType.SPANNABLE);
                            }
                            if (info.getJump_url() != null) {
                                layoutRebate.setVisibility(View.VISIBLE);
                            }
                            ImageLoader.load(rebateImage, info.getIcon());
                            if (info.getJump_url() != null) {
                                layoutRebate.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        IntentUtil.getInstance(v.getContext()).start(v.getContext(), info.getJump_url());
                                    }
                                });

                            }
                            hasRebate = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Loading dialog created in findViews. onDestroy nulls it, and showLoadingDialog recreates it
     * when needed. loadingDialog2 is the separate "confirming" dialog from paySuccess;
     * dismisDialog never touches it, and only the failure paths of payResultHandler dismiss it.
     */
    private Dialog loadingDialog;
    Dialog loadingDialog2;

    /**
     * Recreates the dialog when onDestroy cleared it, and shows it only when it is not already
     * showing, so repeated calls do not stack dialogs.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this, "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismisDialog() {
        if (loadingDialog != null) {

            loadingDialog.dismiss();
        }
    }

    /**
     * Accepts a result only when out_trade_no equals this app's package name. SUCCESS goes to
     * paySuccess and its server check, CANCEL to payCancle, and anything else to payFailed with
     * return_msg. out_trade_no is toasted for every broadcast, matched or not.
     */
    class WufunPayRecver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String out_trade_no = intent.getStringExtra("out_trade_no");
            String return_code = intent.getStringExtra("return_code");
            String return_msg = intent.getStringExtra("return_msg");
            Log.e("xxxxxx", out_trade_no + "  " + return_code + "  " + return_msg);
            if (PaayActivity.this.getPackageName().equals(out_trade_no)) {
                if ("SUCCESS".equals(return_code)) {
                    paySuccess();
                } else if ("CANCEL".equals(return_code)) {
                    payCancle();
                } else {
                    payFailed(return_msg);
                }
            }
            ToastUtils.getInstance(context).showToastSystem(out_trade_no);
        }
    }

    /**
     * Marks the page hidden, so result dialogs raised from now on are deferred to onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activityIsRunIng = false;
    }


    /**
     * Marks the page visible and shows the pending dialog when the external official-WeChat flow
     * was started. It then runs the dialogs queued by payFailed and payCancle, in order, and
     * empties the queue.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityIsRunIng = true;
        if (isPaying) {
            startPay.setEnabled(true);
        }
        if (isWeiXinOffcilPayIng) {
            payWaite();
        }
        for (int i = 0; i < onResumeCallList.size(); i++) {
            onResumeCallList.get(i).call();
        }
        onResumeCallList.clear();

    }

    /**
     * Deferred action queued by payFailed and payCancle and run by onResume.
     */
    interface onResumeCall {
        void call();
    }

    public AdInfo getAd() {
        return ad;
    }

    public void setAd(AdInfo ad) {
        this.ad = ad;
    }

    /**
     * 0 before any order, 1 after any order reply, and 8 once a swiftpass H5 plugin payment
     * starts. Only 8 changes how onActivityResult reads results.
     */
    private int payIngType = 0;
    public static String[] mGuang;
    private boolean isPaying = false;
    private boolean isWeiXinOffcilPayIng = false;

    /**
     * Static flag set through callbackNOStartService when the exit dialog calls it, and cleared in
     * onDestroy. It is public so other components can read it.
     */
    public static boolean notStartFloatService = false;
    private CallbackNOStartService callbackNOStartService;

    /**
     * Triggered by paySuccess after a one-second delay, whatever the message. It asks the server
     * about request's app order id. error 0 with is_success calls paySuccessv2; any other reply, a
     * network failure or an exception calls payFailed and dismisses the confirming dialog. The
     * success path leaves loadingDialog2 as it is.
     */
    Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Log.e("payxxxxx", "22222222");
                PayCheckRequest payCheckRequest = new PayCheckRequest();
                payCheckRequest.setAppKey(PPayCenter.getAppKey());
                payCheckRequest.setApp_order_id(request.getApp_order_id());
                RPCClient.checkPayResult(payCheckRequest, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        AccountCommonResponse response = (AccountCommonResponse) obj;
                        Log.e("payxxxxx", "33333333");
                        if (response != null && response.getError() == 0) {
                            LoginResponse loginResponse = (LoginResponse) response.getData();
                            if (loginResponse.isIs_success()) {
                                paySuccessv2();
                                Log.e("payxxxxx", "44444444444");
                                return;
                            }
                        }
                        Log.e("payxxxxx", "55555555555555");
                        payFailed("查询支付结果失败");
                        if (loadingDialog2 != null) {
                            loadingDialog2.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        payFailed("查询支付结果失败");
                        Log.e("payxxxxx", "66666666666");
                        if (loadingDialog2 != null) {
                            loadingDialog2.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                payFailed("查询支付结果失败");
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
            }
        }
    };
}
