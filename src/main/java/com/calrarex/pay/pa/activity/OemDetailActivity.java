/*
 * Shows the detail of one gift package and lets the user claim it, copy its code or open a web
 * page for it, depending on the package's type string. The package arrives as JSON in the
 * launching intent and is stored in oemDetail. A fresh copy is then fetched on a background thread
 * and the screen is rendered from that copy. Worker threads never touch views directly: they go
 * through mHandler (refreshDetail, showToast) or through changeLoadingState, which re-posts itself
 * to the main looper. oemDetail is shared by all of these paths, and on exit a claimed package is
 * handed back to the caller as JSON.
 */
package com.calrarex.pay.pa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.UiThread;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PapaPlugin;
import com.calrarex.pay.core.RequestBeanUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.OemBean;
import com.calrarex.pay.pa.dto.OemData;
import com.calrarex.pay.pa.dto.OemRequestBean;
import com.calrarex.pay.pa.dto.OemResponse;
import com.calrarex.pay.pa.http.RpcOemClient;
import com.calrarex.pay.widget.ForumLoadingView;

/**
 * 礼包详情页
 */

public class OemDetailActivity extends BaseFragmentActivity{
		/**
		 * Result code passed to setResult only when the package has been claimed; otherwise no
		 * result is set before finishing.
		 */
		public static final int RESULT_CODE_OEMDETAIL = 1;
		/**
		 * Intent extra key; its value must be the package serialized as a JSON String, because
		 * getIntentInfo casts the extra to String.
		 */
		public static final String KEY_OEM_DETAIL = "key_oem_detail";
		private String TAG = getClass().getSimpleName();

