/*
 * Shows the posts of one forum in a pull-to-refresh list and plays post videos in an inline player
 * that floats over the list row. Page loads run on new worker threads through RpcForumClient and
 * are stored in the per-tab DataBean entries of sourceData. Each result goes back to the main
 * thread as an mHandler message, which rebuilds the flat listData of ViewBean rows for the tab
 * selected by position and hands it to ForumAdapter. Following, praising and the posting and
 * post-function popups all change the shared forum and post beans. Video playback is driven by
 * command bundles passed through callbackPlayVideo. The setup order matters: initActionBar sets
 * tabId from the arguments before loading() builds sourceData with it.
 */
package com.calrarex.pay.pa.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.view.ViewHelper;
import com.calrarex.pay.R;
import com.calrarex.pay.adapter.ForumAdapter;
import com.calrarex.pay.adapter.ForumAdapter.ViewBean;
import com.calrarex.pay.callback.FragmentCallBack;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.RequestBeanUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ExtBean;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.ForumBean.ForumMemberBean;
import com.calrarex.pay.pa.dto.ForumBean.ForumPostsBean;
import com.calrarex.pay.pa.dto.ForumData;
import com.calrarex.pay.pa.dto.ForumRequestBean;
import com.calrarex.pay.pa.dto.ForumResponse;
import com.calrarex.pay.pa.http.RpcForumClient;
import com.calrarex.pay.widget.ForumDialog;
import com.calrarex.pay.widget.ForumLoadingView;
import com.calrarex.pay.widget.ForumPopupWindow;
import com.calrarex.pay.widget.IXListViewLoadMore;
import com.calrarex.pay.widget.IXListViewRefreshListener;
import com.calrarex.pay.widget.RoundedImageView;
import com.calrarex.pay.widget.SlidingTabForumLayout;
import com.calrarex.pay.widget.XListView;
import com.calrarex.pay.widget.video.MediaController;
import com.calrarex.pay.widget.video.MyVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

/**
 * The fragment is also the list's scroll listener, so each scroll event updates the hover tab
 * strip and the video container position.
 */
public class ActivityFragment extends Fragment implements OnScrollListener {
    /**
     * The intent extra under this key is a JSON string for a ForumBean, read in getIntentInfo
     * through getSerializableExtra.
     */
    public  static final String KEY_FORUM_BEAN = "key_forum_bean";
    /**
     * The intent extra under this key is a string that ForumUtil.convert2ForumBeanList turns into
     * the starting followedForums list.
     */
    public  static final String KEY_FORUM_FOLLOWED_LIST = "key_forum_followed_list";
    public  static final String KEY_FORUM_POSTS_REFRESH = "key_forum_posts_refresh";
    /**
     * Result code that setResult4Request sends back to the caller together with the followed-forum
     * extras.
     */
    public static final int     RESULT_CODE_FORUM_INFO = 1;
    private String              TAG = getClass().getSimpleName();
    Context mContext;
    /**
     * When extBean is non-null, its from and position values go with every page request; otherwise
     * empty strings are sent.
     */
    ForumBean.ForumExtBean forumExt;
    ExtBean                extBean;

    /**
     * The forum whose posts are listed. getIntentInfo fills it, processForumInfo can replace it,
     * and the follow flow changes its flag and count in place.
     */
    ForumBean forum;
    /**
     * Forums the user follows. The follow flow keeps it up to date and setResult4Request returns
     * it to the caller.
     */
    List<ForumBean>        followedForums;

    RelativeLayout  actionbarLayout;
    TextView layout_title;
    TextView        forum_title_center;
    ImageView       forum_post;
    ImageView       back_image;
    RelativeLayout  refresh;
    ImageView       refreshImg;

    SlidingTabForumLayout tabHover;

    LinearLayout    loadingLayout;
    ForumLoadingView loadingView;

    /**
     * When true, posting opens a chooser popup that includes a help-post entry; when false, a
     * normal post starts directly.
     */
    boolean isContainHelp;
    XListView listView;
    RelativeLayout          forumMoreFunc;
    RelativeLayout          myProfileMessage;
    TextView                profileMessageFlag;
    TextView                profileMessageFlagNoNum;

    ImageView               backToGame;

    /**
     * Command bundles carry the MediaCmd constant name under KEY_MEDIACMD and a String array of
     * parameters under KEY_MEDIACMDPARAMS.
     */
    public static final String KEY_MEDIACMD = "key_mediacmd";
    public static final String KEY_MEDIACMDPARAMS = "key_mediacmd_params";

    /**
     * Cached windowed player height in pixels. Zero means it has not been computed yet.
     */
    int             videoDefaultHeight = 0;

    FrameLayout             videoContainer;
     RelativeLayout          videoLayout;
     MyVideoView             video;
     ImageView               cover;
     ImageView               play;

     /**
      * List index of the video the player is set to. stop() sets it to -1, and CMD_PLAY ignores a
      * request for the index it already holds.
      */
     int                     videoIndex;

    ForumExtFuncPopWindow   extFuncPopWindow;
    SendPostPopWindow       mSendPostPopWindow;
    FragmentCallBack mFragmentCallBack;
    MediaController mediaController;
    /**
     * Set by fullscreen(): true after switching to the full-size container and false after
     * returning to the windowed one. toggleFullScreen asks the video view for the opposite.
     */
    boolean mFullScreenFlag;


    /**
     * Per-tab state indexed by position. It is volatile because worker threads read it while the
     * UI thread can replace it in initSourceData.
     */
    volatile List<DataBean> sourceData ;


    /**
     * Anchor for both popup windows. It is looked up in the host activity's window, not in this
     * fragment's layout.
     */
    View                    bottom;

    /**
     * Tab id taken from the fragment arguments. It becomes the DataBean tabType sent with each
     * page request.
     */
    String tabId = "";

    /**
     * Player commands. callbackPlayVideo compares them by constant name, so a command whose name
     * matches these constants is accepted whichever enum produced it.
     */
    public enum MediaCmd {
        CMD_PLAY,
        CMD_PLAY_BACKGROUND,
        CMD_PAUSE,
        CMD_STOP,
        CMD_FULLSCREEN,
        CMD_TRANSLATE_Y
    }

    /**
     * State of one tab. data holds the loaded post beans, data1 holds the top posts, and pageCount
     * is the last page merged in. pageLoading is the page being fetched, 0 when idle and -1 once
     * the server returned an empty page. The two firstVisible fields hold the saved scroll spot
     * restored on a tab switch.
     */
    class DataBean {
        public Object data;
        public Object data1;
        public int pageCount, pageLoading;

        public int firstVisiblePosition, firstVisiblePositionTopY;

        public String tabType;
    }

    ForumAdapter adapter;

    RpcForumClient rpcForumClient;

    /**
     * offset, position and scrollX describe the tab strip. position also selects the DataBean in
     * sourceData, so changing it switches which tab's data is shown and loaded.
     */
    int             offset;
    int             position;
    int             scrollX;


    ForumAdapter.IForumListener mForumPostsOnClickListener;

    final int       tabExpandThreshold = 4;
    /**
     * Load gate used by validate and loadForumPostsData1. 0 is idle; 1 is set by a request with no
     * DataBean and cleared in its finally block. -1 marks a failure that happened while the gate
     * was not 0. While it is non-zero, requests for a real DataBean are skipped.
     */
    int             initTabFinished =0;
    boolean         tabCanShow = false;
    boolean         tabShouldExpand = false;

    final String  tipNoModeratorDefault = "版主信息获取失败";
    /**
     * Text shown in the moderator row when no moderators are known. When empty,
     * tipNoModeratorDefault is used instead.
     */
    volatile String tipNoModerator = "";

