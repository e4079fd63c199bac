/*
 * Converts dp to whole pixels, rounded: 3dp at density 1.5 gives 5.
 */
package com.calrarex.pay.pa.Utile;

import android.content.Context;

/**
 * dp to pixels.
 */
public class Dip2SpUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
