/*
 * Implements a draggable floating view that lives in its own WindowManager window. It snaps to the
 * nearest side edge after the user stops touching it. Drags are read through a GestureDetector
 * that moves the window by raw-coordinate deltas. A background AnimMonitor thread polls every 500
 * ms through a small status machine (0 idle, 1 and 2 waiting, 3 done, 4 menu open) and sends
 * numbered messages to mHandler, which performs every UI change on the handler's thread. The last
 * window position is kept in static fields, so a view created after destroy() reappears at the
 * same place. Subclasses supply the menu and the changeStatus visuals.
 */
package com.calrarex.pay.widget.floatviewer.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calrarex.pay.widget.floatviewer.util.AlertWindowUtil;

import java.lang.reflect.Field;

public class BaseFloatView extends FrameLayout implements GestureDetector.OnGestureListener {

    protected Context mContext;

    /**
     * Chooses a plain application window instead of the overlay type from AlertWindowUtil.
     */
    protected boolean inApplication = false;

    protected WindowManager.LayoutParams mWmParams;
    protected WindowManager mWindowManager;

    protected GestureDetector mGestureDetector;
    protected float lastX, lastY;
    long lastTouchTime;
    AnimMonitor animMonitor;
    boolean isMoved = false;
    boolean isShowing = false;
    private long status1StartTime;
    private long status2StartTime;
    protected long status3StartTime;

    /**
     * Bound to the Looper of the thread that constructs the view, so the monitor thread's messages
     * turn into UI work there: 1 hide, 2 show, 3 snap to edge, 4 changeStatus(false), 5 mark
     * showing and changeStatus(true), 6 snap and stop the monitor, 7 hide menu, 8 close a menu
     * that timed out.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                hideView();
            } else if (msg.what == 2) {
                showView();
            } else if (msg.what == 3) {
                //贴边
                attachToScreenEdge();
            } else if (msg.what == 4) {
                changeStatus(false);
            } else if (msg.what == 5) {
                isShowing = true;
                changeStatus(true);
            } else if (msg.what == 6) {//贴边
                attachToScreenEdge();
                if (animMonitor != null) {
                    animMonitor.cancel();
                }
            } else if (msg.what == 7) {
                hideMenu();
            } else if (msg.what == 8) {
                try {
                    hideMenu();
                    status = 0;
                    lastTouchTime = System.currentTimeMillis();
                } catch (Exception  e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * The monitor also uses 1 and 2 as waiting steps after idle, and 3 as the resting state that
     * holds until the next touch.
     */
    int status = 0;//0:常态;4:菜单显示中

    protected final long STATUS_INTERVAL_DEFAULT = 2000;
    protected boolean skipStatus2 = true;//为true时由状态0直接进入状态2
    protected long status0To1Interval = 2000;//最后一次触摸后多久贴边

    public BaseFloatView(Context context) {
        super(context);
        initWithContext(context);
    }

    public BaseFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    public BaseFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    protected void initWithContext(Context context) {
        mContext = context;
        mGestureDetector = new GestureDetector(context, this);
    }

    public void setContentView(int layoutId) {

        View.inflate(getContext(), layoutId, this);
    }

    /**
     * Does not refresh lastTouchTime, so if the last touch is older than status0To1Interval, the
     * new monitor snaps the view on its first tick, about 500 ms later.
     */
    protected void showView() {
        setVisibility(VISIBLE);
        isShowing = true;
        if (animMonitor != null) {
            animMonitor.cancel();
        }
        animMonitor = new AnimMonitor();
        animMonitor.start();
    }

    protected void showView(View view) {
        showView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        showView();
    }

    private static int isFirstInit = 0;//首次初始化的位置

    private static int initX = 0;
    private static int initY = 0;


    /**
     * Measures with unspecified specs so getMeasuredHeight gives the natural height used for
     * vertical centring. On the first window in the process, x is 0 and y is (displayHeight -
     * statusBar) / 2 - measuredHeight / 2; for example, (1920 - 72) / 2 - 150 / 2 = 849. Later
     * windows reuse initX and initY.
     */
    protected void showView(View view, int width, int height) {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int winType = inApplication ? WindowManager.LayoutParams.TYPE_APPLICATION : AlertWindowUtil.getFloatViewType(true);
        mWmParams = new WindowManager.LayoutParams(winType);
        // 设置LayoutParams(全局变量）相关参数
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        mWmParams.width = width; // 窗口的宽和高
        mWmParams.height = height;

        measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mWmParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗初始位置
        if (isFirstInit == 0) {
            initX = mWmParams.x = 0;
            initY = mWmParams.y = (getDisplayHeight() - getStatusBarHeight(getContext())) / 2 - getMeasuredHeight() / 2;
            isFirstInit = 1;
        }

        mWmParams.x = initX;
        mWmParams.y = initY;
        mWmParams.format = PixelFormat.TRANSLUCENT; // 背景半透明
        mWindowManager.addView(view, mWmParams);
        showView();

    }

