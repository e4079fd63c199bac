/*
 * Dialog base class that reports each show and dismiss to GameProcessManager through
 * setDialogCount, passing 1 on show and -1 on dismiss. onCreate, which Dialog runs on the first
 * show, installs an internal dismiss listener. setOnDismissListener is redirected into a field so
 * callers cannot replace that listener. Subclasses must call super.onCreate, as every dialog here
 * does, or the -1 is never reported.
 */
package com.calrarex.pay.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calrarex.pay.pa.bean.GameProcessManager;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds at most one caller listener; each setOnDismissListener call replaces the previous one.
     */
    private OnDismissListener onDismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A listener set by a caller or subclass is kept and called after the -1 is sent.
        super.setOnDismissListener(new OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                GameProcessManager.getInstance().setDialogCount(-1);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });

    }

    @Override public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override public void show() {
        // Sent on every show call, before Dialog.show runs onCreate for the first time.
        GameProcessManager.getInstance().setDialogCount(1);
        super.show();
    }

}
