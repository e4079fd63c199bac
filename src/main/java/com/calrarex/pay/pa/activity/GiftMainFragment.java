/*
 * Shows a two-tab screen inside a support Fragment and renders its rows through GiftAdapter. One
 * tab lists the gifts offered for the game; the other lists the current user's own items, which
 * can be deleted. Each tab keeps a DataBean in sourceData, at the same index as its descriptor in
 * tabBeans, holding the tab's item list and paging state, and position picks the tab on screen.
 * Network calls over RpcOemClient run on new threads, merge their results into the bean and then
 * send messages to mHandler, whose NOTIFY_DATA_CHANGED handling rebuilds listData and queues
 * NOTIFY_ADAPTER to hand it to the adapter. Receiving a code and deleting a box item follow the
 * same thread-then-handler path and end in dialogs and toasts.
 */
package com.calrarex.pay.pa.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.adapter.GiftAdapter;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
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
import com.calrarex.pay.widget.LodingDialog;
import com.calrarex.pay.widget.MyDialog;
import com.calrarex.pay.widget.RoundedImageView;
import com.calrarex.pay.widget.SlidingTabGiftLayout;
import com.calrarex.pay.widget.XListView2;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate captures the context and client, and onCreateView inflates the layout, binds views and
 * then runs afterViews, so every view the loaders touch exists before the first worker thread
 * starts.
 */
public class GiftMainFragment extends Fragment {
    private Context mContext;
    private String TAG = getClass().getSimpleName();

    //select Header
    RelativeLayout actionbarLayout;
    ImageView back_image;
    TextView layout_title;
    TextView forum_title_center;
    View bottom;

    ForumLoadingView loadingView;
    XListView2 listView;
    ImageView backToGame;
    SlidingTabGiftLayout tabHover;

    //oem list
    GiftAdapter adapter;
    GiftAdapter.IForumListener mListListener;
    IXListViewRefreshListener listViewRefreshListener;
    View listFooterLoadingView;

    /**
     * Loading spinner for the receive flow: created lazily by handler, dismissed by
     * dismissLoadingDialog when receiving fails, or by showDialog1 just before the result dialog
     * opens.
     */
    private LodingDialog dialog;
    /**
     * Built once and reused; showDeleteOemConfirm opens it only when it is not already showing.
     */
    private OemConfirmDialog confirmDialog;
    /**
     * Rebuilt on each showDialog1 call; the field keeps the newest one so its close button can
     * dismiss it.
     */
    private MyDialog myDialog;
    RoundedImageView oemIcon;
    TextView oemName;
    TextView oemDesc;
    PrefUtil prefDef;
    RpcOemClient rpcOemClient;
    /**
     * Stays empty unless the fragment arguments carry a "title" entry, read in initActionBar.
     */
    String actionBarTitle = "";

    /**
     * What-codes for mHandler. Most branches of handleMessage call a method ending in 1 that
     * touches views, while the matching wrapper without the suffix (showToast, refreshForumView,
     * refreshMyBoxCount and so on) only sends the code, so worker threads reach views through the
     * handler's thread.
     */
    final int STOP_LISTVIEW = 1;
    final int NOTIFY_ADAPTER = 2;
    final int REFRESH_OEM_DETAIL = 3;
    final int SHOW_TOAST = 4;
    final int NOTIFY_DATA_CHANGED = 5;
    final int REFRESH_FORUM_VIEW = 6;
    final int REFRESH_MY_BOX_COUNT = 7;
    final int changeListViewFooterState = 8;
    final int REFRESH_RECEIVE_GIFT = 9;
    RelativeLayout refresh;
    ImageView refreshImg;

    /**
     * initTabHover compares tabBeans.size() against this value; with the two fixed tabs, 2 <= 4,
     * so the floating strip is told to expand its tabs.
     */
    final int tabExpandThreshold = 4;

    /**
     * Rows handed to the adapter, rebuilt from empty on every NOTIFY_DATA_CHANGED: a tab-strip row
     * of type 27 first, then either item rows (29 for the gift tab, 30 for the box tab) or one
     * empty-state row of type 28.
     */
    volatile  List<GiftAdapter.ViewBean> listData;
    /**
     * Game header data from the latest successful response of either tab, replaced even with null;
     * read by the header, refresCdkNum and refreshMyBoxCount1, and its gift count is bumped by
     * refreshOemDetail1.
     */
    OemBean.OemGameBean gameInfo;
    /**
     * Tab descriptors in display order; index 1 is the box tab, which refreshMyBoxCount1 relabels.
     */
    volatile List<GiftTabBean> tabBeans;
    /**
     * One DataBean per tab at the same index as its descriptor in tabBeans, so position selects
     * both; getCurrentDataBean and setSelectTabEvent rely on this pairing.
     */
    volatile List<DataBean> sourceData;
    /**
     * position is the selected tab index; offset and scrollX are the tab strip's last reported
     * scroll, stored by setCurrentScroll so the in-list strip and the floating strip can be put at
     * the same place.
     */
    int offset,position,scrollX;
    int pageCount;
    int pageLoading;
    /**
     * Read by validate: while 0, a non-null bean goes on to the page checks, and any other value
     * makes validate report the request as one to skip. validate sets it to 1 when handed a null
     * bean.
     */
    int initTabFinished = 0;
    boolean tabCanShow = false;
    boolean tabShouldExpand = false;
    /**
     * Bound to the looper of the thread that constructs the fragment. Worker threads send it
     * messages instead of touching views, and changeLoadingState, when called off the main looper,
     * re-posts itself here.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent 2000 ms after each stopXlistRefreshAndLoadMore call. It ends the pull-refresh
            // and load-more indicators and the refresh icon's spin, then shows the no-more state
            // when the current tab's bean has pageLoading -1.
            if (msg.what == STOP_LISTVIEW) {
                listView.stopRefresh();
                listView.stopLoadMore();
                stopRefreshAnim();

                // getCurrentDataBean falls back to a new bean rather than null, and a new bean has
                // pageLoading 0, so an out-of-range position leaves the list loadable.
                if(getCurrentDataBean()!=null && getCurrentDataBean().pageLoading == -1){
                    listView.setNoMore();
                }
            } else if (msg.what == NOTIFY_ADAPTER) {
                notifyAdapter();
            }else if (msg.what == NOTIFY_DATA_CHANGED) {
                notifyAdapterDataChanged1();
            }else if(msg.what == SHOW_TOAST){
                showToast1((String) msg.obj);
            }else if(msg.what == REFRESH_OEM_DETAIL){
                refreshOemDetail1((String) msg.obj);
            }else if(msg.what == REFRESH_FORUM_VIEW){
                refreshForumView1();
            }else if(msg.what == REFRESH_MY_BOX_COUNT){
                refreshMyBoxCount1();
            }else if(msg.what == changeListViewFooterState){
                changeListViewFooterState1(msg.arg1 == 1,msg.arg2 == 1, (String) msg.obj);
            }
        }
    };

    /**
     * Set by deleteOem1 while a delete request is in flight and cleared in its finally block; a
     * second delete started meanwhile returns without a request.
     */
    boolean oemDeleting = false;

    /**
     * One tab in the strip: its Type, a type string copied from Type.getName(), and the label.
     * refreshMyBoxCount1 rewrites the box tab's label to include the count.
     */
    public static class GiftTabBean{
        public enum Type{
            /**
             * Each constant pairs the string stored in tab_type with two drawable resource ids,
             * returned by getTabResIds.
             */
            TAB_TYPE_GIFT("gift_list", new int[]{R.drawable.papasdk_f_tab_new_gift_normal,R.drawable.papasdk_f_tab_new_gift_selected}),TAB_TYPE_BOX("gift_box", new int[]{R.drawable.papasdk_f_tab_gift_box_normal,R.drawable.papasdk_f_tab_gift_box_selected});
            String name;
            int[] tabResIds;
            Type(String name,int[] tabResIds){
                this.name = name;
                this.tabResIds = tabResIds;
            }
            public String getName(){
                return name;
            }

            public int[] getTabResIds() {
                return tabResIds;
            }


        }

        private Type type;
        private String tab_type;
        private String tab_name;

        public String getTab_type() {
            return tab_type;
        }

        public void setTab_type(String tab_type) {
            this.tab_type = tab_type;
        }

        public String getTab_name() {
            return tab_name;
        }

        public void setTab_name(String tab_name) {
            this.tab_name = tab_name;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }

