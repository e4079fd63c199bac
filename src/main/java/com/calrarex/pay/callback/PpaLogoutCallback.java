package com.calrarex.pay.callback;

import com.calrarex.pay.pa.dto.LogoutResult;

/**
 * Result of the exit dialog.
 */
public interface PpaLogoutCallback {

    void onLoginOut(LogoutResult result);
}
