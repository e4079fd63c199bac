/*
 * Collects a real name and an ID number, runs real-name verification, and reports the outcome to
 * an AuthenticationListener. The submit button picks one of two server flows by the global
 * RPCClient.isUseOldRealName flag. The old flow calls realnameAuthOld up to twice, steered by
 * isComit. The new flow first asks confirmRealNameAuth for the age, shows an under-age warning
 * below 18, and then calls submitRealNameAuth. The dialog dismisses itself on a successful result
 * or through the optional close button; on errors it shows a toast and stays open for another try.
 */
package com.calrarex.pay.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrarex.pay.R;
import com.calrarex.pay.adapter.GiftLoginItemAdapter;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.bean.AgeBean;
import com.calrarex.pay.pa.bean.AuthenticationListener;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AuditStateBean;
import com.calrarex.pay.pa.dto.AutienticationResponse;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.NewBaseBean;
import com.calrarex.pay.pa.dto.NewRequestBody;
import com.calrarex.pay.pa.dto.RealnameAuthRequest;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;

public class AuthenticationDialog extends BaseDialog implements View.OnClickListener {

    EditText  name;
    EditText  code;
    Button    btn;
    /**
     * Second-stage flag for the old flow, read when each request is built. It is only ever set to
     * true, so once a first call succeeds, later submits from this dialog go out as the second
     * stage.
     */
    boolean   isComit = false;
    /**
     * Supplies the uid and token for the old flow, decides whether the close button shows, and
     * holds the welfare content. It must be non-null by the time onCreate runs.
     */
    LoginWelfareInfo info;
    LinearLayout bottomRootView;
    AuthenticationListener listener;

