/*
 * Renders a blocking warning dialog from a PerfectWarmInfo: a message, an optional highlighted
 * line, a labelled confirm button and an optional close button. The back key and outside touches
 * cannot cancel it, so it closes only through its two buttons. These buttons report to a
 * ConfirmDialogCall set with setCallBack, which may be set before or after show().
 */
package com.calrarex.pay.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.bean.PerfectWarmInfo;

/**
 * 强制完善 信息 警告 弹框
 */
public class PerfectWarmDialog extends BaseDialog {

    TextView tv_warm;
    TextView tv_time;
    TextView btn_comit;

    PerfectWarmInfo warmInfo;

    /**
     * Read only at click time, so it may still be null when the dialog is created.
     */
    DialogUtils.ConfirmDialogCall confirmDialogCall;

    public PerfectWarmDialog(Context context, PerfectWarmInfo warmInfo) {
        super(context, R.style.MyDialog2);
        this.warmInfo = warmInfo;
    }


    public void setCallBack(DialogUtils.ConfirmDialogCall call) {
        confirmDialogCall = call;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // Consumes only the first back press (repeat count 0); repeats are not consumed,
                // but setCancelable(false) still keeps the dialog from closing.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        setCancelable(false);

        setContentView(R.layout.papasdk_perfect_warm_dialog);

        tv_warm = findViewById(R.id.tv_warm);
        tv_time = findViewById(R.id.tv_time);
        btn_comit = findViewById(R.id.btn_comit);

        // With no info, the views keep their layout defaults and neither button gets a listener.
        if (warmInfo == null)
            return;

        Button btn_close = findViewById(R.id.btn_close);
        // With a callback, the close button only reports a left click and leaves dismissing to the
        // callback; without one, it dismisses directly.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (confirmDialogCall != null) {
                    confirmDialogCall.onLeftClick();

                } else {

                    dismiss();
                }
            }
        });

        // The close button stays visible only when the info asks for it.
        if (!warmInfo.isClose_btn()) {
            btn_close.setVisibility(View.GONE);
        }

        // Messages longer than 50 characters get a smaller size of 26 sp so the text fits.
        if (warmInfo.getMsg().length() > 50) {
            tv_warm.setTextSize(26f);
        }
        tv_warm.setText(warmInfo.getMsg());

        // The highlighted line is shown only when red_msg is not empty.
        if (StringUtils.isEmpty(warmInfo.getRed_msg())) {

            tv_time.setVisibility(View.GONE);

        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(warmInfo.getRed_msg());

        }

        btn_comit.setText(warmInfo.getButton_text());

        // Unlike the close button, the confirm button always dismisses after reporting, whether or
        // not a callback is set.
        btn_comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (confirmDialogCall != null) {
                    confirmDialogCall.onRightClick();

                }

                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void show() {
        super.show();

    }
}
