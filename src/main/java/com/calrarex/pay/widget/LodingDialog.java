package com.calrarex.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog holding only a spinning progress indicator, shown while a request runs.
 */
public class LodingDialog extends Dialog {

    public LodingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }

    public void showdialog() {
        show();
    }
}
