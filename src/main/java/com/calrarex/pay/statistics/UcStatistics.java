/*
 * Reports the SDK's lifecycle and business events to GismSDK by overriding the hooks of
 * BasePlatformStatistics. init builds the GismSDK configuration from the app id, name and channel
 * together with the Application. The other hooks then send launch, exit, role, register, login and
 * pay events. Every hook except onExitApp also writes a line through LogUtil_.logStatis, tagged
 * with this class's fully qualified name.
 */
package com.calrarex.pay.statistics;

import android.app.Application;
import android.content.Context;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.calrarex.pay.pa.Utile.LogUtil_;

import java.math.BigDecimal;

public class UcStatistics extends BasePlatformStatistics {
    /**
     * Holds the fully qualified class name, which serves as the tag for every log line written
     * here.
     */
    private String TAG = UcStatistics.class.getName();
    /**
     * 推广与终端用户互动统计
     *
     * @param appId     应用id
     * @param appName 应用名称
     * @param app_channel 渠道名称
     * @param application
     */
    @Override
    public void init(String appId, String appName, String app_channel, Application application) {
        GismSDK.init(GismConfig.newBuilder(application)
                .appID(appId)
                .appName(appName)
                .appChannel(app_channel)
                .build());
        GismSDK.debug();
        LogUtil_.logStatis(TAG, "init");
    }

    @Override
    public void onExitApp() {
        GismSDK.onExitApp();
    }

    @Override
    public void onStart() {
        // onStart and activateApp both call onLaunchApp, so a caller that invokes both reports the
        // launch twice.
        GismSDK.onLaunchApp();
        LogUtil_.logStatis(TAG, "onStart");
    }

    @Override
    public void onResume(Context context) {
        // Only logs; the context argument is not used.
        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String rolename) {
        // rolename is not passed on, so the role event carries no role name.
        GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        LogUtil_.logStatis(TAG, "createRole");
    }

    /**
     * @param orderNo         订单号
     * @param orderAmount     订单金额
     * @param subject         商品名称
     * @param subjectNum      商品编号
     * @param paymentMethod   支付方式
     * @param subjectCurrency 货币类型
     * @param success         支付是否成功
     * @param amount          支付金额，以分为单位
     */
    @Override
    public void submitPay(String orderNo, String subject, String subjectNum, int orderAmount, String paymentMethod, String subjectCurrency, boolean success, int amount) {
        // Only successful payments reach GismSDK; a failed payment only produces the log line at
        // the end.
        if (success == true) {
            // amount is in fen and is divided by 100 to get yuan, so 1999 becomes 19.99f.
            float amountYuan = amount * 1f / 100;
            try {
                BigDecimal bg = new BigDecimal(amountYuan);
                // A BigDecimal built from a float holds that float's exact binary value, such as
                // 19.9899997…; rounding half up to two places turns it back into 19.99 before it
                // is converted to float again.
                float result = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                        .isPaySuccess(success) // 支付是否成功，选填
                        .payAmount(result) // 支付金额，以元为单位，选填
                        .contentType(orderNo) // 内容类型，选填
                        .contentName(subject) // 内容名称，例如商品名称，选填
                        .payChannelName(paymentMethod) // 支付渠道，例如支付宝，选填
                        .build());
            } catch (Exception e) {
                // Any exception from building or sending the event is printed and swallowed, so
                // the submitPay log line still runs.
                e.printStackTrace();
            }
        }
        LogUtil_.logStatis(TAG, "submitPay");
    }

    @Override
    public void activateApp() {
        GismSDK.onLaunchApp();
        LogUtil_.logStatis(TAG, "activateApp");
    }

    @Override
    public void register() {
        // Takes no outcome argument, so it always reports a successful registration of type
        // "default".
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true) // 注册是否成功，选填
                .registerType("default") // 注册类型，例如手机号注册/邮箱注册，选填
                .build());
        LogUtil_.logStatis(TAG, "register");
    }

    @Override
    public void accountLogin(boolean success) {
        // A login is reported only on success, as a custom event with the single pair
        // login=success.
        if (success) {
            GismSDK.onEvent(GismEventBuilder.onCustomEvent()
                    // && 至少指定一个一组key、value,才能构建成功并且上报
                    .putKeyValue("login", "success") // 每次调用添加一组key和value
                    .build());
        }
        LogUtil_.logStatis(TAG, "accountLogin");
    }
}
