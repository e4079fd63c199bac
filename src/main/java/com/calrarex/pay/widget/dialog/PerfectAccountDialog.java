/*
 * A non-cancelable dialog that asks the user to complete their account, either by binding a phone
 * number with an SMS code or by real-name verification with a name and ID number, chosen by the
 * PrefectGuide's show type. onCreate fills the texts from the guide and may add a gift or coupon
 * panel. onClick sends the submit button down one of several RPCClient request chains, depending
 * on RPCClient.isUseOldRealName and the show type. On success these chains dismiss the dialog,
 * update the cached account or user-rule state and call onSuccessGiveGift, which reports to the
 * caller's ConfirmDialogCall directly or through a welfare popup. The canSend flag, driven by
 * MyCountDown, limits how often a new SMS code can be requested.
 */
package com.calrarex.pay.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrarex.pay.R;
import com.calrarex.pay.adapter.GiftItemAdapter;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.bean.AgeBean;
import com.calrarex.pay.pa.bean.PrefectGuide;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AuditStateBean;
import com.calrarex.pay.pa.dto.AutienticationResponse;
import com.calrarex.pay.pa.dto.BindMobileRequest;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.NewBaseBean;
import com.calrarex.pay.pa.dto.NewRequestBody;
import com.calrarex.pay.pa.dto.RealnameAuthRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.dto.VerifyCodeRequest;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 完善账号弹窗
 */
