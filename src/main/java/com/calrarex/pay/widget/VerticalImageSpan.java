package com.calrarex.pay.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan centred on the text of its line. lineSpacing is the TextView's line spacing
 * multiplier: the extra space it adds below the text is left out when centring.
 */
public class VerticalImageSpan extends ImageSpan {
    private float lineSpacing;

    public VerticalImageSpan(Drawable drawable, float lineSpacing) {
        super(drawable);
        this.lineSpacing = lineSpacing;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return getDrawable().getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int textHeight = fm.descent - fm.ascent;
        int lineHeight = (int) ((bottom - top) / lineSpacing);
        // Centre of the text band: top of the line plus half its height without the added spacing.
        int centerY = top + Math.min(lineHeight, textHeight) / 2;
        int transY = centerY - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
