/*
 * Shows a loading panel or a failure panel in place of this layout's other children, and shows
 * only those other children once loading succeeds. The constructor inflates both panels, adds them
 * as children and creates a Handler. change(int) records the new state and posts messages to that
 * handler, whose handleMessage applies every visibility, image and text change, so the public
 * methods only queue work. Messages run in posting order, so change() first queues the failure
 * icon and reload button as visible and then lets the chosen state hide or restyle them. A
 * ForumLoadingStateListener hears when panels show, when reload is tapped and when the failure
 * icon is tapped.
 */
package com.calrarex.pay.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrarex.pay.R;

/**   
* @描述：加载数据时的提示进度条   
*/
public class ForumLoadingView extends RelativeLayout {
	/**
	 * Each instance keeps its own loadingState; once it records LOADING_SUCCESS, its change() is
	 * ignored until reset().
	 */
	private Context mContext;
	
	/** 正在加载*/
	public static final int LOADING          = 0x01;
	/** 加载完成，成功*/
	public static final int LOADING_SUCCESS  = 0x02;
	/** 加载完成，失败总和*/
	public static final int LOADING_FAILED   = 0x04;
	
	/** 加载失败，网络连接失败*/
	public static final int LOADING_FAILED_NETWORK  = 0x09;
	/** 加载完成，成功，没有数据*/
	public static final int LOADING_FAILED_NO_REC  = 0x0A;
	
	/** 加载失败，4*4*/
	public static final int LOADING_FAILED_OTHERS  = 0x10;
	/** 当前加载状态*/
	protected int loadingState = LOADING;
	
	/** 加载时，显示框*/
	private View loadingMainV;
		
	/** 加载失败时，消息*/
	private View loadingFailedMainV;
	private TextView loadingFailedMsgV;
	private View loadingFailedDividerV;
	private ImageView loadingFailedReloadingV;
	private ImageView loadingFailedImgV;
	
	/**
	 * Optional: every callback site checks it for null first, so with no listener the events are
	 * simply dropped.
	 */
	private ForumLoadingStateListener mListener;
	
	/**
	 * Every callback has an empty default body, so a subclass overrides only the ones it needs.
	 */
	public abstract static class ForumLoadingStateListener {
		/** 显示状态变化时回调*/
		public void onShow(boolean isShown){};
		/** 重新加载*/
		public void onReloading(){};
		/** 点击失败提示图片时回调*/
		public void onEvent(View btn){
			btn.getContext();
		};
	}

	public ForumLoadingView(Context context) {
		super(context);
		initWithContext(context);
	}
	