public class PerfectAccountDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Acts both as the "send code" button and as the countdown label that MyCountDown rewrites
     * every second.
     */
    TextView tv_send_code;
    Button btn_comit;
    private EditText et_phone;
    private EditText et_code;
    /**
     * Caller callback set through setCall. The close button checks it for null, but
     * onSuccessGiveGift and the failure branch of comitRename2 call it directly, so it must be set
     * before the user can submit.
     */
    DialogUtils.ConfirmDialogCall call;
    private TextView lv_title, lv_content;
    /**
     * One background thread used only by countDown. countDown shuts it down once the counter drops
     * below zero, so a single countdown can run on it per dialog.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors
            .newSingleThreadScheduledExecutor();
    /**
     * Gate for tv_send_code clicks. MyCountDown and updateButtonType set it false while a
     * countdown is running and true again when it ends.
     */
    boolean canSend = true;
    /**
     * Seconds left in the countDown variant. It is written on the executor thread and read inside
     * the Runnable that updateButtonType posts to the UI thread.
     */
    int countDownTime = 0;
    /**
     * Taken from info in the constructor. Its type, "gift" or "coupon", decides which panel
     * onCreate adds to giftView.
     */
    WelfareInfo welfareInfo;
    private LinearLayout giftView;
    private PrefectGuide info;
    private TextView tv_num;
    private TextView tv_name;

    /**
     * info must be non-null: it is dereferenced here and again in onCreate, onClick and the
     * request callbacks.
     */
    public PerfectAccountDialog(Context context, PrefectGuide info) {
        super(context, R.style.MyDialog2);
        this.info = info;
        welfareInfo = info.getWelfare();
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The first back-key event is consumed, so back does nothing. Repeated events fall
                // through, but setCancelable(false) below also stops back and outside touches from
                // closing the dialog. That leaves the close icon and a successful submission as
                // the ways out.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        this.setCancelable(false);
    }

    public void setCall(DialogUtils.ConfirmDialogCall call) {
        this.call = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, since each lookup is cast and used
        // without a null check.
        setContentView(R.layout.papasdk_perfect_account_dialog);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        btn_comit = (Button) findViewById(R.id.btn_comit);
        iv_close.setOnClickListener(this);
        btn_comit.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        lv_title = (TextView) findViewById(R.id.lv_title);
        lv_content = (TextView) findViewById(R.id.lv_content);
        giftView = (LinearLayout) findViewById(R.id.gift_view);
        lv_title.setText(info.getText());
        lv_content.setText(info.getSub_text());

        btn_comit.setText(info.getBtn_text());
        // In certification mode the two input fields are reused: et_phone holds the name and
        // et_code holds the ID number. The send-code button is hidden because no SMS step exists
        // in this mode.
        if ("certification".equals(info.getShow_type())) {//实名认证
            tv_send_code.setVisibility(View.GONE);
            et_phone.setHint("姓名");
            et_code.setHint("身份证号");
            // Only the new flow asks the server for an existing audit, so a pending submission can
            // be shown before the user types anything.
            if (!RPCClient.isUseOldRealName) {//新版实名认证
                queryCertification();
            }
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the header layout stays the same
        // whether or not closing is allowed.
        if (!info.isClose_btn()) {
            iv_close.setVisibility(View.INVISIBLE);
        }
        //加载福利状态
        if (welfareInfo != null && "gift".equals(welfareInfo.getType())) {
            loadGift();
        } else if (welfareInfo != null && "coupon".equals(welfareInfo.getType())) {
            loadCoupon();
        } else {
            giftView.setVisibility(View.GONE);
        }
    }

    /**
     * 查询实名状态
     */
    private void queryCertification() {
        NewRequestBody requestBody = new NewRequestBody();
        RPCClient.queryCertification(requestBody, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Unchecked cast: RPCClient is expected to deliver a NewBaseBean<AuditStateBean>
                // for this request.
                NewBaseBean<AuditStateBean> stateBeanNewBaseBean = (NewBaseBean<AuditStateBean>) obj;
                if (stateBeanNewBaseBean.getCode() == 0) {
                    if (stateBeanNewBaseBean.getData() != null) {
                        AuditStateBean auditStateData = (AuditStateBean) stateBeanNewBaseBean.getData();
                        // For auth state 2 the form is filled with the stored name and ID, and the
                        // button gets exactly the text that onClick compares against. That makes
                        // later submits return early in the new flow.
                        if (auditStateData.getAuthState() == 2) {
                            et_phone.setText(auditStateData.getName());
                            et_code.setText(auditStateData.getIdCard());
                            btn_comit.setText("实名认证中");
                        }
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    private void loadGift() {
        // The view is inflated without a parent, so its layout params are set by hand after adding
        // it.
        View giftView1 = LayoutInflater.from(getContext()).inflate(R.layout.papasdk_gift_view, null);
        giftView.addView(giftView1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        giftView1.setLayoutParams(params);
        ImageView iv_gift = (ImageView) giftView1.findViewById(R.id.gift_icon);
        TextView tv_name = (TextView) giftView1.findViewById(R.id.gift_name);
        ImageLoader.load(iv_gift, welfareInfo.getGift().getIcon());
        tv_name.setText(welfareInfo.getGift().getName());
        // The lookup goes through the dialog rather than giftView1. It finds the list only because
        // giftView1 was added to giftView, which sits in the content view, a few lines earlier.
        RecyclerView recylerView = (RecyclerView) findViewById(R.id.recylerView_gift);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recylerView.setLayoutManager(lm);
        // A horizontal list of the gift's items, shown under the gift's icon and name.
        GiftItemAdapter giftItemAdapter = new GiftItemAdapter(getContext(), welfareInfo.getGift().getList());
        recylerView.setAdapter(giftItemAdapter);
    }

    private void loadCoupon() {
        // Same pattern as loadGift, but the coupon's text and money go into the tv_name and tv_num
        // fields.
        View couponView = LayoutInflater.from(getContext()).inflate(R.layout.papasdk_coupon_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        couponView.setLayoutParams(params);
        giftView.addView(couponView);
        tv_num = (TextView) couponView.findViewById(R.id.tv_num);
        tv_name = (TextView) couponView.findViewById(R.id.tv_name);
        TextView tv_tips = (TextView) couponView.findViewById(R.id.tv_tips);
        tv_name.setText(welfareInfo.getCoupon().getText());
        tv_num.setText(welfareInfo.getCoupon().getMoney());
    }

    @Override
    public void onClick(View view) {
        // All three clickable views share this listener and are told apart by view id.
        int id = view.getId();
        // The caller hears onLeftClick before the dialog closes.
        if (id == R.id.iv_close) {
            if (call != null) {
                call.onLeftClick();
            }
            dismiss();
        } else if (id == R.id.btn_comit) {
            // Depending on the mode, uName is a phone number or a real name, and uCode is an SMS
            // code or an ID number.
            String uName = et_phone.getText().toString();
            String uCode = et_code.getText().toString();
            // The old flow has no "in progress" check. The new flow below skips submission while
            // the button shows the pending text set by queryCertification.
            if (RPCClient.isUseOldRealName) {
                if ("certification".equals(info.getShow_type())) {
                    if (StringUtils.isEmpty(uName) || StringUtils.isEmpty(uCode)) {
                        Toast.makeText(getContext(), "请填写正确的身份信息", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Old real-name path: comitRenameOld makes a first call and, after a possible
                    // under-age prompt, comitRename2 makes the second.
                    comitRenameOld(uName, uCode);
                } else {
                    if (StringUtils.isEmpty(uName) || StringUtils.isEmpty(uCode)) {
                        ToastUtils.getInstance(getContext()).showToastSystem("手机号码验证码不能为空");
                        return;
                    }
                    // The stored account supplies the token and uid used by the bind request in
                    // startFinishBind.
                    AccountBean ab = AccountUtil.getInstance(getContext())
                            .getAccountData();
                    startFinishBind(uName, uCode, ab);
                }
            } else {
                //实名认证中时不再提交
                if ("实名认证中".equals(btn_comit.getText().toString())) {
                    return;
                }
                if ("certification".equals(info.getShow_type())) {
                    if (StringUtils.isEmpty(uName) || StringUtils.isEmpty(uCode)) {
                        Toast.makeText(getContext(), "请填写正确的身份信息", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // New real-name path in two steps: confirmRealNameAuth gets the age for this
                    // ID, then submitRealNameAuth sends the same request body.
                    confirmRealNameAuth(uName, uCode); //提交新的实名认证
                } else {
                    if (StringUtils.isEmpty(uName) || StringUtils.isEmpty(uCode)) {
                        ToastUtils.getInstance(getContext()).showToastSystem("手机号码验证码不能为空");
                        return;
                    }
                    AccountBean ab = AccountUtil.getInstance(getContext())
                            .getAccountData();
                    startFinishBind(uName, uCode, ab);
                }
            }
        } else if (id == R.id.tv_send_code) {
            // Taps during a countdown are ignored without any message.
            if (!canSend) {
                return;
            }
            if (StringUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtils.getInstance(getContext()).showToastSystem("手机号码不能为空");
                return;
            }
            // tv_send_code is passed so that the countdown started after a successful send writes
            // to the same view.
            startGetPhonePass(tv_send_code,
                    et_phone.getText().toString());
        }
    }

    /**
     * 确认提交实名认证
     *
     * @param newRequestBody
     */
    private void submitRealNameAuth(NewRequestBody newRequestBody) {
        // Second step of the new flow. Success needs both the outer response and the inner
        // AuditStateBean to report success. Then the dialog closes, the returned autonym is cached
        // through keepAutonym, and the welfare step runs.
        RPCClient.submitRealNameAuth(newRequestBody, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("提交失败");
                    return;
                }
                NewBaseBean<AuditStateBean> authenticationRes = (NewBaseBean<AuditStateBean>) obj;
                if (authenticationRes.isSuccess() && authenticationRes.getData() != null && authenticationRes.getData().isSuccess()) {
                    dismiss();
                    keepAutonym(authenticationRes.getData().getAutonym());
                    onSuccessGiveGift(call);
                } else {
                    ToastUtils.getInstance(getContext()).showToastSystem(authenticationRes.getErrorMsg());
                }
            }

            @Override
            public void onFailed(Exception e) {
                // Network failures and a null result both end in the same generic toast, and the
                // dialog stays open so the user can retry.
                ToastUtils.getInstance(getContext()).showToastSystem("提交失败");
            }
        });
    }

    /**
     * 账号升级-提交实名认证信息
     *
     * @param name
     * @param idCard
     */
    private void confirmRealNameAuth(String name, String idCard) {
        // Final so that both the age callback and the under-age dialog can pass this same body to
        // submitRealNameAuth.
        final NewRequestBody newRequestBody = new NewRequestBody();
        newRequestBody.setName(name);
        newRequestBody.setIdCard(idCard);
        RPCClient.confirmRealNameAuth(newRequestBody, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
                    return;
                }
                NewBaseBean<AgeBean> authenticationRes = (NewBaseBean<AgeBean>) obj;
                if (authenticationRes.isSuccess() && authenticationRes.getData() != null) {
                    AgeBean ageBean = (AgeBean) authenticationRes.getData();
                    int age = ageBean.getAge();
                    // Example: age 16 opens the restriction dialog, and its left button submits
                    // anyway while its right button leaves the form open for editing. Age 18 or
                    // more submits at once.
                    if (age < 18) {
                        showUnderAgeDialog(age, newRequestBody);
                    } else {
                        submitRealNameAuth(newRequestBody);
                    }
                } else {
                    ToastUtils.getInstance(getContext()).showToastSystem(authenticationRes.getErrorMsg());
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
            }
        });

    }

    /**
     * Instance wrapper around the static helper. Only the left button continues the submission;
     * the right button does nothing here.
     */
    private void showUnderAgeDialog(int age, final NewRequestBody newRequestBody) {
        PerfectAccountDialog.showUnderAgeDialog(getContext(), age, new DialogUtils.ConfirmDialogCall() {
            @Override
            public void onLeftClick() {
                submitRealNameAuth(newRequestBody);
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    /**
     * countDown calls this from the executor thread, so the text and canSend are updated inside a
     * Runnable posted to the view's UI thread.
     */
    private void updateButtonType(final TextView view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                String text;
                if (countDownTime > 0) {
                    text = "重新发送（" + countDownTime + ")";
                    canSend = false;
                } else {
                    text = "发送验证码";
                    canSend = true;
                }
                view.setText(text);
            }
        });
    }

    /**
     * Trace: the counter starts at 60 and the first tick comes after one second. Tick 1 shows 59;
     * tick 60 reaches 0, restores the send text and sets canSend true. Tick 61 reaches -1 and
     * shuts the executor down.
     */
    private void countDown(final TextView view) {
        countDownTime = 60;
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                countDownTime--;
                updateButtonType(view);
                if (countDownTime < 0) {
                    scheduledExecutorService.shutdown();
                }
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Needs a current user in PPayCenter, because the uid is read without a null check. The
     * request also carries the app key, IMEI, request type "4" and the channel code from
     * MetaUtils.
     */
    private void startGetPhonePass(final TextView tv, String phoneNumb) {
        VerifyCodeRequest codeRequery = new VerifyCodeRequest();
        codeRequery.setMobile(phoneNumb);
        codeRequery.setAppKey(PPayCenter.getAppKey());
        codeRequery.setImei(PPayCenter.getImei());
        codeRequery.setType("4");
        codeRequery.setUid(PPayCenter.getUserInfo().getUid());
        codeRequery.setAd_id(MetaUtils.getQdCode(getContext()));
        codeRequery.setAd_id(MetaUtils.getQdCode(getContext()));
        RPCClient.getVerifyCode(codeRequery, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    AccountCommonResponse<VerifyCodeResponse> response = (AccountCommonResponse<VerifyCodeResponse>) obj;
                    // A send counts as successful only when error is 0 and the inner data reports
                    // success. Any exception in this block, such as a null data object, becomes
                    // the generic connection toast.
                    if (response.getError() == 0) {
                        if (response.getData().isIs_success()) {
                            ToastUtils.getInstance(getContext()).showToastSystem("发送成功");
                            // The 60-second countdown starts only after the server confirms the
                            // send, so canSend stays true while the request is in flight.
                            new MyCountDown(60 * 1000, 1000, tv).start();
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(response.getData().getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastSystem(response.getData().getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(getContext()).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtils.getInstance(getContext()).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * Binds the phone to the stored account using its token and uid. On success, the account
     * returned by the server replaces the old one in local storage.
     */
    private void startFinishBind(String phoneNumb, String vifecode, AccountBean ab) {
        BindMobileRequest codeRequery = new BindMobileRequest();
        codeRequery.setMobile(phoneNumb);
        codeRequery.setCode(vifecode);
        codeRequery.setImei(PPayCenter.getImei());
        codeRequery.setAppKey(PPayCenter.getAppKey());
        codeRequery.setToken(ab.getToken());
        codeRequery.setUid(ab.getUid() + "");
        codeRequery.setAd_id(MetaUtils.getQdCode(getContext()));
        RPCClient.bindMobile2(codeRequery, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    AccountCommonResponse<VerifyCodeResponse> response = (AccountCommonResponse<VerifyCodeResponse>) obj;
                    // A null response or a non-zero error code ends here without any toast, and
                    // the dialog stays open.
                    if (response != null && response.getError() == 0) {

                        if (response.getData().isIs_success()) {
                            // The caller is notified and the dialog dismissed before local storage
                            // is updated. An exception during the storage steps is caught below
                            // and only shows a toast.
                            onSuccessGiveGift(call);
                            dismiss();
                            UserInfo ui = PPayCenter.getUserInfo();
                            Map<String, AccountBean> all = PrefUtil.getInstance(getContext()).getAllAccountHistory();
                            if (all == null) {
                                all = new HashMap<>();
                            }
                            // The history map is keyed by account name. The entry for the current
                            // user's account is removed before the server's account is stored
                            // under its own name. For example, account "a" becoming "b" leaves
                            // only "b".
                            if (all.containsKey(ui.getAccount())) {
                                all.remove(ui.getAccount());
                            }
                            AccountBean samllab = response.getData().getUser_info().getAccountBean();
                            // Flags the saved account as phone-based and stores the mobile number
                            // and code that were just used.
                            samllab.setFromPhone(true);
                            samllab.setPhoneCode(vifecode);
                            samllab.setMobile(phoneNumb);
                            all.put(samllab.getAccount(), samllab);
                            // Three writes keep the account history, the last-used account and
                            // AccountUtil's current account all pointing at the newly bound
                            // account.
                            PrefUtil.getInstance(getContext()).setAllAccountHistory(all);
                            PrefUtil.getInstance(getContext()).setLastAccount(samllab);
                            AccountUtil.getInstance(getContext()).saveAccountData(samllab);
                        } else {
                            ToastUtils.getInstance(getContext())
                                    .showToastSystem(response.getData().getError_msg());
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(getContext()).showToastSystem("连接服务器失败");

                }

            }

            @Override
            public void onFailed(Exception e) {
                ToastUtils.getInstance(getContext()).showToastSystem("绑定失败");
            }
        });

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Inner class because it changes the outer dialog's canSend flag as it ticks and finishes.
     */
    class MyCountDown extends CountDownTimer {
        TextView tvGetCode;

        public MyCountDown(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            tvGetCode = tv;
        }

        public void onFinish() {
            tvGetCode.setText("获取验证码");
            canSend = true;
        }

        public void onTick(long millisUntilFinished) {
            // Whole seconds come from integer division, so a tick at 58,999 ms left shows 58.
            tvGetCode.setText("重新获取: (" + millisUntilFinished / 1000 + ")");
            canSend = false;
        }
    }


    /**
     * First call of the old flow, made with false as the last argument. Only a successful response
     * moves on, either straight to comitRename2 or through the restriction dialog. onFailed does
     * nothing, so a network error gives no feedback.
     */
    private void comitRenameOld(String uName, String uCode) {
        RealnameAuthRequest codeRequery = new RealnameAuthRequest();
        if (PPayCenter.getUserInfo() != null) {
            codeRequery.setUid(PPayCenter.getUserInfo().getUid() + "");
        }
        codeRequery.setToken(info.getToken());
        codeRequery.setReal_name(uName);
        codeRequery.setId_card(uCode);
        RPCClient.realnameAuthOld(codeRequery, new HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                // Casting a null result is allowed in Java, so the null check that follows still
                // catches a missing response.
                CommonResponse<AutienticationResponse> response = (CommonResponse<AutienticationResponse>) obj;
                if (response == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
                    return;
                }
                CommonResponseIn<AutienticationResponse> data = response.getData();
                if (data == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("请求失败");
                    return;
                }
                if (data.isIs_success()) {
                    AutienticationResponse info1 = data.getInfo();
                    if (info1.getAduit() == 2) {//未成年，先展示限制提示
                        showUnAduit(getContext(), info1.getAge(), info1, new DialogUtils.ConfirmDialogCall() {
                            @Override
                            public void onLeftClick() {
                                // The restriction dialog's left button goes ahead with the second
                                // call. Its right button leaves the form open so the details can
                                // be changed.
                                comitRename2(uName, uCode);
                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
                    } else {
                        comitRename2(uName, uCode);
                    }
                } else {
                    ToastUtils.getInstance(getContext()).showToastSystem(
                            data.getError_msg());
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        }, false);


    }

    /**
     * Second old-flow call with the same fields and true as the last argument. On success the
     * dialog closes and the cached autonym takes the aduit value. A missing rule is created, so
     * the value is kept whenever user info exists.
     */
    private void comitRename2(String name, String idCard) {
        RealnameAuthRequest codeRequery = new RealnameAuthRequest();
        if (PPayCenter.getUserInfo() != null) {
            codeRequery.setUid(PPayCenter.getUserInfo().getUid() + "");
        }
        codeRequery.setToken(info.getToken());
        codeRequery.setReal_name(name);
        codeRequery.setId_card(idCard);
        RPCClient.realnameAuthOld(codeRequery, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                CommonResponse<AutienticationResponse> response = (CommonResponse<AutienticationResponse>) obj;
                if (response == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem(
                            "服务器连接失败");
                    return;
                }
                CommonResponseIn<AutienticationResponse> data = response.getData();
                if (data == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem(
                            "服务器连接失败");
                    return;
                }
                if (data.isIs_success()) {
                    AutienticationResponse info1 = data.getInfo();
                    // The dialog closes before the autonym is cached and before the welfare step,
                    // which may open its own popup.
                    dismiss();
                    keepAutonym(info1.getAduit());
                    onSuccessGiveGift(call);
                    ToastUtils.getInstance(getContext()).showToastSystem(data.getError_msg());
                } else {
                    // A rejection sends onLeftClick to the caller, the same signal as closing the
                    // dialog, and shows the server's message. The dialog itself stays open.
                    call.onLeftClick();
                    ToastUtils.getInstance(getContext()).showToastSystem(data.getError_msg());
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        }, true);
    }

    /**
     * 提示未成年将受到的限制（旧版实名认证）
     */
    public static void showUnAduit(Context content, int age, AutienticationResponse result, DialogUtils.ConfirmDialogCall unAduitCall) {
        // Only the content text of this ConfirmDialgContent is filled. The dialog actually shown
        // is AgeStateDialog, built from the title and rule list below.
        DialogUtils.ConfirmDialgContent ld = new DialogUtils.ConfirmDialgContent();
        ld.content = result.getContent();
        ld.leftButtonTxt = "确定";
        ld.rightButtonTxt = "重新填写";
        List<String> always = new ArrayList<>();
        String title = String.format("您当前身份证年龄为%d岁", age);
        // Age bands: under 8 gets three lines with no payments allowed; 8 to 14 gets four lines
        // with 50 and 100 limits; 15 to 17 gets 100 and 400 limits. Age 18 or more gets an empty
        // list.
        if (age < 8) {
            always.add("1. 非法定节假日每日可玩1.5小时");
            always.add("2. 节假日每日可玩3小时");
            always.add("3. 禁止充值");
        } else if (age < 15) {
            always.add("1. 非法定节假日每日可玩1.5小时");
            always.add("2. 节假日每日可玩3小时");
            always.add("3. 单笔充值不能超过50元");
            always.add("4. 每月累计充值不能超过100元");
        } else if (age < 18) {
            always.add("1. 非法定节假日每日可玩1.5小时");
            always.add("2. 节假日每日可玩3小时");
            always.add("3. 单笔充值不能超过100元");
            always.add("4. 每月累计充值不能超过400元");
        }
        new AgeStateDialog(content, title, "根据国家规定您将受到以下限制", always, unAduitCall).show();
    }

    /**
     * 提示是否未成年（根据国家规定，您将受到以下限制）
     */
    public static void showUnderAgeDialog(Context context, int age, DialogUtils.ConfirmDialogCall call) {
        // Same bands and texts as showUnAduit, but with no server content; used by the new flow's
        // age check.
        DialogUtils.ConfirmDialgContent ld = new DialogUtils.ConfirmDialgContent();
        ld.leftButtonTxt = "确定";
        ld.rightButtonTxt = "重新填写";
        List<String> always = new ArrayList<>();
        String title = String.format("您当前身份证年龄为%d岁", age);
        if (age < 8) {
            always.add("1. 非法定节假日每日可玩1.5小时");
            always.add("2. 节假日每日可玩3小时");
            always.add("3. 禁止充值");
        } else if (age < 15) {
            always.add("1. 非法定节假日每日可玩1.5小时");
            always.add("2. 节假日每日可玩3小时");
            always.add("3. 单笔充值不能超过50元");
            always.add("4. 每月累计充值不能超过100元");
        } else if (age < 18) {
            always.add("1. 非法定节假日每日可玩1.5小时");
            always.add("2. 节假日每日可玩3小时");
            always.add("3. 单笔充值不能超过100元");
            always.add("4. 每月累计充值不能超过400元");
        }
        new AgeStateDialog(context, title, "根据国家规定您将受到以下限制", always, call).show();
    }

    /**
     * Records autonym in the cached user's rule, creating a missing rule, whenever user info
     * exists.
     */
    static void keepAutonym(int autonym) {
        // getUserInfo is called again at each step, so the value is written on whatever object it
        // returns at that time.
        if (PPayCenter.getUserInfo() != null) {
            if (PPayCenter.getUserInfo().getRule() == null) {
                PPayCenter.getUserInfo().setRule(new LoginRuleBean());
            }
            PPayCenter.getUserInfo().getRule().setAutonym(autonym);
        }
    }

    /**
     * With no welfare, the caller gets onRightClick straight away. Otherwise a popup built from
     * the welfare's icon tag and popup copy is shown first, and its two buttons are forwarded to
     * the caller as they are.
     */
    private void onSuccessGiveGift(DialogUtils.ConfirmDialogCall call) {
        if (info.getWelfare() == null) {
            call.onRightClick();
        } else {
            DialogUtils.onAuthenticationFinish1(getContext(), info.getWelfare().getIcon_tag_copy(), info.getWelfare().getPopo_window_copy(), new DialogUtils.ConfirmDialogCall() {
                @Override
                public void onLeftClick() {
                    call.onLeftClick();
                }

                @Override
                public void onRightClick() {
                    call.onRightClick();
                }
            }).show();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
