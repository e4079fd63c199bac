/*
 * Shows the signed-in user's list of received packages, loaded page by page from
 * `rpcOemClient.myOemList` on background threads, and lets the user delete one after a confirm
 * dialog. Each load stores the items in `oems`, then rebuilds `listData` as adapter rows. It posts
 * `NOTIFY_ADAPTER` to `mHandler`, which refreshes the header and the adapter on the main thread.
 * `pageLoading` and `pageCount` gate concurrent and repeated page loads. Worker threads reach the
 * UI only through `mHandler`, `showToast` and `changeLoadingState`, which re-posts itself to the
 * main looper. A delete calls `delCdk`, removes the item from `oems` locally and rebuilds the rows
 * the same way.
 */
package com.calrarex.pay.pa.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.UiThread;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.adapter.ForumAdapter;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.RequestBeanUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.OemBean;
import com.calrarex.pay.pa.dto.OemData;
import com.calrarex.pay.pa.dto.OemRequestBean;
import com.calrarex.pay.pa.dto.OemResponse;
import com.calrarex.pay.pa.http.RpcOemClient;
import com.calrarex.pay.widget.ForumDialog;
import com.calrarex.pay.widget.ForumLoadingView;
import com.calrarex.pay.widget.IXListViewLoadMore;
import com.calrarex.pay.widget.IXListViewRefreshListener;
import com.calrarex.pay.widget.RoundedImageView;
import com.calrarex.pay.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包箱列表
 */
