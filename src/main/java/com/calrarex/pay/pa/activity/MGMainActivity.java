package com.calrarex.pay.pa.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.calrarex.pay.R;
import com.calrarex.pay.callback.CommonWebCallback;
import com.calrarex.pay.callback.FragmentCallBack;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.RequestBeanUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.Utile.Dip2SpUtil;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.ForumData;
import com.calrarex.pay.pa.dto.ForumResponse;
import com.calrarex.pay.pa.http.RpcForumClient;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.widget.video.MediaController;
import com.calrarex.pay.widget.video.MyVideoView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGMainActivity extends BaseFragmentActivity implements FragmentCallBack {
    private String TAG = MGMainActivity.class.getSimpleName();
    public static boolean showFloatWindow = true;
    private CommonWebFragment forumFragment;
    private CommonWebFragment pahttpFragment;
    LinearLayout loadingLayout;
    ImageView play;
    ImageView cover;
    Button imageButton;
    MyVideoView video;
    MediaController mediaController;
    LinearLayout mainTab = null;
    FrameLayout mg_mian_fragmentlayout;
    List<IntentUtil.MainTabBean> mainTabBeans;
    View[] tabs = null;
    ImageView[] tabImgs = null;
    TextView[] tabNames = null;
    TextView[] tabBadges = null;
    Map<String, TextView> mapBadges = new HashMap<>(0);
    private int messageNum = 0;//未读消息数量
    private int positionNum = 0;//选中item
    private int isOpenExit = 1;//是否开启按两次返回退出
    List<SubFragment> mFragments;
    private long exitTime = 0;
    private static int MainAppInfoColorMain = 0xFF999999;
    private static int MainYelloColor = 0xFFF28A2A;
    public static TextView bigCenterRound;
    public static final String KEY_TITLE = "title";
    String videoUrl;
    String coverUrl;
    public static boolean isForeground = false;
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MEDIACMD = "key_mediacmd";
    public static final String KEY_MEDIACMDPARAMS = "key_mediacmd_params";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY = "key";
    public static final String KEY_SELECT_TAB= "key_select_tab";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ForumUtil.putBackToGame(this);
        setContentView(R.layout.papasdk_mg_mainlayout);
        getIntentInfo();
        this.initViews();
        this.afterViews();
        this.stopService(new Intent(this,FloatWindowService.class));
    }

    private void initViews() {
        this.mainTab = (LinearLayout) this.findViewById(R.id.mainTab);
        this.mg_mian_fragmentlayout = (FrameLayout) this.findViewById(R.id.mg_mian_fragmentlayout);
        List<IntentUtil.MainTabBean> mainTabs = IntentUtil.getInstance(this).getMainTabs();
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        if (mainTabs == null) {
            this.tabs = new View[0];
            this.tabImgs = new ImageView[0];
            this.tabNames = new TextView[0];
            this.tabBadges = new TextView[0];
        } else {
            int size = mainTabs.size();
            this.tabs = new View[size];
            this.tabImgs = new ImageView[size];
            this.tabNames = new TextView[size];
            this.tabBadges = new TextView[size];
            this.mapBadges.clear();
            for (int i = 0; i < size; i++) {
                final int position = i;
                View tab = LayoutInflater.from(this).inflate(R.layout.papasdk_mg_main_tab_item, null);
                ImageView img = (ImageView) tab.findViewById(R.id.img);
                TextView text = (TextView) tab.findViewById(R.id.text);
                TextView badge = (TextView) tab.findViewById(R.id.badge);
                this.tabs[i] = tab;
                this.tabImgs[i] = img;
                this.tabNames[i] = text;
                this.tabBadges[i] = badge;

                this.mainTab.addView(tab, new LinearLayout.LayoutParams(0,-1,1));
                int px = (int) Dip2SpUtil.dip2px(this,20.5f);
                img.setLayoutParams(new LinearLayout.LayoutParams(px,px));

                IntentUtil.MainTabBean tabBean = mainTabs.get(i);
                if (tabBean.isPredefine()) {
                    if (tabBean.getIcon() != null && tabBean.getIcon().equals(IntentUtil.MainShortcutIcon.account.getName())) {
                        bigCenterRound = badge;
                    }
                }
                setImage(img,tabBean, 0);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTabSelect(position);
                    }
                });
            }
        }
    }

    void display(ImageView imageView, String uri) {
        if (imageView == null) {
            return;
        }
        if (ForumUtil.existTabImage(uri)) {
            ForumUtil.loadLocalTabImage(imageView, R.drawable.papasdk_mg_tab_loading, uri);
        } else {
            ForumUtil.downloadTabImage(uri);
            ImageLoader.load(imageView, R.drawable.papasdk_mg_tab_loading, uri);
        }
    }

    void afterViews() {
        Log.d(TAG, "method afterViews() called.");
        fragmentManager = getSupportFragmentManager();

        try {
            initTabs();
            setTabSelect(positionNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTabs() {
        try {
            mainTabBeans = IntentUtil.getInstance(this).getMainTabs();
            if (mainTabBeans == null) return;

            if (mFragments == null) {
                mFragments = new ArrayList<>();
            }

            for (int i = 0; i < this.tabs.length; i++) {
                View tab = this.tabs[i];
                this.setTabShow(tab, false);
            }

            for (int i = 0; mainTabBeans != null && i < mainTabBeans.size(); i++) {
                IntentUtil.MainTabBean tabBean = mainTabBeans.get(i);
                Map<String, String> map = IntentUtil.getInstance(this).getActionParams(tabBean.getAction());
                SubFragment subFragment = new SubFragment();
                Fragment f;
                String content = "";
                if (map != null && map.containsKey("content")) {
                    content = map.get("content");
                }
                if (content.equals("forum")) {
                    this.forumFragment = new CommonWebFragment();
                    f = this.forumFragment;
                    f.setArguments(genCommonWebArguments(0, tabBean.getName(), "https://gamecenter.example/bbs/sdkgroup/" + PPayCenter.getAppKey()));
                } else if (content.equals("gift")) {
                    f = new GiftMainFragment();
                    Bundle args = new Bundle();
                    args.putCharSequence("tab", map.get("tab"));
                    args.putCharSequence("title", tabBean.getName());
                    f.setArguments(args);
                } else if (content.equals("pahttp")) {
                    this.pahttpFragment = new CommonWebFragment();
                    f = this.pahttpFragment;
                    String urlRaw = map.get("url");
                    String url = URLDecoder.decode(urlRaw, "utf-8");
                    f.setArguments(genCommonWebArguments(0, tabBean.getName(), url));
                } else if (content.equals("posts")) {
                    f = new ActivityFragment();
                    Bundle args = new Bundle();
                    String title = tabBean.getName();
                    String tabId = map.get("tab_id");
                    args.putCharSequence("title", title);
                    args.putCharSequence("tab_id", tabId);
                    f.setArguments(args);
                } else {
                    continue;
                }

                subFragment.setFragment(f);
                subFragment.setDataBean(tabBean);
                subFragment.setPosition(i);

                mFragments.add(subFragment);
            }

            for (int i = 0; i < mFragments.size(); i++) {
                SubFragment subFragment = mFragments.get(i);
                this.attachTabRes2Fragment(subFragment, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void attachTabRes2Fragment(final SubFragment subFragment, final int p) {
        if (subFragment == null) return;
        subFragment.setTab(tabs[p]);
        subFragment.setTabImg(tabImgs[p]);
        subFragment.setTabName(tabNames[p]);
        subFragment.setTabBadge(tabBadges[p]);

        subFragment.getTabName().setText(subFragment.getDataBean().getName());
        subFragment.getTab().setVisibility(View.VISIBLE);
        subFragment.getTab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(subFragment.getPosition());
            }
        });
        if (PrefUtil.getInstance(this).isShowUnreadIcon(subFragment.getDataBean().getIcon())) {
            subFragment.getTabBadge().setVisibility(View.VISIBLE);
        } else {
            subFragment.getTabBadge().setVisibility(View.INVISIBLE);
        }
    }

    public void refreshRedDot() {
        for (int i = 0; i < mFragments.size(); i++) {
            SubFragment subFragment = mFragments.get(i);
            if (PrefUtil.getInstance(this).isShowUnreadIcon(subFragment.getDataBean().getIcon())) {
                subFragment.getTabBadge().setVisibility(View.VISIBLE);
            } else {
                subFragment.getTabBadge().setVisibility(View.INVISIBLE);
            }
        }
    }

    void setTabShow(final View tab, boolean show) {
        if (show) {
            tab.setVisibility(View.VISIBLE);
        } else {
            tab.setVisibility(View.GONE);
        }
    }

    private void setTabSelect(int posiontion) {
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        try {
            hideFragments(transaction);
            if (this.positionNum != posiontion) {
                stop();
            }
            SubFragment subFragment = mFragments.get(0);
            for (SubFragment each : mFragments) {
                if (each.getPosition() == posiontion) subFragment = each;
            }
            subFragment.getTabName().setTextColor(MainYelloColor);
            IntentUtil.MainTabBean tabBean = subFragment.getDataBean();
            setImage(subFragment.getTabImg(), tabBean, 1);
            Fragment fragment = subFragment.getFragment();
            if (fragment != null) {
                if (!subFragment.isAttached()) {
                    transaction.add(R.id.mg_mian_fragmentlayout, fragment);
                    subFragment.setAttached(true);
                }
                transaction.show(fragment);
                this.positionNum = mFragments.indexOf(subFragment);
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void clearSelection() {
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            SubFragment subFragment = mFragments.get(i);
            IntentUtil.MainTabBean tabBean = subFragment.getDataBean();
            if (subFragment.getTabName() != null) {
                subFragment.getTabName().setTextColor(MainAppInfoColorMain);
                setImage(subFragment.getTabImg(), tabBean, 0);
            }
        }

    }

    void setImage(final ImageView imageView, final IntentUtil.MainTabBean tabBean, int p) {
        if (imageView == null || tabBean == null) return;
        if (tabBean.isPredefine()) {
            int idn = 0;
            IntentUtil.MainShortcutIcon shortcutIcon = tabBean.getMainShortcutIcon();
            if (shortcutIcon != null) {
                if (p == 0) {
                    idn = tabBean.getMainShortcutIcon().getMainIconIds()[0];
                } else {
                    idn = tabBean.getMainShortcutIcon().getMainIconIds()[1];
                }
            }
            if (idn != 0) {
                imageView.setImageResource(idn);
            }
        } else {
            String noClick = tabBean.getNo_click_tab_icon();
            String click = tabBean.getClick_tab_icon();
            if (p == 0) {
                display(imageView, noClick);
            } else {
                display(imageView, click);
            }
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i).getFragment();
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    @Override
    public void callbackFunChart(Bundle bundle) {
    }

    @Override
    public void callbackClassifyTipsVisible(Bundle bundle) {
    }

    @Override
    public void callbackDownloadCenterVisible(Bundle bundle) {
    }

    @Override
    public void callbackFunSimulator(Bundle bundle) {
        setTabSelect(4);
    }

    @Override
    public void callbackClassify(Bundle bundle) {
        setTabSelect(1);
    }

    @Override
    public void callbackForumWelcome(Bundle bundle) {
        setTabSelect(4);
    }

    @Override
    public void callbackUnReadMessage(Bundle bundle) {
        if(bundle == null) {
            return;
        }

        this.messageNum = bundle.getInt("UnReadMessage");
        refreshUnReadMessageBadge();
    }

    private void refreshUnReadMessageBadge() {
    }

    interface OnMGMainActivityListener {
        void onForumWelcomeRefresh();
    }

    RpcForumClient rpcForumClient;
    OnMGMainActivityListener mOnMGMainActivityListener = null;

    public void setOnMGMainActivityListener(OnMGMainActivityListener listener) {
        this.mOnMGMainActivityListener = listener;
    }

    void pullMyProfileInfo() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                pullMyProfileInfo1();
            }
        });
        t.start();
    }

    void pullMyProfileInfo1() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            return;
        }

        try {
            // 获取用户论坛profile信息
            AccountBean accountData = AccountUtil.getInstance(this).getAccountData();
            if (accountData == null) return;
            int uid = accountData.getUid();
            if (uid == 0) return;
            int forumId = ForumUtil.getForumId();

            ForumResponse<ForumData.ForumProfilePostsData> ret = rpcForumClient.getForumProfilePosts(forumId, uid, accountData.getToken(),
                    1, 0, RequestBeanUtil.getInstance(this).getImei());
            if (ret != null) {
                ForumData.ForumProfilePostsData data = ret.getData();
                if (data != null) {
                    ForumBean.ForumProfilePostUserInfoBean userInfoBean = data.getUser_info();
                    if (userInfoBean != null) {
                        checkMessageInfoSuccess(userInfoBean.getUnread_message());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void checkMessageInfoSuccess(int unreadMessage) {
        messageNum = unreadMessage;
        refreshUnReadMessageBadge();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Handle video full screen
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mFullScreenFlag = true;
                toggleFullScreen();
                return true;
            }

            Fragment currentFragment = mFragments.get(positionNum).getFragment();
            if( currentFragment instanceof CommonWebCallback ) {
                if(((CommonWebFragment)currentFragment).onKeydown(keyCode, event)) {
                    return true;
                }
            }

            if (isOpenExit == 1) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次返回", Toast.LENGTH_SHORT)
                            .show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    void setMessageUnreadCount(TextView textView) {
        if (textView == null) {
            return;
        }
        BuoyBean buoyBean = PrefUtil.getInstance(textView.getContext()).getBuoy();
        String unreadCount = PrefUtil.getUnread_count(textView.getContext());
        if (buoyBean != null) {
            if (buoyBean.isNumber()) {
                setMsgNumber(textView, Integer.parseInt(unreadCount));
            }
        }
    }

    public void setMsgNumber(TextView view, int number) {
        if (number < 1) {
            view.setVisibility(View.GONE);
            return;
        } else {
            if (number < 100) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = 28;
                layoutParams.height = 28;
                view.setLayoutParams(layoutParams);
                view.setCompoundDrawables(null, null, null, null);
                view.setBackgroundResource(R.drawable.papasdk_mygame_big_round);
                view.setPadding(1, 0, 0, 1);

            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = 40;
                layoutParams.height = 28;
                int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
                        getResources().getDisplayMetrics());
                layoutParams.setMargins(0, top, 4, 0);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(layoutParams);
                view.setCompoundDrawables(null, null, null, null);
                view.setBackgroundResource(R.drawable.papasdk_message_round);
                view.setPadding(1, 0, 2, 1);
            }

            view.setText(number > 99 ? "..." : ("" + number));
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setMsgPoint(TextView view) {
        if (view == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = 72;
        layoutParams.height = 72;
        view.setLayoutParams(layoutParams);

        view.setCompoundDrawables(null, null, null, null);
        view.setBackgroundResource(R.drawable.papasdk_mygame_big_round);
        view.setPadding(1, 0, 0, 1);
        view.setText("");
    }


    @Override
    protected void onPause() {
        isForeground = false;
        stop();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        Log.w(TAG, "method onDestroy() called.");
        if (showFloatWindow) {
            startService(new Intent(this, FloatWindowService.class));
        }
        showFloatWindow = true;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.forumFragment != null) {
            this.forumFragment.setOnactivityResult(requestCode, resultCode, data);
        }
    }

    public Fragment getCurrentFragment() {
        SubFragment subFragment = null;
        subFragment = mFragments.get(positionNum);
        Fragment fragment = subFragment.getFragment();
        return fragment;
    }

    public void getIntentInfo() {
        String key = getIntent().getStringExtra(MGMainActivity.KEY);
        if (StringUtils.isEmpty(key)) {
            positionNum = 0;
        } else {
            positionNum = Integer.parseInt(key);
        }
    }

    Bundle genCommonWebArguments(int action_bar_type, CharSequence title, CharSequence url) {
        Bundle args = new Bundle();
        args.putInt("key_action_bar_type", 0);
        args.putCharSequence("key_action_bar_title", title);
        args.putCharSequence("key_first_url", url);
        return args;
    }

    class SubFragment {
        View tab;
        ImageView tabImg;
        TextView tabName,tabBadge;
        Fragment fragment;
        IntentUtil.MainTabBean dataBean;

        public TextView getTabBadge() {
            return tabBadge;
        }

        public void setTabBadge(TextView tabBadge) {
            this.tabBadge = tabBadge;
        }

        public boolean isAttached() {
            return isAttached;
        }

        public void setAttached(boolean attached) {
            isAttached = attached;
        }

        boolean isAttached;
        int position;//在列表中的位置

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public View getTab() {
            return tab;
        }

        public void setTab(View tab) {
            this.tab = tab;
        }

        public ImageView getTabImg() {
            return tabImg;
        }

        public void setTabImg(ImageView tabImg) {
            this.tabImg = tabImg;
        }

        public TextView getTabName() {
            return tabName;
        }

        public void setTabName(TextView tabName) {
            this.tabName = tabName;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public IntentUtil.MainTabBean getDataBean() {
            return dataBean;
        }

        public void setDataBean(IntentUtil.MainTabBean dataBean) {
            this.dataBean = dataBean;
        }
    }

    @Override
    public void callbackSetTab(Bundle args) {
        if (args == null) {
            return;
        }

        String tab = args.getString(KEY_SELECT_TAB);
        if (StringUtils.isNotEmpty(tab)) {
            setTabSelect(Integer.parseInt(tab));
        }
    }

    @Override
    public void callbackPlayVideo(Bundle args) {
        if (args == null) {
            return;
        }

        String mediaCmd = args.getString(KEY_MEDIACMD);
        Object[] mediaCmdParams = (Object[]) args.get(KEY_MEDIACMDPARAMS);

        Logger.log("callbackPlayVideo", "cmd="+mediaCmd, "params="+mediaCmdParams);

        final String CMD_PLAY = MediaCmd.CMD_PLAY.name();
        final String CMD_PAUSE = MediaCmd.CMD_PAUSE.name();
        final String CMD_STOP = MediaCmd.CMD_STOP.name();
        final String CMD_PLAY_BACKGROUND = MediaCmd.CMD_PLAY_BACKGROUND.name();
        final String CMD_FULLSCREEN = MediaCmd.CMD_FULLSCREEN.name();
        final String CMD_TRANSLATE_Y = MediaCmd.CMD_TRANSLATE_Y.name();

        if (mediaCmd.equals(CMD_PLAY)) {
            if (mediaCmdParams != null) {
                String videoUrl = null, coverUrl = null;
                for (int i = 0; i < mediaCmdParams.length; i++) {
                    String param = (String) mediaCmdParams[i];
                    if (i == 0) {
                        int videoIndex = Integer.parseInt(param);//类似于视频的id
                        if (videoIndex == this.videoIndex) {
                            // 如果是同样的index ,不执行任何操作
                            return;
                        }

                        // 不是同样的index, 先停止当前播放
                        stop();

                        this.videoIndex = videoIndex;
                    } else if (i == 1) {
                        videoUrl = param;
                    } else if (i == 2) {
                        coverUrl = param;
                    }
                }
                Logger.log("CMD_PLAY", "videoUrl="+videoUrl, "coverUrl="+coverUrl);

                videoContainer.setVisibility(View.VISIBLE);
                isActive = true;
                setVideoContainerParams();

                play(videoUrl, coverUrl);
            }
        } else if (mediaCmd.equals(CMD_PLAY_BACKGROUND)) {
            if (videoIndex == -1)
                return;
            if (mediaCmdParams != null) {
                boolean background = Boolean.parseBoolean((String) mediaCmdParams[0]);
                if (background == true) {
                    videoContainer.setVisibility(View.GONE);
                    isActive = false;
                    stop();
                } else {
                    if (videoIndex == -1)
                        return;
                    videoContainer.setVisibility(View.VISIBLE);
                    isActive = true;
                }
            }

        } else if (mediaCmd.equals(CMD_PAUSE)) {
            pause();
        } else if (mediaCmd.equals(CMD_STOP)) {
            stop();
        } else if (mediaCmd.equals(CMD_FULLSCREEN)) {
            boolean fullscreen = mFullScreenFlag;
            if (mediaCmdParams != null) {
                String fullscreenS = "false";
                for (int i = 0; i < mediaCmdParams.length; i++) {
                        if (i == 0) {
                            fullscreenS = (String) mediaCmdParams[0];
                        }
                        if (i == 1) {
                            String videoId = (String) mediaCmdParams[1];
                        }
                }
                fullscreen = Boolean.parseBoolean(fullscreenS);
            }
            userUiRefresh(fullscreen);
        } else if (mediaCmd.equals(CMD_TRANSLATE_Y)) {
            if (mediaCmdParams != null) {
                String topS = "0";
                String offsetS = "0";
                for (int i = 0; i < mediaCmdParams.length; i++) {
                    if (i == 0) {
                        topS = (String) mediaCmdParams[0];
                    }
                    if (i == 1) {
                        offsetS = (String) mediaCmdParams[1];
                    }
                }
                int newTop = Integer.parseInt(topS);
                int newOffsetY = Integer.parseInt(offsetS);
                Logger.log("CMD_TRANSLATE_Y", "top="+newTop, "offset="+newOffsetY);
                offsetContainer(newTop, newOffsetY);
            }
        }
    }

    public enum MediaCmd {
        CMD_PLAY, CMD_PLAY_BACKGROUND, CMD_PAUSE, CMD_STOP, CMD_FULLSCREEN, CMD_TRANSLATE_Y
    }

    void play(String videoUrl, String coverUrl) {
        if(this.videoUrl!=null&&this.videoUrl.equals(videoUrl)&&video.isPlaying()) {
            pause();
            return;
        }

        if(video !=null) {
            if(this.video.isPrepared() && this.videoUrl.equals(videoUrl)) {
                //恢复播放
                video.seekTo(0);
                resume();
            } else {
                video.reset();
            }
        }

        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;

        if (StringUtils.isEmpty(this.videoUrl)) {
            stop();
            return;
        }

        this.cover.setVisibility(View.GONE);
        play.setVisibility(View.GONE);

        playVideo();
    }

    private void playVideo() {
        String videoUrl = this.videoUrl;
        String coverUrl = this.coverUrl;
        cover.setVisibility(View.VISIBLE);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.load(cover, coverUrl);

        if(mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.ignoreFrom();
            mediaController.hide();
            mediaController.setVisibility(View.GONE);
        }
        if(video.isPlaying()) {
            if(video != null) {
                video.stopPlayback();
                loadingLayout.setVisibility(View.GONE);
            }

            if(mediaController != null) {
                mediaController.setVisibility(View.GONE);
            }
        }
        this.video.setVisibility(View.VISIBLE);
        mediaController.setAnchorView(video);
        mediaController.setMediaPlayer(video);
        video.setMediaController(mediaController);
        video.requestFocus();
        loadingLayout.setVisibility(View.VISIBLE);

        if (video.isPrepared() && !video.isPlaying()) {
            resume();
            Logger.log("play a last video ...");
        } else {
            video.setVideoPath(videoUrl);
            Logger.log("play a new video ...");
        }

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stop();
            }
        });

        // 播放就绪
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                resume();
            }
        });

        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                stop();
                ToastUtils.getInstance(video.getContext()).showToastSystem("视频播放失败");

                return false;
            }
        });

        // 全屏/半屏事件
        video.setScreenChangedListener(new MyVideoView.OnScreenChangedListener() {
            @Override
            public boolean onScreenChanged(boolean fullscreen) {
                Logger.log("onScreenChanged", "fullscreen="+fullscreen);
                fullscreen();
                return false;
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play.setVisibility(View.GONE);
                resume();
            }
        });
    }

    void pause() {
        if (video != null & video.isPlaying()) {
            video.pause();
            play.setVisibility(View.VISIBLE);
        }
    }

    void resume() {
        if (video != null & video.isPrepared()) {
            loadingLayout.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            video.start();

            if(mediaController != null) {
                mediaController.setVisibility(View.GONE);
            }
        } else {
            playVideo();
        }
    }

    void stop() {
        if (video != null) {
            video.seekTo(0);
            video.stopPlayback();
            videoIndex = -1;
            video.reset();
            loadingLayout.setVisibility(View.GONE);

            if(mediaController != null) {
                mediaController.setVisibility(View.GONE);
            }

            play.setVisibility(View.VISIBLE);
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                videoContainer.setVisibility(View.GONE);
                isActive = false;
            } else {
                toggleFullScreen();
            }
        }
    }

    RelativeLayout.LayoutParams resetVideoContainerParams() {

        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        if (containerLayoutParams != null) {

            containerLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            containerLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoContainer.setPadding(0, 0, 0, 0);
        }
        if (videoLayout == null) return containerLayoutParams;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.videoLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        videoContainer.setTop(0);

        return containerLayoutParams;
    }

    void setVideoContainerParams() {
        if (this.videoLayout == null) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.videoLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = getVideoDefaultHeight(this);
        }

        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();

        float density = this.getResources().getDisplayMetrics().density;
        int arg0 = (int) (16 * density + 1);
        int arg1 = (int) (4 * density + 1);
        int arg2 = (int) (4 * density + 1);
        if (containerLayoutParams != null) {
            containerLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            videoContainer.setPadding(arg0, arg1, arg0, arg2);
        }
        this.videoLayout.postInvalidate();
    }

    int videoDefaultHeight = 0;

    int getVideoDefaultHeight(Context context) {
        if(context == null) {
            return 0;
        }
        if(videoDefaultHeight==0) {
            float density = this.getResources().getDisplayMetrics().density;
            int arg = (int) (16 * density + 1);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            videoDefaultHeight = (int) ((dm.widthPixels - arg * 2) * 1f / 1.8f);
        }
        return videoDefaultHeight;
    }

    boolean isActive = false;

    void refreshActive() {
        if (isActive) {
            videoContainer.setVisibility(View.VISIBLE);
        } else {
            videoContainer.setVisibility(View.GONE);
        }
    }

    int mTop = -1;
    int mOffsetY = -1;

    void offsetContainer(int top, int offsetY) {
        if(videoContainer == null) return;

        boolean done = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if(done) {
            int realTop = videoContainer.getTop();
            ViewHelper.setTranslationY(videoContainer, 0 - realTop);
            return;
        }

        this.mTop = top;
        this.mOffsetY = offsetY;
        Logger.log("offsetContainer", "mTop="+mTop, "mOffsetY="+mOffsetY);
        ViewHelper.setTranslationY(videoContainer, mOffsetY);
    }

    @Override
    protected void onStop() {
        stop();
        super.onStop();
    }

    FrameLayout videoContainer;
    RelativeLayout videoLayout;
    int videoIndex;

    void fullscreen() {
        boolean full = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if(full) {
            mFullScreenFlag = false;
            showUserUi();
            setVideoContainerParams();
            offsetContainer(0, 0);
        } else {
            mFullScreenFlag = true;
            hideUserUi();
            resetVideoContainerParams();
        }
    }

    void toggleFullScreen() {
        requestFullScreen();
    }

    private void showUserUi() {
        this.mainTab.setVisibility(View.VISIBLE);
        float density = this.getResources().getDisplayMetrics().density;
        int dp45 = (int) (45 * density + 1);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mg_mian_fragmentlayout.getLayoutParams();
        lps.setMargins(0, 0, 0, dp45);
    }

    private void hideUserUi() {
        this.mainTab.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mg_mian_fragmentlayout.getLayoutParams();
        lps.setMargins(0, 0, 0, 0);
    }

    public void requestFullScreen() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖
            showUserUi();
        } else {
            //横
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            showUserUi();
        }
    }

    boolean mFullScreenFlag;

    public void userUiRefresh(boolean full) {
        mFullScreenFlag = full;
        if (full == true) {
            hideUserUi();
        } else {
            showUserUi();
        }
    }

}