		/**
		 * Created in onCreate before afterViews starts the first fetch, so the worker thread
		 * always finds it set.
		 */
		RpcOemClient rpcOemClient;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				rpcOemClient = new RpcOemClient();
				findViews();
				afterViews();
		}
		RelativeLayout actionbarLayout;
		TextView layout_title;
		View bottom;

		ForumLoadingView loadingView;
		/**
		 * Set from the intent, replaced wholesale by processPost, changed in place by
		 * processReceiveCdk on a worker thread, and read by refreshDetail1 and setResult4Request.
		 */
		OemBean.OemDetailBean oemDetail;

		//通用部分
		ImageView giftIcon;
		TextView giftName;
		TextView giftExpireDate;

		LinearLayout oemTypeLayout1;
		LinearLayout giftRetainLayout;
		TextView giftRetain;//剩余
		TextView cdkNum;
		TextView giftTip;
		Button receiveButton;

		LinearLayout oemTypeLayout2;
		Button goToOem;

		//礼包详情
		TextView giftTitle;
		TextView giftContent;

		//使用操作
		TextView giftUseTitle;
		TextView giftUseContent;

		//已领完
		LinearLayout oemTypeLayout3;

		//我的礼包状态
		View myGiftPackage;
		TextView myGiftPackageCount;


		/**
		 * Inflates the layout and binds every view field, so it must run before afterViews, which
		 * writes to these views. The back arrow goes through back_image, so it returns the same
		 * result as the hardware back key.
		 */
		private void findViews() {
				setContentView(R.layout.papasdk_mg_forum_forum_gift_detail_activity);
				View back_image=findViewById(R.id.back_image);
				actionbarLayout=(RelativeLayout)findViewById(R.id.actionbarLayout);
				layout_title=(TextView)findViewById(R.id.layout_title);
				bottom=findViewById(R.id.bottom);

				loadingView=(ForumLoadingView)findViewById(R.id.loadingView);
				oemTypeLayout1=(LinearLayout)findViewById(R.id.oemTypeLayout1);
				oemTypeLayout2=(LinearLayout)findViewById(R.id.oemTypeLayout2);
				oemTypeLayout3=(LinearLayout)findViewById(R.id.oemTypeLayout3);
				giftIcon=(ImageView)findViewById(R.id.giftIcon);
				giftName=(TextView)findViewById(R.id.giftName);
				giftExpireDate=(TextView)findViewById(R.id.giftExpireDate);
				giftRetainLayout=(LinearLayout)findViewById(R.id.giftRetainLayout);
				giftRetain=(TextView)findViewById(R.id.giftRetain);
				cdkNum=(TextView)findViewById(R.id.cdkNum);
				giftTip=(TextView)findViewById(R.id.giftTip);
				receiveButton=(Button)findViewById(R.id.receiveButton);
				goToOem=(Button)findViewById(R.id.goToOem);
				giftTitle=(TextView)findViewById(R.id.giftTitle);
				giftContent=(TextView)findViewById(R.id.giftContent);
				giftUseTitle=(TextView)findViewById(R.id.giftUseTitle);
				giftUseContent=(TextView)findViewById(R.id.giftUseContent);
				myGiftPackage=findViewById(R.id.myGiftPackage);
				myGiftPackageCount=(TextView)findViewById(R.id.myGiftPackageCount);


				back_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								back_image();
						}
				});
		}

		/**
		 * getIntentInfo must fill oemDetail before loading(), because the detail request reads its
		 * id; when oemDetail is null the request is sent with an empty id.
		 */
		void afterViews() {
				initActionBar();
				initViews();
				getIntentInfo();
				loadingView.reset();
				loading();
		}

		/**
		 * Shows state 1, then either starts the background fetch or shows state 9, whose reload
		 * listener calls this method again.
		 */
		private void loading() {
				changeLoadingState(1);
				if(NetWorkUtils.isNetworkConnected(this)){
						loadSrvData();
				}else{
						showToast(getString(R.string.net_connect_failed));
						changeLoadingState(9);
				}
		}

		private void initViews() {
				changeLoadingState(1);
		}

		private void initActionBar() {
				layout_title.setText("详情");
		}

		@Override
		public void onBackPressed() {
				back_image();
		}

		/**
		 * Shared by the back arrow and onBackPressed, so both exits set the same result before
		 * finishing.
		 */
		void back_image() {
				setResult4Request();
				finish();
		}

		/**
		 * A null or unclaimed package leaves the default result. A claimed one returns the whole
		 * updated bean as JSON under receivedOemDetail, including the new code and counts set by
		 * processReceiveCdk.
		 */
		void setResult4Request(){
				if(oemDetail == null){
						return;
				}
				if(!oemDetail.isReceive()){
						return;
				}
				Intent intent=new Intent();
				String jsonData = JsonMapper.getInstance().toJson(oemDetail);
				intent.putExtra("receivedOemDetail",jsonData);
				setResult(RESULT_CODE_OEMDETAIL,intent);
		}

		/**
		 * A missing or empty extra finishes the activity. Parse errors or a non-String extra are
		 * caught and printed, which leaves oemDetail null.
		 */
		public void getIntentInfo() {
				try {
						String json_oemDetailBean = (String)getIntent().getSerializableExtra(KEY_OEM_DETAIL);
						if(StringUtils.isEmpty(json_oemDetailBean)){
								finish();
								return;
						}
						oemDetail = (OemBean.OemDetailBean) JsonMapper.getInstance().fromJson(json_oemDetailBean, new TypeToken<OemBean.OemDetailBean>(){}.getType());
				} catch (Exception e) {
						e.printStackTrace();
				}
		}

		/**
		 * Message codes that mHandler switches on.
		 */
		final int SHOW_TOAST = 1;
		final int REFRESH_DETAIL = 2;

		/**
		 * Created during construction on the main thread, so it uses the main looper, and worker
		 * threads reach the views through it. Any exception thrown while rendering is caught and
		 * printed, so it cannot crash the looper.
		 */
		Handler mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if(msg.what == SHOW_TOAST){
								showToast1((String)msg.obj);
						}else if(msg.what == REFRESH_DETAIL){
								try {
										refreshDetail1();
								}catch (Exception e){
										e.printStackTrace();
								}
						}
				}
		};

		/**
		 * Callable from worker threads: it only queues REFRESH_DETAIL, and the rendering runs
		 * later on the handler's thread.
		 */
		void refreshDetail(){
				Message message = mHandler.obtainMessage();
				message.what = REFRESH_DETAIL;
				message.sendToTarget();
		}

		@UiThread
		void refreshDetail1(){
				giftName.setText(oemDetail.getOem_name());
				giftExpireDate.setText(getString(R.string.cdk_expired_date,oemDetail.getOem_end_time()));
				String content = oemDetail.getOem_content();
				String use_method = oemDetail.getOem_use_method();
				giftContent.setText(content);
				giftUseContent.setText(use_method);
				if(StringUtils.isEmpty(content)){
						giftTitle.setVisibility(View.GONE);
						giftContent.setVisibility(View.GONE);
				}else{
						giftTitle.setVisibility(View.VISIBLE);
						giftContent.setVisibility(View.VISIBLE);
				}

				if(StringUtils.isEmpty(use_method)){
						giftUseTitle.setVisibility(View.GONE);
						giftUseContent.setVisibility(View.GONE);
				}else{
						giftUseTitle.setVisibility(View.VISIBLE);
						giftUseContent.setVisibility(View.VISIBLE);
				}

				//我的礼包
				myGiftPackage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								ForumUtil.goForumGiftPackageActivity(v.getContext());
						}
				});
				String myGiftPackageText = getString(R.string.my_cdk_count,oemDetail.getMy_oem()+"");
				myGiftPackageCount.setText(myGiftPackageText);

				giftName.setTextColor(getResources().getColor(R.color.gift_type_normal));

				// A null type becomes "" so the equals checks cannot throw. "" and any unlisted
				// type match no branch, which leaves every type layout hidden and keeps the normal
				// icon.
				String oem_type = oemDetail.getOem_type() != null ? oemDetail.getOem_type() : "";
				oemTypeLayout1.setVisibility(View.GONE);
				oemTypeLayout2.setVisibility(View.GONE);
				oemTypeLayout3.setVisibility(View.GONE);
				giftRetainLayout.setVisibility(View.GONE);
				giftTip.setVisibility(View.GONE);

				// Per-type default drawable, passed to ImageLoader together with the icon URL at
				// the end.
				int defaultIcon = R.drawable.papasdk_main_normal_icon;
				if(oem_type.equals("4")){
						defaultIcon = R.drawable.papasdk_icon_oem_exchange_default;
						giftName.setTextColor(getResources().getColor(R.color.gift_type_exchange));
						//铜板兑换
						refreshOem4();
				}else if(oem_type.equals("3")){
						defaultIcon = R.drawable.papasdk_icon_oem_exclusive_default;
						giftName.setTextColor(getResources().getColor(R.color.gift_type_exclusive));
						//专属礼包
						refreshOem3();
				}else if(oem_type.equals("2")){
						defaultIcon = R.drawable.papasdk_icon_oem_new_gamer_default;
						//新手礼包
						refreshOem2();
				}else if(oem_type.equals("1") || oem_type.equals("5")){
						defaultIcon = R.drawable.papasdk_icon_oem_activity_default;
						refreshOem1();
				}
				ImageLoader.loadAsBitmap(giftIcon,defaultIcon,oemDetail.getOem_icon());
		}

		//是否已领取，剩余多少个
		void refreshOem1(){
				boolean isReceive = oemDetail.isReceive();
				String oem_type = "";
				if(StringUtils.isNotEmpty(oemDetail.getOem_type())){
						oem_type = oemDetail.getOem_type();
				}
				String catUrl = oemDetail.getUrl();
				oemTypeLayout1.setVisibility(View.VISIBLE);
				giftRetainLayout.setVisibility(View.VISIBLE);
				// The old listener is cleared first because the sold-out branch sets none, so a
				// button from an earlier render stops responding.
				receiveButton.setOnClickListener(null);
				int defaultButtonRes = R.drawable.papasdk_receive_orange;
				getResources();
				// A missing count is shown as 0. For example, surplusCount "3" becomes "3个" inside
				// the cdk_propotion string, and surplus is 3.
				String surplusStr = StringUtils.isNotEmpty(oemDetail.getSurplusCount())?oemDetail.getSurplusCount():"0";

				String retain = surplusStr+"个";
				retain = getString(R.string.cdk_propotion,retain);

				// Non-numeric text makes parseInt throw here, and handleMessage catches it, so the
				// rest of this render is skipped.
				int surplus = StringUtils.isEmpty(oemDetail.getSurplusCount())?0:Integer.parseInt(oemDetail.getSurplusCount());
				String buttonText = "领取";

				giftRetain.setText(retain);

				// Claimed is checked before stock, so a claimed package still shows its code when
				// the remaining count is 0.
				if(isReceive){

						cdkNum.setText(oemDetail.getCdk_code());
						receiveButton.setBackgroundResource(defaultButtonRes);
						buttonText = "复制";
						receiveButton.setText(buttonText);
						receiveButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
										ForumUtil.copyToClickBoard(v.getContext(),oemDetail.getCdk_code());
								}
						});
						return;
				}

				// Zero or a negative count means sold out.
				if(surplus < 1){
						oemTypeLayout1.setVisibility(View.GONE);
						oemTypeLayout3.setVisibility(View.VISIBLE);
						return;
				}

				cdkNum.setText(getString(R.string.receive_cdk_tip));

				//否则 领取
				int receiveButtonRes = R.drawable.papasdk_receive_orange;
				View.OnClickListener receveClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								receveCdk();
						}
				};
				// Type 5 gets a green button and a flow that depends on the plugin; type 1 keeps
				// the orange button and calls receveCdk directly.
				if(oem_type.equals("5")){
						receiveButtonRes = R.drawable.papasdk_receive_green;
						// Final copies so the anonymous listener can capture them.
						final String finalCatUrl = catUrl;
						final String oemType = oem_type;
						receveClickListener = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
										Context ctx = v.getContext();
										if(oemType.equals("5")){//已安装pa的直接领取，没有的，安装或跳转网页
												// If the plugin is installed, the package is claimed
												// directly. Otherwise it is installed from locally
												// cached data, or the browser is opened at the
												// package URL when there is no cache. Each path
												// records a different stat event first.
												if(PapaPlugin.isIntallPapa(ctx)){
														StatFactory.clickExlusiveGiftGetIt(ctx);
														receveCdk();
												}else{
														StatFactory.clickExclusiveGift(ctx);
														if(PapaPlugin.existPapaData(ctx)){//本地有缓存数据
																PapaPlugin.unzipDataAndInstallPapa(ctx);
														}else{//本地没缓存，用url下载
																IntentUtil.getInstance(ctx).goSysBrowser(ctx,finalCatUrl);
														}
												}
										}else if(oemType.equals("1")){
												receveCdk();
										}
								}
						};
				}
				receiveButton.setBackgroundResource(receiveButtonRes);
				buttonText = "领取";
				receiveButton.setText(buttonText);
				receiveButton.setOnClickListener(receveClickListener);

		}


		//新手礼包
		void refreshOem2() {
				oemTypeLayout2.setVisibility(View.VISIBLE);
				goToOem.setText(getString(R.string.receive_cdk_button2));
				goToOem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								String url = oemDetail.getUrl();
								if(StringUtils.isEmpty(url)){
										showToast("礼包获取失败");
										return;
								}
								IntentDateBean intentDateBean = new IntentDateBean();
								intentDateBean.setLink_type_val(url);
								intentDateBean.setObject("领取礼包");
								ForumUtil.goShareWebActivity(v.getContext(),intentDateBean);
						}
				});
		}

		//专属礼包
		void refreshOem3(){
				oemTypeLayout2.setVisibility(View.VISIBLE);
				giftTip.setVisibility(View.VISIBLE);
				goToOem.setText(getString(R.string.receive_cdk_button3));

				goToOem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								String url = oemDetail.getUrl();
								IntentDateBean intentDateBean = new IntentDateBean();
								intentDateBean.setLink_type_val(url);
								intentDateBean.setObject("橙橙专属礼包");
								ForumUtil.goShareWebActivity(v.getContext(),intentDateBean);
						}
				});
		}

		//铜板兑换
		void refreshOem4(){
				oemTypeLayout2.setVisibility(View.VISIBLE);
				giftTip.setVisibility(View.VISIBLE);
				goToOem.setText(getString(R.string.receive_cdk_button4));
				goToOem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								boolean enougn = hasEnoughMoney();
								if(enougn){
										String url = oemDetail.getUrl();
										IntentDateBean intentDateBean = new IntentDateBean();
										intentDateBean.setLink_type_val(url);
										intentDateBean.setObject("铜板兑换礼包");
										ForumUtil.goShareWebActivity(v.getContext(),intentDateBean);
								}else{
										showToast("您的铜板不足");
								}
						}
				});
		}

		/**
		 * 是否有足够的铜板兑换
		 */
		boolean hasEnoughMoney(){
				int past;
				try {
						past = Integer.parseInt(oemDetail.getPapa_money_num());
				} catch (NumberFormatException e) {
						return false;
				}
				int curuot = AccountUtil.getInstance(this).getAccountData().getPapaMoney();
				return curuot >= past;
		}

		/**
		 * Queues the text on mHandler so worker threads can show toasts; showToast1 does the
		 * actual display.
		 */
		void showToast(String msg){
				Message message = mHandler.obtainMessage();
				message.what = SHOW_TOAST;
				message.obj = msg;
				message.sendToTarget();
		}

		void showToast1(String msg){
				ToastUtils.getInstance(this).showToastSystem(msg);
		}

		/**
		 * Blocks overlapping detail fetches; it is set and cleared inside the worker thread.
		 */
		boolean isLoading = false;

		/**
		 * The page is always 1, so an empty data payload always leads to state 10.
		 */
		private void loadSrvData() {
				int page = 1;
				loadForumoemDetailData(page);
		}

		/**
		 * Each call starts a new thread; a second call while one is running returns early on the
		 * isLoading check.
		 */
		void loadForumoemDetailData(final int page){
				new Thread(){
						@Override
						public void run() {
								super.run();
								loadForumoemDetailData1(page);
						}
				}.start();
		}

		/**
		 * Runs on a worker thread. The request carries uid 0 and an empty token unless the user is
		 * logged in, plus the IMEI, the package id and the app key. A null response gives state
		 * 16, null data gives state 10, success replaces the package and gives state 2, and every
		 * other outcome, including exceptions, gives state 16.
		 */
		void loadForumoemDetailData1(int page){
				if(NetWorkUtils.isNetworkConnected(this)){
						if(isLoading){
								return;
						}
						isLoading = true;
						try {
								OemRequestBean.GetOemDetailRequestBean getOemDetailRequestBean = new OemRequestBean.GetOemDetailRequestBean();
								AccountBean accountBean = ForumUtil.getAccountBeann(this);
								//login info
								String oem_id = oemDetail!=null?oemDetail.getId():"";

								int uid = 0;
								String token = "";
								String imei = RequestBeanUtil.getInstance(this).getImei();
								if(ForumUtil.isLogined(this)){
										uid = accountBean.getUid();
										token = accountBean.getToken();
								}

								getOemDetailRequestBean.setUid(uid+"");
								getOemDetailRequestBean.setToken(token);
								getOemDetailRequestBean.setImei(imei);
								getOemDetailRequestBean.setOem_id(oem_id);
								getOemDetailRequestBean.setApp_key(PPayCenter.getAppKey());
								OemResponse<OemData.OemGetOemDetailData> oemGetOemDetailData = rpcOemClient.getOemDetail(getOemDetailRequestBean.getParams());
								if(oemGetOemDetailData == null){
										changeLoadingState(16);
										return;
								}
								OemData.OemGetOemDetailData data = oemGetOemDetailData.getData();
								if(data == null){
										if(page == 1){
												changeLoadingState(10);
										}
										return;
								}
								// parseBoolean is true only for "true" in any letter case; any
								// other value, including null, counts as failure.
								if(data != null && Boolean.parseBoolean(data.getIs_success())){
										OemBean.OemDetailBean other = data.getUser_info();
										processPost(page, other);
										changeLoadingState(2);
										return;
								}
								changeLoadingState(16);
						} catch (Exception e){
								changeLoadingState(16);
								e.printStackTrace();
						}finally {
								// Runs on every path, including the early returns, so a later
								// reload is never blocked.
								isLoading = false;
						}

				}else{
						showToast(getString(R.string.net_connect_failed));
						changeLoadingState(9);
				}

		}

		/**
		 * The server bean replaces the current one outright. A null user_info makes oemDetail
		 * null, and the queued render then throws inside the handler, where it is caught.
		 */
		private void processPost(int page, OemBean.OemDetailBean other) {
				if(oemDetail == null){
						oemDetail = new OemBean.OemDetailBean();
				}
				oemDetail = other;
				refreshDetail();
		}




		@UiThread
		void changeLoadingState(final int state){
				if(Looper.myLooper() != Looper.getMainLooper()){
						mHandler.post(new Runnable() {
								@Override
								public void run() {
										changeLoadingState(state);
								}
						});
						return;
				}
				// Reset on every call, because states 10 and 16 overwrite these two resources
				// further down.
				loadingView.setFailedReloadingRes(R.drawable.papasdk_reload_butn_selector);
				loadingView.setFailedImgRes(R.drawable.papasdk_set_net_butn);
				if(state == 9){
						// The offline state reloads through loading() and opens the wireless
						// settings when its event fires.
						loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
								@Override
								public void onReloading() {
										loading();
								}

								@Override
								public void onEvent(View v) {
										super.onEvent(v);
										ForumUtil.goWirelessSettings(v.getContext());
								}
						});
						loadingView.change(9);
				}else if(state == 10){
						loadingView.change(10);
						loadingView.setFailedMsg("没有更多详情哦~");
						loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
								@Override
								public void onReloading() {
										super.onReloading();
								}

								@Override
								public void onEvent(View v) {
										if(v.getId() == R.id.setNetwork){
												loading();
										}
								}
						});
						loadingView.setReloadingVisibility(View.VISIBLE);
						loadingView.setFailedImgVisibility(View.VISIBLE);
						loadingView.setFailedImgRes(R.drawable.papasdk_btn_refresh);
						loadingView.setFailedReloadingRes(R.drawable.papasdk_icon_no_rec);
				}else if(state == 16){
						loadingView.change(10);
						loadingView.setFailedMsg("加载失败，再试试吧~");
						loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
								@Override
								public void onReloading() {
										super.onReloading();
								}

								@Override
								public void onEvent(View v) {
										if(v.getId() == R.id.setNetwork){
												loading();
										}
								}
						});
						loadingView.setReloadingVisibility(View.VISIBLE);
						loadingView.setFailedImgVisibility(View.VISIBLE);
						loadingView.setFailedImgRes(R.drawable.papasdk_btn_refresh);
						loadingView.setFailedReloadingRes(R.drawable.papasdk_icon_no_rec);
				}else if(state == 1){
						loadingView.change(1);
				}else if(state == 2){
						loadingView.change(2);
				}
		}


		/*------------------------------------------------------------*/
		boolean receivingCdk = false;
		//领取
		void receveCdk(){
				new Thread(new Runnable() {
						@Override
						public void run() {
								receveCdk1();
						}
				}).start();
		}

		/**
		 * Runs on a worker thread and sends the same identity fields as the detail request.
		 * Success needs data, an is_success of "true" and a non-null user_info. Failures show the
		 * server's error_msg, or a default message when it is empty; exceptions are only printed,
		 * with no toast.
		 */
		void receveCdk1(){

				if(NetWorkUtils.isNetworkConnected(this)){
						if(receivingCdk){
								return;
						}
						receivingCdk = true;
						try {
								OemRequestBean.ReceiveCdkRequestBean receiveCdkRequestBean = new OemRequestBean.ReceiveCdkRequestBean();
								AccountBean accountBean = ForumUtil.getAccountBeann(this);
								//login info
								String oem_id = oemDetail!=null?oemDetail.getId():"";

								int uid = 0;
								String token = "";
								String imei = RequestBeanUtil.getInstance(this).getImei();
								if(ForumUtil.isLogined(this)){
										uid = accountBean.getUid();
										token = accountBean.getToken();
								}

								receiveCdkRequestBean.setUid(uid+"");
								receiveCdkRequestBean.setToken(token);
								receiveCdkRequestBean.setImei(imei);
								receiveCdkRequestBean.setOem_id(oem_id);
								receiveCdkRequestBean.setApp_key(PPayCenter.getAppKey());
								OemResponse<OemData.OemReceiveCdkData> oemReceiveCdkData = rpcOemClient.receiveCdk(receiveCdkRequestBean.getParams());
								if(oemReceiveCdkData == null){
										showToast("礼包码获取失败");
										return;
								}
								OemData.OemReceiveCdkData data = oemReceiveCdkData.getData();
								if(data != null && Boolean.parseBoolean(data.getIs_success()) && data.getUser_info() != null){
										OemData.OemReceiveCdkUserInfoData userInfoData = data.getUser_info();

										processReceiveCdk(userInfoData);

										showToast("礼包码获取成功");
								}else{
										String msg = data != null ? data.getError_msg() : "";
										if(StringUtils.isEmpty(msg)){
												msg = "礼包码获取失败";
										}
										showToast(msg);
								}
						} catch (Exception e){
								e.printStackTrace();
						}finally {
								receivingCdk = false;
						}

				}else{
						showToast(getString(R.string.net_connect_failed));
				}
		}

		/**
		 * Changes oemDetail in place, then queues a re-render. surplusCount is updated only when
		 * the server sends one. A non-empty code marks the package as claimed and adds 1 to
		 * my_oem, for example "2" to "3". A non-numeric my_oem throws after the claimed flag and
		 * the code are already set, and the catch then skips the refresh.
		 */
		private void processReceiveCdk(OemData.OemReceiveCdkUserInfoData userInfoData) {
				try {
						String cdk_code = userInfoData.getCdk_code();
						String surplusCount = userInfoData.getSurplusCount();
						if(StringUtils.isNotEmpty(surplusCount)){
								oemDetail.setSurplusCount(surplusCount);
						}
						if(StringUtils.isNotEmpty(cdk_code)){
								oemDetail.setReceive(true);
								oemDetail.setCdk_code(cdk_code);
								int my_oem_int = Integer.parseInt(oemDetail.getMy_oem());
								oemDetail.setMy_oem((my_oem_int + 1)+"");
						}
						refreshDetail();
				}catch (Exception e){
						e.printStackTrace();
				}
		}

		/**
		 * Colours the first occurrence of str inside content. For example, content "剩余5个" with str
		 * "5" gives a span from 2 to 3. If str is absent, indexOf returns -1 and setSpan throws.
		 */
		private void setTextSpan(TextView tv,String content,String str,int color) {
				SpannableString spannableString = new SpannableString(content);
				int startIndex = content.indexOf(""+str);
				int endIndex = startIndex + ("" + str).length();
				ForegroundColorSpan colortSpan= new ForegroundColorSpan(color);
				spannableString.setSpan(colortSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(spannableString);
		}
}