	public ForumLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		initWithContext(context);
	}
		
	public ForumLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	
	/**
	 * Called by every constructor, so mHandler is set before any public setter can post to it.
	 */
	private void initWithContext(Context context){
		mContext = context;
		
		View loading = LayoutInflater.from(context).inflate(R.layout.papasdk_loding_layout_include, null);
		loadingMainV = loading.findViewById(R.id.loding_layout);
		
		View failed = LayoutInflater.from(context).inflate(R.layout.papasdk_failed_layout_include, null);
		loadingFailedMainV = failed.findViewById(R.id.loding_faile);
		loadingFailedReloadingV = (ImageView) failed.findViewById(R.id.relodingimag);
		loadingFailedMsgV = (TextView) failed.findViewById(R.id.failedMessage);
		loadingFailedDividerV = failed.findViewById(R.id.lodingBackImage);
		loadingFailedImgV = (ImageView) failed.findViewById(R.id.setNetwork);
		
		this.addView(loading);
		this.addView(failed);
		
		// Inflating with a null parent leaves each inflated root without the outer layout params
		// from its XML, so both get match-parent params here; the two share one params object.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); 
		loading.setLayoutParams(lp);
		failed.setLayoutParams(lp);
		
		// Both panels start hidden, so nothing appears until the first change() call.
		loadingMainV.setVisibility(View.GONE);
		loadingFailedMainV.setVisibility(View.GONE);
		loadingFailedImgV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}});
		
		loadingFailedReloadingV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onReloading();
				}
			}
			
		});

		// Taps on the failure icon go to onEvent with the tapped view.
		loadingFailedImgV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener != null) {
					mListener.onEvent(view);
				}
			}
		});

		// Created with no Looper argument, so it runs on the Looper of the thread that builds the
		// view. msg.what holds a HandleId ordinal, and arg1 or obj carries the value for the
		// setter messages.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try{
					int what = msg.what;
					if(what == HandleId.LOADING.ordinal()){
						showLoading();
					}
					else if(what == HandleId.LOADING_FAILED.ordinal()){
						showLoadingFailed();
					}
					
					else if(what == HandleId.LOADING_SUCCESS.ordinal()){
						showMain(true);
					}
					
					else if(what == HandleId.SET_FAILED_IMG_VISIBILITY.ordinal()) {
						int visibility = msg.arg1;
						setFailedImgVisibilityP(visibility);
					}
					
					else if(what == HandleId.SET_RELOADING_VISIBILITY.ordinal()) {
						int visibility = msg.arg1;
						setReloadingVisibilityP(visibility);
					}
					
					else if(what == HandleId.SET_FAILED_IMG_RES.ordinal()) {
						int resId = msg.arg1;
						setFailedImgResP(resId);
					}
					
					else if(what == HandleId.SET_FAILED_RELOADING_RES.ordinal()) {
						int resId = msg.arg1;
						setFailedReloadingResP(resId);
					}
					
					else if(what == HandleId.SET_FAILED_MSG.ordinal()) {
						String msgString = (String) msg.obj;
						setFailedMsgP(msgString);
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		};
	}

	/**
	  * @说明：显示正在加载进度条
	  * @返回值：void
	 */
	private void showLoading(){
		loadingMainV.setVisibility(View.VISIBLE);
		loadingFailedMainV.setVisibility(View.GONE);
		
		showMain(false);
	}
	
	
	/**
	  * @说明：显示加载失败
	  * @返回值：void
	 */
	private void showLoadingFailed(){
		loadingMainV.setVisibility(View.GONE);
		loadingFailedMainV.setVisibility(View.VISIBLE);
		
		showMain(false);
	}

	/**
	  * @说明：设置显示类型大图以及内容
	  * @参数：isShown 是否显示标志    
	  * @返回值：void
	 */
	
	private void showMain(boolean isShown){
		// The two panels are only hidden here, never shown. On success a child identical to either
		// panel goes GONE; otherwise its visibility is left to showLoading or showLoadingFailed.
		// Every other child gets the requested visibility, so content views go GONE while loading
		// or failed.
		int visibility = isShown ? View.VISIBLE : View.GONE;
		
		for(int i=0; i<this.getChildCount(); i++){
			View v = this.getChildAt(i);
			
			if(v == loadingMainV 
					|| v == loadingFailedMainV
					){
				if(isShown){
					v.setVisibility(View.GONE);
				}
				continue;
			}
			
			v.setVisibility(visibility);
		}
		
		// Fires on every call, with false for the loading and failure panels and true for success.
		if(mListener != null){
			mListener.onShow(isShown);
		}
	}
		
	
	
	private void setFailedMsgP(String msg) {
		if(loadingFailedMsgV != null) {
			loadingFailedMsgV.setText(msg);
		}
	}
	
	
	private void setFailedImgResP(int resId) {
		try {
			loadingFailedImgV.setImageResource(resId);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void setFailedReloadingResP(int resId) {
		try {
			loadingFailedReloadingV.setImageResource(resId);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setFailedImgVisibilityP(int visibility) {
		// Anything but VISIBLE collapses to GONE, so INVISIBLE becomes GONE; the divider always
		// follows the icon.
		int resId = visibility == View.VISIBLE ? View.VISIBLE : View.GONE;
		
		loadingFailedDividerV.setVisibility(resId);
		loadingFailedImgV.setVisibility(resId);
	}
		
	private void setReloadingVisibilityP(int visibility) {
		// The opposite rule: anything but GONE, including INVISIBLE, becomes VISIBLE.
		int resId = visibility == View.GONE ? View.GONE : View.VISIBLE;
		loadingFailedReloadingV.setVisibility(resId);
		
	}

	/**
	 * Both posting and handling use ordinal(), so the codes agree whatever the order. A fresh
	 * Message has what 0, which is LOADING's ordinal.
	 */
	enum HandleId{
		LOADING,
		LOADING_SUCCESS,
		LOADING_FAILED,
		
		SET_RELOADING_VISIBILITY,
		SET_FAILED_IMG_VISIBILITY,
		SET_FAILED_IMG_RES,
		SET_FAILED_RELOADING_RES,
		SET_FAILED_MSG
	}
	
	private Handler mHandler;
	
	/**
	 * Posts instead of applying, so the change lands after any messages already queued, and it may
	 * be called off the handler's thread.
	 */
	public void setFailedImgVisibility(int visibility) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandleId.SET_FAILED_IMG_VISIBILITY.ordinal();
		msg.arg1 = visibility;
		msg.sendToTarget();
		
	}
	
	public void setReloadingVisibility(int visibility) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandleId.SET_RELOADING_VISIBILITY.ordinal();
		msg.arg1 = visibility;
		msg.sendToTarget();
	}
	
	public void setFailedImgRes(int resId) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandleId.SET_FAILED_IMG_RES.ordinal();
		msg.arg1 = resId;
		msg.sendToTarget();
	}
	
	public void setFailedReloadingRes(int resId) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandleId.SET_FAILED_RELOADING_RES.ordinal();
		msg.arg1 = resId;
		msg.sendToTarget();
	}
	
	public void setFailedMsg(String msg) {
		Message msg2 = mHandler.obtainMessage();
		msg2.what = HandleId.SET_FAILED_MSG.ordinal();
		msg2.obj = msg;
		msg2.sendToTarget();
	}
		
	/**
	 * The two default visibility messages are queued even when the call is then ignored for a
	 * finished load.
	 */
	public void change(int state) {
		setFailedImgVisibility(View.VISIBLE);
		setReloadingVisibility(View.VISIBLE);
		
		int showW = LOADING;
		
		if(loadingState == LOADING_SUCCESS) {
			return;
		}
		
		if(state == LOADING_SUCCESS){
			loadingState = LOADING_SUCCESS;
		}
		else if(state == LOADING){
			loadingState = LOADING;
		}
		
		else if(state == LOADING_FAILED_NETWORK) {
			loadingState = LOADING_FAILED_NETWORK;
			setFailedMsg("网络连接失败，再试试吧~");
			setFailedImgRes(R.drawable.papasdk_set_net_butn);
			
		}
		
		else if(state == LOADING_FAILED_NO_REC) {
			loadingState = LOADING_FAILED_NO_REC;
			// No-record failures hide the reload button, which overrides the VISIBLE queued at the
			// top.
			setReloadingVisibility(View.GONE);
			setFailedImgRes(R.drawable.papasdk_forum_see_more);
			
		}
		
		else if((state & LOADING_FAILED_OTHERS) == LOADING_FAILED_OTHERS){
			loadingState |= state;			
			setFailedMsg("加载失败，再试试吧~");
			setFailedImgVisibility(View.GONE);
			
		}
		
		
		// Every state other than exactly LOADING or LOADING_SUCCESS maps to the failure panel,
		// including the network and no-record codes.
		if(loadingState == LOADING){
			showW = LOADING;
		}
		else if(loadingState == LOADING_SUCCESS){
			showW = LOADING_SUCCESS;
		}
		else{
			showW = LOADING_FAILED;
		}
				
		// showW is always one of the three values tested below, so what is always set before
		// sending.
		Message msg = mHandler.obtainMessage();		
		if(showW == LOADING){
			msg.what = HandleId.LOADING.ordinal();
		}
		else if(showW == LOADING_FAILED){
			msg.what = HandleId.LOADING_FAILED.ordinal();
		}
		else if(showW == LOADING_SUCCESS){
			msg.what = HandleId.LOADING_SUCCESS.ordinal();
		}
		
		msg.sendToTarget();			
	}
	
	/**
	 * Only rewrites the state; the display stays as it was until the next change().
	 */
	public void reset() {
		if(loadingState == LOADING){
			return;
		}
		
		loadingState = LOADING;
	}
	
	public boolean isSuccess(){
		return loadingState == LOADING_SUCCESS;
	}
		
	
	/**
	 * Callbacks read the field when they fire, so a replacement or null takes effect for the next
	 * event.
	 */
	public void setListener(ForumLoadingStateListener listener){
		mListener = listener;
	}
}
