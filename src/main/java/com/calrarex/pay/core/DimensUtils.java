package com.calrarex.pay.core;

import android.content.Context;

/**
 * Fixed dialog sizes in pixels.
 */
public class DimensUtils {

    public static int get371dp(Context context) {
        return DensityUtil.dip2px(context, 371);
    }

    public static int get270dp(Context context) {
        return DensityUtil.dip2px(context, 270);
    }
}