    public AuthenticationDialog(Context context, LoginWelfareInfo info, AuthenticationListener listener) {
        super(context, R.style.MyDialog2);
        this.info = info;
        this.listener = listener;
        // Consumes back-key events whose repeat count is 0. Together with setCancelable(false),
        // this keeps the back key from closing the dialog.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    //拦截返回键，不进行处理,点击返回键
                    return true;
                } else {
                    //其它键，正常处理
                    return false;
                }
            }
        });
        setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papasdk_authentication_dialog);
        name = (EditText) findViewById(R.id.et_name);
        code = (EditText) findViewById(R.id.et_code);
        btn = (Button) findViewById(R.id.btn_comit);
        bottomRootView = (LinearLayout) findViewById(R.id.ll_bottom_root);
        // Must come after the findViewById calls, because it sets the button text and adds views
        // to bottomRootView.
        setBottomContent();
        btn.setOnClickListener(this);
        ImageView btnClose = (ImageView) findViewById(R.id.btn_close);
        // The close button shows only when the server marks verification as closable. Pressing it
        // reports onCancel before dismissing.
        if (!info.getRealname_authentication().isClose()) {
            btnClose.setVisibility(View.GONE);
        } else {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onCancel();
                    dismiss();
                }
            });
        }
    }


    public static interface AuthenCallBack {

        void onSuccess();

        void onFail();

        void onCancel();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_comit) {
            String nameStr=name.getText().toString();
            String codeStr=code.getText().toString();
            // Both fields are required. If either is empty, a toast appears and nothing is sent.
            if (StringUtils.isEmpty(nameStr) || StringUtils.isEmpty(codeStr)){
                Toast.makeText(getContext(),"请填写正确的身份信息",Toast.LENGTH_LONG).show();
                return;
            }
            if (RPCClient.isUseOldRealName){
                comitRenameOld(nameStr,codeStr);
            }
            else {
                confirmRealNameAuthNew(nameStr,codeStr);
            }
        }


    }

    /**
     * Reports cancel but does not dismiss, so the dialog stays on screen.
     */
    @Override public void onBackPressed() {
        listener.onCancel();
    }

    /**
     * Final step shared by the new flow and the under-age override. Success needs three checks:
     * the envelope succeeded, data is present, and the data itself reports success. The autonym is
     * stored before the listener runs, and the dialog dismisses after it.
     */
    private void submitRealNameAuth(NewRequestBody newRequestBody){
        RPCClient.submitRealNameAuth(newRequestBody, new HttpCallback<NewBaseBean<AuditStateBean>>() {
            @Override public void onSuccess(NewBaseBean<AuditStateBean> result) {
                if (result == null) {//服务器请求失败
                    ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
                } else {
                    if (result.isSuccess() && result.getData()!=null&&result.getData().isSuccess()){
                        PerfectAccountDialog.keepAutonym(result.getData().getAutonym());
                        if (listener != null) {
                            AuditStateBean bean = result.getData();
                            listener.onResult(bean.getAuthState(), bean.getIdCard(), bean.getName());
                        }
                        dismiss();
                    }
                    else {
                        //接口返回失败，提示服务器的错误信息
                        ToastUtils.getInstance(getContext()).showToastSystem(result.getErrorMsg());
                    }
                }
            }
            @Override public void onFailed(Exception exception) {
                ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
            }
        });
    }

    /**
     * posts holds the ID number. The body is final so that the same object, carrying the name and
     * ID, can later be passed to submitRealNameAuth.
     */
    private void confirmRealNameAuthNew(String name,String posts){
        final NewRequestBody newRequestBody = new NewRequestBody();
        newRequestBody.setName(name);
        newRequestBody.setIdCard(posts);
        RPCClient.confirmRealNameAuth(newRequestBody, new HttpCallback<NewBaseBean<AgeBean>>() {
            @Override
            public void onSuccess(NewBaseBean<AgeBean> result) {
                if (result == null) {//服务器请求失败
                    ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
                } else {
                    if (result.isSuccess()&&result.getData()!=null){
                        int age = result.getData().getAge();
                        // Age 17 shows the under-age warning; age 18 goes straight to
                        // submitRealNameAuth.
                        if (age<18){
                            showUnderAgeDialog(age,newRequestBody);
                        }else{
                            submitRealNameAuth(newRequestBody);
                        }
                    }
                    else {
                        //接口返回失败，提示服务器的错误信息
                        ToastUtils.getInstance(getContext()).showToastSystem(result.getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailed(Exception exception) {
                ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
            }
        });
    }

    private void showUnderAgeDialog(int age, final NewRequestBody newRequestBody) {
        // The left button submits anyway with the unchanged body. The right button does nothing,
        // which leaves this dialog open so the user can edit or close it.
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
     * Old endpoint flow. The first call goes out with isComit false. A success without audit
     * repeats the call with isComit true, and the second success dismisses and reports state 1
     * with the entered ID and name.
     */
    private void comitRenameOld(final String name, final String posts) {
        AccountUtil.getInstance(getContext()).getAccountData();
        final RealnameAuthRequest authRequest = new RealnameAuthRequest();
        // The numeric uid is turned into a string by concatenation with an empty string.
        authRequest.setUid(info.getUid() + "");
        authRequest.setToken(info.getToken());
        authRequest.setReal_name(name);
        authRequest.setId_card(posts);

        RPCClient.realnameAuthOld(authRequest, new HttpCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result == null) {//服务器请求失败
                    ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
                } else {
                    CommonResponseIn response = result.getData();
                    if (response == null) {
                        ToastUtils.getInstance(getContext()).showToastSystem("请求失败");
                        return;
                    }
                    if (response.isIs_success()) {
                        // getInfo() is cast to AutienticationResponse, so a successful response
                        // must carry that type.
                        final AutienticationResponse data = (AutienticationResponse) response.getInfo();
                        // Audit state 2 shows the unaudited dialog. Its left button resubmits as
                        // the second stage only when the data reports isClose(); otherwise nothing
                        // more is sent.
                        if (data.getAduit() == 2) {
                            PerfectAccountDialog.showUnAduit(getContext(), data.getAge(), data, new DialogUtils.ConfirmDialogCall() {
                                @Override
                                public void onLeftClick() {
                                    if (data.isClose()) {
                                        isComit = true;
                                        comitRenameOld(name, posts);
                                    }
                                }

                                @Override
                                public void onRightClick() {
                                }
                            });
                        } else {

                            if (isComit) {
                                dismiss();
                                listener.onResult(1, posts, name);
                            } else {
                                isComit = true;
                                comitRenameOld(name, posts);
                            }
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastSystem(response.getError_msg());
                    }
                }
            }

            @Override
            public void onFailed(Exception exception) {
                ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
            }
        }, isComit);
    }

    /**
     * Fills the lower area from the welfare info and sets the submit label to match.
     */
    private void setBottomContent() {
        WelfareInfo welfareInfo = info.getRealname_authentication_welfare();
        // With no welfare, or with neither a coupon nor a gift, the area is hidden and the button
        // gets the plain label.
        if (welfareInfo == null || (welfareInfo.getCoupon() == null&&welfareInfo.getGift()==null)) {
            bottomRootView.setVisibility(View.GONE);
            btn.setText("实名认证");
            return;
        }

        // Any type other than "gift" takes the coupon branch.
        if (welfareInfo.getType().equals("gift")) {
            btn.setText("实名认证领礼包");
            View giftView = LayoutInflater.from(getContext()).inflate(R.layout.papasdk_login_gift_view, null);
            giftView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            bottomRootView.addView(giftView);
            // Looked up through the dialog, which finds it only because giftView was added to
            // bottomRootView just before.
            RecyclerView rvGift = (RecyclerView) findViewById(R.id.recylerView_gift);
            ImageView ivIcon = (ImageView) giftView.findViewById(R.id.gift_icon);
            TextView tvGiftName = (TextView) giftView.findViewById(R.id.gift_name);
            ImageLoader.load(ivIcon, welfareInfo.getGift().getIcon());
            tvGiftName.setText(welfareInfo.getGift().getName());

            GiftLoginItemAdapter giftLoginItemAdapter = new GiftLoginItemAdapter(getContext(), welfareInfo.getGift().getList(), R.layout.papasdk_gift_item);
            rvGift.setAdapter(giftLoginItemAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.offsetChildrenHorizontal(10);
            rvGift.setLayoutManager(layoutManager);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.papasdk_coupon_view, null);
            btn.setText("实名认证领代金劵");
            bottomRootView.addView(view);
            TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setText(welfareInfo.getCoupon().getText());
            tvNum.setText(welfareInfo.getCoupon().getMoney());
        }
    }


    /**
     * Calls BaseDialog.show, which reports the dialog to GameProcessManager before it appears.
     */
    @Override
    public void show() {
        super.show();
    }
}
