package com.calrarex.pay.widget.floatviewer.util;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window type for a floating view that has no host activity.
 */
public class AlertWindowUtil {

    /**
     * From Android 8 only the overlay type is allowed. Before that, API 19 to 24 can show a toast
     * window without permission, but a toast window gets no touches, so a view that must be
     * touched keeps TYPE_PHONE.
     */
    public static int getFloatViewType(boolean touchable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        if (!touchable && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 24) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }
}