    /**
     * Per-tab state. tabType picks the loader in loadForumPostsData and the row builder in
     * setListMain. pageCount is the last page merged. pageLoading is 0 when idle, holds the page
     * number while a request for it runs, and is -1 once no more pages will be fetched until a
     * refresh. data holds the tab's List of OemBean.OemOemBean.
     */
    class DataBean{
        public GiftTabBean.Type tabType;
        /**
         * Row index and its top offset that setSelectTabEvent scrolls back to when switching to
         * this tab while the list is scrolled past row 2.
         */
        public int firstVisiblePosition;
        public int firstVisiblePositionTopY;
        public int pageCount;
        public int pageLoading;
        public Object data;
        public Object data1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; worker threads, dialogs and the adapter use this Activity context
        // afterwards.
        mContext = getActivity();
        // A single client shared by every request thread this fragment starts.
        rpcOemClient = new RpcOemClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.papasdk_mg_forum_forum_gift_main_fragment, null);
        findViews(view);
        afterViews();
        return view;
    }

    /**
     * Runs the receive flow for an item not yet received, with the item id in msg.obj. A
     * logged-out user only gets a toast; otherwise the loading spinner shows and receveCdk starts
     * the request on a new thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Context context = mContext;
            if(!ForumUtil.isLogined(context)){
                showToast(getString(R.string.forum_user_not_login));
                return;
            }
            String oemId = (String) msg.obj;

            // Created on first use and kept; setCancelable(true) lets the user cancel it while the
            // request runs.
            if(dialog ==null){
                dialog = new LodingDialog(mContext,R.style.MyprogressDialog);
            }
            dialog.setCancelable(true);
            if(dialog!=null && !dialog.isShowing()){
                dialog.showdialog();
            }
            receveCdk(oemId);
        }
    };

    private void findViews(View view) {
        actionbarLayout = (RelativeLayout) view.findViewById(R.id.actionbarLayout);
        back_image = (ImageView)view.findViewById(R.id.back_image);
        layout_title = (TextView)view.findViewById(R.id.layout_title);
        forum_title_center = (TextView)view.findViewById(R.id.forum_title_center);
        bottom = (View) view.findViewById(R.id.bottom);

        loadingView = (ForumLoadingView)view.findViewById(R.id.loadingView);
        listView = (XListView2)view.findViewById(R.id.papa_listView);
        backToGame = (ImageView)view.findViewById(R.id.backToGame);
        tabHover = (SlidingTabGiftLayout)view.findViewById(R.id.tabHover);

        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back_image();
            }
        });

        backToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumUtil.backToGame();
            }
        });

        // Inflated once and kept; changeListViewFooterState1 reconfigures it and adds it to or
        // removes it from the list.
        listFooterLoadingView = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_list_loading_footer, null);

        refresh = (RelativeLayout)view.findViewById(R.id.refresh);
        refreshImg = (ImageView)view.findViewById(R.id.refreshImg);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * Order matters. prefDef must exist before rows are built, initViews creates the header views
     * that refreshForumView1 fills, and initSourceData must give each tab a bean before loading()
     * picks the current one.
     */
    void afterViews(){
        prefDef = PrefUtil.getInstance(mContext);

        initActionBar();

        initViews();

        initSourceData();

        refreshForumView();

        loadingView.reset();
        // Marks the loading view as showing content; loading() right after switches it to the
        // loading state.
        changeLoadingState(2);

        loading();
    }

    /**
     * Rebuilds both tab descriptors and both beans in matching order, gift first and box second.
     * Each bean starts with an empty list, so the merge in processPost1 and processPost2 writes
     * into the bean's own list.
     */
    private void initSourceData() {
        if(sourceData == null){
            sourceData = new ArrayList<DataBean>();
        }
        sourceData.clear();

        tabBeans = new ArrayList<GiftTabBean>();
        {
            GiftTabBean giftTabBean = new GiftTabBean();
            giftTabBean.setTab_name("礼包");
            giftTabBean.setType(GiftTabBean.Type.TAB_TYPE_GIFT);
            giftTabBean.setTab_type(GiftTabBean.Type.TAB_TYPE_GIFT.getName());
            tabBeans.add(giftTabBean);
        }
        {
            GiftTabBean giftTabBean = new GiftTabBean();
            giftTabBean.setTab_name("存号箱");
            giftTabBean.setType(GiftTabBean.Type.TAB_TYPE_BOX);
            giftTabBean.setTab_type(GiftTabBean.Type.TAB_TYPE_BOX.getName());
            tabBeans.add(giftTabBean);
        }

        {
            DataBean dataBean = new DataBean();
            dataBean.tabType = GiftTabBean.Type.TAB_TYPE_GIFT;
            dataBean.data = new ArrayList<OemBean.OemOemBean>();
            sourceData.add(dataBean);
        }

        {
            DataBean dataBean = new DataBean();
            dataBean.tabType = GiftTabBean.Type.TAB_TYPE_BOX;
            dataBean.data = new ArrayList<OemBean.OemOemBean>();
            sourceData.add(dataBean);
        }
    }

    /**
     * Callable from any thread; the label change happens on mHandler's thread.
     */
    private void refreshMyBoxCount() {
        mHandler.sendEmptyMessage(REFRESH_MY_BOX_COUNT);
    }

    /**
     * Sets the box tab label from gameInfo's gift count. A count of "3" gives the label followed
     * by " （3）", while null, empty or "0" leaves the bare label. A non-numeric count makes
     * Integer.parseInt throw.
     */
    private void refreshMyBoxCount1() {
        if(sourceData == null){
            return;
        }
        List<OemBean.OemOemBean> giftBoxGifts = (List<OemBean.OemOemBean>) sourceData.get(1).data;
        int count = 0;
        if(gameInfo != null && StringUtils.isNotEmpty(gameInfo.getMyGiftCount())){
            count = Integer.parseInt(gameInfo.getMyGiftCount());
        }
        String boxText = count == 0 ? "存号箱" : ("存号箱" + String.format(" （%d）", count));
        // Reached through a queued message, so within a notifyAdapterDataChanged1 pass the label
        // changes after setForumTabs and initTabHover have run, but before the NOTIFY_ADAPTER
        // message queued behind it.
        tabBeans.get(1).setTab_name(boxText);
    }

    private void refreshForumView() {
        mHandler.sendEmptyMessage(REFRESH_FORUM_VIEW);
    }

    /**
     * Fills the header icon and name only when gameInfo is set; refresCdkNum runs either way and
     * shows zeros without it.
     */
    private void refreshForumView1(){
        if(gameInfo!=null){
            String oemIconUrl = gameInfo.getGame_icon();
            String oemTitle = gameInfo.getGame_name();

            //oemIcon
            ImageLoader.loadAsBitmap(oemIcon, oemIconUrl);
            oemName.setText(oemTitle);
        }

        refresCdkNum();
    }

    void back_image() {
    }

