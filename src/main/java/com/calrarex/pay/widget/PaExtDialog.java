/*
 * Shows an exit dialog with an optional ad image and three actions, each reporting to a
 * PpaLogoutCallback through a LogoutResult code. Ad data is read as JSON from PrefUtil and drives
 * the ad image, its click target, the cancel label and the forum button URL. The account loaded at
 * construction is compared with openAppid to choose the forum action or a plain cancel (code
 * 1003). dismissType is shared state set by onShow and the click handlers and read by the caller
 * through getDismisType. onShow needs onCreate to have run first, because it writes the text views
 * that onCreate assigns.
 */
package com.calrarex.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PpaLogoutCallback;
import com.calrarex.pay.core.DimensUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.Utile.AsyncBitmapLoader;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AdUrlData;
import com.calrarex.pay.pa.dto.LogoutResult;
import com.calrarex.pay.pa.service.FloatWindowService;

public class PaExtDialog  extends Dialog {

    private int openAppid;
    private Context context;
    private TextView cancle,extText;
    private AccountBean accountBean;
    /**
     * 1 is set only by onShow when the account uid matches openAppid; every other path resets it
     * to 0.
     */
    private int dismissType = 0;
    private PpaLogoutCallback ppaLogoutCallback;

    public PaExtDialog(Context context) {
        super(context);
    }

    public PaExtDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor sets the context, callback and account fields that onCreate and onShow
     * rely on.
     */
    public PaExtDialog(Context context, int themeResId, PpaLogoutCallback ppaLogoutCallback, int openAppid) {
        super(context, themeResId);
        accountBean = AccountUtil.getInstance(context).getAccountData();
        this.context = context;
        this.ppaLogoutCallback = ppaLogoutCallback;
        this.openAppid = openAppid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.papasdk_papa_loginout_dialog, null);// 得到加载view

        ImageView adImageView = (ImageView) v.findViewById(R.id.adImage);
        final ImageView extApp = (ImageView) v.findViewById(R.id.extApp);
        final ImageView enterForm = (ImageView) v.findViewById(R.id.enterForm);



        cancle = (TextView) v.findViewById(R.id.cancle);
        extText = (TextView) v.findViewById(R.id.extText);

        setContentView(v);// 设置布局
        setCancelable(true);

        // An exception anywhere in this block is printed, and the steps after it are skipped,
        // including the later click listeners and the window size.
        AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
        try {
            String adStr = PrefUtil.getAd(context);
            AdUrlData adUrlData = null;

            // An empty stored string leaves adUrlData null, so no icon, link or button label is
            // applied and the forum button falls back to ForumUtil.
            if (!StringUtils.isEmpty(adStr)) {
                adUrlData = JsonMapper.getInstance().fromJson(adStr, AdUrlData.class);
            }
            if(adUrlData != null) {
                String url = adUrlData.getIcon();
                if (StringUtils.isNotEmpty(url)) {
                    // The returned bitmap, if not null, is shown at once; otherwise the image is
                    // set only when the loader calls back.
                    Bitmap bitmap = asyncBitmapLoader.loadBitmap(adImageView, url, new AsyncBitmapLoader.ImageCallBack() {
                        @Override
                        public void imageLoad(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                    if (bitmap != null) {
                        adImageView.setImageBitmap(bitmap);
                    }
                }

            }
            final AdUrlData finalAdUrlData = adUrlData;
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing when openAppid is 0 or no ad data was parsed.
                    if(openAppid != 0 && finalAdUrlData != null){
                        Context context = v.getContext();
                        IntentUtil.getInstance(context).start(context, finalAdUrlData.getUrl_v23());
                    }
                }
            });
            // Dismisses the dialog, reports code 1001 with the stored uid, and clears
            // PPayCenter.loginSuccess.
            extApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    LogoutResult logoutResult = new LogoutResult();
                    logoutResult.setCode(1001);
                    logoutResult.setMessage("退出游戏");
                    logoutResult.setOpenUid(PrefUtil.getInstance(context).getUid());
                    ppaLogoutCallback.onLoginOut(logoutResult);
                    dismissType = 0;
                    PPayCenter.loginSuccess = false;
                }
            });
            // onShow may later replace this label with a fixed one when the account does not
            // match.
            if (adUrlData != null && StringUtils.isNotEmpty(adUrlData.getButton_copywriting())) {
                cancle.setText(adUrlData.getButton_copywriting());
            }

            enterForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accountBean != null) {
                        // A matching uid reports 1002, opens the ad's button URL if present or
                        // else ForumUtil with argument 4, and stops FloatWindowService. A mismatch
                        // or missing account reports 1003 instead. Both paths dismiss the dialog
                        // afterwards.
                        if (openAppid == accountBean.getUid()) {
                            LogoutResult logoutResult = new LogoutResult();
                            logoutResult.setCode(1002);
                            logoutResult.setMessage("进入社区 ");
                            ppaLogoutCallback.onLoginOut(logoutResult);
                            if (finalAdUrlData != null && !StringUtils.isEmpty(finalAdUrlData.getButton_url())) {
                                IntentUtil.getInstance(context).start(context, finalAdUrlData.getButton_url());
                            } else {
                                ForumUtil.goMGMainActivity(context, 4);
                            }
                            dismissType = 0;
                            context.stopService(new Intent(context, FloatWindowService.class));
                        }else{
                            LogoutResult logoutResult = new LogoutResult();
                            logoutResult.setCode(1003);
                            logoutResult.setMessage("取消");
                            ppaLogoutCallback.onLoginOut(logoutResult);
                        }
                    }else{
                        LogoutResult logoutResult = new LogoutResult();
                        logoutResult.setCode(1003);
                        logoutResult.setMessage("取消");
                        ppaLogoutCallback.onLoginOut(logoutResult);
                    }
                    dismiss();
                }
            });
            // Sets width and height on the window's attributes object, sized through DimensUtils.
            WindowManager.LayoutParams layoutParams =getWindow().getAttributes();
            layoutParams .width = DimensUtils.get371dp(context);
            layoutParams .height = DimensUtils.get270dp(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a matching account it sets dismissType to 1 and stops FloatWindowService; otherwise it
     * relabels both buttons and resets dismissType to 0.
     */
    public void onShow(){
        if(accountBean != null  && openAppid == accountBean.getUid()) {
            dismissType = 1;
            context.stopService(new Intent(context, FloatWindowService.class));
        }else{
            cancle.setText("取消");
            extText.setText("确定");
            dismissType = 0;
        }
    }

    public int getDismisType(){
        return dismissType;
    }
}
