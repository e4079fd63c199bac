/*
 * Builds the SDK's dialogs: loading spinners, exit and payment-result prompts, account-completion
 * and account-deletion confirmations, payment confirmation and error dialogs, and thin wrappers
 * around custom dialog classes. Each factory either inflates a layout into a plain Dialog or
 * constructs a dialog subclass. It then sets texts and visibilities and wires button listeners
 * that dismiss the dialog before notifying a callback, finishing the host Activity or starting
 * another screen. The dialog is returned unshown, so callers must call show() themselves. Several
 * factories reuse papasdk_pay_finish_dialog and papasdk_papa_dialog_confirm_exit_dialog, so ids
 * such as backGame or exitCertainBtn play a different role in each method; the only shared state
 * is the static Toast used by showToast.
 */
package com.calrarex.pay.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPayCallback;
import com.calrarex.pay.callback.PpaLogoutCallback;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.activity.UpdateDialog;
import com.calrarex.pay.pa.bean.AuthenticationListener;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;
import com.calrarex.pay.pa.bean.PerfectWarmInfo;
import com.calrarex.pay.pa.bean.PrefectGuide;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AppUpdateData;
import com.calrarex.pay.pa.dto.CallbackNOStartService;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.CouponsData;
import com.calrarex.pay.pa.dto.RebateInfo;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.interfaces.AppUpdateCallBack;
import com.calrarex.pay.pa.interfaces.CardIDNumber;
import com.calrarex.pay.pa.interfaces.PayPermissInterface;
import com.calrarex.pay.widget.CouponDialog;
import com.calrarex.pay.widget.PaExtDialog;
import com.calrarex.pay.widget.dialog.AuthenticationDialog;
import com.calrarex.pay.widget.dialog.BaseDialog;
import com.calrarex.pay.widget.dialog.PerfectAccountDialog;
import com.calrarex.pay.widget.dialog.PerfectWarmDialog;

import java.util.List;
import java.util.regex.Pattern;

