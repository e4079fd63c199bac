package com.calrarex.pay.callback;

import android.view.KeyEvent;

/**
 * Lets a web page take the back key first.
 */
public interface CommonWebCallback {

    boolean onKeydown(int keyCode, KeyEvent event);
}
