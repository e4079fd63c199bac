/*
 * A ScrollView that forwards each scroll change to an optional listener. On devices older than
 * Honeycomb it drops the top and bottom fading edges. It also stops intercepting a touch gesture
 * once that gesture has moved further horizontally than vertically, which leaves horizontal drags
 * to child views.
 */
package com.calrarex.pay.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Set to true and never changed here, so the fading edge check depends only on the SDK level.
     */
    private boolean mDisableEdgeEffects = true;
    public boolean isInnerScroll;
    public boolean isInnerScroll() {
        return isInnerScroll;
    }
    public void setIsInnerScroll(boolean isInnerScroll){
        this.isInnerScroll= isInnerScroll;
    }

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after the superclass updates, so the listener sees the new offsets l and t
        // alongside the old ones.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.mOnScrollChangedListener = listener;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return 0;
        } else {
            return super.getTopFadingEdgeStrength();
        }
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return 0;
        } else {
            return super.getBottomFadingEdgeStrength();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Running totals of absolute movement since ACTION_DOWN, plus the last touch position used to
     * compute each step.
     */
    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the totals, so earlier gestures never carry over.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // The totals build up over all moves, for example steps of (5, 2) and then (4, 3)
                // give x 9 and y 5, so interception is declined. Later vertical moves can push y
                // past x and hand the decision back to ScrollView.
                if (xDistance > yDistance) {
                    return false;//x轴
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

///////////////////////////////////////////////////////////////////////////
// Inner and Anonymous Classes
///////////////////////////////////////////////////////////////////////////

    public interface OnScrollChangedListener {

        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }


}