public class OemListActivity extends BaseFragmentActivity {
    private String TAG = getClass().getSimpleName();
    RelativeLayout actionbarLayout;
    TextView layout_title;
    XListView listView;
    View bottom;
    ForumAdapter adapter;
    /**
     * Rebuilt on worker threads by `notifyAdapterDataChanged`, then handed to the adapter on the
     * main thread by `notifyAdapter`; `volatile` makes the new reference visible across those
     * threads.
     */
    volatile List<ForumAdapter.ViewBean> listData;
    ForumLoadingView loadingView;
    IXListViewRefreshListener listViewRefreshListener;
    ForumAdapter.IForumListener mListListener;
    RpcOemClient rpcOemClient;
    TextView oemDesc;
    RoundedImageView oemIcon;
    TextView oemName;
    /**
     * Items accumulated across pages; stays null until the first response reaches `processPost`,
     * so readers check for null.
     */
    List<OemBean.OemOemBean> oems;
    private OemConfirmDialog confirmDialog;
    int pageLoading;
    /**
     * Number of the last page loaded successfully; a pull-to-load asks for `pageCount + 1`.
     */
    int pageCount;
    /**
     * Written by the load thread on each successful response and read by `refreshForumView`; a
     * null here leaves the header icon and name as they were.
     */
    OemBean.OemGameBean gameInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before `afterViews`, because `afterViews` starts the first load, which uses this
        // client.
        rpcOemClient = new RpcOemClient();
        findViews();
        afterViews();
    }
    private void findViews() {
        setContentView(R.layout.papasdk_mg_forum_forum_gift_package_activity);
        View backImage = findViewById(R.id.back_image);
        actionbarLayout = (RelativeLayout) findViewById(R.id.actionbarLayout);
        layout_title = (TextView) findViewById(R.id.layout_title);
        bottom = findViewById(R.id.bottom);
        loadingView = (ForumLoadingView) findViewById(R.id.loadingView);
        listView = (XListView) findViewById(R.id.papa_listView);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back_image();
            }
        });
    }
    /**
     * `initViews` must run before `refreshForumView`, since it inflates the header whose
     * `oemIcon`, `oemName` and `oemDesc` `refreshForumView` writes to.
     */
    void afterViews() {
        initActionBar();
        initViews();
        refreshForumView();
        loadingView.reset();
        loading();
    }
    private void refreshForumView() {
        if (gameInfo != null) {
            String gameIcon = gameInfo.getGame_icon();
            String gameName = gameInfo.getGame_name();
            ImageLoader.loadAsBitmap(oemIcon, gameIcon);
            oemName.setText(gameName);
        }
        // With `oems` still null, the count text shows "0".
        refresCdkNum();
    }
    private void loading() {
        // No network gives state 9, whose reload listener calls this method again. Otherwise page
        // 1 is requested on a new thread via `loadSrvData`.
        changeLoadingState(1);
        if (NetWorkUtils.isNetworkConnected(this)) loadSrvData();
        else {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(9);
        }
    }
    private void initViews() {
        changeLoadingState(1);
        initListView();
    }
    private void initListView() {
        initListHeaderView();
        listView.setPreLoadCount(ForumUtil.preloadCount);
        // Both the load-more and the refresh callback check the network first;
        // `isNetWorkConnected` shows the toast, the no-network state and stops the list spinner
        // when offline.
        listView.setPullLoadEnable(new IXListViewLoadMore() {
            @Override
            public void onLoadMore() {
                if (isNetWorkConnected()) {
                    pullLoadCurrentTabData();
                }
            }
        });
        listViewRefreshListener = new IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetWorkConnected()) {
                    refreshCurrentTabData();
                }
            }
        };
        listView.setPullRefreshEnable(listViewRefreshListener);
        listData = new ArrayList<ForumAdapter.ViewBean>();
        adapter = new ForumAdapter(this);
        listView.setAdapter(adapter);
        // Delete taps only open the confirm dialog; nothing is removed until the user confirms.
        mListListener = new ForumAdapter.ForumListener() {
            @Override
            public void onOemDelete(String cdkId) {
                super.onOemDelete(cdkId);
                showDeleteOemConfirm(cdkId);
            }
        };
        adapter.setForumListener(mListListener);
    }
    private void initListHeaderView() {
        // Inflated without a parent and added as a list header. `initListHeaderView` runs before
        // `setAdapter` in `initListView`.
        View headerView = LayoutInflater.from(this).inflate(R.layout.papasdk_mg_forum_forum_gift_package_header, null);
        oemIcon = headerView.findViewById(R.id.oemIcon);
        oemName = headerView.findViewById(R.id.oemName);
        oemDesc = headerView.findViewById(R.id.oemDesc);
        listView.addHeaderView(headerView);
    }
    private void initActionBar() {
        layout_title.setText("礼包箱");
    }
    void back_image() {
        finish();
    }
    /**
     * Callable from any thread: the text travels as a `SHOW_TOAST` message and is shown by
     * `showToast1` on the handler's thread.
     */
    void showToast(String msg) {
        Message msgObj = mHandler.obtainMessage();
        msgObj.what = SHOW_TOAST;
        msgObj.obj = msg;
        msgObj.sendToTarget();
    }
    @UiThread
    void showToast1(String msg) {
        ToastUtils.getInstance(this).showToastSystem(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMemory();
    }
    private void clearMemory() {
        // `oems` may still be null if no load ever succeeded, hence the check below.
        listData.clear();
        if(oems != null){
            oems.clear();
        }
        // Pending messages are dropped, and a request still running then posts to a plain handler,
        // which ignores its messages.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = new Handler();
        listViewRefreshListener = null;
    }
    final int STOP_LISTVIEW = 1;
    final int NOTIFY_ADAPTER = 2;
    final int SHOW_TOAST = 3;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == STOP_LISTVIEW) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // `pageLoading` is read when the message runs, two seconds after it was sent, so a
                // load that ended with -1 turns on the list's no-more state.
                if (pageLoading == -1) listView.setNoMore();
            } else if (msg.what == NOTIFY_ADAPTER) {
                notifyAdapter();
            } else if (msg.what == SHOW_TOAST) {
                showToast1((String) msg.obj);
            }
        };
    };
    @UiThread
    void stopXlistRefreshAndLoadMore() {
        // Each call queues its own delayed message, so several calls just stop the spinners
        // several times two seconds later.
        mHandler.sendEmptyMessageDelayed(STOP_LISTVIEW, 2 * 1000);
    }
    private void loadSrvData() {
        refreshCurrentTabData();
    }
    // pageLoading: -1 means no more pages, otherwise the page being loaded (0 when idle)
    boolean validate(int currentPage) {
        if (pageLoading == -1) {
            stopXlistRefreshAndLoadMore();
            return true;
        }
        if (currentPage == pageLoading) {
            return true;
        }
        pageLoading = currentPage;
        return false;
    }
    boolean isNotMore(List<OemBean.OemOemBean> list) {
        boolean isNoMore = list == null || list.size() == 0;
        if (isNoMore) stopXlistRefreshAndLoadMore();
        return isNoMore;
    }
    void refreshCurrentTabData() {
        // Resetting `pageLoading` to 0 first means a refresh is never blocked by an earlier -1.
        pageCount = 0;
        pageLoading = 0;
        loadForumPostsData(1);
    }
    void pullLoadCurrentTabData() {
        // A successful load also leaves `pageLoading` at -1, so a pull-to-load stops here until a
        // refresh resets it.
        if(pageLoading == -1) {
            stopXlistRefreshAndLoadMore();
            return;
        }
        loadForumPostsData(pageCount+1);
    }
    void loadForumPostsData(final int currentPage) {
        // Each call starts a fresh thread; overlap between threads is limited only by `validate`.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadForumPostsData1(currentPage);
            }
        }).start();

    }
    void loadForumPostsData1(int currentPage) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            if (validate(currentPage)) return;
            try {
                OemRequestBean.MyOemListRequestBean  requestBean = new OemRequestBean.MyOemListRequestBean ();
                AccountBean accountBean = ForumUtil.getAccountBeann(this);
                String imei = RequestBeanUtil.getInstance(this).getImei();
                // When not logged in, the request carries uid "0" and an empty token.
                int uid = 0;String token = "";
                if (ForumUtil.isLogined(this)) {
                    uid = accountBean.getUid();
                    token = accountBean.getToken();
                }
                requestBean.setUid("" + uid);
                requestBean.setToken(token);
                requestBean.setImei(imei);
                requestBean.setApp_key(PPayCenter.getAppKey());
                // Blocking network call, made on the worker thread started by
                // `loadForumPostsData`.
                OemResponse<OemData.OemMyOemListData> response = rpcOemClient.myOemList(requestBean.getParams());
                // After this return, the `finally` block still runs: `pageLoading` goes back to 0
                // unless it is -1, and the list spinner is stopped.
                if (response == null) {
                    changeLoadingState(16);
                    return;
                }
                OemData.OemMyOemListData data = response.getData();
                // `Boolean.parseBoolean` is true only for "true" in any case; null or other text
                // goes to the failure branch.
                if (data != null && Boolean.parseBoolean(data.getIs_success())) {
                    OemData.OemMyOemListUserInfoData user_info = data.getUser_info();
                    List<OemBean.OemOemBean> list = user_info == null ? null:user_info.getMy_oem_list();
                    gameInfo = user_info == null ? null:user_info.getGame_arr();
                    // Runs before the empty check, so an empty page 1 still rebuilds the rows;
                    // `notifyAdapter` then shows the empty state if `oems` is empty.
                    processPost(currentPage, list);
                    if (data != null && isNotMore(list)) {
                        pageLoading = -1;
                        // Only an empty first page switches the whole screen to the empty state
                        // (10); an empty later page just ends paging.
                        if (currentPage == 1)changeLoadingState(10);
                        stopXlistRefreshAndLoadMore();
                        return;
                    }
                    // Example: page 1 returning 5 items sets `pageCount` to 1, `pageLoading` to -1
                    // and the success state 2.
                    this.pageCount = currentPage;
                    pageLoading = -1;
                    changeLoadingState(2);
                } else {
                    changeLoadingState(16);
                    // Shows the server's `error_msg` when present, else a generic failure text.
                    showToast(data != null && StringUtils.isNotEmpty(data.getError_msg())? data.getError_msg():"加载失败");
                }
            } catch (Exception e) {
                changeLoadingState(16);
                e.printStackTrace();
            } finally {
                // Keeps the no-more marker -1; any other value returns to idle 0 so the next
                // request can pass `validate`.
                pageLoading = pageLoading == -1 ? pageLoading : 0;
                stopXlistRefreshAndLoadMore();
            }
        } else {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(9);
            stopXlistRefreshAndLoadMore();
        }
    }
    /**
     * The parameter shadows the field of the same name. Page 1 replaces the stored items, other
     * pages append, and a null or empty list leaves `oems` as it was.
     */
    private void processPost(int pageCount, List<OemBean.OemOemBean> list) {
        if (oems == null) oems = new ArrayList<OemBean.OemOemBean>();
        if (list != null && list.size() != 0) {
            if (pageCount == 1) {
                oems.clear();
                this.pageCount = 1;
            }
            oems.addAll(list);
        }
        stopXlistRefreshAndLoadMore();
        notifyAdapterDataChanged();
    }
    // states: 1 loading, 2 success, 9 no network, 10 empty, 16 load failed
    @UiThread
    void changeLoadingState(final int state) {
        // Called from worker threads as well; in that case it re-posts itself through `mHandler`
        // and runs again on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    changeLoadingState(state);
                }
            });
            return;
        }
        // Set on every call; states 10 and 16 then override both drawables.
        loadingView.setFailedReloadingRes(R.drawable.papasdk_reload_butn_selector);
        loadingView.setFailedImgRes(R.drawable.papasdk_set_net_butn);
        // No network: the reload button retries `loading`, and the other event opens the wireless
        // settings.
        if (state == 9) {
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }
                @Override public void onEvent(View v) {
                    super.onEvent(v);
                    ForumUtil.goWirelessSettings(v.getContext());
                }
            });
            loadingView.change(9);
        } else if (state == 10) {
            loadingView.change(10);
            loadingView.setFailedMsg("您还没有领取过礼包哦~");
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    super.onReloading();
                }
                @Override
                public void onEvent(View v) {
                    if(v.getId() == R.id.setNetwork) loading();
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
                    if(v.getId() == R.id.setNetwork) loading();
                }
            });
            loadingView.setReloadingVisibility(View.VISIBLE);
            loadingView.setFailedImgVisibility(View.VISIBLE);
            loadingView.setFailedImgRes(R.drawable.papasdk_btn_refresh);
            loadingView.setFailedReloadingRes(R.drawable.papasdk_icon_no_rec);
        }else if (state == 1) {
            loadingView.change(1);
        } else if (state == 2) {
            loadingView.change(2);
        }
    }
    boolean isNetWorkConnected() {
        // Uses the base context; `loading` and `loadForumPostsData1` pass the activity itself.
        if (!NetWorkUtils.isNetworkConnected(OemListActivity.this.getBaseContext())) {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(9);
            stopXlistRefreshAndLoadMore();
            return false;
        }
        return true;
    }
    /**
     * Synchronized on the activity, so rebuilds started by a load thread and a delete thread do
     * not interleave their clear-and-fill of `listData`.
     */
    synchronized void notifyAdapterDataChanged() {
        if(listData == null) listData = new ArrayList<ForumAdapter.ViewBean>();
        listData.clear();
        setNormalPost();
        mHandler.sendEmptyMessage(NOTIFY_ADAPTER);
    }
    void setNormalPost() {
        setForumPostViewsData(oems);
    }
    private void setForumPostViewsData(List<OemBean.OemOemBean> data) {
        if (data != null && data.size() != 0) {
            // Only the first item is flagged `first`.
            for(int i = 0; i < data.size(); i++)setPostViewData(i == 0, data.get(i));
        }
    }
    private void setPostViewData(boolean first, OemBean.OemOemBean data) {
        // Every item becomes a row of view type 28 wrapping a `GiftPackageItem`.
        ForumAdapter.ViewBean viewBean =new ForumAdapter.ViewBean(28,
                new ForumAdapter.ViewBean.GiftPackageItem(first, data));
        listData.add(viewBean);
    }
    @UiThread
    void notifyAdapter() {
        refreshForumView();
        if(oems ==null || oems.size() == 0){
            loadingView.reset();
            changeLoadingState(10);
        }
        adapter.setItems(listData);
        adapter.notifyDataSetChanged();
    }
    void refresCdkNum(){
        // The count text is searched for in the formatted resource string, and its first
        // occurrence is coloured. Example: 12 items colours the two characters starting where "12"
        // first appears.
        String count = oems != null? oems.size()+"":"0";
        String desc = getResources().getString(R.string.receive_cdk_count, count);
        SpannableString ss = new SpannableString(desc);
        int index = desc.indexOf(count+"");
        int length = (count+"").length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#e34606"));
        ss.setSpan(colorSpan, index, index+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oemDesc.setText(ss);
    }
    /**
     * Set by delete threads so a second confirmed delete is ignored while one is in flight.
     */
    boolean oemDeleting = false;
    void deleteOem(final String cdkId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteOem1(cdkId);
            }
        }).start();
    }
    void deleteOem1(String cdkId) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            // An ignored call returns before the `try`, so it does not clear the flag held by the
            // running delete.
            if(oemDeleting)return;
            oemDeleting = true;
            try {
                OemRequestBean.DelCdkRequestBean requestBean = new OemRequestBean.DelCdkRequestBean();
                AccountBean accountBean = ForumUtil.getAccountBeann(this);
                String imei = RequestBeanUtil.getInstance(this).getImei();
                int uid = 0;String token = "";
                if (ForumUtil.isLogined(this)) {
                    uid = accountBean.getUid();
                    token = accountBean.getToken();
                }
                requestBean.setId(""+cdkId);
                requestBean.setUid("" + uid);
                requestBean.setToken(token);
                requestBean.setImei(imei);
                requestBean.setApp_key(PPayCenter.getAppKey());
                OemResponse<OemData.OemDelCdkData> response = rpcOemClient.delCdk(requestBean.getParams());
                if (response == null) {
                    // The `finally` block still clears `oemDeleting` after this return.
                    showToast("礼包删除失败");
                    return;
                }
                OemData.OemDelCdkData data = response.getData();
                if (data != null && Boolean.parseBoolean(data.getIs_success())) {
                    showToast("礼包删除成功");
                    // The item is removed from the local list instead of reloading from the
                    // server.
                    notifyOemDeleted(cdkId);
                } else {
                    showToast("礼包删除失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                oemDeleting = false;
                stopXlistRefreshAndLoadMore();
            }
        } else {
            showToast(getString(R.string.net_connect_failed));
            stopXlistRefreshAndLoadMore();
        }
    }
    private void notifyOemDeleted(String cdkId) {
        // Matching is by string compare of `cdk_id`. The loop breaks right after `remove`, since
        // continuing to iterate a list changed this way would throw
        // `ConcurrentModificationException`.
        for(OemBean.OemOemBean oem : oems){
            if(oem.getCdk_id().equals(""+cdkId)){
                oems.remove(oem);
                notifyAdapterDataChanged();
                break;
            }
        }
    }
    void showDeleteOemConfirm(String cdkId) {
        // One dialog is reused; each `showConfirmDeleteOem` call installs a new positive listener
        // bound to the given id.
        if(confirmDialog == null)confirmDialog = new OemConfirmDialog(this);
        // A tap while the dialog is already open is ignored, so the pending id is not replaced.
        if(!confirmDialog.isShowing()){
            confirmDialog.showConfirmDeleteOem(cdkId);
        }
    }
    class OemConfirmDialog extends ForumDialog{
        public OemConfirmDialog(Context context) {
            super(context);
            initWithContext(context);
        }
        private void initWithContext(Context context) {
            setPositiveText("确定");
            setNegativeText("取消");
            // The body is hidden; only the title question and the two buttons are shown.
            setContentVisibility(View.GONE);
            setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     dismiss();
                }
            });
        }
        public void showConfirmDeleteOem(final String cdkId) {
            setTitle("确定要删除礼包？");
            setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the delete on a background thread and closes the dialog without
                    // waiting for the result.
                    deleteOem(cdkId);
                    dismiss();
                }
            });
            show();
        }
    }
}
