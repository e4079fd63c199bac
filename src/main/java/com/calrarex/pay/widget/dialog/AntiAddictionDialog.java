/*
 * Shows a blocking notice whose only way out is the confirm button, and that button ends the
 * session. It dismisses the dialog, reports a logout result to the caller's PpaLogoutCallback, and
 * clears PPayCenter.loginSuccess. Back and outside touches are turned off in onCreate, so the
 * dialog can only close through the button.
 */
package com.calrarex.pay.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PpaLogoutCallback;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.LogoutResult;

public class AntiAddictionDialog extends BaseDialog {

    private Context              context;
    private PpaLogoutCallback    ppaLogoutCallback;

    public AntiAddictionDialog(Context context,PpaLogoutCallback ppaLogoutCallback) {
        super(context, R.style.MyDialog2);
        this.context = context;
        this.ppaLogoutCallback = ppaLogoutCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papasdk_anti_addiction_dialog);
        // Without these two calls the dialog could close without the logout callback ever running.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tvTitle   = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        Button   btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LogoutResult logoutResult = new LogoutResult();
                // The code is fixed at 1001 with a fixed message. The uid is read from stored
                // preferences at click time, not from the constructor.
                logoutResult.setCode(1001);
                logoutResult.setMessage("退出游戏");
                logoutResult.setOpenUid(PrefUtil.getInstance(context).getUid());
                ppaLogoutCallback.onLoginOut(logoutResult);
                // Cleared after the callback returns, so code inside onLoginOut still sees
                // loginSuccess as true.
                PPayCenter.loginSuccess = false;
            }
        });
    }

}