    /**
     * Shows the loading state, then either shows offline state 9, whose reload and settings
     * actions are wired in changeLoadingState, or reloads the current tab from page 1.
     */
    private void loading(){
        changeLoadingState(1);
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(9);
            return;
        }
        loadSrvData();
    }

    /**
     * The loading state is set before the list is built so the loading view shows during setup.
     */
    private void initViews() {
        changeLoadingState(1);
        initListView();
    }

    /**
     * Adds the header and wires load-more and pull-refresh so that both check the network first
     * through isNetWorkConnected. It then builds the adapter listener and attaches the adapter.
     */
    private void initListView() {
        //头部 view
        initListHeaderView();
        //加载数量
        listView.setPreLoadCount(ForumUtil.preloadCount);
        //加载更多
        listView.setPullLoadEnable(new IXListViewLoadMore() {
            @Override
            public void onLoadMore() {
                //加载更多
                if (isNetWorkConnected()) {
                    pullLoadCurrentTabData();
                }
            }
        });
        //整个列表下拉及刷新
        listViewRefreshListener = new IXListViewRefreshListener() {

            @Override
            public void onRefresh() {
                // 加载最新数据
                if (isNetWorkConnected()) {
                    refreshCurrentTabData();
                }
            }
        };
        // Kept in a field because setSelectTabEvent and doRefresh call its onRefresh directly,
        // reusing the same network check and page-1 reload.
        listView.setPullRefreshEnable(listViewRefreshListener);
        listData = new ArrayList<GiftAdapter.ViewBean>();
        adapter = new GiftAdapter(mContext);
        // onOemDelete asks for confirmation before any request. onReceiveCdk with isGetted 0
        // passes the id to handler, which starts receiving; any other value shows the stored code
        // in dialog type 2.
        mListListener = new GiftAdapter.ForumListener(){

            @Override
            public void onOemDelete(String oemId) {
                super.onOemDelete(oemId);
                showDeleteOemConfirm(oemId);
            }

            @Override
            public void onReceiveCdk(String oemId, int isGetted) {
                if(isGetted == 0){
                    Message message = handler.obtainMessage();
                    message.obj = oemId;
                    message.sendToTarget();
                }else{
                    // Looks the item up by id, and only in the gift tab's list.
                    showDialog(getOemOemBeanById(oemId), 2);
                }

            }
        };
        adapter.setForumListener(mListListener);
        listView.setAdapter(adapter);
    }

    /**
     * The header carries the game icon, the name and the count description filled by
     * refreshForumView1; it is added before listView.setAdapter runs.
     */
    private void initListHeaderView() {
        View gamePostHeaderView = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_forum_gift_package_header, null);

        oemIcon = (RoundedImageView) gamePostHeaderView.findViewById(R.id.oemIcon);
        oemName = (TextView) gamePostHeaderView.findViewById(R.id.oemName);
        oemDesc = (TextView) gamePostHeaderView.findViewById(R.id.oemDesc);

        listView.addHeaderView(gamePostHeaderView);
    }



    /**
     * Hides the back arrow and the left title, and shows the back-to-game button and the centred
     * title. The two-argument Bundle.getCharSequence is an API 12 method, hence the target
     * annotation.
     */
    @TargetApi(12)
    private void initActionBar() {
        back_image.setVisibility(View.GONE);
        layout_title.setVisibility(View.GONE);

        backToGame.setVisibility(View.VISIBLE);
        forum_title_center.setVisibility(View.VISIBLE);
        Bundle arguments = getArguments();
        if(arguments!=null){
            actionBarTitle = (String) arguments.getCharSequence("title", "");
            forum_title_center.setText(actionBarTitle);
        }
    }

    /**
     * Callable from any thread; the toast itself is shown by showToast1 on mHandler's thread.
     */
    void showToast(String content){
        Message msg = mHandler.obtainMessage();
        msg.what = SHOW_TOAST;
        msg.obj = content;
        msg.sendToTarget();
    }

    @UiThread
    void showToast1(String content){
        ToastUtils.getInstance(mContext).showToastSystem(content);
    }

    private void clearMemory() {
        if(listData!=null){
            listData.clear();
        }
        mHandler = null;
        listViewRefreshListener = null;
    }

    /**
     * Callable from worker threads, since it only schedules STOP_LISTVIEW 2000 ms ahead. Several
     * calls queue several messages, and each one only stops the indicators again.
     */
    @UiThread
    void stopXlistRefreshAndLoadMore(){
        mHandler.sendEmptyMessageDelayed(STOP_LISTVIEW, 2000);
    }

    private void loadSrvData() {
        refreshCurrentTabData();
    }

    /**
     * Returns true when the request should be skipped. A null bean sets initTabFinished to 1 if it
     * was 0 or -1, and returns false. For a real bean, a nonzero initTabFinished skips,
     * pageLoading -1 skips and schedules the stop, and a page equal to pageLoading is already in
     * flight and skips. Otherwise the page is recorded in pageLoading and the request goes ahead.
     * Example: after page 2 is merged, load-more asks for page 3 and records it; a second
     * load-more for page 3 before the first returns is skipped.
     */
    boolean validate(DataBean dataBean,int page){
        if(dataBean == null){
            if(initTabFinished == 0 || initTabFinished == -1){
                initTabFinished = 1;
                return false;
            }
        }else{
            if(initTabFinished != 0){
                return true;
            }

            if(dataBean !=null && dataBean.pageLoading == -1){
                //最后一页方式多次请求
                stopXlistRefreshAndLoadMore();
                return true;
            }

            if (page == dataBean.pageLoading) {
                //防止多次请求同样的
                return true;
            }

            dataBean.pageLoading = page;
            dataBean.pageLoading = page;
            return false;
        }
        return false;
    }

    /**
     * True for a null or empty page, in which case it also schedules the list stop.
     */
    boolean isNotMore(List<OemBean.OemOemBean> list){
        boolean gameEmpty = list == null || list.size() == 0;
        if(gameEmpty){
            stopXlistRefreshAndLoadMore();
        }

        return gameEmpty;
    }

    /**
     * Resets the current bean to pageCount 0 and pageLoading 0 before asking for page 1, so
     * validate lets it through even after an earlier empty page set -1. A position past the end of
     * sourceData does nothing.
     */
    void refreshCurrentTabData(){
        if(sourceData == null){
            return;
        }
        if(position < sourceData.size()){
            DataBean dataBean = sourceData.get(position);
            if(dataBean != null){
                dataBean.pageCount = 0;
                dataBean.pageLoading = 0;
                loadForumPostsData(dataBean, 1);
            }
        }
    }

    void pullLoadCurrentTabData(){
        if(sourceData == null){
            return;
        }
        if(position < sourceData.size()){
            DataBean dataBean = sourceData.get(position);
            // The gift loader sets -1 once a page comes back empty, and the box loader after its
            // one page, so load-more stops here until a refresh resets the bean.
            if(dataBean.pageLoading == -1){
                stopXlistRefreshAndLoadMore();
                return;
            }
            // Asks for the page after the last merged one; with pageCount 2 this is page 3.
            loadForumPostsData(dataBean, dataBean.pageCount + 1);
        }
    }

    /**
     * Each request gets its own thread. The bean's tabType chooses between the gift loader and the
     * box loader, and a bean with neither type does nothing.
     */
    void loadForumPostsData(final DataBean data,final int page) {
         new Thread(new Runnable() {
             @Override
             public void run() {
                 if(data.tabType == GiftTabBean.Type.TAB_TYPE_GIFT){
                     loadForumPostsData1(data,page);
                 }else if(data.tabType == GiftTabBean.Type.TAB_TYPE_BOX){
                     loadForumPostsData2(data,page);
                 }
             }
         }).start();
    }

    /**
     * 获取礼包列表
     * page 请求页数
     * 加载成功后 设置到 dataBean
     */
    void loadForumPostsData1(DataBean data,final int page) {
        //若网络情况良好则进行网络请求
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            // Offline: toast, switch to the offline state, and schedule the list stop so an open
            // pull gesture ends.
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(9);
            stopXlistRefreshAndLoadMore();
            return;
        }

        // A skipped request returns here, before the try block, so the finally reset of
        // pageLoading does not run for it.
        if(validate(data,page)){
            if(!NetWorkUtils.isNetworkConnected(mContext)){
                stopXlistRefreshAndLoadMore();
            }
            return;
        }

        try {
            final DataBean dataBean = data;

            OemRequestBean.GetOemByGameIdRequestBean request = new OemRequestBean.GetOemByGameIdRequestBean();

            AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
            RequestBeanUtil.getInstance(mContext);
            String imei = RequestBeanUtil.getImei();
            String qdCode = MetaUtils.getQdCode(mContext);

            // A non-empty qdCode must parse as an int; otherwise Integer.parseInt throws and the
            // catch shows the failure state.
            int adId = StringUtils.isEmpty(qdCode) ? 0 : Integer.parseInt(qdCode);
            String limit = ForumUtil.limit + "";

            // A logged-out user is sent as uid 0 with an empty token; accountBean is read only
            // when logged in.
            String token = "";
            int uid = 0;
            if(ForumUtil.isLogined(mContext)){
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }

            // Cursor paging: from page 2 onward max_id is the id of the last item already held, so
            // a list ending with id "120" sends max_id "120". Page 1 sends an empty max_id.
            List<OemBean.OemOemBean> preList = (List<OemBean.OemOemBean>)dataBean.data;
            String max_id = "";
            if(preList!=null && preList.size() > 0 && page!=1){
                OemBean.OemOemBean  last = preList.get(preList.size() - 1);
                max_id = last.getOemId();
            }

            request.setUid(uid+"");
            request.setToken(token);
            request.setImei(imei);
            request.setAd_id(adId);
            request.setMax_id(max_id);
            request.setCount(limit);
            request.setApp_key(PPayCenter.getAppKey());

            // Blocking call, made on this worker thread.
            OemResponse<OemData.OemGetOmeByGameIdData> response = rpcOemClient.getOmeByGameId(
                    request.getParams());
            // The return still runs the finally block, which resets pageLoading and schedules the
            // list stop.
            if(response == null){
                //失败
                changeLoadingState(16);
                return;
            }

            OemData.OemGetOmeByGameIdData data1 = response.getData();

            // Boolean.parseBoolean accepts only "true", ignoring case, so a null or any other
            // is_success takes the failure branch.
            if(data1 != null && Boolean.parseBoolean(data1.getIs_success())){
                OemData.OemGetOmeByGameIdUserInfoData userInfoData = data1.getUser_info();

                List<OemBean.OemOemBean> list = userInfoData == null ? null : userInfoData.getOem_arr();
                // Replaced even with null, after which refresCdkNum shows zero counts.
                gameInfo = userInfoData == null ? null : userInfoData.getGame_arr();

                //成功
                processPost1(dataBean,page,list);

                if(data1!=null){
                    //是否没有数据
                    boolean gameNotMore = isNotMore(list);
                    // A page with items lets the finally block reset pageLoading to 0 for the next
                    // page. An empty page sets -1, which the finally block leaves alone, and
                    // STOP_LISTVIEW then marks the list as having no more.
                    if(!gameNotMore){
                        // processPost1 already sets 1 for page 1; this line records later pages
                        // too, so the next load-more asks for page + 1.
                        dataBean.pageCount = page;
                        changeLoadingState(2);
                        return;
                    }else{
                        // Besides refreshCurrentTabData, setSelectTabEvent resets this to 0 when
                        // switching to a tab whose list is empty.
                        dataBean.pageLoading = -1;
                        //没有记录
                        if(page == 1){
                            changeLoadingState(10);
                        }
                        stopXlistRefreshAndLoadMore();
                        return;
                    }
                }
            }else {
                // A server-side failure shows state 16 and toasts the server's error_msg when
                // present, or a default text otherwise.
                changeLoadingState(16);
                String toastMsg = "加载失败";
                if(data1!=null && StringUtils.isNotEmpty(data1.getError_msg())){
                    toastMsg = data1.getError_msg();
                }
                showToast(toastMsg);
            }

        }catch (Exception e){
            //失败
            changeLoadingState(16);
            // Any exception thrown in the try block, parse errors included, ends in the failure
            // state; the finally block still runs.
            e.printStackTrace();
        }finally{
            //改变加载状态
            final DataBean dataBean = data;
            // Clears the in-flight page so the next request passes validate, but keeps -1 so the
            // no-more state survives until a refresh.
            if(dataBean != null && dataBean.pageLoading != -1){
                dataBean.pageLoading = 0;
            }
            stopXlistRefreshAndLoadMore();
        }
    }

    /**
     * Merges a page into the bean's list under the fragment's monitor, the same lock
     * notifyAdapterDataChanged1 holds while it reads the list to build rows. Page 1 clears the
     * list and sets pageCount 1 before appending; later pages append. A null or empty page leaves
     * the list unchanged.
     */
    private void processPost1(DataBean data,final int page, List<OemBean.OemOemBean> list) {
        final DataBean dataBean = data;

        //设置数据
        List<OemBean.OemOemBean> preList = (List<OemBean.OemOemBean>)dataBean.data;

        if(preList == null){
            preList = new ArrayList<OemBean.OemOemBean>();
        }

        synchronized (this) {
            if(list!=null && list.size()!=0){
                if(page == 1){
                    preList.clear();
                    dataBean.pageCount = 1;
                }
                preList.addAll(list);
            }
        }

        // Schedules the list stop and queues a rebuild of the rows.
        stopXlistRefreshAndLoadMore();

        notifyAdapterDataChanged();
    }

    /**
     * 获取存号箱礼包列表
     * page 请求页数
     * 加载成功后 设置到 dataBean
     */
    void loadForumPostsData2(DataBean data,final int page) {
        //若网络情况良好则进行网络请求
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(9);
            stopXlistRefreshAndLoadMore();
            return;
        }

        if(validate(data,page)){
            if(!NetWorkUtils.isNetworkConnected(mContext)){
                stopXlistRefreshAndLoadMore();
            }
            return;
        }

        try {
            final DataBean dataBean = data;

            // This request carries no cursor or count, so the box tab's items come from a single
            // response.
            OemRequestBean.MyOemListRequestBean request = new OemRequestBean.MyOemListRequestBean();


            AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
            RequestBeanUtil.getInstance(mContext);
            String imei = RequestBeanUtil.getImei();

            String token = "";
            int uid = 0;
            if(ForumUtil.isLogined(mContext)){
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }

            request.setUid(uid+"");
            request.setToken(token);
            request.setImei(imei);
            request.setApp_key(PPayCenter.getAppKey());

            OemResponse<OemData.OemMyOemListData> response = rpcOemClient.myOemList(
                    request.getParams());

            if(response == null){
                //失败
                changeLoadingState(16);
                return;
            }

            OemData.OemMyOemListData data1 = response.getData();

            //成功
            if(data1 != null && Boolean.parseBoolean(data1.getIs_success())){

                OemData.OemMyOemListUserInfoData userInfoData = data1.getUser_info();

                List<OemBean.OemOemBean> list = userInfoData == null ? null : userInfoData.getMy_oem_list();
                // Like the gift loader, the box loader replaces gameInfo, so the header shows
                // whichever response arrived last.
                gameInfo = userInfoData == null ? null : userInfoData.getGame_arr();

                //成功
                processPost2(dataBean, page, list);

                if(data1!=null){
                    //是否没有数据
                    boolean gameNotMore = isNotMore(list);
                    if(!gameNotMore){
                        dataBean.pageCount = page;
                        // Set on success as well, so STOP_LISTVIEW shows the no-more state for the
                        // box tab right after its items appear.
                        dataBean.pageLoading = -1;
                        changeLoadingState(2);
                        return;
                    }else{
                        dataBean.pageLoading = -1;
                        //没有记录
                        if(page == 1){
                            changeLoadingState(10);
                        }
                        stopXlistRefreshAndLoadMore();
                        return;
                    }
                }
            }else {
                changeLoadingState(16);
                String toastMsg = "加载失败";
                if(data1!=null && StringUtils.isNotEmpty(data1.getError_msg())){
                    toastMsg = data1.getError_msg();
                }
                showToast(toastMsg);
            }

        }catch (Exception e){
            //失败
            changeLoadingState(16);
            e.printStackTrace();
        }finally{
            //改变加载状态
            final DataBean dataBean = data;
            if(dataBean != null && dataBean.pageLoading != -1){
                dataBean.pageLoading = 0;
            }
            stopXlistRefreshAndLoadMore();
        }
    }

    /**
     * Same merge rule and lock as processPost1, applied to the box tab's list.
     */
    private void processPost2(DataBean data,final int page, List<OemBean.OemOemBean> list) {
        final DataBean dataBean = data;

        //设置数据
        List<OemBean.OemOemBean> preList = (List<OemBean.OemOemBean>)dataBean.data;

        if(preList == null){
            preList = new ArrayList<OemBean.OemOemBean>();
        }

        synchronized (this) {
            if(list!=null && list.size()!=0){
                if(page == 1){
                    preList.clear();
                    dataBean.pageCount = 1;
                }
                preList.addAll(list);
            }
        }

        stopXlistRefreshAndLoadMore();

        notifyAdapterDataChanged();
    }

    @UiThread
    void changeLoadingState(final int loadingstate){
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    changeLoadingState(loadingstate);
                }
            });
            return;
        }
        // Defaults applied on every call; state 16 then overrides both with its own images.
        loadingView.setFailedReloadingRes(R.drawable.papasdk_reload_butn_selector);
        loadingView.setFailedImgRes(R.drawable.papasdk_set_net_butn);
        if (loadingstate == 9) {
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }
                @Override
                public void onEvent(View view) {
                    super.onEvent(view);
                    ForumUtil.goWirelessSettings(view.getContext());
                }
            });
            loadingView.change(9);
        } else if (loadingstate == 16) {
            // loadingView's own code for this failure view is 10.
            loadingView.change(10);
            loadingView.setFailedMsg("加载失败，再试试吧~");

            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    super.onReloading();
                }

                @Override
                public void onEvent(View view) {
                    int id = view.getId();
                    // Only the setNetwork view retries; other events are ignored.
                    if(id == R.id.setNetwork){
                        loading();
                    }
                }
            });
            loadingView.setReloadingVisibility(View.VISIBLE);
            loadingView.setFailedImgVisibility(View.VISIBLE);
            loadingView.setFailedImgRes(R.drawable.papasdk_btn_refresh);
            loadingView.setFailedReloadingRes(R.drawable.papasdk_icon_no_rec);
        }else if(loadingstate == 1){
            loadingView.change(1);
        }else if(loadingstate == 2){
            loadingView.change(2);
        }
    }

    /**
     * Used by the list's refresh and load-more callbacks. When offline it shows the toast and the
     * offline state, and schedules the list stop so the pull indicator does not stay up.
     */
    boolean isNetWorkConnected(){
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(9);
            stopXlistRefreshAndLoadMore();
            return false;
        }
        return true;
    }

    /**
     * Callable from any thread; the rebuild runs on mHandler's thread.
     */
    synchronized void notifyAdapterDataChanged(){
        mHandler.sendEmptyMessage(NOTIFY_DATA_CHANGED);
    }

    /**
     * Rebuilds the rows for the current tab. It clears listData, queues the header and box-label
     * updates, adds the tab row, syncs the floating strip, adds the item or empty rows, and
     * finally queues NOTIFY_ADAPTER, which is handled after the queued header and label updates.
     * Holding the fragment's monitor keeps a worker's merge in processPost1 or processPost2 from
     * changing a list mid-read.
     */
    synchronized void notifyAdapterDataChanged1(){
        if(listData == null){
            listData = new ArrayList<GiftAdapter.ViewBean>();
        }

        listData.clear();
        refreshForumView();
        refreshMyBoxCount();
        setForumTabs();
        initTabHover();
        setListMain();

        mHandler.sendEmptyMessage(NOTIFY_ADAPTER);
    }

    /**
     * Builds the item rows from the current tab's bean; a bean with no tabType adds nothing after
     * the tab row.
     */
    private void setListMain() {
        DataBean currentDataBean = getCurrentDataBean();
        if(currentDataBean.tabType == GiftTabBean.Type.TAB_TYPE_GIFT){
            setForumPostViewsData((List<OemBean.OemOemBean>) currentDataBean.data);
        }else if(currentDataBean.tabType == GiftTabBean.Type.TAB_TYPE_BOX){
            setForumPostViewsData2((List<OemBean.OemOemBean>) currentDataBean.data);
        }
    }

    /**
     * Gift rows in list order, skipping items with an empty oem_type; type "5" items appear only
     * when prefDef's flag allows. firstVisibility marks only the first row actually added: for
     * types "", "5", "3" with the flag off, only the "3" item is added and it is marked first. A
     * null or empty list gives the single empty-state row.
     */
    private void setForumPostViewsData(List<OemBean.OemOemBean> posts) {

        if (posts == null || posts.size() == 0) {
            setLoadingViewData(1, "还没有可领礼包哦~");
            return;
        }
        //设置数据
        boolean firstVisibility = true;
        for (int i = 0; i < posts.size(); i++) {
            OemBean.OemOemBean postBean = posts.get(i);
            String type = postBean.getOem_type();
            if(StringUtils.isEmpty(type)){
                continue;
            }
            if(type.equals("5")){
                if(prefDef.isShowPapaGift()){
                    setPostViewData(firstVisibility,postBean);
                    firstVisibility = false;
                }
            }else{
                setPostViewData(firstVisibility,postBean);
                firstVisibility = false;
            }
        }
    }

    /**
     * Row type 29 wraps the item with its first-row flag.
     */
    private void setPostViewData(boolean visibility,OemBean.OemOemBean postBean) {
        GiftAdapter.ViewBean viewBean = new GiftAdapter.ViewBean(29, new GiftAdapter.ViewBean.GiftItem(visibility, postBean));
        listData.add(viewBean);
    }

    /**
     * Row type 28 carries a loading state for the row and the message shown when there is nothing
     * to list.
     */
    private void setLoadingViewData(int loadingState, String failedMsg) {
        GiftAdapter.ViewBean viewBean = new GiftAdapter.ViewBean(28, new GiftAdapter.ViewBean.GiftLoadingUi(loadingState, failedMsg));
        listData.add(viewBean);
    }

    /**
     * Box rows: every item is added and only index 0 is marked first; a null or empty list gives
     * the empty-state row.
     */
    private void setForumPostViewsData2(List<OemBean.OemOemBean> posts) {

        if (posts == null || posts.size() == 0) {
            setLoadingViewData(1, "您还没有领取过礼包哦~");
            return;
        }
        //设置数据
        for (int i = 0; i < posts.size(); i++) {
            OemBean.OemOemBean postBean = posts.get(i);
            setPostViewData2(i == 0, postBean);
        }
    }

    /**
     * Row type 30 wraps a box item with its first-row flag.
     */
    private void setPostViewData2(boolean visibility,OemBean.OemOemBean postBean) {
        GiftAdapter.ViewBean viewBean = new GiftAdapter.ViewBean(30, new GiftAdapter.ViewBean.GiftPackageItem(visibility, postBean));
        listData.add(viewBean);
    }

    /**
     * Runs on mHandler's thread because it touches the adapter; it passes listData and asks the
     * list to redraw.
     */
    @UiThread
    void notifyAdapter(){
        adapter.setItems(listData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Formats the total and new-item counts into the description and colours both numbers. The
     * total is found with indexOf and the new count with lastIndexOf, so equal values still colour
     * two places: with "2" and "2", indexOf finds the first 2 and lastIndexOf the second. Each
     * count defaults to "0" when gameInfo or its field is empty.
     */
    void refresCdkNum(){
        String count = "0";
        String newAdd = "0";
        if(gameInfo!=null){
            count = StringUtils.isNotEmpty(gameInfo.getOem_count()) ? gameInfo.getOem_count(): "0";
            newAdd = StringUtils.isNotEmpty(gameInfo.getNew_add_oem_count()) ? gameInfo.getNew_add_oem_count(): "0";
        }

        String oemDescStr = String.format("礼包总数%s款，本周新增%s款",count,newAdd);
        SpannableString oemDescSpan = new SpannableString(oemDescStr);
        int start = oemDescStr.indexOf(""+count);
        int end = start+(""+count).length();

        oemDescSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#e34606")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = oemDescStr.lastIndexOf(""+newAdd);
        end = start+(""+newAdd).length();

        oemDescSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#e34606")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oemDesc.setText(oemDescSpan);
    }

    /**
     * Runs the delete request on a new thread.
     */
    void deleteOem( final String cdkId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteOem1(cdkId);
            }
        }).start();
    }

    /**
     * Deletes by id on the server and, on success, removes the matching box item locally. Offline
     * it only toasts and schedules the list stop. oemDeleting makes a call return while another is
     * running; the finally block clears it whatever the outcome.
     */
    void deleteOem1(final String cdkId){
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            showToast(getString(R.string.net_connect_failed));
            stopXlistRefreshAndLoadMore();
            return;
        }

        if(oemDeleting){
            return;
        }
        oemDeleting = true;

        try {

            OemRequestBean.DelCdkRequestBean request = new OemRequestBean.DelCdkRequestBean();

            AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
            RequestBeanUtil.getInstance(mContext);
            String imei = RequestBeanUtil.getImei();
            String token = "";
            int uid = 0;
            if(ForumUtil.isLogined(mContext)){
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }

            request.setId(cdkId+"");
            request.setUid(uid+"");
            request.setToken(token);
            request.setImei(imei);
            request.setApp_key(PPayCenter.getAppKey());

            OemResponse<OemData.OemDelCdkData> response = rpcOemClient.delCdk(
                    request.getParams());

            if(response == null){
                //失败
                showToast("礼包删除失败");
                return;
            }

            OemData.OemDelCdkData data1 = response.getData();

            // Only an is_success of "true" counts. A null response or a failure toasts, and an
            // exception is only printed; in all these cases the local list is left unchanged.
            if(data1!=null && Boolean.parseBoolean(data1.getIs_success())){

                showToast("礼包删除成功");

                //服务端删除成功
                notifyOemDeleted(cdkId);

            }else {
                showToast("礼包删除失败");
            }
        }catch (Exception e){
            //失败
            e.printStackTrace();
        }finally{
            oemDeleting = false;
            stopXlistRefreshAndLoadMore();
        }
    }

    /**
     * Removes the first box item whose cdk_id equals the id. The break right after remove keeps
     * the for-each from advancing over the changed list, which would throw
     * ConcurrentModificationException. No match means no change and no rebuild.
     */
    private void notifyOemDeleted(String cdkId) {
        List<OemBean.OemOemBean> giftBoxOems = getGiftBoxOems();
        for (OemBean.OemOemBean oemOemBean : giftBoxOems) {
            if(oemOemBean.getCdk_id().equals(cdkId+"")){
                giftBoxOems.remove(oemOemBean);
                //删除客户端cdkId对应的oem
                notifyAdapterDataChanged();
                break;
            }
        }

    }

    /**
     * Returns the box bean's own list, so removals show up in the bean; with no box bean it
     * returns a new empty list.
     */
    private List<OemBean.OemOemBean> getGiftBoxOems() {
        List<OemBean.OemOemBean> oems = new ArrayList<OemBean.OemOemBean>();
        for (int i = 0; i < sourceData.size();i++) {
            if(sourceData.get(i).tabType == GiftTabBean.Type.TAB_TYPE_BOX){
                oems = (List<OemBean.OemOemBean>)sourceData.get(i).data;
            }
        }
        return oems;
    }

    /**
     * Same lookup for the gift tab's list, used by refreshOemDetail1.
     */
    private List<OemBean.OemOemBean> getGiftListOems() {
        List<OemBean.OemOemBean> oems = new ArrayList<OemBean.OemOemBean>();
        for (int i = 0; i < sourceData.size();i++) {
            if(sourceData.get(i).tabType == GiftTabBean.Type.TAB_TYPE_GIFT){
                oems = (List<OemBean.OemOemBean>)sourceData.get(i).data;
            }
        }
        return oems;
    }

    /**
     * Opens the shared confirmation for this id unless it is already open.
     */
    void showDeleteOemConfirm(String cdkId){
        if(confirmDialog == null){
            confirmDialog = new OemConfirmDialog(mContext);
        }

        if(!confirmDialog.isShowing()){
            confirmDialog.showConfirmDeleteOem(cdkId);
        }
    }

    /**
     * Yes/no dialog with no body text; cancel only closes it.
     */
    class OemConfirmDialog extends ForumDialog{
        public OemConfirmDialog(Context context){
            super(context);
            initWithContext(context);
        }

        private void initWithContext(Context context){
            setPositiveText("确定");
            setNegativeText("取消");
            setContentVisibility(View.GONE);
            setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Each showing sets a new positive listener bound to this id, which starts the delete and
         * closes the dialog.
         */
        public void showConfirmDeleteOem(final String cdkId) {
            setTitle("确定要删除礼包？");
            setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOem(cdkId);
                    dismiss();
                }
            });
            show();
        }
    }

    /**
     * A result code of 1 with data carries the received item as JSON under "receivedOemDetail";
     * other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1){
            if(data == null){
                return;
            }
            refreshOemDetail(data.getStringExtra("receivedOemDetail"));
        }
    }

    private void refreshOemDetail(String oemDetail) {
        Message msg = mHandler.obtainMessage();
        msg.what = REFRESH_OEM_DETAIL;
        msg.obj = oemDetail;
        msg.sendToTarget();
    }

    /**
     * Parses the JSON and, when it reports the item as received, updates the first gift item with
     * the same id that is not yet received: it marks it, copies its code and bumps gameInfo's gift
     * count by one ("4" becomes "5", empty becomes "1"), then rebuilds. The not-yet-received check
     * keeps a repeated result from being counted twice.
     */
    private void refreshOemDetail1(String oemDetail) {
        if(StringUtils.isEmpty(oemDetail)){
            return;
        }
        OemBean.OemDetailBean oemDetailEnity = (OemBean.OemDetailBean) JsonMapper.getInstance().fromJson(oemDetail, new TypeToken<OemBean.OemDetailBean>() {}.getType());
        boolean isReceive = oemDetailEnity.isReceive();
        if(isReceive){
            //修改已领取标记
            List<OemBean.OemOemBean> listOems = getGiftListOems();
            for (int i = 0;listOems!=null && i < listOems.size();i++) {
                OemBean.OemOemBean oem = listOems.get(i);
                if(oem.getOemId().equals(oemDetailEnity.getId()) && !oem.isReceive()){
                    oem.setReceive(true);
                    oem.setCdk_code(oemDetailEnity.getCdk_code());

                    if(gameInfo!=null){
                        if(StringUtils.isNotEmpty(gameInfo.getMyGiftCount())){
                            // The count is kept as text in gameInfo, so it is parsed, incremented
                            // and stored back as a string.
                            gameInfo.setMyGiftCount((Integer.parseInt(gameInfo.getMyGiftCount())+1)+"");
                        }else{
                            gameInfo.setMyGiftCount(1+"");
                        }
                    }
                    notifyAdapterDataChanged();
                    return ;
                }
            }
        }
    }

    /**
     * Adds the tab row at the top of listData, and only when there are at least two tabs. The
     * row's listener ignores scroll while the floating strip is visible, so only the strip on
     * screen records scroll state.
     */
    void setForumTabs(){
        if(tabBeans == null || tabBeans.size() < 2){
            return;
        }
        SlidingTabGiftLayout.OnForumSlidingTabListener onSlidingTabListener = new SlidingTabGiftLayout.OnForumSlidingTabListener(){
            @Override
            public void onItemClick(int position) {
                Logger.log("GiftAdapter", "setOnForumSlidingTabListener", "onItemClick", "position=" + position);
                setSelectTabEvent(position);
            }

            @Override
            public void onScroll(int position, int offset, int scrollSize) {
                Logger.log("GiftAdapter", "setOnForumSlidingTabListener", "onScroll", "position=" + position, "offset=" + offset, "scrollX=" + scrollSize);
                if(tabHover.getVisibility() == View.VISIBLE){
                    return;
                }

                setCurrentScroll(position,offset,scrollSize);
            }

        };
        // Row type 27 carries the tabs, the listener and the current position, offset and scrollX,
        // so the row draws at the remembered place.
        GiftAdapter.ViewBean viewBean = new GiftAdapter.ViewBean(27, new GiftAdapter.ViewBean.GiftTab(
                tabBeans, onSlidingTabListener,position,offset,scrollX));
        listData.add(viewBean);
    }

    /**
     * Configures the floating tab strip with the same tabs and position. It returns at once while
     * the strip is visible, so a rebuild does not reset a strip on screen. Its listener mirrors
     * the row's, acting only while the strip is visible.
     */
    @UiThread
    void initTabHover(){
        if(tabHover.getVisibility() == View.VISIBLE){
            return;
        }

        if(tabBeans!=null && tabBeans.size()<=tabExpandThreshold){
            tabHover.setShouldExpand(true);
        }else{
            tabHover.setShouldExpand(false);
        }

        tabHover.setOnForumSlidingTabListener(new SlidingTabGiftLayout.OnForumSlidingTabListener(){
            @Override
            public void onItemClick(int position) {
                Logger.log(TAG, "setOnForumSlidingTabListener", "onItemClick", "position="+position);
                setSelectTabEvent(position);
            }

            @Override
            public void onScroll(int position, int offset, int scrollSize) {
                Logger.log(TAG, "setOnForumSlidingTabListener", "onScroll", "position="+position, "offset="+offset, "scrollX="+scrollSize);
                if(tabHover.getVisibility() != View.VISIBLE){
                    return;
                }
                setCurrentScroll(position,offset,scrollSize);
            }
        });
        // Items first, then scroll: scrollToChild selects the tab and scrollTo restores the
        // remembered horizontal offset.
        tabHover.setItem(tabBeans);
        tabHover.notifyDataSetChanged();
        tabHover.scrollToChild(position, 0);
        tabHover.scrollTo(scrollX, 0);
        tabHover.postInvalidate();
    }

    /**
     * At list position 2 or beyond it shows the floating strip, when there are at least two tabs,
     * and aligns its scroll with the stored state; below 2 it hides the strip. Each branch returns
     * early when nothing would change.
     */
    void refreshTabHoverVisivbility(int firstVisiblePosition){

        if(firstVisiblePosition>=2){
            if(tabBeans==null || tabBeans.size()<=1 || tabHover.getVisibility()==View.VISIBLE){
                return ;
            }
            tabHover.setVisibility(View.VISIBLE);
            relocateHoverTabScroll();
        }else{
            if(tabHover.getVisibility()!=View.VISIBLE){
                return ;
            }
            tabHover.setVisibility(View.GONE);
        }
    }

    /**
     * Switches tabs. An empty tab gets pageLoading 0 and a page-1 reload through the refresh
     * listener, with the header spinner shown if a refresh is not already running. A tab with
     * items is rebuilt at once, and the list position is restored only when the list is scrolled
     * beyond row 2: a saved position of 2 or less goes to row 2, otherwise to the saved row and
     * offset. Example: viewing row 8 with saved row 1 gives setSelectionFromTop(2, 0).
     */
    void setSelectTabEvent(int position){
        this.position = position;
        tabHover.scrollToChild(this.position, 0);

        DataBean data = getCurrentDataBean();
        int firstVisiblePosition = data.firstVisiblePosition;
        int firstVisiblePositionTopY = data.firstVisiblePositionTopY;

        boolean needLoadData = false;

        if(data.tabType == GiftTabBean.Type.TAB_TYPE_GIFT){
            List<OemBean.OemOemBean> posts = (List<OemBean.OemOemBean>)data.data;
            if(posts == null || posts.size() == 0){
                data.pageLoading = 0;
                needLoadData = true;
            }
        }else if(data.tabType == GiftTabBean.Type.TAB_TYPE_BOX){
            List<OemBean.OemOemBean> posts = (List<OemBean.OemOemBean>)data.data;
            if(posts == null || posts.size() == 0){
                data.pageLoading = 0;
                needLoadData = true;
            }
        }else{
            List posts = (List)data.data;
            if(posts == null || posts.size() == 0){
                data.pageLoading = 0;
                needLoadData = true;
            }
        }

        if(needLoadData){
            listViewRefreshListener.onRefresh();

            if(!listView.isRefreshing()){
                listView.showHeaderLoading();
            }
        }else{
            //选项卡发生变量
            int firstVisiblePosition2 = listView.getFirstVisiblePosition();
            // Rebuild only: the tab's cached items are shown without a request.
            mHandler.sendEmptyMessage(NOTIFY_DATA_CHANGED);

            //按住标题也需用重新定位listview
            if(firstVisiblePosition2 > 2){
                if(firstVisiblePosition <= 2){
                    listView.setSelectionFromTop(2,0);
                }else{
                    listView.setSelectionFromTop(firstVisiblePosition, firstVisiblePositionTopY);
                }
            }
        }
    }

    /**
     * Records the reporting strip's state and copies it to the other strip through
     * refreshTabState.
     */
    void setCurrentScroll(int position,int offset, int scrollSize){
        this.position = position;
        this.offset = offset;
        this.scrollX = scrollSize;

        refreshTabState();
    }

    /**
     * Moves the floating strip to the stored tab, offset and scrollX, and redraws it.
     */
    @UiThread
    void relocateHoverTabScroll(){
        tabHover.scrollToChild(this.position, this.offset);
        tabHover.scrollTo(scrollX, 0);
        tabHover.postInvalidate();
    }

    void relocateListTabScroll(){
        if(tabBeans == null || tabBeans.size() < 2){
            return;
        }

        GiftAdapter.ViewBean item = listData.get(0);
        if(item.getType() != 1){
            return;
        }

        GiftAdapter.ViewBean.ForumTab tabObj = (GiftAdapter.ViewBean.ForumTab)item.getObj();
        if(tabObj.position == position && tabObj.offset == offset && tabObj.scrollX == scrollX){
            return;
        }
        tabObj.position = position;
        tabObj.offset = offset;
        tabObj.scrollX = scrollX;
    }

    /**
     * When the floating strip is on screen, the stored values go to the in-list row; otherwise the
     * hidden floating strip is moved now, so it is already in place when it appears.
     */
    void refreshTabState(){
        if(tabHover.getVisibility() == View.VISIBLE){
            relocateListTabScroll();
        }else{
            relocateHoverTabScroll();
        }
    }

    /**
     * Never returns null: a null sourceData or a position outside it gives a new empty bean with
     * pageLoading 0 and no tabType.
     */
    DataBean getCurrentDataBean(){
        DataBean data = new DataBean();
        if(sourceData!=null && position < sourceData.size()){
            data = sourceData.get(position);
        }
        return data;
    }

    /**
     * Packs the two flags into arg1 and arg2 as 1 or 0 and the message into obj; handleMessage
     * unpacks them for changeListViewFooterState1 on mHandler's thread.
     */
    void changeListViewFooterState(final boolean success, boolean loading,String failedMessage){
        Message msg = mHandler.obtainMessage();
        msg.what = changeListViewFooterState;
        msg.arg1 = success ? 1 : 0;
        msg.arg2 = loading ? 1 : 0;
        msg.obj = failedMessage;
        msg.sendToTarget();
    }

    /**
     * Shows the footer with its loading spinner.
     */
    void footerLoading(){
        changeListViewFooterState(true,true,"");
    }

    /**
     * show false removes the footer from the list.
     */
    void footerRemove(){
        changeListViewFooterState(false,true,"");
    }

    /**
     * Shows the footer's failure layout with an empty message.
     */
    void footerNoMore(){
        changeListViewFooterState(true, false,"");
    }

    /**
     * Sends the same footer message as footerNoMore, then sets up the failure layout's images and
     * text and makes the setNetwork image retry through loading().
     */
    void footerFailed(){
        changeListViewFooterState(true, false,"");

        View loadingLayout = listFooterLoadingView.findViewById(R.id.loadingFailLayout);
        ImageView relodingimag = (ImageView)loadingLayout.findViewById(R.id.relodingimag);
        ImageView lodingBackImage = (ImageView)loadingLayout.findViewById(R.id.lodingBackImage);
        ImageView setNetwork = (ImageView)loadingLayout.findViewById(R.id.setNetwork);
        TextView failedMessage = (TextView)loadingLayout.findViewById(R.id.failedMessage);
        TextView setting = (TextView)loadingLayout.findViewById(R.id.setting);

        relodingimag.setVisibility(View.VISIBLE);
        lodingBackImage.setVisibility(View.VISIBLE);
        setNetwork.setVisibility(View.VISIBLE);
        failedMessage.setVisibility(View.VISIBLE);
        setting.setVisibility(View.GONE);

        loadingView.setReloadingVisibility(View.VISIBLE);
        loadingView.setFailedImgVisibility(View.VISIBLE);

        failedMessage.setText("加载失败，再试试吧~");
        relodingimag.setImageResource(R.drawable.papasdk_icon_no_rec);
        setNetwork.setImageResource(R.drawable.papasdk_btn_refresh);
        setNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
            }
        });
    }

    /**
     * 设置ListView的底部加载进度动画
     *
     * @param show
     *            是否显示底部视图
     * @param loading
     *            是否有进度加载动画
     * @param message
     *            失败提示文字
     */
    void changeListViewFooterState1(boolean show,boolean loading,String message) {
        // With show false the footer is removed. Otherwise both inner layouts are hidden and one
        // is chosen: loading shows the spinner layout, and not loading shows the failure layout
        // with only its message text visible.
        View loadingLayout = null;
        View loadingFailedLayout = null;
        if(listFooterLoadingView == null){
            return;
        }
        if(!show){
            listView.removeFooterView(listFooterLoadingView);
        }else{
            loadingLayout = listFooterLoadingView.findViewById(R.id.loadingLayout);
            loadingFailedLayout = listFooterLoadingView.findViewById(R.id.loadingFailLayout);

            loadingLayout.setVisibility(View.GONE);
            loadingFailedLayout.setVisibility(View.GONE);

            if(!loading){
                loadingFailedLayout.setVisibility(View.VISIBLE);

                ViewGroup loadingFailViewGroup = (ViewGroup)loadingFailedLayout;
                // Hides every child first so only failedMessage, shown next, remains visible in
                // the failure layout.
                for (int i = 0; i < loadingFailViewGroup.getChildCount(); i++) {
                    View childView = loadingFailViewGroup.getChildAt(i);
                    childView.setVisibility(View.GONE);
                }

                TextView failedMessage = (TextView)loadingFailedLayout.findViewById(R.id.failedMessage);
                failedMessage.setVisibility(View.VISIBLE);
                failedMessage.setText(message);
            }else{
                loadingLayout.setVisibility(View.VISIBLE);
            }

            // The footer is added back on every call with show true.
            listView.addFooterView(listFooterLoadingView);
        }
    }

    /**
     * Loads the rotate animation from resources with a linear interpolator, so the refresh icon
     * turns at a constant speed.
     */
    Animation getRefreshAnimation() {
        Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.papasdk_rotate_repeat_papa);
        LinearInterpolator li = new LinearInterpolator();
        anim.setInterpolator(li);
        return anim;
    }

    /**
     * Clears any running animation first, so repeated taps restart the spin instead of stacking.
     */
    void startRefreshAnim(){
        Animation animation = getRefreshAnimation();
        if(animation!=null){
            refreshImg.clearAnimation();
            refreshImg.startAnimation(animation);
        }
    }

    void stopRefreshAnim(){
        refreshImg.clearAnimation();
    }

    /**
     * The icon keeps spinning until STOP_LISTVIEW clears it.
     */
    void refresh(){
        startRefreshAnim();

        doRefresh();
    }

    /**
     * Shows the header spinner unless a refresh is already running, scrolls to the top and reloads
     * page 1 through the refresh listener and its network check.
     */
    public void doRefresh() {
        if(!listView.isRefreshing()){
            listView.showHeaderLoading();
        }
        listView.smoothScrollToPosition(0);
        listViewRefreshListener.onRefresh();
    }

    /**
     * Posts to mHandler so worker threads can open the dialog.
     */
    void showDialog(OemBean.OemOemBean oemBean,int dialogType){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showDialog1(oemBean,dialogType);
            }
        });
    }

    /**
     * Builds a new code dialog each time. Type 1, after receiving, shows the top layout; type 2,
     * for an item already received, shows the bottom layout with the expiry time. Both show the
     * code with a copy action and a close button, and the second button is hidden.
     */
    void showDialog1(OemBean.OemOemBean oemBean,int dialogType){
        myDialog = new MyDialog(mContext, R.style.MyDialog);
        myDialog.setContentView(R.layout.papasdk_save_code_dialog);

        Button dialog_button_cancle = (Button) myDialog.findViewById(R.id.dialog_button_cancle);
        Button dialog_button_ok = (Button) myDialog.findViewById(R.id.dialog_button_ok);

        LinearLayout layoutTop = (LinearLayout) myDialog.findViewById(R.id.layoutTop);
        LinearLayout layoutBottom = (LinearLayout) myDialog.findViewById(R.id.layoutBottom);

        TextView tip_title = (TextView) myDialog.findViewById(R.id.tip_title);
        TextView saveCodeTv = (TextView) myDialog.findViewById(R.id.saveCodeTv);
        TextView saveCodeContent = (TextView) myDialog.findViewById(R.id.saveCodeContent);
        TextView dialog_time = (TextView) myDialog.findViewById(R.id.dialog_time);

        final String cdkCode = oemBean.getCdk_code();
        // oem_end_time must be numeric when present; empty gives 0, and the time label is hidden
        // further down.
        long expireTime = StringUtils.isNotEmpty(oemBean.getOem_end_time()) ? Long.parseLong(oemBean.getOem_end_time()) : 0l;

        if(dialogType == 1){
            layoutTop.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.GONE);
            tip_title.setText("领号成功");
        }else if(dialogType == 2){
            tip_title.setText("已领取");
            layoutTop.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.VISIBLE);
            dialog_time.setText(DateUtils.longToStrTime(expireTime));
        }

        saveCodeContent.setText(cdkCode);

        dialog_button_ok.setText("关闭");
        dialog_button_cancle.setText("下载游戏");
        dialog_button_cancle.setVisibility(View.GONE);

        if(StringUtils.isEmpty(oemBean.getOem_end_time())){
            dialog_time.setVisibility(View.GONE);
        }

        saveCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping copies the code to the system clipboard and toasts it.
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(cdkCode);
                ToastUtils.getInstance(v.getContext()).showToastSystem(cdkCode+"已复制到剪贴板");
            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不管是否成功都关闭
                if (myDialog != null&&myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });

        // Closes the loading spinner just before showing, which ends the receive flow's spinner on
        // success.
        if(myDialog!=null&&!myDialog.isShowing()){
            if (this.dialog!=null&&this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            myDialog.show();
        }
    }

    /**
     * Runs the receive request on a new thread.
     */
    void receveCdk(final String oemId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                receveCdk1(oemId);
            }
        }).start();
    }

    /**
     * Set while a receive request runs; a second call meanwhile returns without a request. It is
     * cleared in the finally block.
     */
    boolean receivingCdk = false;
    /**
     * Success requires an is_success of "true" and a non-null user_info. processReceiveCdk then
     * updates the item and opens dialog type 1, which also dismisses the spinner. The offline,
     * failure and exception paths dismiss the spinner here.
     */
    void receveCdk1(final String oemId) {
        //若网络情况良好则进行网络请求
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            showToast(getString(R.string.net_connect_failed));
            dismissLoadingDialog();
            return;
        }

        if(receivingCdk){
            return;
        }
        receivingCdk = true;

        try {
            OemRequestBean.ReceiveCdkRequestBean request
                    = new OemRequestBean.ReceiveCdkRequestBean();


            AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
            RequestBeanUtil.getInstance(mContext);
            String imei = RequestBeanUtil.getImei();
            String token = "";
            int uid = 0;
            if(ForumUtil.isLogined(mContext)){
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }

            request.setUid(uid + "");
            request.setToken(token);
            request.setImei(imei);
            request.setOem_id(oemId);
            request.setApp_key(PPayCenter.getAppKey());

            OemResponse<OemData.OemReceiveCdkData> response = rpcOemClient.receiveCdk(
                    request.getParams());

            if (response == null) {
                //失败
                showToast("礼包码获取失败");
                dismissLoadingDialog();
                return;
            }

            OemData.OemReceiveCdkData data1 = response.getData();

            if (data1 != null && Boolean.parseBoolean(data1.getIs_success()) && null != data1.getUser_info()) {
                //成功
                processReceiveCdk(oemId, data1.getUser_info());
                showToast("礼包码获取成功");
            } else {
                String toastMsg = "礼包码获取失败";
                if (data1 != null && StringUtils.isNotEmpty(data1.getError_msg())) {
                    toastMsg = data1.getError_msg();
                }
                showToast(toastMsg);
                dismissLoadingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("礼包码获取失败");
            dismissLoadingDialog();
        } finally {
            receivingCdk = false;
        }

    }

    /**
     * Posted to mHandler so worker threads can close the spinner.
     */
    private void dismissLoadingDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Finds the gift tab's bean and updates every item with the given id. The surplus count and
     * the received state with the new code are each set only when the matching response field is
     * non-empty. Each match queues dialog type 1, then the rows are rebuilt. Exceptions are
     * printed and swallowed.
     */
    private void processReceiveCdk(String oemId,final OemData.OemReceiveCdkUserInfoData data) {
        try {

            String cdkCode = data.getCdk_code();
            String surplusCount = data.getSurplusCount();

            DataBean sourceData = null;
            if(this.sourceData!=null){
                for (int i = 0; i < this.sourceData.size(); i++) {
                    if (this.sourceData.get(i).tabType == GiftTabBean.Type.TAB_TYPE_GIFT) {
                        sourceData = this.sourceData.get(i);
                    }
                }
            }
            if (sourceData.data == null) {
                return;
            }
            List<OemBean.OemOemBean> postList = (List<OemBean.OemOemBean>) sourceData.data;
            for (final OemBean.OemOemBean postBean : postList) {
                if (!postBean.getOemId().equals(oemId)) continue;

                // A matching item gets dialog type 1 even when no code came back.
                if (StringUtils.isNotEmpty(surplusCount)) {
                    postBean.setSurplus_amount(surplusCount);
                }
                if (StringUtils.isNotEmpty(cdkCode)) {
                    postBean.setReceive(true);
                    postBean.setCdk_code(cdkCode);
                }
                //处理领取成功弹框
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(postBean,1);
                    }
                });

            }

            // The rebuild runs once, after every match has been handled.
            refreshDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshDetail() {
        notifyAdapterDataChanged();
    }

    /**
     * Returns the first gift-tab item with the id, or null when there is no gift bean, no list or
     * no match.
     */
    private OemBean.OemOemBean getOemOemBeanById(String oemId) {
        OemBean.OemOemBean oemOemBean = null;
        DataBean sourceData = null;
        if(this.sourceData!=null){
            for (int i = 0; i < this.sourceData.size(); i++) {
                if (this.sourceData.get(i).tabType == GiftTabBean.Type.TAB_TYPE_GIFT) {
                    sourceData = this.sourceData.get(i);
                }
            }
        }
        if(sourceData == null || sourceData.data == null){
            return oemOemBean;
        }

        List<OemBean.OemOemBean> list = (List<OemBean.OemOemBean>)sourceData.data;
        for (OemBean.OemOemBean oem : list) {
            if(oem.getOemId().equals(oemId)){
                oemOemBean =  oem;
                break;
            }
        }
        return oemOemBean;
    }

}