    protected void hideView() {
        setVisibility(GONE);
        isShowing = false;
    }

    /**
     * hideMenu restarts the monitor, so callers that tear down the view must still stop it, as
     * destroy() does through stopHandler().
     */
    protected void removeView() {
        hideMenu();
        hideView();
        if (mWindowManager == null) {
            return;
        }
        try {
            mWindowManager.removeViewImmediate(this);
            mWindowManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a window to have been added, since mWmParams and mWindowManager stay null until
     * then and removeView clears the manager.
     */
    public void updateViewLayout(int x, int y) {
        mWmParams.x = x;
        mWmParams.y = y;
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both the gesture detector and onTouch, and the event counts as
        // handled if either returns true.
        boolean isGesture = mGestureDetector.onTouchEvent(event);
        boolean onTouch = onTouch(event);
        return isGesture | onTouch;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastX = e.getRawX();
        lastY = e.getRawY();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Dragging is disabled while a subclass reports its menu as open.
        if (isMenuShowing()) {
            return false;
        }
        float x = e2.getRawX();
        float y = e2.getRawY();

        float dx = x - lastX;
        float dy = y - lastY;

        // Moves by the change since the last raw point; for example, lastX 100 and rawX 130 move
        // the window 30 px right. Fractions are truncated when added to the int position.
        mWmParams.x += dx;
        mWmParams.y += dy;
        updateViewLayout(mWmParams.x, mWmParams.y);

        lastX = x;
        lastY = y;

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Feeds the tap's up event through onTouch, which restarts the idle countdown.
        onTouch(e);
        return false;
    }

    protected DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From API 17, real metrics include the system bar areas; older versions fall back to the
        // app's resource metrics if the query fails.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            try {
                wm.getDefaultDisplay().getMetrics(metrics);
            } catch (Exception e) {
                metrics = context.getResources().getDisplayMetrics();
            }
        }
        return metrics;
    }

    protected int getDisplayHeight() {
        DisplayMetrics metric = getDisplayMetrics(mContext);
        int height = metric.heightPixels;
        return height;
    }

    protected int getDisplayWidth() {
        DisplayMetrics metric = getDisplayMetrics(mContext);
        int width = metric.widthPixels;
        return width;
    }

    /**
     * Reads the internal status_bar_height resource id by reflection. A zero size or any failure
     * falls back to 25 dp, for example 75 px at density 3.
     */
    protected int getStatusBarHeight(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int statusBarHeight = Integer.parseInt(field.get(obj).toString());
            int result = context.getResources().getDimensionPixelSize(statusBarHeight);
            if (result == 0)
                return dip2px(25);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return dip2px(25);
        }
    }

    /**
     * Returns 0 unless the system reports a navigation bar and defines navigation_bar_height.
     */
    public static int getNativigationBarHeight(Context context) {
        int height = 0, rid = 0;
        Resources resources = context.getResources();
        rid = resources
                .getIdentifier("status_bar_height", "dimen", "Android");
        if (rid > 0) {
            resources.getDimensionPixelSize(rid);
        }
        int id = resources
                .getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = id > 0 && resources.getBoolean(id);
        if (hasNav) {
            id = resources.getIdentifier("navigation_bar_height", "dimen",
                    "android");
            if (id > 0) {
                height = resources.getDimensionPixelSize(id);
            }
        }
        return height;
    }

    /**
     * applyDimension multiplies by density and the cast truncates: 25 dp at density 2.75 gives 68
     * px.
     */
    protected int dip2px(float dpValue) {
        DisplayMetrics displayMetrics = getDisplayMetrics(mContext);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
    }

    /**
     * Status 4 makes the monitor close the menu through message 8 once 3000 ms have passed since
     * this time.
     */
    protected void showMenu() {
        status = 4;
        status3StartTime = System.currentTimeMillis();
        startAnimMonitor();
    }

    protected void hideMenu() {
        status = 0;
        lastTouchTime = System.currentTimeMillis();
        startAnimMonitor();
    }

    /**
     * Empty hook for subclasses: true is passed when a touch wakes the view, false when it moves
     * from status 1 to 2.
     */
    protected void changeStatus(boolean isOn2Off) {

    }

    /**
     * Compares the view's centre with the screen's centre: with width 120 at x 400 on a 1080 px
     * screen, 60 + 400 = 460 <= 540, so the view is on the left.
     */
    public boolean isLeft() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        int cx;
        if (params != null) {
            cx = params.x;
        } else {
            cx = getLeft();
        }
        if (getMeasuredWidth() / 2 + cx <= getDisplayWidth() / 2) {
            return true;
        }
        return false;
    }

    protected void attachToScreenEdge() {
        try {
        // With left gravity, x = display width pushes the view's left edge to the right side of
        // the screen. Any failure, such as no window being present, is printed and ignored.
        int x = isLeft() ? 0 : getDisplayWidth();
        updateViewLayout(x, mWmParams.y);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets lastTouchTime so the idle countdown starts now, and replaces any running monitor
     * thread.
     */
    protected void startAnimMonitor() {
        lastTouchTime = System.currentTimeMillis();
        if (animMonitor != null)
            animMonitor.cancel();
        animMonitor = new AnimMonitor();
        animMonitor.start();
    }

    /**
     * Sets only the stop flag; the thread exits after its current sleep, at most about 500 ms
     * later, without taking another status step.
     */
    protected void cancelAnimMonitor() {
        if (animMonitor != null)
            animMonitor.cancel();
    }

    public boolean isMenuShowing() {
        return false;
    }

    /**
     * Touch-down stops the countdown and wakes a sleeping view; touch-up starts the countdown
     * again. A positive change of more than 5 px from the last point on either axis marks the
     * gesture as moved, and the return value is that flag.
     */
    public boolean onTouch(MotionEvent event) {
        if (isMenuShowing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animMonitor != null)
                    animMonitor.cancel();
                if (status != 0) {
                    status = 0;
                    mHandler.sendEmptyMessage(5);
                }
                isMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                int mMChangeX = (int) (rawX - lastX);
                int mMChangeY = (int) (rawY - lastY);

                if (mMChangeX > 5 || mMChangeY > 5) {
                    isMoved = true;
                }
                cancelAnimMonitor();
                break;

            case MotionEvent.ACTION_UP:
                startAnimMonitor();
                break;
        }
        return isMoved;
    }

    /**
     * Saves the current position for the next view before removing the window. The handler is
     * stopped after removal so that the monitor started by removeView's hideMenu is cancelled too.
     * Requires an earlier showView with a window.
     */
    public void destroy() {
        initX = mWmParams.x;
        initY = mWmParams.y;
        removeView();
        stopHandler();
    }

    public void stopHandler() {
        cancelAnimMonitor();
        if (animMonitor != null) {
            animMonitor.cancel();
            animMonitor = null;
        }
        try {
            // Drops queued messages 1 through 8 so that no pending UI step runs after teardown.
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
            mHandler.removeMessages(3);
            mHandler.removeMessages(4);
            mHandler.removeMessages(5);
            mHandler.removeMessages(6);
            mHandler.removeMessages(7);
            mHandler.removeMessages(8);
        } catch (Exception e) {

        }
    }

    public class AnimMonitor extends Thread {
        volatile boolean animMonitorRun = true;

        @Override
        public void run() {
            super.run();
            // With the defaults (skipStatus2 true, 2000 ms), release at t = 0 snaps the view at
            // the first tick after 2000 ms, around 2500 ms, and enters status 2. A second snap
            // comes about 1000 ms later through message 6, whose handler also stops this thread.
            // Status 3 does nothing.
            while (animMonitorRun) {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked after waking, so a thread cancelled during its sleep never changes the
                // status.
                if (!animMonitorRun) {
                    break;
                }
                if (status == 0) {
                    long interval = System.currentTimeMillis() - lastTouchTime;
                    if (interval > status0To1Interval) {
                        mHandler.sendEmptyMessage(3);
                        status1StartTime = System.currentTimeMillis();
                        if (skipStatus2) {
                            status2StartTime = System.currentTimeMillis();
                            status = 2;
                        } else {
                            status = 1;
                        }
                    }
                } else if (status == 1) {
                    long interval = System.currentTimeMillis() - status1StartTime;
                    if (interval > 1000) {
                        mHandler.sendEmptyMessage(4);
                        status2StartTime = System.currentTimeMillis();
                        status = 2;
                    }

                } else if (status == 2) {
                    long interval = System.currentTimeMillis() - status2StartTime;
                    if (interval > 1000) {
                        mHandler.sendEmptyMessage(6);
                        status = 3;
                    }
                } else if (status == 4) {//菜单显示超时
                    long interval = System.currentTimeMillis() - status3StartTime;
                    if (interval > 3000) {
                        mHandler.sendEmptyMessage(8);
                    }
                }
            }
        }

        public void cancel() {
            animMonitorRun = false;
        }
    }
}
