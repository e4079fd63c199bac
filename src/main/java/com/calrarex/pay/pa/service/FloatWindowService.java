/*
 * Shows a draggable floating ball over the host activity's window through WindowManager, with a
 * row of shortcut icons that opens beside it and launches MGMainActivity at the chosen tab.
 * onCreate reads the idle interval from the stored buoy settings, builds and adds the ball, starts
 * a thread that hides the ball while the app is in the background and shows it again in the
 * foreground, and registers a receiver for show, hide and icon-change broadcasts. An AnimMonitor
 * thread moves the shared int status through idle stages and posts numbered messages to mHandler,
 * which makes every view change on the main thread. Touch and click handlers reset status and
 * restart the monitor, so the ball snaps to an edge and shrinks to a half icon only after touches
 * stop.
 */
package com.calrarex.pay.pa.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.DensityUtil;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.SystemInfoUtils;
import com.calrarex.pay.pa.Utile.Dip2SpUtil;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.http.RPCClient;

import java.lang.reflect.Field;
import java.util.List;

public class FloatWindowService extends Service {

	public static final String OPERATION = "operation";
	public static final int OPERATION_SHOW = 100;
	public static final int OPERATION_HIDE = 101;

	String TAG = FloatWindowService.class.getName();

	private IBinder binder = new LocalBinder();
	Context context;

	/**
	 * Set by the touch listener when one move step exceeds 5 px; onTouch returns it, so a drag
	 * consumes the gesture and the click handler also checks it to ignore a click that ends a
	 * drag.
	 */
	boolean isMoved = false;