    ForumDialog          forumDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        rpcForumClient = new RpcForumClient();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.papasdk_f_activity_fragment, null);
        findViews(rootView);
        afterViews();
        return  rootView;
    }
    void findViews(View rootView) {
        actionbarLayout = (RelativeLayout)rootView.findViewById(R.id.actionbarLayout);
        layout_title = (TextView)rootView.findViewById(R.id.layout_title);
        forum_title_center = (TextView)rootView.findViewById(R.id.forum_title_center);
        forum_post = (ImageView)rootView.findViewById(R.id.forum_post);
        back_image = (ImageView)rootView.findViewById(R.id.back_image);
        refresh = (RelativeLayout)rootView.findViewById(R.id.refresh);
        refreshImg = (ImageView)rootView.findViewById(R.id.refreshImg);
        tabHover = (SlidingTabForumLayout)rootView.findViewById(R.id.tabHover);
        loadingView = (ForumLoadingView) rootView.findViewById(R.id.loadingView);
        listView = (XListView) rootView.findViewById(R.id.papa_listView);
        forumMoreFunc = (RelativeLayout)rootView.findViewById(R.id.forumMoreFunc);
        myProfileMessage = (RelativeLayout)rootView.findViewById(R.id.myProfileMessage);
        profileMessageFlag = (TextView)rootView.findViewById(R.id.profileMessageFlag);
        profileMessageFlagNoNum = (TextView)rootView.findViewById(R.id.profileMessageFlagNoNum);
        backToGame = (ImageView)rootView.findViewById(R.id.backToGame);
        videoContainer = (FrameLayout)rootView.findViewById(R.id.videoContainer);
        videoLayout = (RelativeLayout)rootView.findViewById(R.id.videoLayout);
        video = (MyVideoView)rootView.findViewById(R.id.video);
        cover = (ImageView)rootView.findViewById(R.id.cover);
        play = (ImageView)rootView.findViewById(R.id.play);
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.loadingLayout);

        back_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back_image();
            }
        });
        backToGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back_image();
            }
        });


        // On the first call the header is not inflated yet, so forumFollowBtn is still null here.
        // Its click listener is then set by initHeaderView.
        if (forumFollowBtn != null) {
            forumFollowBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    forumFollowBtn();

                }
            });
        }
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Casting mContext to Activity relies on onCreate having stored getActivity(). The host
        // window's layout must contain R.id.bottom for the popups to have an anchor.
        bottom = ((Activity)mContext).getWindow().findViewById(R.id.bottom);
    }

    void afterViews() {
        // getIntentInfo sets forum before anything else runs, so the later page load can read
        // forum.getFid() without a null check. initActionBar also sets tabId before loading()
        // builds the DataBean that copies it.
        getIntentInfo();
        initActionBar();
        loadingView.reset();

        initViews();
        loading();
    }

    private void initSourceData() {
        // A new list replaces the old one on every load, so a pull-to-refresh starts from one
        // empty DataBean. Earlier pages and the saved scroll spot are dropped.
        sourceData = new ArrayList<>();

        DataBean dataBean ;
        ForumBean.ForumTabBean forumTabBean;

        forumTabBean = new ForumBean.ForumTabBean();
        forumTabBean.setTab_type(ForumBean.ForumTabBean.Type.TAB_TYPE_ACTIVITY.getName());
        forumTabBean.setTab_name("");
        dataBean = new DataBean();
        // The request tab type comes from tabId, which was read from the arguments by
        // getActionBarTitle.
        dataBean.tabType = tabId;
        dataBean.data = new ArrayList<>();
        sourceData.add(dataBean);

    }

    private void loading() {
        // The loading view switches to state 1 (loading) through the handler before the network
        // check. Without a connection it shows state 9, with reload and network-settings actions,
        // plus a toast.
        initSourceData();
        changeLoadingState(1);
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            loadSrvData();
        } else {
            changeLoadingState(9);
            showToast(getString(R.string.net_connect_failed));
        }
    }

    private void initViews() {
        // The state change is posted to mHandler, so it takes effect after afterViews returns,
        // just before the one queued by loading().
        changeLoadingState(1);

        initHeaderView();
        initListView();
    }

    IXListViewRefreshListener listViewRefreshListener;
    private void initListView() {

        listView.setPreLoadCount(ForumUtil.preloadCount);
        // Load-more requests page pageCount + 1 of the current tab. isNetWorkConnected already
        // shows the offline state and stops the list indicators when it returns false.
        listView.setPullLoadEnable(new IXListViewLoadMore() {

            @Override
            public void onLoadMore() {
                if (isNetWorkConnected()) {
                    pullLoadCurrentTabData();
                }
            }
        });
        // The refresh listener is kept in a field because doRefresh and setSelectTabEvent call
        // onRefresh directly, outside a pull gesture.
        listViewRefreshListener = new IXListViewRefreshListener() {

            @Override
            public void onRefresh() {
                if (isNetWorkConnected()) {
                    loading();
                }
            }
        };
        listView.setPullRefreshEnable(listViewRefreshListener);

        // listData is created empty here. The adapter only receives it later, in notifyAdapter1,
        // after the first page has been turned into rows.
        listData = new ArrayList<>();
        adapter = new ForumAdapter(mContext);
        listView.setAdapter(adapter);

        mForumPostsOnClickListener = new ForumAdapter.ForumListener() {
            @Override
            public void onPraise(int pid) {
                // The praise count and flag flip locally first so the row updates at once.
                // praisePosts then sends the request, and if the user is not logged in it flips
                // them back.
                refreshPraiseChanged(pid);
                praisePosts(pid);
            }

            @Override
            public void onGoForumPost(int pid) {
                ForumBean.ForumPostsBean forumPostsBean = new ForumBean.ForumPostsBean();
                forumPostsBean.setPid(pid);
            }

            @Override
            public void onDelete(int pid) {
                // The popup is opened for the bean with this pid in the current tab. When no bean
                // matches, showExtPopWindow gets null and returns without showing.
                showExtPopWindow(getForumPostsBeanByPid(pid));
            }

            @Override
            public void onGoForum(int fid) {
                ForumBean forumBean = new ForumBean();
                forumBean.setFid(fid);
            }

            @Override
            public void onPlayVideo(int position) {
                // position is an index into listData, and that row must hold a PostVideoThumbnail
                // (type 7). Any other row type makes the cast fail.
                ViewBean viewBean = listData.get(position);
                ViewBean.PostVideoThumbnail thumbnail = (ViewBean.PostVideoThumbnail)viewBean.getObj();

                currentPlayPosition = position;
                Bundle bundle  = new Bundle();
                // The CMD_PLAY parameters are the row index, the video URL and the thumbnail URL,
                // in that order; callbackPlayVideo reads them by index. notifyPlayViewOffset then
                // moves the container onto the tapped row.
                bundle.putString(KEY_MEDIACMD, MGMainActivity.MediaCmd.CMD_PLAY.name());
                bundle.putStringArray(KEY_MEDIACMDPARAMS,
                        new String[]{"" + currentPlayPosition, thumbnail.videoSrc, thumbnail.thumnailUrl});
                callbackPlayVideo(bundle);
                notifyPlayViewOffset();
            }
        };
        adapter.setForumListener(mForumPostsOnClickListener);

        listView.setOnScrollListener(this);

    }

    private void initActionBar() {
        // The bar shows a centred title and the back-to-game button. back_image stays hidden, but
        // both buttons call back_image().
        forum_title_center.setVisibility(View.VISIBLE);
        forum_title_center.setText(getActionBarTitle());
        back_image.setVisibility(View.GONE);
        backToGame.setVisibility(View.VISIBLE);
    }

    /**
     * getCharSequence with a default value needs API 12, which is why the method is marked for
     * that level. Each call also copies "tab_id" into tabId, including the call from the
     * empty-state message in changeLoadingState1.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private String getActionBarTitle() {
        String title = "";


        Bundle arg = this.getArguments();
        if (arg != null) {
            title = (String)arg.getCharSequence("title", "");
            String tab_id = (String)arg.getCharSequence("tab_id", "");


            tabId = tab_id;

        }

        // With no arguments, or an empty title, the result is "".
        return !StringUtils.isEmpty(title) ? title : "";
    }

    void back_image() {
        // The result is set before finish() so the caller receives the followed-forum extras
        // together with RESULT_CODE_FORUM_INFO.
        setResult4Request();
        finish();
    }

    void finish() {
        ((Activity)mContext).finish();

    }


    public void getIntentInfo() {


        // Any exception is printed and swallowed. forum then stays the blank bean created first,
        // and followedForums may stay null; the add and remove helpers create the list when they
        // find it null.
        try {
            forum = new ForumBean();


            String forumStrJson = (String)getActivity().getIntent().getSerializableExtra(KEY_FORUM_BEAN);
            // Without a forum JSON extra, a blank bean with the default forum id from ForumUtil is
            // used.
            if (StringUtils.isEmpty(forumStrJson)) {
                forum = new ForumBean();
                forum.setFid(ForumUtil.getForumId());
            } else {
                forum = (ForumBean) JsonMapper.getInstance().fromJson(forumStrJson,
                        new TypeToken<ForumBean>(){}.getType());
            }

            String followedForumsArrString = getActivity().getIntent().getStringExtra(KEY_FORUM_FOLLOWED_LIST);
            followedForums = ForumUtil.convert2ForumBeanList(followedForumsArrString);
            if (followedForums == null) {
                followedForums = new  ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void addToFollowedForums(ForumBean forum) {

        if (followedForums == null) {
            followedForums = new ArrayList<>();
        }
        removeFromFollowedForums(forum);
        followedForums.add(forum);
    }

    void removeFromFollowedForums(ForumBean forum) {
        // Only the first entry with a matching fid is removed; the loop returns right after the
        // removal, so the list is not walked past the changed index.
        if (followedForums == null) {
            followedForums = new ArrayList<>();
        }

        if ( followedForums.size() > 0) {
            for (int i = 0; i < followedForums.size(); i ++) {
                if (followedForums.get(i).getFid() == forum.getFid()) {
                    followedForums.remove(i);
                    return;

                }
            }
        }

    }

    void setResult4Request() {
        Intent intent = new Intent();

        intent.putExtra("followedForums", ForumUtil.convert(followedForums));
        // Without a forum the caller receives fid 0 and a not-followed flag.
        intent.putExtra("followChangedForumFid", forum != null ? forum.getFid() : 0);
        intent.putExtra("followChangedForumIsFollow", forum != null ? forum.is_follow() : false);
        getActivity().setResult(RESULT_CODE_FORUM_INFO, intent);
    }

    void forum_post() {
        if (forum == null) {
            return;
        }

        Context mContext = this.mContext;
        // Posting needs a logged-in account. Otherwise a toast is shown and the account center
        // opens instead.
        if (!ForumUtil.isLogined(mContext)) {
            ToastUtils.getInstance(mContext).showToastSystem("用户未登录，请登录");
            ForumUtil.goMyAccountCenterActivity(mContext);
            return;
        }


        if (isContainHelp) {

            showSendPostPopWindow();
        } else {
            goSharePost(false);
        }

    }

    void goSharePost(boolean isHelp) {
        // Builds a submit request for the current forum, with help set to 1 for a help post and 0
        // otherwise. forum must be non-null; forum_post checks this before calling.
        ForumRequestBean.ForumPostsSubmitRequestBean requestBean = new ForumRequestBean.ForumPostsSubmitRequestBean();
        requestBean.setFid(forum.getFid());
        requestBean.setHelp(isHelp ? 1 : 0);
    }

    void showSendPostPopWindow() {
        // One popup instance is reused. A second request while it is showing does nothing.
        if (mSendPostPopWindow != null && mSendPostPopWindow.isShowing()) {
            return;
        }

        if (mSendPostPopWindow == null) {
            mSendPostPopWindow = new SendPostPopWindow(mContext);
        }

        mSendPostPopWindow.showAsDropDown(bottom);
    }

    void clearPostPopWindow() {
        // Both popups are dismissed and dropped, so later use builds new ones instead of reusing
        // windows tied to a destroyed screen.
        if (mSendPostPopWindow != null && mSendPostPopWindow.isShowing()) {
            mSendPostPopWindow.dismiss();
        }
        mSendPostPopWindow = null;

        if (extFuncPopWindow != null && extFuncPopWindow.isShowing()) {
            extFuncPopWindow.dismiss();
        }
        extFuncPopWindow = null;
    }

    Animation getRefreshAnimation() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.papasdk_rotate_repeat_papa);
        // A linear interpolator keeps the repeating rotation at a constant speed, with no easing
        // at each turn.
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }
    void startRefreshAnim() {
        Animation anim = getRefreshAnimation();
        if (anim != null) {
            // Clearing first restarts the spin from the beginning when a refresh is started while
            // one is still running.
            refreshImg.clearAnimation();
            refreshImg.startAnimation(anim);
        }
    }

    void stopRefreshAnim() {
        refreshImg.clearAnimation();
    }

    void refresh() {
        // The icon keeps spinning until a STOP_LIST message reaches the handler, which calls
        // stopRefreshAnim.
        startRefreshAnim();

        doRefresh();
    }

    public void doRefresh() {
        // The header loading indicator is shown and the list scrolled to the top before the reload
        // starts. The listener only reloads when the network is connected.
        listView.showHeaderLoading();
        listView.smoothScrollToPosition(0);
        listViewRefreshListener.onRefresh();;
    }

    RoundedImageView forum_icon;
    TextView forum_name;
    TextView forum_users_tv;
    TextView forum_posts_tv;
    TextView forumDescTv;
    TextView forum_follow_tv;

    ImageView forumFollowBtn;

    void initHeaderView() {
        // The follow button's listener is set here, but the button starts hidden.
        // refreshFollowState1 only changes its image and the follower count.
        View forumHeader = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_forum_activity_header, null);

        forum_icon = (RoundedImageView)forumHeader.findViewById(R.id.forum_icon);
        forum_name = (TextView)forumHeader.findViewById(R.id.forum_name);
        forum_users_tv = (TextView)forumHeader.findViewById(R.id.forum_users_tv);
        forum_posts_tv = (TextView)forumHeader.findViewById(R.id.forum_posts_tv);
        forumDescTv = (TextView)forumHeader.findViewById(R.id.forumDescTv);
        forum_follow_tv = (TextView)forumHeader.findViewById(R.id.forum_follow_tv);

        forumFollowBtn = (ImageView)forumHeader.findViewById(R.id.forumFollowBtn);
        forumFollowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forumFollowBtn();
            }
        });
        forumFollowBtn.setVisibility(View.GONE);
    }

    /**
     * Fills the header from a newly fetched forum and replaces the stored forum with it. A null
     * bean leaves everything unchanged. Any failure while filling the views is printed, not passed
     * on.
     */
    @UiThread
    void processForumInfo(ForumBean forum) {
        if (forum == null) {
            return;
        }

        this.forum = forum;

        try {
            initActionBar();


            forum_name.setText("" + forum.getName());
            forum_users_tv.setText(ForumUtil.formateFraction(forum.getUsers()));
            forum_posts_tv.setText(ForumUtil.formateFraction(forum.getPosts()));
            forum_follow_tv.setText(ForumUtil.formateFraction(forum.getFollow_count()));

            String description = forum.getDescription();
            forumDescTv.setText(description);
            // The description line is hidden when the text is empty, so the header does not keep
            // an empty row.
            if (StringUtils.isEmpty(description)) {
                forumDescTv.setVisibility(View.GONE);
            } else {
                forumDescTv.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadAsBitmap(forum_icon, forum.getIcon_src());

            refreshFollowState(forum.is_follow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void showToast(final String result) {
        // The toast goes through mHandler so worker threads can call this; showToast1 then shows
        // it on the handler's thread.
        Message message = mHandler.obtainMessage();
        message.what = SHOW_TOAST;
        message.obj = result;
        message.sendToTarget();
    }

    void showToast1(String result) {
        ToastUtils.getInstance(mContext).showToastSystem(
                result);
    }



    @UiThread
    @Override
    public void onDestroy() {
        // Popups are dismissed before the data lists are cleared so no open window is left
        // attached to the finishing activity.
        clearPostPopWindow();
        clearMemory();

        super.onDestroy();
    }
    private void clearMemory() {
        // The lists are cleared in place rather than set to null, so handler messages still queued
        // find empty lists instead of null fields.
        if (listData != null ) {
            listData.clear();
        }
        if (sourceData != null ) {
            sourceData.clear();
        }

        if (tabBeans != null ) {
            tabBeans.clear();
        }
        if (followedForums != null ) {
            followedForums.clear();
        }
    }

    void stopXlistRefreshAndLoadMore() {
        // Each call queues one STOP_LIST message to run 1500 ms later, so the refresh and
        // load-more indicators and the refresh spin stop that long after the call.
        mHandler.sendEmptyMessageDelayed(STOP_LIST, 1500);
    }

    private void loadSrvData() {
        refreshCurrentTabData();
    }

    /**
     * Resetting pageLoading to 0 also clears a -1 no-more mark, so a refresh can load again a tab
     * that had reached its end. Page 1 is then requested.
     */
    void refreshCurrentTabData() {
        if (sourceData == null) {
            return ;
        }
        if (position < sourceData.size()) {
            DataBean dataBean = sourceData.get(position);
            if (dataBean != null) {
                dataBean.pageCount = 0;
                dataBean.pageLoading = 0;
                loadForumPostsData(dataBean, 1);
            }

        }
    }
    void pullLoadCurrentTabData() {
        if (sourceData == null) {
            return ;
        }
        if (position < sourceData.size()) {
            DataBean dataBean = sourceData.get(position);
            // A tab marked -1 only stops the load-more indicator. Otherwise the next page is
            // requested: after pages 1 and 2, pageCount is 2 and page 3 is loaded.
            if (dataBean.pageLoading == -1) {
                stopXlistRefreshAndLoadMore();
                return;
            }
            loadForumPostsData(dataBean, (dataBean.pageCount) + 1);
        }
    }

    /**
     * Returns true when the request should be skipped. For a real DataBean it skips while the load
     * gate is non-zero, after the end has been reached, or when the same page is already in
     * flight. For example, with page 2 loading, pageLoading is 2 and a second request for page 2
     * is dropped. A request that passes records its page in pageLoading. With a null DataBean, the
     * request passes only when the gate is 0 or -1, and it sets the gate to 1.
     */
    boolean validate(final DataBean dataBean, int page) {

        if (dataBean == null) {
            if (initTabFinished == 0 || initTabFinished == -1) {
                initTabFinished = 1;
            } else {
                return false;
            }
        } else {
            if (initTabFinished != 0) {
                return true;
            } else if (dataBean.pageLoading == -1) {
                stopXlistRefreshAndLoadMore();
                return true;
            } else if (page == dataBean.pageLoading) {
                return true;
            } else {
                dataBean.pageLoading = page;
                dataBean.pageLoading = page;
            }
        }

        return false;
    }

    boolean isNotMore(List<Object> dataList) {
        // A null or empty page counts as the end of the data and stops the list indicators right
        // away.
        boolean isNotMore = (dataList == null || dataList.size() == 0);
        if (isNotMore) {
            stopXlistRefreshAndLoadMore();
        }
        return isNotMore;
    }

    void loadForumPostsData(final DataBean dataBean, final int pageCount) {
        // Each call starts a new thread, so requests for different pages can run at the same time;
        // validate is what keeps duplicates of the same page out.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadForumPostsData1(dataBean, pageCount);
            }
        });
        thread.start();

    }

    @WorkerThread
    void loadForumPostsData1(final DataBean dataBean, final int pageCount) {
        // With a connection, the request goes through validate. Without one, the offline state and
        // toast are posted and the indicators stopped.
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            try {
                // The finally block below runs on every exit from this try, including the early
                // returns, so pageLoading is reset and STOP_LIST queued even for a skipped
                // request.
                if (validate(dataBean, pageCount)) {
                    if (!NetWorkUtils.isNetworkConnected(mContext)) {
                        stopXlistRefreshAndLoadMore();
                    }
                    return;
                }


                AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
                String imei = RequestBeanUtil.getInstance(mContext).getImei();

                // Logged-out requests send uid 0 and an empty token.
                int uid = 0;
                String token = "";
                if (ForumUtil.isLogined(mContext)) {
                    uid = accountBean.getUid();
                    token = accountBean.getToken();
                }

                String from = "";
                String position = "";
                if (extBean != null) {
                    from = extBean.getFrom();
                    position = extBean.getPosition();
                }

                String tabType = "";
                if (dataBean != null && dataBean.tabType != null) {
                    tabType = dataBean.tabType;
                }


                // forum is non-null here because getIntentInfo assigns it before any load is
                // started.
                int fid = forum.getFid();
                String appKey = PPayCenter.getAppKey();

                ForumData.ForumForumPlateData forumPlateData = null;


                        ForumResponse<ForumData.ForumForumPlateData> forumPlateDataForumResponse =
                        rpcForumClient.getForumPlateData2(fid, pageCount, ForumUtil.limit, tabType, uid, token, from, position, imei, appKey);
                // A null response shows the load-failed state (16). The return still passes
                // through finally, which stops the list indicators.
                if (forumPlateDataForumResponse != null) {
                    forumPlateData = forumPlateDataForumResponse.getData();
                } else {
                    changeLoadingState(16);
                    return;
                }





                if (forumPlateData != null) {
                    forumPlateData.getForum();
                    forumPlateData.getTab_list();

                    // Without a DataBean there is nothing to store the page in, so the response is
                    // dropped.
                    if (dataBean == null) {
                        return;
                    }

                    /**
                     * 设置每个tab的具体内容
                     */
                    List<ForumPostsBean> postsBeanList = forumPlateData.getPosts_list();
                    // The page is merged before the end check, so the top-post list in data1 is
                    // updated even when the page has no posts. An empty page sets pageLoading to
                    // -1. On page 1 it also shows the empty state (10). For example, if page 3
                    // comes back empty, pageCount stays 2 and later load-more calls stop at once.
                    processNormalPost(dataBean, pageCount, postsBeanList, forumPlateData.getTop_list());
                    if (forumPlateData == null || isNotMore((List) postsBeanList)) {
                        dataBean.pageLoading = -1;
                        stopXlistRefreshAndLoadMore();
                        if (pageCount == 1) {
                            changeLoadingState(10);
                        }
                        return;
                    } else {
                        dataBean.pageCount = pageCount;
                    }
                }

                // State 2 shows the list. It is reached after a page with posts, or when the
                // response carried no data object.
                changeLoadingState(2);


            } catch (Exception e) {
                // The gate only becomes -1 when a failure happens while it was non-zero, so a
                // failure while it is 0 leaves it at 0.
                if (initTabFinished != 0) {
                    initTabFinished = -1;
                }
                changeLoadingState(16);
                e.printStackTrace();
            } finally {
                // An in-flight page number is cleared back to 0, but a -1 end mark is kept. A
                // request with no DataBean reopens the gate.
                if (dataBean != null) {
                    if (dataBean.pageLoading != -1) {
                        dataBean.pageLoading = 0;
                    }

                } else {
                    initTabFinished = 0;
                }
                stopXlistRefreshAndLoadMore();
            }
        } else {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(9);
            stopXlistRefreshAndLoadMore();
        }
    }

    /**
     * Page 1 clears the old members only when new members arrived, and the moderators are replaced
     * at the same time. The list is rebuilt through NOTIFY_DATA_CHANGED whatever the outcome.
     */
    private void processMember(DataBean dataBean, int pageCount, List<ForumMemberBean> members, List<ForumMemberBean> moderators) {
        if (dataBean == null) {
            return;
        }
        if (dataBean.data == null) {
            dataBean.data = new ArrayList<>();
        }
        List<ForumMemberBean> memberBeanList = (List<ForumMemberBean>) dataBean.data;

        if (members != null && members.size() != 0) {
            if (pageCount == 1) {
                memberBeanList.clear();
                dataBean.pageCount = pageCount;
            }
            memberBeanList.addAll(members);
            dataBean.data1 = moderators;
        }

        stopXlistRefreshAndLoadMore();
        mHandler.sendEmptyMessage(NOTIFY_DATA_CHANGED);
    }
    private void processStrategyPost(DataBean dataBean, int pageCount, List<ForumPostsBean> postsBeanList) {
        // The strategy, activity, help, best and latest variants all pass straight to processPost.
        processPost(dataBean, pageCount, postsBeanList);
    }

    private void processActivityPost(DataBean dataBean, int pageCount, List<ForumPostsBean> postsBeanList) {
        processPost(dataBean, pageCount, postsBeanList);
    }

    private void processHelpPost(DataBean dataBean, int pageCount, List<ForumPostsBean> postsBeanList) {
        processPost(dataBean, pageCount, postsBeanList);
    }


    private void processBestPost(DataBean dataBean, int pageCount, List<ForumPostsBean> postsBeanList) {
        processPost(dataBean, pageCount, postsBeanList);
    }

    private void processLastPost(DataBean dataBean, int pageCount, List<ForumPostsBean> postsBeanList) {
        processPost(dataBean, pageCount, postsBeanList);
    }

    /**
     * Synchronized on the fragment, like notifyAdapterDataChanged, so a worker thread cannot
     * append to the post list while the UI thread is turning it into rows. data1 takes the top
     * posts even when they are null. On page 1 the old posts are cleared only when the new page
     * has posts.
     */
    private synchronized void processNormalPost(DataBean dataBean, int pageCount, List<ForumPostsBean> postsBeanList, List<ForumPostsBean> topPosts) {
        if (dataBean == null) {
            return;
        }
        if (dataBean.data == null) {
            dataBean.data = new ArrayList<>();
        }
        dataBean.data1 = topPosts;

        List<ForumPostsBean> postsBeanListTmp = (List<ForumPostsBean>) dataBean.data;

        if (postsBeanList != null && postsBeanList.size() != 0) {
            if (pageCount == 1) {
                postsBeanListTmp.clear();
                dataBean.pageCount = pageCount;
            }

            postsBeanListTmp.addAll(postsBeanList);
        }

        stopXlistRefreshAndLoadMore();
        mHandler.sendEmptyMessage(NOTIFY_DATA_CHANGED);
    }

    /**
     * Same merge as processNormalPost, but without the top-post list and without synchronization.
     */
    private void processPost(DataBean dataBean, int pageCount, List<ForumPostsBean> postsBeanList) {
        if (dataBean == null) {
            return;
        }
        if (dataBean.data == null) {
            dataBean.data = new ArrayList<>();
        }

        List<ForumPostsBean> postsBeanListTmp = (List<ForumPostsBean>) dataBean.data;

        if (postsBeanList != null && postsBeanList.size() != 0) {
            if (pageCount == 1) {
                postsBeanListTmp.clear();
                dataBean.pageCount = pageCount;
            }

            postsBeanListTmp.addAll(postsBeanList);
        }

        stopXlistRefreshAndLoadMore();
        mHandler.sendEmptyMessage(NOTIFY_DATA_CHANGED);
    }

    /**
     * Message codes handled by mHandler. PROCESS_FORUM_INFO has an empty branch in the handler.
     */
    final int STOP_LIST = 0;
    final int RELOCATE_TAB_SCROLL = 1;
    final int CHANGE_LOADING_STATE = 2;
    final int PROCESS_FORUM_INFO = 3;
    final int  NOTIFY_DATA_CHANGED = 4;
    final int NOTIFY_ADAPTER = 5;
    final int SHOW_TOAST = 6;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == STOP_LIST) {
                // After stopping the indicators and the refresh spin, the footer switches to "no
                // more" if the current tab is marked -1.
                listView.stopRefresh();
                listView.stopLoadMore();
                stopRefreshAnim();
                if (sourceData == null) {
                    return;
                }
                if (position >= sourceData.size()) {
                    return;
                }
                if (sourceData.get(position).pageLoading == -1) {
                    listView.setNoMore();
                }
            }
            else if (msg.what == RELOCATE_TAB_SCROLL) {
                relocateListTabScroll();
            }
            else if (msg.what == CHANGE_LOADING_STATE) {
                changeLoadingState1(msg.arg1);
            }
            else if (msg.what == PROCESS_FORUM_INFO) {

            }
            else if(msg.what == NOTIFY_DATA_CHANGED) {
                notifyAdapterDataChanged();
            }
            else if (msg.what == NOTIFY_ADAPTER) {
                notifyAdapter1();
            }
            else if (msg.what == SHOW_TOAST) {
                showToast1((String)msg.obj);
            }
        }
    };


    void changeLoadingState(int state) {
        // States used here: 1 is loading, 2 is content, 4 is passed straight to the view, 9 is
        // offline, 10 is empty, and 16 is load failed.
        Message msg = mHandler.obtainMessage();
        msg.what = CHANGE_LOADING_STATE;
        msg.arg1 = state;
        msg.sendToTarget();
    }

    void changeLoadingState1(int state) {
        // These two images are set for every state. The empty (10) and failed (16) branches then
        // replace them with their own images.
        loadingView.setFailedReloadingRes(R.drawable.papasdk_reload_butn_selector);

        loadingView.setFailedImgRes(R.drawable.papasdk_set_net_butn);
        if (state == 9) {
            // In the offline state, reload runs loading() again and the event action opens the
            // wireless settings.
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
        }
        else if (state == 10) {
            loadingView.reset();
            loadingView.change(10);
            // The empty message includes the action-bar title. Calling getActionBarTitle here also
            // sets tabId from the arguments again.
            loadingView.setFailedMsg("没有更多" + getActionBarTitle() + "哦~");
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {

                @Override
                public void onReloading() {
                    super.onReloading();
                }

                @Override
                public void onEvent(View v) {
                    // Only a click on the view with id setNetwork reloads. Other events are
                    // ignored.
                    if (v.getId() == R.id.setNetwork) {
                        loading();
                    }
                }

            });

            loadingView.setReloadingVisibility(View.VISIBLE);
            loadingView.setFailedImgVisibility(View.VISIBLE);
            loadingView.setFailedImgRes(R.drawable.papasdk_btn_refresh);
            loadingView.setFailedReloadingRes(R.drawable.papasdk_icon_no_rec);
        }
        else if (state == 4) {
            loadingView.change(4);
        }
        else if (state == 16) {
            // A failure reuses view state 10 with a failure message and the same reload handling
            // as the empty state.
            loadingView.change(10);
            loadingView.setFailedMsg("加载失败，再试试吧~");
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {

                @Override
                public void onReloading() {
                    super.onReloading();
                }

                @Override
                public void onEvent(View v) {
                    if (v.getId() == R.id.setNetwork) {
                        loading();
                    }
                }

            });

            loadingView.setReloadingVisibility(View.VISIBLE);
            loadingView.setFailedImgVisibility(View.VISIBLE);
            loadingView.setFailedImgRes(R.drawable.papasdk_btn_refresh);
            loadingView.setFailedReloadingRes(R.drawable.papasdk_icon_no_rec);
        }
        else if (state == 1) {
            loadingView.change(1);
        }
        else if (state == 2) {
            loadingView.reset();
            loadingView.change(2);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    /// 点赞
    //////////////////////////////////////////////////////////////////////////////////


    /**
     * 更新点赞状态
     */
    void refreshPraiseChanged(int pid) {
        // Toggles the praise flag and moves the count by one: a count of 5 with no praise becomes
        // 6 and praised, and calling it again restores 5. It only looks in the current tab and
        // stops at the first matching pid.
        List<ForumBean.ForumPostsBean> posts = ((List<ForumBean.ForumPostsBean>)(sourceData.get(position).data));
        if (posts == null || posts.size() == 0) {
            return;
        }
        for (ForumBean.ForumPostsBean post : posts) {
            if (post.getPid() == pid) {
                post.setPraise(post.is_praise() ? post.getPraise() - 1 : post.getPraise() + 1);
                post.setIs_praise(!post.is_praise());
                mHandler.sendEmptyMessage(NOTIFY_DATA_CHANGED);
                break;
            }
        }
    }
    /**
     * 网络点赞
     * @param pid
     */
    void praisePosts(final int pid) {
        // The request runs on a new thread because praisePosts1 makes a blocking RPC call.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                praisePosts1(pid);
            }
        });
        thread.start();
    }
    @WorkerThread
    void praisePosts1(int pid) {
        // Without a login, the account center opens and refreshPraiseChanged runs a second time,
        // undoing the optimistic flip made in onPraise. On success nothing is flipped again, so
        // the local toggle stands.
        try {
            Context mContext = this.mContext;
            if (!ForumUtil.isLogined(mContext)) {
                ForumUtil.goMyAccountCenterActivity(mContext);
                refreshPraiseChanged(pid);
                showToast("尚未登录，请先登录！");
                return;
            }
            ForumRequestBean.ForumPostsPraiseRequestBean requestBean =
                    ForumUtil.getForumPostsPraiseRequestParam(mContext, pid);
            requestBean.setDevice_id(RequestBeanUtil.getImei());
            ForumResponse<ForumData.ForumPostsPraiseData> response =
                    rpcForumClient.praiseForumPosts(requestBean.getParams());
            if (response == null) {
                return;
            }

            ForumData.ForumPostsPraiseData data = response.getData();




        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    void showExtPopWindow(ForumBean.ForumPostsBean post) {
        if (post == null) {
            return;
        }

        // The popup and its listener are created once. Later calls reuse them and only pass in the
        // new post.
        if (extFuncPopWindow == null) {
            extFuncPopWindow = new ForumExtFuncPopWindow(mContext);
            extFuncPopWindow.setForumExtFuncListener(new ForumExtFuncPopWindow.IForumExtFuncListener() {
                @Override
                public void onBest(ForumBean.ForumPostsBean post) {
                    // The best flag is copied onto the bean with the same pid in the current tab,
                    // so the next row rebuild shows it.
                    ForumBean.ForumPostsBean postBean = getForumPostsBeanByPid(post.getPid());
                    if (postBean != null) {
                        postBean.setBest(post.getBest());
                    }
                }

                @Override
                public void onFavorite(ForumBean.ForumPostsBean post) {
                    ForumBean.ForumPostsBean postBean = getForumPostsBeanByPid(post.getPid());
                    if (postBean != null) {
                        postBean.setIs_favorite(post.is_favorite());
                    }
                }

                @Override
                public void onDelete(int pid, boolean result) {
                    notifyDeletePost(pid, result);
                }
                // On success the first bean with the pid is removed and the rows are rebuilt. The
                // loop breaks right after the removal, which keeps the for-each from touching the
                // changed list. A success or failure toast follows.
                void notifyDeletePost(int pid, boolean result) {
                    List<ForumBean.ForumPostsBean> posts = ((List<ForumBean.ForumPostsBean>)(getCurrentDataBean().data));
                    if (result) {
                        if (posts != null && posts.size() != 0) {
                            for (ForumBean.ForumPostsBean postInfo : posts) {
                                if (postInfo.getPid() == pid) {
                                    posts.remove(postInfo);
                                    stopXlistRefreshAndLoadMore();
                                    mHandler.sendEmptyMessage(NOTIFY_DATA_CHANGED);
                                    break;
                                }
                            }
                        }
                        ToastUtils.getInstance(mContext).showToastSystem("删除成功");
                    }
                    else {
                        ToastUtils.getInstance(mContext).showToastSystem("删除失败");
                    }
                }

                @Override
                public void onReply(int pid) {

                }

                @Override
                public void onReport(ForumBean.ForumPostsBean post) {

                }

                @Override
                public void onCancel() {

                }
            });
        }

        extFuncPopWindow.show(bottom, post);
    }

    ForumBean.ForumPostsBean getForumPostsBeanByPid(int pid) {
        // Linear search of the current tab's posts. The first bean with the pid is returned, or
        // null when the list is empty or has no match.
        List<ForumBean.ForumPostsBean> posts = ((List<ForumBean.ForumPostsBean>)(sourceData.get(position).data));
        if (posts == null || posts.size() == 0) {
            return null;
        }
        for (ForumBean.ForumPostsBean post : posts) {
            if (pid == post.getPid()) {
                return post;
            }
        }
        return null;
    }

    /**
     * When scrolling stops, the first visible row and its top offset are saved in the current
     * DataBean. For example, position 4 with top -30 is saved, and setSelectTabEvent later
     * restores exactly that spot. The video check runs after every state change.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            int pPosition = view.getFirstVisiblePosition();
            int offset =  0;

            if (view.getChildCount() > 0) {
                View firstItem = view.getChildAt(0);
                if (firstItem != null) {
                    offset = firstItem.getTop();
                }
            }

            if (sourceData != null && sourceData.size() > position) {
                DataBean dataBean = sourceData.get(position);
                dataBean.firstVisiblePosition = pPosition;
                dataBean.firstVisiblePositionTopY = offset;
            }
            Logger.log(TAG, "onScrollStateChanged", "firstVisibleItem=" + pPosition, "topY=" + offset);
        }

        videoScrollStateChanged(view, scrollState);
    }

    /**
     * Runs for every scroll frame. It shows or hides the hover tab strip and moves the video
     * container along with its row.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        refreshTabHoverVisivbility(firstVisibleItem);
        videoScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    void forumFollowBtn() {
        if (forum == null) {
            return;
        }
        // Unfollowing asks for confirmation first, while following starts at once. Both paths
        // reach doForumFollow, which toggles the current state.
        if (forum.is_follow()) {
            showUnFollowPrompt();
        } else {
            doForumFollow();
        }

    }

    private void showUnFollowPrompt() {
        // The dialog is reused, but its texts and listeners are set again each time so the title
        // shows the current forum name.
        if (forumDialog == null) {
            forumDialog = new ForumDialog(mContext);
        }

        forumDialog.setPositiveText("确定");
        forumDialog.setNegativeText("取消");
        forumDialog.setContentVisibility(View.GONE);
        forumDialog.setTitle("取消关注\"" + forum.getName() + "\"吗？")
                .setNegativeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forumDialog.dismiss();
            }
        });
        forumDialog.setPositiveListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doForumFollow();
                forumDialog.dismiss();
            }
        });

        if ( !forumDialog.isShowing()) {
            forumDialog.show();
        }
    }

    // Also called from worker threads, so the update is posted to the main looper.
    void refreshFollowState(final boolean is_follow) {
        // A new main-looper handler is made for each call, so worker threads can call this. Each
        // call captures its own flag, and the posted updates run in the order they were sent.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                refreshFollowState1(is_follow);
            }
        };
        handler.sendEmptyMessage(0);
    }
    /**
     * Must run on the main thread because it changes views. The follower count comes from the
     * current forum rather than from the captured flag.
     */
    @UiThread
    void refreshFollowState1(boolean is_follow) {
        if (is_follow) {
            forumFollowBtn.setImageResource(R.drawable.papasdk_forum_followed);
        } else {
            forumFollowBtn.setImageResource(R.drawable.papasdk_forum_follow);
        }
        forum_follow_tv.setText(ForumUtil.formateFraction(forum.getFollow_count()));
    }

    /**
     * doingForumFollow is true while a follow request is in flight. isActive records whether the
     * video container is meant to be visible.
     */
    volatile boolean doingForumFollow = false;
    boolean isActive = false;
    void doForumFollow() {
        // The follow request runs on a new thread because doForumFollow1 makes a blocking RPC
        // call.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doForumFollow1();
            }
        });
        thread.start();

    }
    @WorkerThread
    void doForumFollow1() {
        Context mContext = this.mContext;
        // Checking and setting doingForumFollow inside one synchronized block means a second tap
        // during a request returns at once. The early returns come before the flag is set, so they
        // leave it false.
        synchronized (this) {
            if (forum == null || doingForumFollow) {
                return ;
            }
            if (!NetWorkUtils.isNetworkConnected(mContext)) {
                showToast(getString(R.string.net_connect_failed));
                return;
            }
            if (!ForumUtil.isLogined(mContext)) {
                ForumUtil.goMyAccountCenterActivity(mContext);
                showToast(getResources().getString(R.string.forum_user_not_login));
                return;
            }
            doingForumFollow = true;
        }
        // Optimistic update: the count and flag flip before the request so the button reacts at
        // once. A forum not followed with 120 followers shows followed and 121 immediately. A null
        // response, an exception and any error code flip them back below.
        if (forum.is_follow()) {
            forum.setFollow_count(forum.getFollow_count() - 1);
        } else {
            forum.setFollow_count(forum.getFollow_count() + 1);
        }
        forum.setIs_follow(!forum.is_follow());
        refreshFollowState(forum.is_follow());
        try {
            // A null account sends uid 0 and an empty token.
            AccountBean accountBean = AccountUtil.getInstance(mContext).getAccountData();
            int uid = 0;
            String token = "";
            if (accountBean != null) {
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }
            int fid = forum.getFid();

            String imei = RequestBeanUtil.getInstance(mContext).getImei();
            ForumRequestBean.ForumFollowRequestBean requestBean =
                    new ForumRequestBean.ForumFollowRequestBean(fid, uid, token, imei);
            ForumResponse<ForumData.ForumForumFollowData> response = rpcForumClient.followForum(requestBean.getParams());
            if (response == null) {
                doForumFollowErrorTip();
                return;
            }
            // On success the server's follow flag replaces the optimistic one. The success tip
            // then updates followedForums and the rows.
            if (response.getError() == 0) {
                forum.setIs_follow(response.getData().isFollow());
                refreshFollowState(forum.is_follow());
                doForumFollowSuccessTip(forum);
            } else {
                // Error 701 undoes the optimistic flip the same way the error tip does, but shows
                // the login-invalid message instead. For example, followed with 121 goes back to
                // not followed with 120.
                if (response.getError() == 701) {
                    if (forum != null) {
                        if (forum.is_follow()) {
                            forum.setFollow_count(forum.getFollow_count() - 1);
                        } else {
                            forum.setFollow_count(forum.getFollow_count() + 1);
                        }
                        forum.setIs_follow(!forum.is_follow());
                        refreshFollowState(forum.is_follow());
                    }
                    showToast(getResources().getString(R.string.forum_user_login_invalid));
                } else {
                    doForumFollowErrorTip();
                }
            }
        } catch (Exception e) {
            // A failed call undoes the flip through the error tip. The finally block clears the
            // in-flight flag on every path, including the null-response return.
            doForumFollowErrorTip();
            e.printStackTrace();
        } finally {
            doingForumFollow = false;
        }
    }

    void doForumFollowSuccessTip(final ForumBean forum) {
        if (forum == null) {
            return;
        }
        // Runs after the server confirmed the flag. Following adds the forum to followedForums and
        // unfollowing removes it, so the list returned on exit matches what the server reported.
        if (forum.is_follow()) {
            showToast("关注成功");
            addToFollowedForums(forum);
        } else {
            showToast("取消关注成功");
            removeFromFollowedForums(forum);
        }

        notifyAdapter();

    }

    void doForumFollowErrorTip() {
        if (forum == null) {
            return;
        }

        // The flag here is the optimistic value, so true means a follow attempt failed. The count
        // drops by one and the flag turns false: followed with 121 becomes not followed with 120.
        if (forum.is_follow()) {
            showToast("关注失败");
            forum.setFollow_count(forum.getFollow_count() - 1);
        } else {
            showToast("取消关注失败");
            forum.setFollow_count(forum.getFollow_count() + 1);
        }
        forum.setIs_follow(!forum.is_follow());
        refreshFollowState(forum.is_follow());
    }

    void initPagerInfo() {
        if (sourceData == null || sourceData.size() == 0) {
            return ;
        }
        // Loads page 1 of the first tab. An empty or missing sourceData loads nothing.
        loadForumPostsData(sourceData.get(0), 1);
    }

    /**
     * Sets up the hover strip once, while it is hidden. Four or fewer tabs are stretched to fill
     * the width; five or more, or no tab list, scroll instead. For example, 3 tabs expand and 5 do
     * not.
     */
    @UiThread
    void initTabHover() {
        if (tabHover.getVisibility() == View.VISIBLE) {
            return;
        }

        if (tabBeans == null || tabBeans.size() > 4) {
            tabHover.setShouldExpand(false);
        }
        else {
            tabHover.setShouldExpand(true);
        }
        tabHover.setOnForumSlidingTabListener(new SlidingTabForumLayout.OnForumSlidingTabListener() {
            @Override
            public void onItemClick(int position) {
                Logger.log(TAG, "setOnForumSlidingTabListener", "onItemClick", "position=" + position);
                setSelectTabEvent(position);
            }

            @Override
            public void onScroll(int position, int offset, int scrollX) {
                Logger.log(TAG, "setOnForumSlidingTabListener", "onScroll", "position=" + position, "offset=" + offset, "scrollX=" + scrollX);

                // The hover strip only stores scroll state while it is visible. The strip inside
                // the list does so only while the hover strip is hidden, so one strip at a time
                // drives position, offset and scrollX.
                if (tabHover.getVisibility() == View.VISIBLE) {
                    setCurrentScroll(position, offset, scrollX);
                }
            }
        });

        tabHover.setItem(tabBeans);
        tabHover.notifyDataSetChanged();
        tabHover.scrollToChild(position, 0);
        tabHover.scrollTo(scrollX, 0);
        tabHover.postInvalidate();
    }

    void refreshTabHoverVisivbility(int firstVisibleItem) {
        // The hover strip appears once row 2 or a later row is at the top, and only with more than
        // one tab. For example, first visible 3 with 2 tabs shows it, and first visible 1 hides
        // it.
        if ( firstVisibleItem >= 2) {
            if (tabBeans != null && tabBeans.size() > 1) {
                if (tabHover.getVisibility() != View.VISIBLE) {
                    tabHover.setVisibility(View.VISIBLE);
                    relocateHoverTabScroll();
                }
            }
        } else {
            if (tabHover.getVisibility() == View.VISIBLE) {
                tabHover.setVisibility(View.GONE);
            }
        }
    }

    void setSelectTabEvent(int position) {
        // Any video is stopped before the tab changes, because the player is placed over a row of
        // the old tab's list.
        stop();

        this.position = position;
        tabHover.scrollToChild(this.position, 0);

        DataBean dataBean = getCurrentDataBean();
        int pPosition =   dataBean.firstVisiblePosition;
        int pOffset =   dataBean.firstVisiblePositionTopY;

        boolean isDataEmpty = false;
        if (dataBean.tabType.equals(ForumBean.ForumTabBean.Type.TAB_TYPE_FORUM_MEMBER)) {
            List<ForumMemberBean> list = ((List<ForumMemberBean>)dataBean.data);
            isDataEmpty = list == null || list.size() == 0;
        } else {
            List<ForumPostsBean> list = ((List<ForumPostsBean>) dataBean.data);
            isDataEmpty = list == null || list.size() == 0;
        }

        // A tab with no data is loaded through the refresh listener. A tab with data is rebuilt
        // and its saved scroll spot restored.
        if (isDataEmpty) {
            listView.showPullLoad();
            listViewRefreshListener.onRefresh();
        } else {
            int headViews = listView.getFirstVisiblePosition();


            mHandler.sendEmptyMessage(NOTIFY_DATA_CHANGED);
            // The scroll spot is only restored when the list is already past index 2. A saved spot
            // at or above 2 is replaced by index 2 at top 0. For example, a list at 5 with saved
            // (7, -30) goes to (7, -30); with saved (1, 0) it goes to (2, 0).
            if (headViews > 2) {
                if (pPosition <= 2) {
                    listView.setSelectionFromTop(2, 0);
                } else {
                    listView.setSelectionFromTop(pPosition, pOffset);
                }
            }
        }



    }

    @UiThread
    void setCurrentScroll(int position, int offset, int scrollX) {
        // Stores the strip state, then copies it to whichever strip is not driving it.
        this.position = position;
        this.offset = offset;
        this.scrollX = scrollX;
        refreshTabState();
    }

    @UiThread
    void relocateHoverTabScroll() {
        // Moves the hover strip to the stored tab and offset, then to the stored horizontal
        // scroll.
        tabHover.scrollToChild(position, offset);
        tabHover.scrollTo(scrollX, 0);
        tabHover.postInvalidate();
    }

    void relocateListTabScroll() {
        // Only applies with two or more tabs and when the first list row is the tab row (type 1).
        // Its fields are changed in place and the adapter is not notified.
        if (tabBeans == null || tabBeans.size() < 2) {
            return;
        }

        ViewBean viewBean = listData.get(0);
        if (viewBean.getType() == 1) {
            ViewBean.ForumTab forumTab = (ViewBean.ForumTab)viewBean.getObj();
            boolean isNeedNotify = forumTab.position != position || forumTab.offset != offset || forumTab.scrollX != scrollX;
            if (isNeedNotify) {
                forumTab.position = position;
                forumTab.offset = offset;
                forumTab.scrollX = scrollX;
            }
        }


    }


    void refreshTabState() {
        // When the hover strip is visible it drives the state, so the in-list strip is updated;
        // otherwise the hover strip is.
        if (tabHover.getVisibility() == View.VISIBLE) {
            relocateListTabScroll();
        } else {
            relocateHoverTabScroll();
        }
    }

    boolean isNetWorkConnected() {
        // Offline, this shows the toast and the offline state, stops the list indicators, and
        // returns false so callers skip their request.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(9);
            stopXlistRefreshAndLoadMore();
            return false;
        }
        return true;
    }

    volatile List<ViewBean> listData;
    /**
     * Runs from the NOTIFY_DATA_CHANGED message on the handler thread. It is synchronized with
     * processNormalPost, so the rows are rebuilt from a post list that is not changing at that
     * moment. The adapter is then told through a second message.
     */
    synchronized void notifyAdapterDataChanged() {
        if (listData == null) {
            listData = new ArrayList<ViewBean>();
        }
        listData.clear();


        Logger.log("notifyAdapterDataChanged", "start load view data and refresh ...");

        setListMain();

        Logger.log("notifyAdapterDataChanged", "data prepared and start notify adapter ...");
        notifyAdapter();
    }

    DataBean getCurrentDataBean() {
        // Returns null when sourceData is missing or position is past its end.
        if (sourceData == null || position >= sourceData.size()) {
            return null;
        }
        return sourceData.get(position);
    }

    private void setListMain() {
        // Rows come from the current tab only. Top posts come first, then the regular posts, then
        // the footer is set to "no more" for a tab marked -1 and to pull-to-load otherwise.
        if (sourceData == null || position >= sourceData.size()) {
            return;
        }

        DataBean dataBean = sourceData.get(position);
        setNormalPost((List<ForumPostsBean>) dataBean.data, (List<ForumPostsBean>) dataBean.data1);

        if (dataBean.pageLoading == -1) {
            setNoMore();
        } else {
            showPullLoad();
        }
    }

    /**
     * 设置是否"已无更多数据"
     */
    @UiThread
    void showPullLoad() {
        // Both footer helpers change the list view directly. They are reached from the handler
        // thread through notifyAdapterDataChanged.
        listView.showPullLoad();
    }
    @UiThread
    void setNoMore () {
        listView.setNoMore();
    }

    private void setForumMember(List<ForumMemberBean> members, List<ForumMemberBean> moderators) {

        setMemberMy();
        setMemberModerators(moderators);
        setMemberMembers(members);
    }
    private void setStrategyPost(List<ForumPostsBean> postsBeanList) {
        setForumPostViewsData(postsBeanList);
    }
    private void setActivityPost(List<ForumPostsBean> postsBeanList) {
        setForumPostViewsData(postsBeanList);
    }

    private void setHelpPost(List<ForumPostsBean> postsBeanList) {
        setForumPostViewsData(postsBeanList);
    }

    private void setBestPost(List<ForumPostsBean> postsBeanList) {
        setForumPostViewsData(postsBeanList);
    }

    private void setLastPost(List<ForumPostsBean> postsBeanList) {
        setForumPostViewsData(postsBeanList);
    }

    void setNormalPost(List<ForumPostsBean> postsBeanList, List<ForumPostsBean> topPostsBeanList) {
        // Top posts come before the regular posts, so pinned rows always lead the list.
        setForumTopViewsData(topPostsBeanList);
        setForumPostViewsData(postsBeanList);
    }

    private void setMemberMy() {
        AccountBean accountBean;
        Context mContext = this.mContext;

        // Logged-out users get no header and no own-entry row.
        if (!ForumUtil.isLogined(mContext)) {
            return;
        }
        accountBean = AccountUtil.getInstance(mContext).getAccountData();

        ViewBean viewBean = new ViewBean(19, new ViewBean.MemberHeader("我在本专区"));
        listData.add(viewBean);

        // follow_time is in seconds and is multiplied by 1000L as a long. For example, 3,000,000 s
        // gives 3,000,000,000 ms, which would overflow an int. When the forum is not followed, a
        // fixed not-joined text is used instead.
        String memberDesc = getString(R.string.forum_t_member_fragment_member_desc,
                DateUtils.FormatForDownloadTime(forum.getFollow_time() * 1000L),
                forum.getName());
        if (!forum.is_follow()) {
            memberDesc = "还未加入本专区";
        }




        viewBean = new ViewBean(17,
                new ViewBean.MemberMy(accountBean.getAvatarSrc(), accountBean.getAccount(),
                        memberDesc, forum.is_follow(), forum.getFid()));
        listData.add(viewBean);
    }
    private void setMemberMembers(List<ForumMemberBean> members) {
        // With no members, neither the header nor any member row is added.
        if (members == null || members.size() == 0) {
            return;
        }
        AccountBean accountBean;
        Context mContext = this.mContext;

        accountBean = AccountUtil.getInstance(mContext).getAccountData();

        String membersTitle = getString(R.string.forum_t_member_fragment_members_title,
                "" + forum.getFollow_count());

        ViewBean viewBean = new ViewBean(19,
                new ViewBean.MemberHeader(membersTitle));
        listData.add(viewBean);

        String itemDesc;

        // Each member gets one row (type 20) whose text is built from the join time, converted
        // from seconds to milliseconds, and the forum name.
        for (ForumMemberBean forumMemberBeanInfo : members) {
            itemDesc = getString(R.string.forum_t_member_fragment_member_desc,
                    "" + DateUtils.FormatForDownloadTime(forumMemberBeanInfo.getAdd_time() * 1000L),
                    forum.getName());

            viewBean = new ViewBean(20,
                    new ViewBean.MemberItem(forumMemberBeanInfo.getAvatar_src(), forumMemberBeanInfo.getNickname(), itemDesc));
            listData.add(viewBean);
        }

    }
    private void setMemberModerators(List<ForumMemberBean> moderators) {
        AccountBean accountBean;
        Context mContext = this.mContext;

        accountBean = AccountUtil.getInstance(mContext).getAccountData();

        String ModeratorsTitle = "吧务管理人员";


        ViewBean viewBean = new ViewBean(19,
                new ViewBean.MemberHeader(ModeratorsTitle));
        listData.add(viewBean);

        // Each moderator becomes a map with itemImg and itemName keys, which the moderator row
        // (type 18) reads.
        ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();





        HashMap<String,Object> map;
        for (ForumMemberBean forumMemberBean : moderators) {
            map = new HashMap<String, Object>();
            map.put("itemImg", forumMemberBean.getAvatar_src());
            map.put("itemName", forumMemberBean.getNickname());
            list.add(map);
        }



        String memberDesc = getString(R.string.forum_t_member_fragment_member_desc,
                DateUtils.FormatForDownloadTime(forum.getFollow_time() * 1000L),
                forum.getName());

        ViewBean.MemberModerators memberModerators;
        memberModerators = new ViewBean.MemberModerators(list,
                StringUtils.isEmpty(tipNoModerator) ? tipNoModeratorDefault : tipNoModerator);
        viewBean = new ViewBean(18, memberModerators);
        listData.add(viewBean);
    }
    void setForumTopViewsData(List<ForumPostsBean> postsBeanList) {
        // Each top post gives one row (type 2). Its title is the subject, or the message when the
        // subject is empty.
        for (int i = 0; postsBeanList != null && i < postsBeanList.size(); i ++) {
            ForumPostsBean postsBean = postsBeanList.get(i);
            setPostTopViewData(postsBean);
        }
    }
    private void setForumPostViewsData(List<ForumPostsBean> postsBeanList) {
        if (postsBeanList == null || postsBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < postsBeanList.size(); i ++) {
            ForumPostsBean postsBean = postsBeanList.get(i);
            // The current forum's id and name are written into each stored bean before its rows
            // are built, so footer rows and later lookups carry them.
            postsBean.setFid(forum.getFid());
            postsBean.setFname(forum.getName());
            setPostViewData(postsBean);
        }
    }
    private void setPostTopViewData(ForumPostsBean postsBean) {
        AccountBean accountBean;
        Context mContext = this.mContext;

        accountBean = AccountUtil.getInstance(mContext).getAccountData();

        int pid = postsBean.getPid();
        String title = StringUtils.isEmpty(postsBean.getSubject()) ? postsBean.getMessage() : postsBean.getSubject();
        boolean best = postsBean.getBest() > 0;
        boolean attach_pic = postsBean.isAttach_pic();
        boolean attach_video = postsBean.isAttach_video();

        
        ViewBean.PostTop postTopIdx = new ViewBean.PostTop(pid, title, best, attach_pic, attach_video);
        ViewBean viewBeanIdx0 = new ViewBean(2, postTopIdx);

        listData.add(viewBeanIdx0);
    }
    /**
     * Each post becomes a header row (3), a subject row (4) if the subject is not blank, a message
     * row (5) if the message is not blank, one media row (7 for video, 6 for images) and a footer
     * row (11). For example, a post with a subject, a message and two pictures gives five rows.
     */
    private void setPostViewData(ForumPostsBean postsBean) {
        AccountBean accountBean  = AccountUtil.getInstance(mContext).getAccountData();


        ViewBean viewBeanIdx1;

        String avatar = postsBean.getAvatar_src();
        String nickname = postsBean.getNickname();
        long addTime = (postsBean.getAdd_time());
        boolean isUserHelp = (postsBean.getFirst() > 0);
        int pid = postsBean.getPid();
        int fid = postsBean.getFid();
        boolean isDeleted = false;
        // The author flag is set only when a logged-in account's uid equals the post's uid. A null
        // account gives false.
        boolean isLZ = accountBean != null && (postsBean.getUid() == accountBean.getUid());
        boolean isDeleteAvaliable = (postsBean.getForum_auth() == 1);
        ViewBean.PostHeader postHeader = new ViewBean.PostHeader(isDeleted, avatar, nickname, addTime, isUserHelp, pid, fid, isLZ, isDeleteAvaliable);
        viewBeanIdx1 = new ViewBean(3, postHeader);
        listData.add(viewBeanIdx1);

        ViewBean viewBeanIdx2;
        ViewBean viewBeanIdx3;
        if (postsBean.getSubject() != null && !StringUtils.isEmpty(postsBean.getSubject().trim())) {
            boolean best = postsBean.getBest() > 0;
            String subject = postsBean.getSubject();
            int pid1 = postsBean.getPid();
            int fid1 = postsBean.getFid();
            boolean help = postsBean.getHelp() > 0;
            String help_money = postsBean.getHelp_money() + "";

            ViewBean.PostSubject postSubject = new ViewBean.PostSubject(best, subject, pid1, fid1, help, help_money);
            viewBeanIdx2 = new ViewBean(4, postSubject);

            listData.add(viewBeanIdx2);
        }
        if (!StringUtils.isEmpty(postsBean.getMessage()) && !StringUtils.isEmpty(postsBean.getMessage().trim())) {
            // The best and help badges go on the subject row when there is one, and otherwise on
            // the message row, so each shows once.
            boolean best = (postsBean.getSubject() == null ||
                    ( StringUtils.isEmpty(postsBean.getSubject().trim()))) ?
                    postsBean.getBest() > 0 : false;
            String message = postsBean.getMessage();
            int pid2 = postsBean.getPid();
            int fid2 = postsBean.getFid();
            boolean help = (postsBean.getSubject() == null ||
                    ( StringUtils.isEmpty(postsBean.getSubject().trim()))) ?
                    postsBean.getHelp() > 0 : false;
            String help_money = postsBean.getHelp_money() + "";

            ViewBean.PostMessage postMessage = new ViewBean.PostMessage(best, message, pid2, fid2, help, help_money);
            viewBeanIdx3 = new ViewBean(5, postMessage);

            listData.add(viewBeanIdx3);
        }






        ViewBean viewBeanIdx5;
        List<ForumPostsBean.ResBean> resList = postsBean.getRs_list();


        List<String> activityBigPicSrcList =new ArrayList<String>();

        boolean hasVideo = postsBean.isAttach_video();
        String videoSrc = "";
        String thumbnail = "";
        // Picture resources collect their raw URLs. Only the first video resource gives the video
        // and thumbnail URLs.
        for (int i =0  ; resList != null && i < resList.size(); i ++) {
            ForumPostsBean.ResBean res = resList.get(i);
            if (res.getType().equals("pic")) {
                activityBigPicSrcList.add(res.getRaw());
            }
            else if (res.getType().equals("video")) {
                if (StringUtils.isEmpty(videoSrc)) {
                    thumbnail = res.getThumb();
                    videoSrc = res.getRaw();
                }

            }
        }

        String title = "";
        if (StringUtils.isNotEmpty(postsBean.getSubject())) {
            title = postsBean.getSubject();
        } else if (StringUtils.isNotEmpty(postsBean.getMessage())) {
            title = postsBean.getMessage();
        }
        // The video row depends on the post's attach-video flag, not on whether a video resource
        // was found. With no video resource the URL stays "", and play() then just stops.
        if (hasVideo) {
            ViewBean.PostVideoThumbnail postVideoThumbnail = new ViewBean.PostVideoThumbnail(thumbnail, videoSrc,title);
            viewBeanIdx5 = new ViewBean(7, postVideoThumbnail);

            listData.add(viewBeanIdx5);
        } else if (resList != null && resList.size() !=0 ){
            int pid5 = postsBean.getPid();
            ViewBean.PostImageThumbnail postImageThumbnail = new ViewBean.PostImageThumbnail(resList,
                    activityBigPicSrcList, pid5);
            viewBeanIdx5 = new ViewBean(6, postImageThumbnail);

            listData.add(viewBeanIdx5);
        }

        ViewBean viewBeanIdx6;
        int pid6 = postsBean.getPid();
        int fid6 = postsBean.getFid();
        String fname6 = postsBean.getFname();
        int view6 = postsBean.getView();
        int commit6 = postsBean.getCommit();
        int praise6 = postsBean.getPraise() ;
        boolean is_praise6 = postsBean.is_praise();

        ViewBean.PostFooter postFooter = new ViewBean.PostFooter(pid6, fid6, fname6, view6, commit6, praise6, is_praise6, false);
        viewBeanIdx6 = new ViewBean(11, postFooter);

        listData.add(viewBeanIdx6);
    }


    void notifyAdapter() {
        // Handing the rows to the adapter is posted to the handler, so notifyAdapter1 runs on the
        // handler's thread.
        mHandler.sendEmptyMessage(NOTIFY_ADAPTER);
    }
    @UiThread
    void notifyAdapter1() {
        // The adapter receives the listData list itself and is then told its data changed.
        adapter.setItems(listData);
        adapter.notifyDataSetChanged();

    }

    volatile List<ForumBean.ForumTabBean> tabBeans;
    void setForumTabs() {
        // The tab row (type 1) is only added when there are at least two tabs. It carries the
        // current strip state and a listener that stores scroll only while the hover strip is
        // hidden.
        if (tabBeans == null || tabBeans.size() < 2) {
            return;
        }
            SlidingTabForumLayout.OnForumSlidingTabListener onForumSlidingTabListener =
                    new SlidingTabForumLayout.OnForumSlidingTabListener() {
                        @Override
                        public void onItemClick(int position) {
                            Logger.log("ForumAdapter", "setOnForumSlidingTabListener", "onItemClick", "position=" + position);
                            setSelectTabEvent(position);
                        }

                        @Override
                        public void onScroll(int position, int offset, int scrollX) {
                            Logger.log("ForumAdapter", "setOnForumSlidingTabListener", "onScroll", "position=" + position, "offset=" + offset, "scrollX=" + scrollX);

                            if (tabHover.getVisibility() != View.VISIBLE) {
                                setCurrentScroll(position, offset, scrollX);
                            }

                        }
                    };
            ViewBean viewBean = new ViewBean(1, new ViewBean.ForumTab(tabBeans, onForumSlidingTabListener, position, offset, scrollX));
            listData.add(viewBean);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host that implements FragmentCallBack is stored, so full-screen notices are
        // skipped for any other host.
        if (activity != null && activity instanceof FragmentCallBack) {
            mFragmentCallBack = (FragmentCallBack)activity;
        }
    }


    /**
     * 通知父Activity视频容器是否全屏
     * @param isChanged 视频容器是否全屏
     */
    void notifyParentFullScreen(boolean isChanged) {
        // The host gets CMD_FULLSCREEN with "true" or "false". Without a callback nothing is sent.
        Bundle bundle  = new Bundle();
        bundle.putString(KEY_MEDIACMD, MGMainActivity.MediaCmd.CMD_FULLSCREEN.name());
        bundle.putStringArray(KEY_MEDIACMDPARAMS, new String[]{String.valueOf(isChanged)});
        if (mFragmentCallBack != null) {
            mFragmentCallBack.callbackPlayVideo(bundle);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops playback and hides the player container.
        if (hidden) {
            stop();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    /// 播放视频
    //////////////////////////////////////////////////////////////////////////////////

    /**
     * 通过此接口传递播放指令，控制视频容器的播放。
     * @param  bundle
     * 1、params: {0,1,2}, 0表示当前播放视频列表索引，1表示video地址，2表示预览图地址
     */
    public void callbackPlayVideo(Bundle bundle) {
        // The String[] stored with putStringArray comes back from bundle.get and can be cast to
        // Object[], because every String array is an Object array.
        if (bundle == null) {
            return;
        }
        String cmd = bundle.getString(KEY_MEDIACMD);

        Object[] params = (Object[])bundle.get(KEY_MEDIACMDPARAMS);

        Logger.log("callbackPlayVideo", "cmd=" + cmd, "params=" + params.toString());

        // The first parameter is the row index. The same index as the current one returns with
        // nothing changed; a new one stops the old video first. For example, {"3", url, thumb}
        // with index 5 playing stops 5, plays 3 and shows the windowed container.
        if (cmd.equals(MediaCmd.CMD_PLAY.name())) {
            if ( params != null) {
                String videoUrl = null;
                String coverImgUrl = null;
                for (int i = 0; i < params.length; i ++) {
                    String value = (String) params[i];

                    if (i == 0) {
                        int pplayVideoIndex = Integer.parseInt(value);
                        if (pplayVideoIndex == videoIndex) {
                            return;
                        }
                        stop();
                        videoIndex = pplayVideoIndex;
                    } else if (i == 1) {
                        videoUrl = value;
                    } else if (i == 2) {
                        coverImgUrl = value;
                    }
                }

                Logger.log("CMD_PLAY", "videoUrl=" + videoUrl, "coverUrl=" + coverImgUrl);

                videoContainer.setVisibility(View.VISIBLE);
                isActive = true;
                setVideoContainerParams();
                play(videoUrl, coverImgUrl);
            }
        }
        else if (cmd.equals(MediaCmd.CMD_PLAY_BACKGROUND.name())) {
            // Ignored while no video is set. "true" hides the container and stops playback.
            // "false" shows it again. After a background stop the index is -1, so a later "false"
            // is ignored until a new CMD_PLAY.
            if (videoIndex == -1) {
                return;
            }
            if (params != null) {
                boolean isPlayBackground =  Boolean.parseBoolean((String) params[0]);
                if (isPlayBackground) {
                    videoContainer.setVisibility(View.GONE);
                    isActive = false;
                    stop();
                } else {
                    if (videoIndex == -1) {
                        return;
                    }
                    videoContainer.setVisibility(View.VISIBLE);
                    isActive = true;
                }
            }

        }
        else if (cmd.equals(MediaCmd.CMD_PAUSE.name())) {
            pause();
        }
        else if (cmd.equals(MediaCmd.CMD_STOP.name())) {
            stop();
        }
        else if (cmd.equals(MediaCmd.CMD_FULLSCREEN.name())) {
            // Any parameters are read, but the switch itself depends only on the current
            // orientation inside fullscreen().
            if (params != null) {
                String isScreenChanged = "false";
                String screen = "";
                for (int i = 0; i < params.length; i++) {
                    if (i == 0) {
                        isScreenChanged = (String) params[0];
                    }
                    if (i == 1) {
                        screen = (String) params[1];
                    }
                }

                boolean isChanged = Boolean.parseBoolean(isScreenChanged);
            }

            fullscreen();
        }
        else if (cmd.equals(MediaCmd.CMD_TRANSLATE_Y.name())) {
            // The parameters are the top and the row offset as strings; a missing one counts as
            // "0". Only the offset moves the container.
            if (params != null) {
                String top = "0";
                String offset = "0";
                for (int i = 0; i < params.length; i ++) {
                    if (i == 0) {
                        top = (String) params[0];
                    }
                    if (i == 1) {
                        offset = (String) params[1];
                    }
                }


                int topi = Integer.parseInt(top);
                int offseti = Integer.parseInt(offset);

                Logger.log("CMD_TRANSLATE_Y", "top=" + topi, "offset=" + offseti);

                offsetContainer(topi, offseti);
            }
        }
    }

    /**
     * 播放
     * @param videoUrl
     * @param coverImgUrl
     */
    void play(String videoUrl, String coverImgUrl) {


        // A second play of the URL that is already playing pauses it, so the same call toggles
        // play and pause.
        if (this.videoUrl != null && this.videoUrl.equals(videoUrl) && video.isPlaying()) {
            pause();
            return ;
        }


        if (video != null) {
            // A prepared player with the same URL restarts from 0. Anything else is reset before
            // the new URL is set.
            if (video.isPrepared() && this.videoUrl.equals(videoUrl)) {

                video.seekTo(0);
                resume();
            } else {

                video.reset();
            }
        }
        this.videoUrl = videoUrl;
        this.coverUrl = coverImgUrl;

        // An empty URL stops playback, which also hides the container.
        if (StringUtils.isEmpty(this.videoUrl)) {
            stop();
            return;
        }
        cover.setVisibility(View.GONE);
        play.setVisibility(View.GONE);

        playVideo();
    }

    private void playVideo() {
        String videoUrl = this.videoUrl;
        String coverUrl = this.coverUrl;
        // The cover image shows until playback starts; resume() hides it again.
        cover.setVisibility(View.VISIBLE);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.load(cover, coverUrl);

        View loadingLayout = this.loadingLayout;

        // The media controller is created once and reused for every later video.
        if (mediaController == null) {
            mediaController = new MediaController(mContext);
            mediaController.ignoreFrom();

            mediaController.show();
            mediaController.setVisibility(View.VISIBLE);

            loadingLayout .setVisibility(View.GONE);

        }

        if (video.isPlaying()) {
            if (video != null) {
                video.stopPlayback();
                loadingLayout.setVisibility(View.GONE);
            }

            if (mediaController != null) {
                mediaController.setVisibility(View.GONE);
            }
        }

        video.setVisibility(View.VISIBLE);




        mediaController.setAnchorView(video);
        mediaController.setMediaPlayer(video);


        video.setMediaController(mediaController);
        video.requestFocus();


        loadingLayout .setVisibility(View.VISIBLE);

        // A prepared but paused player resumes. Otherwise the new path is set, and the prepared
        // listener below starts playback.
        if (video.isPrepared() && ! video.isPlaying()) {
            resume();
            Logger.log("play a last video ...");
        } else {
            video.setVideoPath(videoUrl);
            Logger.log("play a new video ...");
        }


        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                resume();
            }
        });
        // Any error stops playback and shows a failure toast. Returning false lets MediaPlayer
        // also call the completion listener, which calls stop() again.
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                stop();

                ToastUtils.getInstance(video.getContext()).showToastSystem("视频播放失败");

                return false;
            }
        });
        video.setScreenChangedListener(new MyVideoView.OnScreenChangedListener() {
            @Override
            public boolean onScreenChanged(boolean isFullScreen) {
                Logger.log("onScreenChanged", "fullscreen=" + isFullScreen);
                fullscreen();
                return false;
            }
        });

        // Tapping the play overlay hides it and resumes, or starts loading when the player is not
        // prepared.
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);

                resume();
            }
        });


    }

    void pause() {
        // Pausing shows the play overlay so the user can resume.
        if (video != null & video.isPlaying()) {
            video.pause();
            play.setVisibility(View.VISIBLE);
        }
    }
    void resume() {
        // A prepared player starts at once with the loading view, cover, overlay and controller
        // hidden. An unprepared one goes through playVideo, which sets the path and waits for
        // onPrepared.
        if (video != null & video.isPrepared()) {
            loadingLayout.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            video.start();
            if (mediaController != null){
                mediaController.setVisibility(View.GONE);
            }
        } else {
            playVideo();;
        }
    }
    void stop() {
        // The whole reset is skipped when there is no video view. A stop in any orientation other
        // than portrait also leaves full screen through toggleFullScreen, before the container is
        // hidden.
        if (video != null) {
            video.seekTo(0);
            video.stopPlayback();

            videoIndex = -1;
            video.reset();
            loadingLayout.setVisibility(View.GONE);
            if (mediaController != null) {
                mediaController.setVisibility(View.GONE);
            }
            play.setVisibility(View.VISIBLE);

            isActive = false;
            if (getResources().getConfiguration().orientation != ORIENTATION_PORTRAIT) {
                toggleFullScreen();


            }

            videoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 全屏
     */
    RelativeLayout.LayoutParams resetVideoContainerParams() {

        // Full-screen layout: the container fills its parent with no padding, the video layout
        // takes the full height, and the container's top moves to 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)videoContainer.getLayoutParams();

        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.setPadding(0, 0, 0, 0);
        }


        if (videoLayout == null ) {
            return params;
        }
        FrameLayout.LayoutParams paramsVideo = (FrameLayout.LayoutParams)videoLayout.getLayoutParams();

        if (paramsVideo != null) {

            int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            paramsVideo.height = mHeight;
        }

        videoContainer.setTop(0);



        return params;
    }

    /**
     * 窗口模式
     */
    void setVideoContainerParams() {
        // Windowed layout: the video is as tall as getVideoDefaultHeight and the container wraps
        // it. The side padding is 16 dp + 1 and the top and bottom padding 4 dp + 1; at density 3
        // that is 49 px and 13 px.
        if (videoLayout == null ) {
            return ;
        }

        FrameLayout.LayoutParams paramsVideo = (FrameLayout.LayoutParams)videoLayout.getLayoutParams();

        if (paramsVideo != null) {

            int mHeight = getVideoDefaultHeight(mContext);
            paramsVideo.height = mHeight;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)videoContainer.getLayoutParams();


        int padding = (int) ((getResources().getDisplayMetrics().density * 16) + 1);
        int paddingTop =  (int) ((getResources().getDisplayMetrics().density * 4)  + 1);
        int paddingBottom =  (int) ((getResources().getDisplayMetrics().density * 4)  + 1);
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            videoContainer.setPadding(padding, paddingTop, padding, paddingBottom);
        }

        videoLayout.postInvalidate();
    }

    /**
     * Height is (screen width - 2 × padding) / 1.8, computed once from the width at the first
     * call. For example, a width of 1080 at density 3 gives a padding of 49, so (1080 - 98) / 1.8
     * = 545 px. Later rotations reuse the cached value.
     */
    int getVideoDefaultHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (videoDefaultHeight == 0) {
            Resources resources = context.getResources();
            int padding = (int) ((resources.getDisplayMetrics().density * 16) + 1);
            videoDefaultHeight = (int) ((((resources.getDisplayMetrics().widthPixels -
                    (padding * 2)) * 1.0f/1.8f)));
        }
        return videoDefaultHeight;
    }
    void refreshActive() {
        // Shows or hides the container to match isActive.
        if (isActive) {
            videoContainer.setVisibility(View.VISIBLE);
        } else {
            videoContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Last values passed to offsetContainer in portrait; -1 until the first call.
     */
    int mTop = -1;
    int mOffsetY = -1;
    void offsetContainer(int top, int offsetY) {
        boolean isLandscape = getResources().getConfiguration().orientation ==
                ORIENTATION_LANDSCAPE;
        // In landscape the container is shifted up by its own top so it starts at y 0, and the
        // passed values are ignored. In portrait it is shifted by the row offset, and top is only
        // stored and logged.
        if (isLandscape) {
            int top1 = videoContainer.getTop();
            ViewHelper.setTranslationY(videoContainer, -top1);
            return;
        }
        mTop = top;
        mOffsetY = offsetY;

        Logger.log("offsetContainer", "mTop=" + mTop, "mOffsetY=" + mOffsetY);

        ViewHelper.setTranslationY(videoContainer, mOffsetY);
    }
    void   fullscreen() {
        // The current orientation decides the direction. Landscape means leaving full screen: the
        // UI comes back, the windowed layout returns and the shift is cleared. Portrait hides the
        // UI and fills the screen.
        boolean isLandscape = getResources().getConfiguration().orientation ==
                ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            mFullScreenFlag = false;
            showUserUi();

            setVideoContainerParams();
            offsetContainer(0,0);
        }
        else {
            mFullScreenFlag = true;
            hideUserUi();

            resetVideoContainerParams();
        }
    }

    void  toggleFullScreen() {
        // The video view is asked for the opposite of the last mode fullscreen() set.
        if (video != null) {
            video.setFullScreen(!mFullScreenFlag);
        }


    }
    private void showUserUi() {
        // Both UI helpers tell the host first, then show or hide the action bar, list, refresh
        // button and hover strip together.
        notifyParentFullScreen(false);
        actionbarLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.VISIBLE);;
        tabHover.setVisibility(View.VISIBLE);
    }

    private void hideUserUi() {
        notifyParentFullScreen(true);
        actionbarLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        tabHover.setVisibility(View.GONE);
    }
    @Override
    public void onPause() {
        // Leaving the screen stops playback, so no video keeps playing in the background.
        stop();

        super.onPause();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /// 列表视频播放
    //////////////////////////////////////////////////////////////////////////////////////////////////
    int currentPlayPosition = -1;

    @UiThread
    void videoScrollStateChanged(AbsListView view, int scrollState) {
         // When scrolling stops, a playing row that has left the visible window sends the player
         // to the background.
         if (scrollState == SCROLL_STATE_IDLE) {
            boolean isBackground = !isPlayPositionVisible();
            playBackground(isBackground);
        }

    }
    @UiThread
    void videoScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs for each scroll frame so the floating container follows its row.
        notifyPlayViewOffset();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // This only runs when the host activity handles orientation changes itself; otherwise the
        // activity is recreated. Landscape hides the list and hover strip and fills the screen.
        // Portrait restores the list and action bar, shows the hover strip again if it should be
        // visible, and goes back to the windowed size.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == ORIENTATION_LANDSCAPE) {
            listView.setVisibility(View.GONE);
            tabHover.setVisibility(View.GONE);

            resetVideoContainerParams();
            offsetContainer(0,0);

        } else {
            listView.setVisibility(View.VISIBLE);
            actionbarLayout.setVisibility(View.VISIBLE);
            refreshTabHoverVisivbility(listView.getFirstVisiblePosition());
            setVideoContainerParams();
        }
    }

    /**
     * 当视频列表播放窗口不可见时，播放视频转后台，反之亦然
     * false表示转后台，true表示使用内嵌容器播放
     */
    boolean isPlayPositionVisible() {
        // The playing row counts as visible from two rows above the first visible one down to the
        // last visible one. For example, with rows 10–15 shown, indexes 8 to 15 count.
        if (currentPlayPosition == -1) {
            return false;
        }

        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();

        Logger.log("isPlayPositionVisible", "currentPlayPosition=" + currentPlayPosition,
                "firstVisibleItem=" + firstVisibleItem,
                "lastVisibleItem=" + lastVisibleItem );

        return currentPlayPosition >= firstVisibleItem - 2 && currentPlayPosition <= lastVisibleItem;
    }

    void notifyPlayViewOffset() {
        if (currentPlayPosition == -1) {
            return;
        }

        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();

        Logger.log("notifyPlayViewOffset", "currentPlayPosition=" + currentPlayPosition,
                "firstVisibleItem=" + firstVisibleItem,
                "lastVisibleItem=" + lastVisibleItem );


        int position  = currentPlayPosition;

        // Within one row above the first visible one through the last, the player stays in the
        // foreground and the child index is currentPlayPosition - first + 1. For example, row 12
        // with first 10 uses child 3. Outside that range the player goes to the background and the
        // row index is used as the child index.
        if (currentPlayPosition >= firstVisibleItem - 1 && currentPlayPosition <= lastVisibleItem) {
            playBackground(false);
            position = currentPlayPosition - firstVisibleItem  + 1;
        }
        else {
            playBackground(true);

        }
        // When that child exists, its top is sent as the offset in a CMD_TRANSLATE_Y command,
        // which moves the container onto the row.
        View itemView = listView.getChildAt(position);
        if (itemView != null) {
            int top = actionbarLayout.getBottom();
            int headTop = listView.getTop();
            int offsetY = itemView.getTop() ;

            Bundle bundle  = new Bundle();
            bundle.putString(KEY_MEDIACMD, MGMainActivity.MediaCmd.CMD_TRANSLATE_Y.name());
            bundle.putStringArray(KEY_MEDIACMDPARAMS, new String[]{"" + top, "" + offsetY});
            callbackPlayVideo(bundle);
        }
    }

    void playBackground(boolean isPlayBackground) {
        // Sends a CMD_PLAY_BACKGROUND command with "true" or "false".
        Bundle bundle  = new Bundle();
        bundle.putString(KEY_MEDIACMD, MGMainActivity.MediaCmd.CMD_PLAY_BACKGROUND.name());
        bundle.putStringArray(KEY_MEDIACMDPARAMS, new String[]{String.valueOf(isPlayBackground)});
        callbackPlayVideo(bundle);
    }


    /**
     * Last URLs passed to play(). They are kept so a repeated URL can pause or restart the player,
     * and so playVideo can read them.
     */
    String videoUrl;
    String coverUrl;


    /**
     * Popup for picking a normal post or a help post. It calls back into the fragment's
     * goSharePost and reads isContainHelp each time it is shown.
     */
    class SendPostPopWindow extends ForumPopupWindow {


        public SendPostPopWindow(Context context) {
            super(context);
            initWithContext(context);
        }


        public SendPostPopWindow(Context context, View parent, int width,
                                 int height) {
            super(context, parent, width, height);
            initWithContext(context);
        }


        private void initWithContext(Context context) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.papasdk_mg_forum_forum_a_send_post_popwindow, null);
            setContentView(view);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

            View goSendPost = view.findViewById(R.id.goSendPost);
            View goSendHelp = view.findViewById(R.id.goSendHelp);
            View cancel = view.findViewById(R.id.cancel);



            // All three entries dismiss the popup after their action; cancel only dismisses.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int resId = v.getId();

                    if (resId == R.id.goSendPost) {

                        goSharePost(false);
                    } else if (resId == R.id.goSendHelp) {

                        goSharePost(true);
                    } else if (resId == R.id.cancel) {

                    }
                    dismiss();
                }
            };
            goSendPost.setOnClickListener(onClickListener);
            goSendHelp.setOnClickListener(onClickListener);
            cancel.setOnClickListener(onClickListener);
        }

        // Returns the number of visible items in the pop window.
        int refreshSendPopWindow() {
            // The starting 2 counts the post and cancel entries. The help entry adds 1 and is
            // shown only when isContainHelp is set.
            int height = 2;

            View itemView = getContentView().findViewById(R.id.goSendHelp);

            itemView.setVisibility(View.GONE);

            if (isContainHelp) {
                height += 1;
                itemView.setVisibility(View.VISIBLE);
            }

            return height;
        }

        @Override
        public void showAsDropDown(View anchor) {
            // The visible entry count is read before showing because the offset depends on it.
            int heightRatio = refreshSendPopWindow();


            int xoff = 0;
            // The negative y offset raises the popup by its own height so it opens above the
            // anchor. For example, with 48 px entries and 3 rows, yoff is -144.
            int yoff = (int)(-mContext.getResources().getDimension(R.dimen.mg_forum_ext_func_item_height) * (heightRatio));
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