public class DialogUtils {
    /**
     * Cancels the toast left by the previous call before making a new short one, so rapid calls
     * replace the visible message instead of queueing behind it. Toast.makeText needs a thread
     * with a Looper, normally the main thread.
     */
    public static void showToast(Context mContext, String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Holds the toast from the last showToast call so that the next call can cancel it; it is
     * shared by every caller of the class.
     */
    private static Toast mToast;
    private static Toast toast;

    /**
     * Full-screen translucent loading dialog that the back key can cancel. The layout's text view
     * is left as the layout defines it; createLoadingDialogv2 is the variant that puts msg on
     * screen.
     */
    public static Dialog createLoadingDialog(Context con, String msg) {
        Dialog loadingDialog = new Dialog(
                con,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(R.layout.papasdk_loding_layout2);
        return loadingDialog;

    }

    /**
     * Same dialog as createLoadingDialog, but it makes the layout's R.id.textView visible and
     * fills it with msg. If the layout lacked that id, findViewById would return null and
     * setVisibility would throw.
     */
    public static Dialog createLoadingDialogv2(Context con, String msg) {
        Dialog loadingDialog = new Dialog(
                con,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(R.layout.papasdk_loding_layout2);
        TextView tipTextView = (TextView) loadingDialog.findViewById(R.id.textView);
        tipTextView.setVisibility(View.VISIBLE);
        tipTextView.setText(msg);
        return loadingDialog;

    }

    /**
     * Passes the update data and callback straight to UpdateDialog under a full-screen translucent
     * theme; what the buttons do is decided inside UpdateDialog.
     */
    public static UpdateDialog createUpdateDialog(Context con,
                                                  AppUpdateData appUpdata, AppUpdateCallBack appUpdateCallBack) {
        UpdateDialog loadingDialog = new UpdateDialog(
                con,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,
                appUpdata, appUpdateCallBack);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        return loadingDialog;

    }

    /**
     * 创建确认退出弹窗
     *
     * @param context
     * @return
     */
    public static Dialog createConfirmExitDialog(final Activity context,
                                                 final int status) {
        // Confirmation shown when leaving payment, built from the confirm-exit layout. Only one of
        // its two image buttons ends the flow.
        final Dialog alertDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_papa_dialog_confirm_exit_dialog, null);
        ImageView certainBtn = (ImageView) rootView
                .findViewById(R.id.exitCertainBtn);
        ImageView cancelBtn = (ImageView) rootView
                .findViewById(R.id.exitCancelBtn);
        alertDialog.setContentView(rootView);
        // Tapping this image only closes the dialog; the host Activity stays open and no payment
        // callback fires.
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Closes the dialog, reports the status given at creation to the global callback
        // registered in PPayCenter, then finishes the host Activity. The listener is looked up at
        // click time, so a callback registered after the dialog was built is still reached.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                PPayCallback callBackListener = PPayCenter
                        .getCallBackListener();
                if (callBackListener != null) {
                    callBackListener.onPayFinished(status);
                }
                context.finish();
            }
        });
        return alertDialog;
    }

    /**
     * 创建支付结果弹窗
     *
     * @param context
     * @return
     */
    public static Dialog createConfirmExitDialog(final Activity context, final PPayCallback payCallback, final int status, final String orderId,
                                                 final String amount, final CallbackNOStartService callbackNOStartService, final String rebateMoney,
                                                 final CommonResponse<RebateInfo> response) {
        // Payment-result dialog, filled in three passes that each may override the last. The first
        // pass sets account-based defaults (guest or missing phone), the second sets the
        // status-specific message, and the third applies the rebate layout when the rebate
        // response succeeded. Every button dismisses the dialog and reports status to payCallback
        // when it is non-null.
        final Dialog alertDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_pay_finish_dialog, null);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView message = (TextView) rootView.findViewById(R.id.message);

        Button bindPhoneBtn = (Button) rootView.findViewById(R.id.bindPhone);
        Button backGameBtn = (Button) rootView.findViewById(R.id.backGame);
        TextView notice = (TextView) rootView.findViewById(R.id.notice);
        ImageView adView = (ImageView) rootView.findViewById(R.id.adview);
        final LinearLayout noPhoneNotice = (LinearLayout) rootView
                .findViewById(R.id.noPhoneNotice);
        // Default message, kept for any status other than 5000, 5003 and 5001.
        message.setText("支付尚未完成,您确定放弃此次支付吗?");

        // With no stored account, both account and mobile stay empty, which leads the non-rebate
        // case into the bind-phone branch below.
        AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
        final String account;
        String moble = "";
        if (accountData != null) {
            moble = accountData.getMobile();
            account = accountData.getAccount();
        } else {
            account = "";
        }

        // moble is reassigned above, so the anonymous listeners need these final copies to capture
        // it.
        final String finalMoble = moble;
        final String finalAccount = account;

        // isRebate is true only when response is non-null, its error is 0 and rebateMoney is not
        // exactly the string "0". For example, "5" gives true and "0" gives false. The test is a
        // string comparison, so "0.00" or a null rebateMoney also count as a rebate.
        boolean isRebate = false;

        if (response != null && response.getError() == 0) {
            if (!"0".equals(rebateMoney))
                isRebate = true;
        }

        // Without a rebate, the guest test (account text containing "游客") runs first, so a guest
        // who also has a phone still gets the complete-account wording. Otherwise an empty mobile
        // gets the bind-phone wording. Accounts with a phone, and every rebate case, hide both the
        // notice row and the second button.
        if (!isRebate && StringUtils.isNotEmpty(account) && account.contains("游客")) {
            bindPhoneBtn.setVisibility(View.VISIBLE);
            notice.setText("您的账号存在安全风险,建议绑定手机");
            noPhoneNotice.setVisibility(View.VISIBLE);
            backGameBtn.setText("完善帐号");
        } else if (!isRebate && StringUtils.isEmpty(moble)) {
            bindPhoneBtn.setVisibility(View.VISIBLE);
            notice.setText("您的账号存在安全风险,建议绑定手机");
            noPhoneNotice.setVisibility(View.VISIBLE);
            backGameBtn.setText("绑定手机");
        } else {
            bindPhoneBtn.setVisibility(View.GONE);
            noPhoneNotice.setVisibility(View.GONE);
        }

        alertDialog.setContentView(rootView);
        // The status decides the message: 5000 shows the amount, parsed through Html.fromHtml;
        // 5003 and 5001 set the title "提示" and a fixed message; any other value keeps the default
        // message and the layout's title.
        if (status == 5000) {
            message.setText(Html.fromHtml("充值金额" + amount + "元"));

        } else if (status == 5003) {
            title.setText("提示");
            message.setText("支付中请稍后查看");

        } else if (status == 5001) {
            title.setText("提示");
            message.setText("支付失败请重新提交");
        }
        // Default main-button action, which the rebate pass below may replace. It repeats the
        // account checks but ignores isRebate. A guest gets PaayActivity.notStartFloatService set
        // and the account screen opened, then the host finishes. A user with a phone only finishes
        // the host. Anyone else triggers callbackNOStartService, is sent to the bind-mobile page,
        // and finishes the host unless the host is itself a ShareWebActivity.
        backGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (payCallback != null) {
                    payCallback.onPayFinished(status);
                }
                if (StringUtils.isNotEmpty(finalAccount) && finalAccount.contains("游客")) {
                    PaayActivity.notStartFloatService = true;
                    IntentUtil.getInstance(context).goMGMainActivityAccount(context);
                    context.finish();
                } else if (StringUtils.isNotEmpty(finalMoble)) {
                    context.finish();
                } else {
                    if (callbackNOStartService != null) {
                        callbackNOStartService.noStartService();
                    }
                    goShareWebActivity(context, RPCClient.PAPA_ACCOUNTROOT + "/static/userCenter/bindmobile.html", "绑定手机");
                    if (!(context instanceof ShareWebActivity))
                        context.finish();
                }
            }
        });
        // Second button acts as a plain close: it reports the status and finishes the host, with
        // no navigation.
        bindPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (payCallback != null) {
                    payCallback.onPayFinished(status);
                }
                context.finish();
            }
        });
        // Rebate pass. Example: with error 0, rebateMoney "5", is_success true and a non-null
        // info, a guest sees the tourist copy and "获得5元红包，请提升帐号安全级别", while others see info's copy
        // and "本次获得5元红包". The try/catch means an exception, for example from a null getData(),
        // stops this pass midway and leaves earlier settings in place.
        try {
            if (response != null && response.getError() == 0) {
                if (!"0".equals(rebateMoney)) {
                    CommonResponseIn<RebateInfo> data = response.getData();
                    if (data.isIs_success()) {
                        final RebateInfo info = data.getInfo();
                        if (info != null) {
                            if (StringUtils.isNotEmpty(finalAccount) && finalAccount.contains("游客")) {
                                backGameBtn.setText(info.getTourist_copywriting());
                                bindPhoneBtn.setVisibility(View.VISIBLE);
                                adView.setImageResource(R.drawable.papasdk_papa_hongbao_icon);
                                notice.setText("获得" + rebateMoney + "元红包，请提升帐号安全级别");
                                noPhoneNotice.setVisibility(View.VISIBLE);

                                // Guest rebate action: reports the status, opens the tourist jump
                                // URL through IntentUtil using the button's context, then finishes
                                // the host. The second button keeps its default report-and-finish
                                // listener.
                                backGameBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        if (payCallback != null) {
                                            payCallback.onPayFinished(status);
                                        }
                                        if (StringUtils.isNotEmpty(finalAccount) && finalAccount.contains("游客"))
                                            IntentUtil.getInstance(backGameBtn.getContext())
                                                    .start(backGameBtn.getContext(), info.getTourist_jump_url());
                                        context.finish();
                                    }
                                });
                            } else {
                                adView.setImageResource(R.drawable.papasdk_papa_hongbao_icon);
                                noPhoneNotice.setVisibility(View.VISIBLE);
                                notice.setText("本次获得" + rebateMoney + "元红包");
                                backGameBtn.setVisibility(View.VISIBLE);
                                bindPhoneBtn.setVisibility(View.VISIBLE);
                                backGameBtn.setText(info.getCopywriting());
                                // Non-guest rebate action: reports the status, opens info's jump
                                // URL, then finishes the host.
                                backGameBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        if (payCallback != null) {
                                            payCallback.onPayFinished(status);
                                        }
                                        IntentUtil.getInstance(backGameBtn.getContext())
                                                .start(backGameBtn.getContext(), info.getJump_url());
                                        context.finish();
                                    }
                                });
                                // Re-set to the same report-and-finish behaviour as the default
                                // listener.
                                bindPhoneBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        if (payCallback != null) {
                                            payCallback.onPayFinished(status);
                                        }
                                        context.finish();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The back key cannot close this dialog, so the result reaches payCallback through one of
        // the buttons.
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * 创建完善帐号弹窗
     *
     * @param context
     * @return
     */
    public static Dialog createCompletAccountDialog(final Context context, final boolean isMustComplete, final String intentJson, final String extJson) {
        // Complete-account prompt built on the pay-finish layout. Both values of isMustComplete
        // give the same title and notice. The difference is in the second button ("下次再说"): when
        // completion is optional it continues into intentPapa with intentJson and extJson, and
        // when it is mandatory it only dismisses.
        final Dialog alertDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_pay_finish_dialog, null);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView message = (TextView) rootView.findViewById(R.id.message);

        final Button bindPhoneBtn = (Button) rootView
                .findViewById(R.id.bindPhone);
        Button backGameBtn = (Button) rootView.findViewById(R.id.backGame);
        TextView notice = (TextView) rootView.findViewById(R.id.notice);
        final LinearLayout noPhoneNotice = (LinearLayout) rootView
                .findViewById(R.id.noPhoneNotice);
        alertDialog.setContentView(rootView);
        title.setText("完善帐号");
        bindPhoneBtn.setVisibility(View.VISIBLE);
        noPhoneNotice.setVisibility(View.VISIBLE);

        if (isMustComplete) {
            notice.setText("您的账号为游客账号，建议完善账号");
            backGameBtn.setText("完善账号");
            bindPhoneBtn.setText("下次再说");
        } else {
            notice.setText("您的账号为游客账号，建议完善账号");
            backGameBtn.setText("完善帐号");
            bindPhoneBtn.setText("下次再说");
        }

        // Opens the account screen. Nothing is finished here, since context is only a Context.
        backGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                IntentUtil.getInstance(context).goMGMainActivityAccount(context);
            }
        });
        bindPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (!isMustComplete) {
                    IntentUtil.getInstance(context).intentPapa(context, intentJson, extJson);
                }
            }
        });
        return alertDialog;
    }

    /**
     * Packs the URL and title into an IntentDateBean with link type 4 (title as the object, URL as
     * the value) and opens it in ShareWebActivity.
     */
    public static void goShareWebActivity(Context context, String url, String title) {
        IntentDateBean bean = new IntentDateBean();
        bean.setLink_type(4);
        bean.setObject(title);
        bean.setLink_type_val(url);
        goShareWebActivity(context, bean);
    }

    /**
     * Because of FLAG_ACTIVITY_CLEAR_TOP, when a ShareWebActivity already sits in the task, the
     * activities above it are cleared instead of stacking a new copy on top. The bean goes under
     * key_intentdate, and key_float_icon is always true.
     */
    public static void goShareWebActivity(Context context, IntentDateBean intent_object) {
        Intent intent = new Intent(context, ShareWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intentdate", intent_object);
        intent.putExtra("key_float_icon", true);
        context.startActivity(intent);
    }

    /**
     * 验证手机号码是否合法
     *
     * @param mobileNO
     * @return
     */
    private static boolean isMobileNO(String mobileNO) {
        // Accepts 11 digits starting with 13, 15 or 18. The class [^4,\D] allows any digit but 4
        // after a 15, so "15012345678" matches while "15412345678" and "17012345678" do not. A
        // null input makes matcher throw.
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        return Pattern.compile(regex).matcher(mobileNO).matches();
    }

    /**
     * Builds the logout dialog and forwards its show event to PaExtDialog.onShow. On dismiss it
     * calls getDismisType and discards the returned value, so any effect of that call stays inside
     * PaExtDialog.
     */
    public static Dialog doLogout(Context context, PpaLogoutCallback callback, int from) {
        final PaExtDialog alertDialog = new PaExtDialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, callback, from);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.onShow();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alertDialog.getDismisType();
            }
        });
        return alertDialog;
    }


    /**
     * 创建支付错误提示弹窗
     *
     * @param context
     * @return
     */
    public static Dialog createPopErrorDialog(final Activity context, final UserInfo info) {
        // Error dialog filled from info, which must be non-null. The download row appears only
        // when download_url is non-empty; otherwise a single cancel button is shown. The button
        // title overrides the layout text only when it is non-empty.
        final Dialog alertDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_papa_dialog_showpayerror_dialog, null);
        Button cancelBtn = rootView
                .findViewById(R.id.cancelBtn);
        Button downloadBtn = rootView
                .findViewById(R.id.downLoadBtn);
        Button cancel = rootView
                .findViewById(R.id.cancel);

        LinearLayout downloadLayout = rootView
                .findViewById(R.id.lay_1);

        TextView notice = (TextView) rootView.findViewById(R.id.notice);
        TextView content = (TextView) rootView.findViewById(R.id.content);
        notice.setText(info.getTitle());
        content.setText(info.getContent());

        if (!TextUtils.isEmpty(info.getButton_title())) {
            downloadBtn.setText(info.getButton_title());
        }
        if (!TextUtils.isEmpty(info.getDownload_url())) {
            downloadLayout.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
        }

        alertDialog.setContentView(rootView);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        // Opens the download URL without dismissing, so the dialog stays up and the user can still
        // leave through cancelBtn; the back key is disabled below.
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.getInstance(context).start(context, info.getDownload_url());
            }
        });
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * Its single button dismisses the dialog and finishes the host Activity. Because the dialog is
     * not cancelable, that button is the only way out.
     */
    public static Dialog createTokenFailedDialog(final Activity context) {
        final Dialog alertDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_papa_dialog_token_failed_dialog, null);
        ImageView certainBtn = (ImageView) rootView
                .findViewById(R.id.exitCertainBtn);

        alertDialog.setContentView(rootView);
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                context.finish();
            }
        });

        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * 删除账号确认
     *
     * @param context
     * @return
     */
    public static Dialog createDellAccountDialog(final PALoginActivity context, final String accounut) {
        // Account-deletion confirmation on the confirm-exit layout, with relabelled text views.
        // For example, account "abc" gives "您确定删除账号abc?". The title is set but then made
        // INVISIBLE, which hides it while keeping its space in the layout.
        final Dialog alertDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_papa_dialog_confirm_exit_dialog, null);
        ImageView certainBtn = (ImageView) rootView
                .findViewById(R.id.exitCertainBtn);
        ImageView cancelBtn = (ImageView) rootView
                .findViewById(R.id.exitCancelBtn);
        TextView title = (TextView) rootView
                .findViewById(R.id.title);
        TextView content = (TextView) rootView
                .findViewById(R.id.content);
        TextView cancle = (TextView) rootView
                .findViewById(R.id.cancle);
        TextView ok = (TextView) rootView
                .findViewById(R.id.ok);

        alertDialog.setContentView(rootView);

        title.setText("删除提醒");
        content.setText("您确定删除账号" + accounut + "?");
        cancle.setText("取消");
        ok.setText("删除");
        title.setVisibility(View.INVISIBLE);

        // The confirm image asks PALoginActivity to delete the account, but only when the account
        // string is non-empty; otherwise it just closes.
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (StringUtils.isNotEmpty(accounut)) {
                    context.dellAccount(accounut);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * Zero decor padding and MATCH_PARENT width and height make CouponDialog fill the screen.
     * These attributes are applied to the window before the caller shows it.
     */
    public static Dialog createCouponDialog(Context context, List<CouponsData> data, CardIDNumber call, int id, boolean isShowDialog) {
        final CouponDialog couponDialog = new CouponDialog(context, R.style.DialogCoupon, data, call, id, isShowDialog);
        Window window = couponDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        return couponDialog;
    }

    /**
     * 充值失败的确认框
     *
     * @param context
     * @return
     */
    public static Dialog createPapapayErrorDialog(final Context context, String msg) {
        // Top-up failure prompt on the confirm-exit layout, with msg as its body. The confirm
        // image ("充值啪币") dismisses and starts intentPapaAppPay with false and an empty string; the
        // other image only dismisses.
        final Dialog alertDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_papa_dialog_confirm_exit_dialog, null);
        ImageView certainBtn = (ImageView) rootView
                .findViewById(R.id.exitCertainBtn);
        ImageView cancelBtn = (ImageView) rootView
                .findViewById(R.id.exitCancelBtn);
        TextView title = (TextView) rootView
                .findViewById(R.id.title);
        TextView content = (TextView) rootView
                .findViewById(R.id.content);
        TextView cancle = (TextView) rootView
                .findViewById(R.id.cancle);
        TextView ok = (TextView) rootView
                .findViewById(R.id.ok);

        alertDialog.setContentView(rootView);

        title.setText("提示");
        content.setText(msg);
        cancle.setText("更换充值方式");
        ok.setText("充值啪币");

        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                IntentUtil.getInstance(context).intentPapaAppPay(context, false, "");
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * 确认支付弹窗
     *
     * @param context
     * @return
     */
    public static Dialog createPapapayDialog(final Context context, PayPermissInterface payPermissInterface) {
        // Payment confirmation that reports the user's choice through payPermissInterface, which
        // must be non-null. Each button dismisses first, then calls alowPay with true or false.
        // Closing the dialog by the back key or an outside touch calls neither.
        final Dialog alertDialog = new Dialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_papa_dialog_confirm_exit_dialog, null);
        ImageView certainBtn = (ImageView) rootView
                .findViewById(R.id.exitCertainBtn);
        ImageView cancelBtn = (ImageView) rootView
                .findViewById(R.id.exitCancelBtn);
        TextView title = (TextView) rootView
                .findViewById(R.id.title);
        TextView content = (TextView) rootView
                .findViewById(R.id.content);
        TextView cancle = (TextView) rootView
                .findViewById(R.id.cancle);
        TextView ok = (TextView) rootView
                .findViewById(R.id.ok);
        alertDialog.setContentView(rootView);
        title.setText("确认支付");
        content.setText("你确认要支付吗？");
        cancle.setText("取消支付");
        ok.setText("确认支付");
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                payPermissInterface.alowPay(true);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                payPermissInterface.alowPay(false);
            }
        });
        return alertDialog;
    }

    /**
     * 描述：完善账号弹窗.
     *
     * @param context the context
     * @return the dialog
     */
    public static PerfectAccountDialog createPerfectAccountDialog(Context context, PrefectGuide mPrefectGuide) {
        // All behaviour lives in PerfectAccountDialog; this factory only turns off outside-touch
        // and back-key dismissal, leaving closing to the dialog's own code.
        PerfectAccountDialog dialog = new PerfectAccountDialog(context, mPrefectGuide);
        dialog.setCanceledOnTouchOutside(false); // 点击屏幕其他地方不会退出
        dialog.setCancelable(false); // 不响应返回
        return dialog;
    }


    /**
     * 描述：实名认证弹窗.
     *
     * @param context the context
     * @return the dialog
     */
    public static Dialog createAuthenticationDialog(Context context, LoginWelfareInfo info, AuthenticationListener listener) {
        // Same pattern for AuthenticationDialog: info and listener go to the constructor, and both
        // default dismiss paths are turned off.
        Dialog dialog = new AuthenticationDialog(context, info, listener);

        dialog.setCanceledOnTouchOutside(false); // 点击屏幕其他地方不会退出
        dialog.setCancelable(false); // 不响应返回
        return dialog;
    }

    /**
     * 描述：完善账号提醒弹窗.
     *
     * @param context the context
     * @return the dialog
     */
    public static PerfectWarmDialog createPerfectWarmDialog(Context context, PerfectWarmInfo mPrefectGuide) {
        // Same pattern for PerfectWarmDialog; the guide data is passed to its constructor
        // unchanged.
        PerfectWarmDialog dialog = new PerfectWarmDialog(context, mPrefectGuide);
        dialog.setCanceledOnTouchOutside(false); // 点击屏幕其他地方不会退出
        dialog.setCancelable(false); // 不响应返回
        return dialog;
    }

    /**
     * 实名认证成功弹窗
     *
     * @param context
     * @param title
     * @param content
     * @return
     */
    public static Dialog onAuthenticationFinish1(Context context, String title, String content, ConfirmDialogCall call) {
        // Success dialog on BaseDialog with R.style.MyDialog2. Content replaces tv_content only
        // when non-empty; otherwise the layout's own text stays.
        final BaseDialog alertDialog = new BaseDialog(context, R.style.MyDialog2);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_authentication_success, null);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        if (!StringUtils.isEmpty(content)) {
            TextView tvContent = (TextView) rootView
                    .findViewById(R.id.tv_content);
            tvContent.setText(content);
        }
        Button btnComit = (Button) rootView.findViewById(R.id.btn_comit);
        // Calls onRightClick before dismissing, and only when call is non-null; this dialog never
        // calls onLeftClick.
        btnComit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call != null)
                    call.onRightClick();

                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(rootView);
        return alertDialog;
    }


    /**
     * Text holder for createConfirmDialog; each field is copied straight into a view, and a null
     * field shows as empty text.
     */
    public static class ConfirmDialgContent {
        public String content;
        public String title;
        public String rightButtonTxt;
        public String leftButtonTxt;
    }

    /**
     * In createConfirmDialog, "left" is the bindPhone button and "right" is the backGame button of
     * the pay-finish layout.
     */
    public interface ConfirmDialogCall {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Generic two-button dialog built on the pay-finish layout. The message view is hidden, and
     * the notice view carries the content. Both dialgContent and call must be non-null, since
     * neither is checked. Each button runs its callback before dismissing, so the callback runs
     * while the dialog is still on screen.
     */
    public static Dialog createConfirmDialog(final Context context, ConfirmDialgContent dialgContent, final ConfirmDialogCall call) {
        final Dialog alertDialog = new Dialog(context,
                android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.papasdk_pay_finish_dialog, null);
        TextView title = rootView.findViewById(R.id.title);
        TextView message = rootView.findViewById(R.id.message);

        Button bindPhoneBtn = rootView.findViewById(R.id.bindPhone);
        Button backGameBtn = rootView.findViewById(R.id.backGame);
        TextView notice = rootView.findViewById(R.id.notice);
        LinearLayout noPhoneNotice = rootView.findViewById(R.id.noPhoneNotice);
        alertDialog.setContentView(rootView);
        bindPhoneBtn.setVisibility(View.VISIBLE);
        noPhoneNotice.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        title.setText(dialgContent.title);
        notice.setText(dialgContent.content);
        bindPhoneBtn.setText(dialgContent.leftButtonTxt);
        backGameBtn.setText(dialgContent.rightButtonTxt);
        backGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onRightClick();
                alertDialog.dismiss();
            }
        });
        bindPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onLeftClick();
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

}