	/**
	 * Screen size in pixels, read once in onCreate; the width is both the left/right midline test
	 * and the x used to snap to the right edge.
	 */
	private int screenWith;
	private int screenHeight;
	private TextView floatViewHomeBadge;
	private ImageView floatViewHomeImg;
	WindowManager wmHome;
	private View floatViewHome;
	View menuView;
	private FloatViewOnTouchListener homeListener = new FloatViewOnTouchListener();
	private MenuViewOnTouchListener menuViewOnTouchListener=new MenuViewOnTouchListener();
	WindowManager.LayoutParams paramsHome;
	WindowManager.LayoutParams paramsMenu;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null) {
			try {
				intent.getIntExtra(OPERATION, OPERATION_SHOW);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "method onCreate() called.");

		// The stored buoy gives show_second in seconds; zero, a negative value or no buoy at all
		// falls back to STATUS_INTERVAL_DEFAULT. For example, show_second 3 gives 3000 ms, and 0
		// gives 2000 ms.
		context = this;
		prefUtil = PrefUtil.getInstance(this);
		BuoyBean buoy = prefUtil.getBuoy();
		if (buoy != null) {
			status0To1Interval = buoy.getShow_second() * 1000l;
			if(status0To1Interval<=0){
				status0To1Interval=STATUS_INTERVAL_DEFAULT;
			}
		} else {
			status0To1Interval=STATUS_INTERVAL_DEFAULT;
		}

		// Must run before createHomeFloatView, which centres the ball vertically using
		// screenHeight.
		screenWith = SystemInfoUtils.getScreenWidth(context);
		screenHeight = SystemInfoUtils.getScreenHeight(context);

		createHomeFloatView();

		// Checks foreground state once a second and posts 1 (hide) only while the ball is visible
		// and 2 (show) only while it is hidden, so no message is sent on a tick where nothing
		// changes. The loop ends once floatViewHome is null; if inflation failed it never runs at
		// all.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					while (floatViewHome != null) {

						sleep(1000);

						if (SystemInfoUtils.isBackground(context)) {
							if (floatViewHome.getVisibility() == View.VISIBLE) {
								mHandler.sendEmptyMessage(1);
							}
						} else {
							if (floatViewHome.getVisibility() != View.VISIBLE) {
								mHandler.sendEmptyMessage(2);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		// Registered last and unregistered in onDestroy; the three actions are told apart in
		// FloatServiceReceiver.onReceive.
		floatServiceReceiver = new FloatServiceReceiver();
		IntentFilter intentFilter = new IntentFilter("com.calrarex.android.sdk.showFloat");
		intentFilter.addAction("com.calrarex.android.sdk.hideFloat");
		intentFilter.addAction("com.calrarex.android.sdk.change");
		registerReceiver(floatServiceReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		// Each removal has its own catch because goMainActivity and message 7 remove the views
		// before stopSelf, and removing a view that is no longer attached throws.
		try {
			if (menuView != null) {
				wmHome.removeViewImmediate(menuView);
			}
		} catch (Exception e) {
		}
		try {
			wmHome.removeViewImmediate(floatViewHome);
		} catch (Exception e) {
		}
		// Ends the polling thread and the idle monitor along with the service.
		floatViewHome = null;
		if (animMonitor != null) {
			animMonitor.cancel();
		}
		unregisterReceiver(floatServiceReceiver);
		super.onDestroy();
	}

	/**
	 * Chooses the window type used when no host activity is set. Traced by API level: below 19
	 * gives TYPE_PHONE, 19 to 24 gives TYPE_TOAST, 25 keeps TYPE_PHONE because neither inner
	 * branch matches, and 26 or later gives 2037.
	 */
	public int getFloatViewType() {

		int type = WindowManager.LayoutParams.TYPE_PHONE;
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 26) {
				type = 2037;
			} else if (Build.VERSION.SDK_INT <= 24) {
				type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		}
		return type;
	}

	/**
	 * Handles the show, hide and change broadcasts on the main thread. The change action reloads
	 * the full logo and resets the image to 50×50 dp, which also undoes the 25 dp half-icon width
	 * set by message 6.
	 */
	class FloatServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.calrarex.android.sdk.showFloat")) {
				showFloatWindowForReceiver();
			} else if (intent.getAction().equals("com.calrarex.android.sdk.hideFloat")) {
				hideFloatWindow();
			} else if (intent.getAction().equals("com.calrarex.android.sdk.change")) {
				ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
				if (iconResponce == null) {
					floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home_papa));
				} else {
					ImageLoader.loadAsBitmap(floatViewHomeImg, R.drawable.papasdk_home_papa,
							iconResponce.getFull_logo());
				}
				// 重新调整View的大小
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
				layoutParams.height = DensityUtil.dip2px(context, 50);
				layoutParams.width = DensityUtil.dip2px(context, 50);
				floatViewHomeImg.setLayoutParams(layoutParams);
				floatViewHomeImg.invalidate();
			}
		}
	}

	FloatServiceReceiver floatServiceReceiver;

	/**
	 * Created during service construction, so it posts to the main thread; all view work from the
	 * polling and monitor threads goes through it. Codes: 1 hide, 2 show, 3 snap to an edge, 4
	 * translucent logo, 5 restore the full icon and badge, 6 snap and show the half icon, 7 open
	 * the main activity at tab 0 and stop, 8 close the menu.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {

				if (msg.what == 1) {
					hideFloatWindow();
				} else if (msg.what == 2) {
					showFloatWindow();
				} else if (msg.what == 3) {
					try {
						// The ball's centre decides the side. With width 1080, ball width 150 and
						// x 500, the centre 575 is past 540, so the ball goes right and x becomes
						// 1080; with x 300 the centre 375 sends it to 0.
						boolean isRight = paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2;
						if (isRight) {
							paramsHome.x = screenWith;
						} else {
							paramsHome.x = 0;
						}
						if (floatViewHome != null && floatViewHome.getParent() != null) {
							wmHome.updateViewLayout(floatViewHome, paramsHome);
						}

						// The badge is placed on the side away from the edge: a right-edge ball
						// gets setBadgePosition(false), which anchors the badge to the image's
						// left side.
						if (isRight) {
							setBadgePosition(false);
						} else {
							setBadgePosition(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 4) {
					// Reached only from status 1, which the monitor enters only when skipStatus2
					// is false.
					ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
					if (iconResponce == null) {
						floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home2_papa));
					} else {
						ImageLoader.loadAsBitmap(floatViewHomeImg, R.drawable.papasdk_home2_papa,
								iconResponce.getTranslucent_full_logo());
					}
					// 重新调整View的大小
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
					layoutParams.height = DensityUtil.dip2px(context, 50);
					layoutParams.width = DensityUtil.dip2px(context, 50);
					floatViewHomeImg.setLayoutParams(layoutParams);
					floatViewHomeImg.invalidate();
				} else if (msg.what == 5) {
					// Sent on touch-down when status was not 0. Badge visibility here follows
					// PALoginActivity.showMsgPoint, while createHomeFloatView uses
					// PrefUtil.isShowUnreadIcon.
					isShowing = true;

					if (PALoginActivity.showMsgPoint) {
						try {
							floatViewHomeBadge.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}

						setMessageUnreadCount(floatViewHomeBadge);
					} else {
						try {
							floatViewHomeBadge.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					setBadgePosition(true);

					ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
					if (iconResponce == null) {
						floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home_papa));
					} else {
						ImageLoader.loadAsBitmap(floatViewHomeImg, R.drawable.papasdk_home_papa,
								iconResponce.getFull_logo());
					}
					// 重新调整View的大小
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
					layoutParams.height = DensityUtil.dip2px(context, 50);
					layoutParams.width = DensityUtil.dip2px(context, 50);
					floatViewHomeImg.setLayoutParams(layoutParams);
					floatViewHomeImg.invalidate();

				} else if (msg.what == 6) {
					try {
						// Snaps again, then the test below runs on the updated x: after a right
						// snap x equals screenWith, so it passes; after a left snap x is 0, so it
						// fails unless the ball is wider than the screen.
						if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
							paramsHome.x = screenWith;
						} else {
							paramsHome.x = 0;
						}

						if (floatViewHome != null && floatViewHome.getParent() != null) {
							wmHome.updateViewLayout(floatViewHome, paramsHome);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// 重新调整View的大小
					if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
						ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
						if (iconResponce == null) {
							floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home3_left_papa));
						} else {
							ImageLoader.loadAsBitmap(floatViewHomeImg, R.drawable.papasdk_home3_left_papa,
									iconResponce.getLeft_half_logo());
						}
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
						layoutParams.height = DensityUtil.dip2px(context, 50);
						layoutParams.width = DensityUtil.dip2px(context, 25);
						floatViewHomeImg.setLayoutParams(layoutParams);
						floatViewHomeImg.invalidate();
					} else {
						ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
						if (iconResponce == null) {
							floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home3_papa));
						} else {
							ImageLoader.loadAsBitmap(floatViewHomeImg, R.drawable.papasdk_home3_papa,
									iconResponce.getRight_half_logo());
						}
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
						layoutParams.height = DensityUtil.dip2px(context, 50);
						layoutParams.width = DensityUtil.dip2px(context, 25);
						floatViewHomeImg.setLayoutParams(layoutParams);
						floatViewHomeImg.invalidate();
					}

					// Status 3 is the last idle stage, so the monitor is stopped here; the next
					// touch-down, click or show starts a new one.
					if (animMonitor != null) {
						animMonitor.cancel();
					}
				} else if (msg.what == 7) {
					// Does the same as goMainActivity(0): opens the main activity at tab key "0",
					// removes both windows and stops the service.
					Intent intent = new Intent(context, com.calrarex.pay.pa.activity.MGMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("key", "0");
					startActivity(intent);

					wmHome.removeViewImmediate(floatViewHome);
					if (menuView != null) {
						wmHome.removeViewImmediate(menuView);
					}
					stopSelf();
				} else if (msg.what == 8) {
					// Posted by the monitor 3 s after the menu opened. Resetting status to 0 and
					// lastTouchTime restarts the idle countdown, so the ball snaps to an edge
					// after another status0To1Interval.
					try {
						if (menuView != null && menuView.getParent() != null) {
							wmHome.removeViewImmediate(menuView);
						}
						isMenuShowing = false;
						status = 0;
						lastTouchTime = System.currentTimeMillis();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	boolean isShowing = false;
	/**
	 * While true, the touch listener returns false at once, so the ball cannot be dragged and a
	 * tap falls through to the click handler, which closes the menu.
	 */
	boolean isMenuShowing = false;

	/** 创建HOME悬浮球 */
	private void createHomeFloatView() {
		try {

			floatViewHome = LayoutInflater.from(this).inflate(R.layout.papasdk_float_window_home, null);
			floatViewHomeImg = floatViewHome.findViewById(R.id.img);
			floatViewHomeBadge = floatViewHome.findViewById(R.id.badge);

			ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
			if (iconResponce == null) {
				floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home_papa));
			} else {
				ImageLoader.loadAsBitmap(floatViewHomeImg, R.drawable.papasdk_home_papa, iconResponce.getFull_logo());
			}
			if (PrefUtil.getInstance(this).isShowUnreadIcon(PrefUtil.getInstance(this).getBuoy())) {
				try {
					floatViewHomeBadge.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				setMessageUnreadCount(floatViewHomeBadge);
			} else {
				try {
					floatViewHomeBadge.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 重新调整View的大小
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
			layoutParams.height = DensityUtil.dip2px(context, 50);
			layoutParams.width = DensityUtil.dip2px(context, 50);
			floatViewHomeImg.setLayoutParams(layoutParams);
			floatViewHomeImg.invalidate();

			floatViewHome.setOnTouchListener(homeListener);
			floatViewHome.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "home icon onclick called.");

					if (isMoved)
						return;

					// Touch-down has already reset status to 0 unless the menu is open, so a tap
					// on a snapped ball still gets through; with the menu open, status 4 lets the
					// tap close it.
					if (status != 0 && status != 4) {
						return;
					}

					if (!isMenuShowing) {
						isMenuShowing = true;
						// createLeftMenuView also sets menuBG, which the lines below use for the
						// background and the slide-in animation.
						menuView = createLeftMenuView();
						menuView.setOnTouchListener(homeListener);

						boolean isLeftSurvive = true;
						paramsMenu = new WindowManager.LayoutParams();
						paramsMenu.type = WindowManager.LayoutParams.TYPE_TOAST;
						paramsMenu.format = PixelFormat.RGBA_8888;
						paramsMenu.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

						paramsMenu.width = WindowManager.LayoutParams.WRAP_CONTENT;
						paramsMenu.height = WindowManager.LayoutParams.WRAP_CONTENT;
						paramsMenu.gravity = Gravity.TOP | Gravity.LEFT;
						// On the right half the menu opens to the ball's left. With screen 1080,
						// ball width 150 and x 1080, the gap 0 is at most 150, so the overhang 150
						// - 1080 + 1080 = 150 is subtracted too; a 300 px menu lands at 1080 - 300
						// - 150 = 630.
						if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
							isLeftSurvive = false;
							int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
							int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
							if (menuCount > 3) {
								menuBG.setBackgroundDrawable(getResources().getDrawable(R.drawable.papasdk_float_bg3_papa));
							} else {
								menuBG.setBackgroundDrawable(getResources().getDrawable(R.drawable.papasdk_float_bg3_papa));
							}
							// Measured unconstrained so getMeasuredWidth is known before the menu
							// is added to the window.
							menuView.measure(w, h);
							if ((screenWith - paramsHome.x) <= floatViewHome.getWidth()) {
								paramsMenu.x = paramsHome.x - menuView.getMeasuredWidth()
										- (floatViewHome.getWidth() - screenWith + paramsHome.x);
							} else {
								paramsMenu.x = paramsHome.x - menuView.getMeasuredWidth();
							}
							paramsMenu.y = paramsHome.y;
						} else {
							isLeftSurvive = true;
							if (menuCount > 3) {
								menuBG.setBackgroundDrawable(getResources().getDrawable(R.drawable.papasdk_float_left_bg3_papa));
							} else {
								menuBG.setBackgroundDrawable(getResources().getDrawable((R.drawable.papasdk_float_left_bg3_papa)));
							}
							// On the left half the menu starts at the ball's right edge and never
							// further left than one ball width, so a ball at x 0 and 150 px wide
							// puts the menu at x 150.
							paramsMenu.x = paramsHome.x + floatViewHome.getWidth();
							if(paramsMenu.x<floatViewHome.getWidth()){
								paramsMenu.x=floatViewHome.getWidth();
							}
								paramsMenu.y = paramsHome.y;
						}

						int floatViewTyp = getFloatViewType();
						// Uses the same choice as the ball: attached to the host activity's window
						// token when one exists, otherwise the API-level type from
						// getFloatViewType.
						if (PPayCenter.activity != null) {

							paramsMenu.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
							IBinder windowToken = PPayCenter.activity.getWindow().getDecorView().getWindowToken();
							paramsMenu.token = windowToken;
						} else {
							paramsMenu.type = floatViewTyp;
						}

						wmHome.addView(menuView, paramsMenu);
						if (isLeftSurvive) {
							menuBG.startAnimation(AnimationUtils.loadAnimation(context, R.anim.papasdk_slide_in_right_papa));
						} else {
							menuBG.startAnimation(AnimationUtils.loadAnimation(context, R.anim.papasdk_slide_in_left_papa));
						}
						// Status 4 marks the menu as open; status3StartTime holds the opening
						// time, from which the monitor closes the menu after 3 s.
						status = 4;
						status3StartTime = System.currentTimeMillis();
					} else {
						if (menuView != null) {
							wmHome.removeViewImmediate(menuView);
						}
						isMenuShowing = false;
						status = 0;
						lastTouchTime = System.currentTimeMillis();
					}

					// A new monitor is started so the new status (4 or 0) is polled from now on.
					animMonitor.cancel();
					animMonitor = new AnimMonitor();
					animMonitor.start();

				}
			});

			// Attaching to the activity's decor window token ties the ball to that activity's
			// window rather than to the system overlay layer.
			wmHome = (WindowManager) PPayCenter.activity.getSystemService(Context.WINDOW_SERVICE);
			paramsHome = new WindowManager.LayoutParams();
			paramsHome.type = WindowManager.LayoutParams.TYPE_TOAST;
			paramsHome.format = PixelFormat.RGBA_8888;
			paramsHome.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			paramsHome.width = WindowManager.LayoutParams.WRAP_CONTENT;
			paramsHome.height = WindowManager.LayoutParams.WRAP_CONTENT;
			paramsHome.gravity = Gravity.TOP | Gravity.LEFT;
			paramsHome.x = 0;
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			floatViewHomeImg.measure(w, h);
			// Centres the ball in the space below the status bar. With screenHeight 1920, a 72 px
			// status bar and a 150 px image: 1848 / 2 - 75 = 849.
			paramsHome.y = (screenHeight - getStatusBarHeight()) / 2 - floatViewHomeImg.getMeasuredHeight() / 2;
			int floatViewTyp = getFloatViewType();
			if (PPayCenter.activity != null) {
				paramsHome.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				IBinder windowToken = PPayCenter.activity.getWindow().getDecorView().getWindowToken();
				paramsHome.token = windowToken;
			} else {
				paramsHome.type = floatViewTyp;
			}
			wmHome.addView(floatViewHome, paramsHome);

			// Starts the idle countdown at creation, so an untouched ball snaps to an edge after
			// status0To1Interval.
			lastTouchTime = System.currentTimeMillis();
			showFloatWindow();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private final long STATUS_INTERVAL_DEFAULT = 2000l;
	/**
	 * When true, the monitor goes from 0 straight to 2 and skips the translucent-logo stage
	 * (status 1, message 4).
	 */
	private boolean skipStatus2 = true;
	long lastTouchTime;

	/**
	 * Start times of the idle stages, written by the monitor and the click handler and compared
	 * with the current time on each 500 ms tick.
	 */
	long status1StartTime;
	long status2StartTime;
	long status3StartTime;
	PrefUtil prefUtil;
	private long status0To1Interval=STATUS_INTERVAL_DEFAULT;

	/**
	 * Polls status every 500 ms, so each delay can run up to half a second late. Transitions: 0 to
	 * 2 (or 1) after the idle interval with message 3; 1 to 2 after 1 s with message 4; 2 to 3
	 * after 1 s with message 6; 4 sends message 8 after 3 s. Status 3 does nothing.
	 */
	public class AnimMonitor extends Thread {
		boolean animMonitorRun = true;

		@Override
		public void run() {
			super.run();
			// The flag is checked only after the sleep and the status step, so a monitor cancelled
			// while sleeping can still post one more message.
			while (animMonitorRun) {
				try {
					sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (status == 0) {
					// status0To1Interval holds the buoy's show_second in milliseconds. With the
					// default of 2000, the ball snaps to an edge about 2 s after the last touch.
					if (((System.currentTimeMillis() - lastTouchTime) > status0To1Interval)) {
						mHandler.sendEmptyMessage(3);

						status1StartTime = System.currentTimeMillis();
						if (skipStatus2) {
							// status2StartTime is set only on the status 1 path, so after a skip
							// the 1 s check in status 2 compares against its earlier value, zero
							// if never set, and passes at the next tick.
							status = 2;
						} else {
							status = 1;
						}
					}
				} else if (status == 1) {
					if (System.currentTimeMillis() - status1StartTime > 1000) {
						mHandler.sendEmptyMessage(4);
						status2StartTime = System.currentTimeMillis();
						status = 2;
					}
				} else if (status == 2) {
					if (System.currentTimeMillis() - status2StartTime > 1000) {
						mHandler.sendEmptyMessage(6);
						status = 3;
					}
				} else if (status == 4) {
					if (System.currentTimeMillis() - status3StartTime > 3000) {
						mHandler.sendEmptyMessage(8);
					}
				}
			}
		}

		public void cancel() {
			animMonitorRun = false;
		}
	}

	private NotificationManager notificationManager;
	private String notificationId = "channelId";
	private String notificationName = "channelName";
	/**
	 * Stays -1 until initViews finds a predefined tab whose icon name matches the account
	 * shortcut.
	 */
	int accountIndex = -1;
	List<IntentUtil.MainTabBean> sdkMainBeens;

	/**
	 * Reloads the tab list on each opening and inflates a new menu, so badges and icons reflect
	 * the current settings. If inflation throws, the previous menuView, possibly null, is
	 * returned.
	 */
	private View createLeftMenuView() {
		try {
			sdkMainBeens = IntentUtil.getInstance(this).getMainTabs();

			menuView = LayoutInflater.from(context).inflate(R.layout.papasdk_float_window_papa, null);
			menuBG = menuView.findViewById(R.id.menuBG);
			initViews(menuBG);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return menuView;
	}

	LinearLayout menuBG;
	int menuCount;
	View[] menus;
	ImageView[] menuImgs;
	TextView[] menuBadges;

	/**
	 * Adds one 36 dp square item per tab in a horizontal row; menus, menuImgs and menuBadges are
	 * parallel arrays indexed by tab position. A null tab list gives zero items and empty arrays.
	 */
	private void initViews(final ViewGroup root) {
		if (root == null) {
			return;
		}
		try {
			if (root instanceof LinearLayout) {
				((LinearLayout) root).setOrientation(LinearLayout.HORIZONTAL);
			}
			int count = sdkMainBeens == null ? 0 : sdkMainBeens.size();
			menuCount = count;
			menus = new View[count];
			menuImgs = new ImageView[count];
			menuBadges = new TextView[count];
			for (int i = 0; i < count; i++) {
				final View convertView = LayoutInflater.from(this).inflate(R.layout.papasdk_float_window_item, null);

				final int position = i;

				int dip2px = Dip2SpUtil.dip2px(convertView.getContext(), 36);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px, dip2px);
				root.addView(convertView, layoutParams);

				ImageView img = convertView.findViewById(R.id.img);
				final TextView badgeView = convertView.findViewById(R.id.badge);

				menus[i] = convertView;
				menuImgs[i] = img;
				menuBadges[i] = badgeView;

				final IntentUtil.MainTabBean bean = sdkMainBeens.get(i);

				// 查找到账号tab的位置
				if (bean.isPredefine() && bean.getIcon() != null && bean.getIcon().equals(IntentUtil.MainShortcutIcon.account.getName())) {
					accountIndex = i;
				}

				// Predefined tabs use a bundled selector resource; other tabs load the unclicked
				// icon URL with a loading placeholder and switch to the clicked icon while
				// focused.
				if (bean.isPredefine()) {
					IntentUtil.MainShortcutIcon mainShortcutIcon = IntentUtil.MainTabBean.getPredefineIconByName(bean.getIcon());
					if (mainShortcutIcon != null) {
						img.setImageDrawable(context.getResources().getDrawable(mainShortcutIcon.getShortcutSelector()));
					}
				} else {

					final String defaultIcon = bean.getNo_click_drawer_icon();
					final String focusIcon = bean.getClick_drawer_icon();

					ImageLoader.load(img, R.drawable.papasdk_mg_menu_loading, defaultIcon);

					img.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							ImageView img = (ImageView) v;
							if (hasFocus) {
								display(img, focusIcon);
							} else {
								display(img, defaultIcon);
							}
						}
					});
				}

				// INVISIBLE rather than GONE keeps the badge's space in the item layout, so the
				// icon stays in the same place either way.
				if (PrefUtil.getInstance(this).isShowUnreadIcon(bean.getIcon())) {
					try {
						badgeView.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						badgeView.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Shows the clicked image (type 1) and then opens the main activity; the tab
				// position becomes the "key" extra.
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setImage(img, bean, 1);
						goMainActivity(position);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the locally stored tab image when it exists; otherwise starts a download for later use
	 * and loads the URL directly meanwhile.
	 */
	void display(ImageView img, String defaultIcon) {
		if (img == null)
			return;
		if (ForumUtil.existTabImage(defaultIcon)) {
			ForumUtil.loadLocalTabImage(img, R.drawable.papasdk_mg_menu_loading, defaultIcon);
		} else {
			ForumUtil.downloadTabImage(defaultIcon);
			ImageLoader.load(img, R.drawable.papasdk_mg_menu_loading, defaultIcon);
		}
	}

	/**
	 * type 0 selects the unclicked image and any other value the clicked one. For predefined tabs
	 * these are indexes 0 and 1 of the selector array; a resId of 0 leaves the image unchanged.
	 */
	void setImage(ImageView iv, IntentUtil.MainTabBean bean, int type) {
		if (iv != null && bean != null) {
			if (bean.isPredefine()) {
				int resId = 0;
				if (bean.getMainShortcutIcon() != null) {
					if (type == 0) {
						resId = bean.getMainShortcutIcon().getShortIconsSelector()[0];
					} else {
						resId = bean.getMainShortcutIcon().getShortIconsSelector()[1];
					}
				}
				if (resId != 0) {
					iv.setImageResource(resId);
				}
			} else {
				String defaultIcon = bean.getNo_click_drawer_icon();
				String focusIcon = bean.getClick_drawer_icon();
				if (type == 0) {
					display(iv, defaultIcon);
				} else {
					display(iv, focusIcon);
				}
			}
		}
	}

	/**
	 * Shows a number when the stored buoy is in number mode, otherwise a plain dot; the stored
	 * unread count is parsed as a decimal integer.
	 */
	void setMessageUnreadCount(TextView textView) {
		if (textView == null) {
			return;
		}

		BuoyBean buoy = PrefUtil.getInstance(textView.getContext()).getBuoy();
		String unread_count = PrefUtil.getUnread_count(textView.getContext());

		if (buoy != null && buoy.isNumber()) {
			setMsgNumber(textView, Integer.parseInt(unread_count));
		} else {
			setMsgPoint(textView);
		}
	}

	/**
	 * Sizes are raw pixels. A count below 1 hides the badge; 1 to 99 uses a 28×28 circle with the
	 * number, e.g. 5 shows "5"; 100 or more uses a 40×28 pill with a 7 dp top margin and the text
	 * "...".
	 */
	public void setMsgNumber(final TextView tv, int number) {
		try {
			if (number < 1) {
				try {
					tv.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			if (number < 100) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
				layoutParams.width = 28;
				layoutParams.height = 28;
				tv.setLayoutParams(layoutParams);
				tv.setCompoundDrawables(null, null, null, null);
				tv.setBackgroundResource(R.drawable.papasdk_mygame_big_round);
				tv.setPadding(1, 0, 0, 1);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
				layoutParams.width = 40;
				layoutParams.height = 28;
				layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
						getResources().getDisplayMetrics()), 4, 0);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(layoutParams);
				tv.setCompoundDrawables(null, null, null, null);
				tv.setBackgroundResource(R.drawable.papasdk_message_round);
				tv.setPadding(1, 0, 2, 1);
			}
			tv.setText(number > 99 ? "..." : "" + number);
			try {
				tv.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A 12×12 px empty dot; visibility is left as the caller set it.
	 */
	public void setMsgPoint(TextView textView) {
		if (textView == null) {
			return;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		layoutParams.width = 12;
		layoutParams.height = 12;
		textView.setLayoutParams(layoutParams);
		textView.setCompoundDrawables(null, null, null, null);
		textView.setBackgroundResource(R.drawable.papasdk_mygame_big_round);
		textView.setPadding(1, 0, 0, 1);
		textView.setText("");
	}

	/**
	 * Removes both windows and stops the service after launching; onDestroy then nulls
	 * floatViewHome, which ends the polling thread.
	 */
	void goMainActivity(int position) {
		Intent intent = new Intent(context, com.calrarex.pay.pa.activity.MGMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", "" + position);

		startActivity(intent);

		wmHome.removeViewImmediate(floatViewHome);
		if (menuView != null) {
			wmHome.removeViewImmediate(menuView);
		}
		stopSelf();
	}

	void setTabShow(View tab, boolean isShow) {
		if (isShow) {
			try {
				tab.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				tab.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 隐藏悬浮窗 */
	void hideFloatWindow() {
		try {
			Log.d(TAG, "method hideFloatWindow()  called.");
			try {
				floatViewHome.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (menuView != null) {
				try {
					menuView.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isShowing = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示悬浮窗 */
	void showFloatWindow() {
		try {
			try {
				floatViewHome.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isShowing = true;
			if (animMonitor != null) {
				animMonitor.cancel();
			}
			animMonitor = new AnimMonitor();
			animMonitor.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示悬浮窗 */
	void showFloatWindowForReceiver() {
		try {
			isShowing = true;
			try {
				floatViewHome.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (menuView != null) {
				try {
					menuView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			animMonitor.cancel();
			animMonitor = new AnimMonitor();
			animMonitor.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public class LocalBinder extends Binder {
		FloatWindowService getService() {
			return FloatWindowService.this;
		}
	}

	/** 监听触摸HOME */
	class FloatViewOnTouchListener implements View.OnTouchListener {

		int lastX, lastY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (isMenuShowing) {
				return false;
			}
			try {

				int eventAction = event.getAction();
				if (eventAction == MotionEvent.ACTION_DOWN) {
					if (animMonitor != null) {
						animMonitor.cancel();
					}
					// Touching a snapped or shrinking ball returns it to status 0 and posts 5 to
					// restore the full icon before any drag.
					if (status != 0) {
						status = 0;
						mHandler.sendEmptyMessage(5);
					}
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = lastX;
					paramY = lastY;
					isMoved = false;
					Log.v(TAG, "paramsHome.x=" + paramsHome.x + ";paramsHome.y=" + paramsHome.y);
				} else if (eventAction == MotionEvent.ACTION_MOVE) {
					if (animMonitor != null) {
						animMonitor.cancel();
					}

					int nRawX = (int) event.getRawX();
					int nRawY = (int) event.getRawY();
					// Deltas are per event. With lastX 300 and a new rawX 312, dx is 12, x grows
					// by 12 and isMoved becomes true; a slow drag in steps of 5 px or less never
					// sets it.
					int dx = nRawX - lastX;
					int dy = nRawY - lastY;

					Log.v(TAG, "dx=" + dx + ";dy=" + dy + ";nRawX=" + nRawX + ";nRawY=" + nRawY);
					lastX = nRawX;
					lastY = nRawY;
					paramsHome.x += dx;
					paramsHome.y += dy;

					Log.v(TAG, "paramsHome.x=" + paramsHome.x + ";paramsHome.y=" + paramsHome.y);
					updatePosition();
					if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
						isMoved = true;
					}

				} else if (eventAction == MotionEvent.ACTION_UP) {
					// Status is 0 here because touch-down reset it, so the new monitor starts the
					// idle countdown from this release.
					lastTouchTime = System.currentTimeMillis();
					if (animMonitor != null) {
						animMonitor.cancel();
					}

					animMonitor = new AnimMonitor();
					animMonitor.start();
				}
				try {
					// Outside touches arrive only because of FLAG_WATCH_OUTSIDE_TOUCH; the menu is
					// hidden only when the view is the menu.
					if (eventAction == MotionEvent.ACTION_OUTSIDE) {
						if (menuView != null && v.getId() == menuView.getId()) {
							if (menuView.getVisibility() == View.VISIBLE) {
								try {
									menuView.setVisibility(View.GONE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning true consumes the gesture and blocks the click; returning false lets the
			// view's own handling fire onClick.
			return isMoved;
		}

	}

	/** 监听触摸菜单 */
	class MenuViewOnTouchListener implements View.OnTouchListener {

		@SuppressLint("WrongConstant")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Hides the menu on an outside touch and returns true for every event, consuming all
			// touches on the view it is set on.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				try {
					Log.v(TAG, "menuView.getVisibility() = " + menuView.getVisibility());
					if (menuView.getVisibility() == View.VISIBLE) {
						try {
							menuView.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return true;
		}

	}

	int paramX;
	int paramY;
	int status = 0;

	/**
	 * Pushes the new ball position to the window and, while the menu is open, places the menu just
	 * to the right of the ball at the same height.
	 */
	void updatePosition() {
		try {
			wmHome.updateViewLayout(floatViewHome, paramsHome);

			if (isMenuShowing) {
				paramsMenu.x = paramsHome.x + floatViewHome.getWidth();
				paramsMenu.y = paramsHome.y;
				wmHome.updateViewLayout(menuView, paramsMenu);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int statusBarHeight;

	/**
	 * Looks up the internal status-bar dimension through reflection and caches the pixel size. If
	 * the lookup fails the result is 0, centring ignores the status bar, and the lookup is tried
	 * again on the next call.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * true anchors the badge to the image's right edge, false to its left. The layout params are
	 * reapplied only when the current anchor differs, so repeated calls with the same side cause
	 * no layout pass.
	 */
	void setBadgePosition(boolean isRight) {
		if (floatViewHomeBadge == null) {
			return;
		}
		boolean changed = false;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatViewHomeBadge.getLayoutParams();
		int rightId = params.getRules()[RelativeLayout.ALIGN_RIGHT];
		int leftId = params.getRules()[RelativeLayout.ALIGN_LEFT];
		if (!isRight) {
			if (leftId != R.id.img) {
				changed = true;
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img);
				params.addRule(RelativeLayout.ALIGN_RIGHT, -1);
			}
		} else {
			if (rightId != R.id.img) {
				changed = true;
				params.addRule(RelativeLayout.ALIGN_LEFT, -1);
				params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.img);
			}
		}
		if (changed) {
			floatViewHomeBadge.setLayoutParams(params);
		}

	}

	/**
	 * The current idle monitor; every start cancels the previous one before replacing it.
	 */
	AnimMonitor animMonitor;

}
