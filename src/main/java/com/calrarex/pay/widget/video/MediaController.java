package com.calrarex.pay.widget.video;

import android.content.Context;

/**
 * The system media controller. After ignoreFrom() it ignores its own show timeout: once shown it
 * stays until the screen hides it.
 */
public class MediaController extends android.widget.MediaController {
    private boolean ignoreTimeout;

    public MediaController(Context context) {
        super(context);
    }

    public void ignoreFrom() {
        ignoreTimeout = true;
    }

    @Override
    public void show(int timeout) {
        super.show(ignoreTimeout ? 0 : timeout);
    }
}
