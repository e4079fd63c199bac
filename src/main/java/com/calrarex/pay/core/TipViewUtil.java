package com.calrarex.pay.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds of the coloured forum tags.
 */
public class TipViewUtil {

    /**
     * A rounded rectangle filled with color ("#rrggbb" or "rrggbb").
     */
    public static Drawable getDrawableUseColor(Context context, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
        drawable.setCornerRadius(DensityUtil.dip2px(context, 2));
        return drawable;
    }
}
