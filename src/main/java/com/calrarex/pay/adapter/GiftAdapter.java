/*
 * Binds a mixed list for a ListView. Each row is a ViewBean that pairs an integer type from
 * ViewType with a payload object. getView dispatches on that type to one builder, which inflates a
 * layout once, caches its children in a ViewHolder stored as the root view's tag, and fills them
 * from the payload. Taps, long presses and popup buttons all go to one IForumListener held in
 * mForumListener, which is read at the moment of the tap, so it may be set after rows are bound.
 * Two popup windows, each created once and shared by every row, offer comment and reply actions.
 * Image and thumbnail sizes are derived from screen width and density, kept in lazily filled
 * fields, and cached per URL in imageParams for later binds.
 */
package com.calrarex.pay.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.UiThread;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.PapaPlugin;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.activity.GiftMainFragment;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.OemBean;
import com.calrarex.pay.widget.ForumPopupWindow;
import com.calrarex.pay.widget.SlidingTabForumLayout;
import com.calrarex.pay.widget.SlidingTabGiftLayout;
import com.calrarex.pay.widget.transform.GlideRoundTransform;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Rows come only from itemBeans. Neither setItems nor edits made through getItemBeans request a
 * redraw, so a caller must call notifyDataSetChanged afterwards for the ListView to pick up the
 * change.
 */
public class GiftAdapter extends BaseAdapter {

    /**
     * Source of the inflater, resources and display metrics. Every pixel size computed below
     * depends on its density and screen width, and both popups are built from it.
     */
    private Context mContext;
    /**
     * Created in the constructor, and afterwards only cleared and refilled, so the null checks in
     * the accessors below act purely as guards.
     */
    private List<ViewBean> itemBeans;

    public GiftAdapter(Context context) {
        mContext = context;
        itemBeans = new ArrayList<ViewBean>();
    }

    /**
     * The row count is the list size, so an empty list shows no rows at all.
     */
    @Override
    public int getCount() {
        if (itemBeans != null)
            return itemBeans.size();
        return 0;
    }

    /**
     * Returns the payload, not the ViewBean itself, so each builder casts the result to the class
     * that matches its view type. A position outside the list throws IndexOutOfBoundsException
     * from ArrayList.get.
     */
    @Override
    public Object getItem(int position) {
        if (itemBeans != null) {
            ViewBean item = itemBeans.get(position);
            Object obj = item.getObj();
            return obj;
        }
        return null;
    }

    /**
     * The position serves as the id, and hasStableIds keeps BaseAdapter's default of false.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Hands out the live list, not a copy, so edits made through it change what the adapter shows
     * once it is notified.
     */
    public List<ViewBean> getItemBeans() {
        return itemBeans;
    }

    /**
     * A null argument leaves the current rows untouched. Otherwise the old rows are cleared and
     * the new references copied in, so later changes to the caller's own list do not reach this
     * adapter. No redraw is requested here.
     */
    public void setItems(List<ViewBean> items) {
        if (items == null)
            return;
        if (this.itemBeans == null)
            this.itemBeans = new ArrayList<ViewBean>();
        this.itemBeans.clear();
        this.itemBeans.addAll(items);
    }

    /**
     * Must cover every value getItemViewType can return, because ListView keeps one recycle pool
     * per type. With codes 0 to 30 this is 31.
     */
    @Override
    public int getViewTypeCount() {
        return ViewType.VIEW_TYPE_COUNT;
    }

    /**
     * The stored type picks both the builder and the recycle pool. A recycled convertView
     * therefore always comes from a row of the same type, and its tag holds the matching
     * ViewHolder subclass that the builder casts back.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemBeans != null) {
            ViewBean item = itemBeans.get(position);
            int type = item.getType();
            return type;
        } else {
            return -1;
        }
    }

    /**
     * Every builder receives the recycled view and returns either that view rebound or a newly
     * inflated one. The chain has a branch for all 31 codes, so only a value outside ViewType
     * falls through and returns convertView unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int viewType = getItemViewType(position);
        if (viewType == ViewType.POST_TOP) {
            view = getPostTopView(position, view, parent);
        } else if (viewType == ViewType.POST_HEADER) {
            view = getPostHeaderView(position, view, parent);
        } else if (viewType == ViewType.POST_SUBJECT) {
            view = getPostSubjectView(position, view, parent);
        } else if (viewType == ViewType.POST_MESSAGE) {
            view = getPostMessageView(position, view, parent);
        } else if (viewType == ViewType.POST_IMAGE_THUMBNAIL) {
            view = getPostImageThumbnailView(position, view, parent);
        } else if (viewType == ViewType.POST_VIDEO_THUMBNAIL) {
            view = getPostVideoThumbnailView(position, view, parent);
        } else if (viewType == ViewType.POST_IMAGE) {
            view = getPostImageView(position, view, parent);
        } else if (viewType == ViewType.POST_VIDEO) {
            view = getPostVideoView(position, view, parent);
        } else if (viewType == ViewType.POST_GAME) {
            view = getPostGameView(position, view, parent);
        } else if (viewType == ViewType.POST_FOOTER) {
            view = getPostFooterView(position, view, parent);
        } else if (viewType == ViewType.POST_PROFILE) {
            view = getPostProfileView(position, view, parent);
        } else if (viewType == ViewType.FOTUM_ITEM) {
            view = getForumItemView(position, view, parent);
        } else if (viewType == ViewType.GIFT_TAB) {
            view = getGiftTabView(position, view, parent);
        } else if (viewType == ViewType.GIFT_LOADING_UI) {
            view = getGiftLoadingUiView(position, view, parent);
        } else if (viewType == ViewType.FOTUM_TAB) {
            view = getForumTabView(position, view, parent);
        } else if (viewType == ViewType.MEMBER_MY) {
            view = getMemberMyView(position, view, parent);
        } else if (viewType == ViewType.MEMBER_MODERATORS) {
            view = getMemberModeratorsView(position, view, parent);
        } else if (viewType == ViewType.MEMBER_HEADER) {
            view = getMemberHeaderView(position, view, parent);
        } else if (viewType == ViewType.MEMBER_ITEM) {
            view = getMemberItemView(position, view, parent);
        } else if (viewType == ViewType.COMMENT_HEADER) {
            view = getCommentHeaderView(position, view, parent);
        } else if (viewType == ViewType.COMMENT_MESSAGE) {
            view = getCommentMessageView(position, view, parent);
        } else if (viewType == ViewType.COMMENT_IMAGE) {
            view = getCommentImageView(position, view, parent);
        } else if (viewType == ViewType.COMMENT_MESSAGE_REPLY) {
            view = getCommentMessageReplyView(position, view, parent);
        } else if (viewType == ViewType.WELCOME_ADBLOCK) {
            view = getWelcomeAdblockView(position, view, parent);
        } else if (viewType == ViewType.WELCOME_FORUM_HEADER) {
            view = getWelcomeForumHeaderView(position, view, parent);
        } else if (viewType == ViewType.WELCOME_FORUM_FOOTER) {
            view = getWelcomeForumFooterView(position, view, parent);
        } else if (viewType == ViewType.WELCOME_MY_FORUM) {
            view = getWelcomeMyForumView(position, view, parent);
        } else if (viewType == ViewType.WELCOME_HOT_FORUM) {
            view = getWelcomeHotForumView(position, view, parent);
        } else if (viewType == ViewType.WELCOME_TOPICS) {
            view = getWelcomeTopicsView(position, view, parent);
        } else if (viewType == ViewType.GIFT_ITEM) {
            view = getGiftItemView(position, view, parent);
        } else if (viewType == ViewType.GIFT_PACKAGE_ITEM) {
            view = getGiftPackageItemView(position, view, parent);
        }

        return view;
    }

    /**
     * Codes form consecutive blocks per screen, from 0 to 30 with no gaps. Each block's count is
     * its last index minus its first plus one, and VIEW_TYPE_COUNT spans all the blocks. A new
     * code must therefore extend the range, or the later codes and counts shift with it.
     */
    public static class ViewType {
        public static final int FOTUM_ITEM = 0;
        public static final int FOTUM_TAB = 1;
        private static final int FOTUM_LAST_INDEX = FOTUM_TAB;
        public static final int FOTUM_TYPE_COUNT = 1;

        public static final int POST_TOP = 2;
        public static final int POST_HEADER = 3;
        public static final int POST_SUBJECT = 4;
        public static final int POST_MESSAGE = 5;
        public static final int POST_IMAGE_THUMBNAIL = 6;
        public static final int POST_VIDEO_THUMBNAIL = 7;
        public static final int POST_IMAGE = 8;
        public static final int POST_VIDEO = 9;
        public static final int POST_GAME = 10;
        public static final int POST_FOOTER = 11;
        public static final int POST_PROFILE = 12;
        private static final int POST_LAST_INDEX = POST_PROFILE;
        /**
         * Eleven types: POST_PROFILE (12) minus POST_TOP (2) plus one.
         */
        public static final int POST_TYPE_COUNT = POST_LAST_INDEX - POST_TOP + 1;
        public static final int COMMENT_HEADER = 13;
        public static final int COMMENT_MESSAGE = 14;
        public static final int COMMENT_IMAGE = 15;
        public static final int COMMENT_MESSAGE_REPLY = 16;
        private static final int COMMENT_LAST_INDEX = COMMENT_MESSAGE_REPLY;
        /**
         * Four types: 16 minus 13 plus one.
         */
        public static final int COMMENT_TYPE_COUNT = COMMENT_LAST_INDEX - COMMENT_HEADER + 1;

        public static final int MEMBER_MY = 17;
        public static final int MEMBER_MODERATORS = 18;
        public static final int MEMBER_HEADER = 19;
        public static final int MEMBER_ITEM = 20;
        private static final int MEMBER_LAST_INDEX = MEMBER_ITEM;
        /**
         * Four types: 20 minus 17 plus one.
         */
        public static final int MEMBER_TYPE_COUNT = MEMBER_LAST_INDEX - MEMBER_MY + 1;

        public static final int WELCOME_ADBLOCK = 21;
        public static final int WELCOME_FORUM_HEADER = 22;
        public static final int WELCOME_FORUM_FOOTER = 23;
        public static final int WELCOME_MY_FORUM = 24;
        public static final int WELCOME_HOT_FORUM = 25;
        public static final int WELCOME_TOPICS = 26;
        private static final int WELCOME_LAST_INDEX = WELCOME_TOPICS;
        /**
         * Six types: 26 minus 21 plus one.
         */
        public static final int WELCOME_TYPE_COUNT = WELCOME_LAST_INDEX - WELCOME_ADBLOCK + 1;
        public static final int GIFT_TAB = 27;
        public static final int GIFT_LOADING_UI = 28;
        public static final int GIFT_ITEM = 29;
        public static final int GIFT_PACKAGE_ITEM = 30;
        private static final int GIFT_LAST_INDEX = GIFT_PACKAGE_ITEM;
        /**
         * Four types: 30 minus 27 plus one.
         */
        public static final int GIFT_TYPE_COUNT = GIFT_LAST_INDEX - GIFT_TAB + 1;
        /**
         * Thirty-one: GIFT_PACKAGE_ITEM (30) minus FOTUM_ITEM (0) plus one, returned by
         * getViewTypeCount.
         */
        public static final int VIEW_TYPE_COUNT = GIFT_LAST_INDEX - FOTUM_ITEM + 1;

    }

    /**
     * One list row: type selects the builder in getView and obj carries that builder's payload.
     * The payload class must match the type, since every builder casts getItem's result inside its
     * try block. A mismatch throws ClassCastException, which is printed, and the row is returned
     * as inflated or as last bound.
     */
    public static class ViewBean {

        int type;
        Object obj;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }

        public ViewBean(int type, Object obj) {
            this.type = type;
            this.obj = obj;
        }

        /**
         * Payload for MEMBER_MY. getMemberMyView shows its avatar, nickname and description.
         */
        public static class MemberMy {

            public String avatarSrc;
            public String nickName;
            public String desc;
            public boolean isFollowed;
            public int fid;

            public MemberMy(String avatarSrc, String nickName, String desc, boolean isFollowed, int fid) {
                this.avatarSrc = avatarSrc;
                this.nickName = nickName;
                this.desc = desc;
                this.isFollowed = isFollowed;
                this.fid = fid;
            }

        }

        /**
         * Payload for MEMBER_MODERATORS. Each map needs String values under itemImg and itemName
         * for ModeratorAdapter. errorMsg is the text shown instead of the list when data is null
         * or empty.
         */
        public static class MemberModerators {

            public ArrayList<HashMap<String, Object>> data;
            public String errorMsg;

            public MemberModerators(ArrayList<HashMap<String, Object>> data, String errorMsg) {
                this.data = data;
                this.errorMsg = errorMsg;
            }

        }

        /**
         * Payload for MEMBER_ITEM. Its row always hides the follow control.
         */
        public static class MemberItem {

            public String avatarSrc;
            public String nickName;
            public String desc;

            public MemberItem(String avatarSrc, String nickName, String desc) {
                this.avatarSrc = avatarSrc;
                this.nickName = nickName;
                this.desc = desc;
            }
        }

        /**
         * Payload for MEMBER_HEADER, holding only the section title text.
         */
        public static class MemberHeader {

            public String title;

            public MemberHeader(String title) {
                this.title = title;
            }
        }

        /**
         * Payload for POST_TOP. A null or empty subject hides the subject text, each flag toggles
         * one badge icon, and pid is what a tap on the row reports.
         */
        public static class PostTop {
            public int pid;
            public String subject;
            public boolean isBest;
            public boolean isAttachPic;
            public boolean isAttachVideo;

            public PostTop() {
            }

            public PostTop(int pid, String subject, boolean isBest, boolean isAttachPic, boolean isAttachVideo) {
                this.pid = pid;
                this.subject = subject;
                this.isBest = isBest;
                this.isAttachPic = isAttachPic;
                this.isAttachVideo = isAttachVideo;
            }
        }

        /**
         * Payload for COMMENT_MESSAGE_REPLY. commentBean supplies the reply list. myAuth is the
         * viewer's authority level: in processCommentReply, 3 or 99 lets the viewer delete any
         * reply.
         */
        public static class CommentMessageReply {
            public int commentId;
            public ForumBean.ForumCommentBean commentBean;
            public int myAuth;

            public CommentMessageReply(int commentId, ForumBean.ForumCommentBean commentBean, int myAuth) {
                this.commentId = commentId;
                this.commentBean = commentBean;
                this.myAuth = myAuth;

            }
        }

        /**
         * Payload for COMMENT_IMAGE. imgUrl is both the displayed image and the key for cached
         * sizes. imgIndex selects the starting entry of imgUrlLarge in the large-image previewer.
         */
        public static class CommentImage {
            public String imgUrl;
            public int imgIndex;
            public List<String> imgUrlLarge;

            public CommentImage() {
            }

            public CommentImage(String imgUrl, int imgIndex, List<String> imgUrlLarge) {
                this.imgUrl = imgUrl;
                this.imgIndex = imgIndex;
                this.imgUrlLarge = imgUrlLarge;
            }
        }

        /**
         * Payload for COMMENT_MESSAGE. showReport and showDelete decide which buttons the
         * long-press popup shows, and nickname is passed on when the user chooses to reply.
         */
        public static class CommentMessage {
            public int commentId;
            public String message;
            public String nickname;
            public int uid;
            public boolean showReport;
            public boolean showDelete;

            public CommentMessage() {
            }

            public CommentMessage(int commentId, String message, String nickname, int uid, boolean showReport,
                    boolean showDelete) {
                this.commentId = commentId;
                this.message = message;
                this.nickname = nickname;
                this.uid = uid;
                this.showReport = showReport;
                this.showDelete = showDelete;
            }
        }

        /**
         * Payload for COMMENT_HEADER. The three show flags decide which buttons the reply popup
         * shows and how wide it is in showCommentReplyPopWindow.
         */
        public static class CommentHeader {
            public int commentId;
            public String avatarSrc;
            public String nickName;
            /**
             * The header builders multiply this value by 1000 before formatting it, so 90 is
             * passed on as 90000.
             */
            public long timestamps;
            public boolean isPostHost;
            /**
             * 1 and 2 use dedicated strings, and any other value is inserted into the f_floor
             * format string.
             */
            public int floor;
            public boolean isModerator;
            /**
             * Only the value 1 shows the best-answer flag; every other value hides it.
             */
            public int solveFlag;
            /**
             * Controls the resolve button in the reply popup. When false, the popup narrows by one
             * button width.
             */
            public boolean showAdoptBtn;
            public boolean showReport;
            public boolean showDelete;

            public CommentHeader() {
            }

            public CommentHeader(int commentId, String avatarSrc, String nickName, long timestamps, boolean isPostHost,
                    int floor, boolean isModerator, int solveFlag, boolean showAdoptBtn, boolean showReport,
                    boolean showDelete) {
                this.commentId = commentId;
                this.avatarSrc = avatarSrc;
                this.nickName = nickName;
                this.timestamps = timestamps;
                this.isPostHost = isPostHost;
                this.floor = floor;
                this.isModerator = isModerator;
                this.solveFlag = solveFlag;
                this.showAdoptBtn = showAdoptBtn;
                this.showReport = showReport;
                this.showDelete = showDelete;
            }
        }

        /**
         * Payload for POST_FOOTER. The totals are turned into text for ForumUtil.setTextViewValue,
         * isPraise picks the like icon, and postId is what the praise and row taps report.
         */
        public static class PostFooter {
            public int postId;
            public int fid;
            public String fname;
            public int viewTotal;
            public int commentTotal;
            public int praiseTotal;
            public boolean isPraise;
            public boolean isShowFooterDivider;

            public PostFooter() {
            }

            public PostFooter(int postId, int fid, String fname, int viewTotal, int commentTotal, int praiseTotal,
                    boolean isPraise, boolean isShowFooterDivider) {
                this.postId = postId;
                this.fid = fid;
                this.fname = fname;
                this.viewTotal = viewTotal;
                this.commentTotal = commentTotal;
                this.praiseTotal = praiseTotal;
                this.isPraise = isPraise;
                this.isShowFooterDivider = isShowFooterDivider;
            }
        }

        /**
         * Payload for POST_GAME. gameInfo is read without a null check, so a null value ends the
         * bind in the catch block.
         */
        public static class PostGame {
            public ForumBean.GameInfo gameInfo;

            public PostGame(ForumBean.GameInfo game) {
                this.gameInfo = game;
            }
        }

        /**
         * Payload for POST_VIDEO_THUMBNAIL. The cover loads from thumnailUrl, and a tap reports
         * the row position to the listener.
         */
        public static class PostVideoThumbnail {
            public String thumnailUrl;
            public String videoSrc;
            public String actionBarTitle;

            public PostVideoThumbnail(String thumnailUrl, String videoSrc, String actionBarTitle) {
                this.thumnailUrl = thumnailUrl;
                this.videoSrc = videoSrc;
                this.actionBarTitle = actionBarTitle;
            }
        }

        /**
         * Payload for POST_IMAGE_THUMBNAIL. resBeans lists pictures and videos in order and only
         * the first three get a slot. imgUrlLargeList is handed to the image pager when a picture
         * is tapped.
         */
        public static class PostImageThumbnail {
            public List<ForumBean.ForumPostsBean.ResBean> resBeans;
            public List<String> imgUrlLargeList;
            public int pid;

            public PostImageThumbnail(List<ForumBean.ForumPostsBean.ResBean> resBeans, List<String> imgUrlLargeList,
                    int pid) {
                this.resBeans = resBeans;
                this.imgUrlLargeList = imgUrlLargeList;
                this.pid = pid;
            }
        }

        /**
         * Payload for POST_VIDEO. The cover is sized by getDefaultHeightOfPostVideo and loads from
         * imgUrl.
         */
        public static class PostVideo {
            public String imgUrl;
            public String videoUrl;
            public String actionBarTitle;

            public PostVideo(String imgUrl, String videoUrl, String actionBarTitle) {
                this.imgUrl = imgUrl;
                this.videoUrl = videoUrl;
                this.actionBarTitle = actionBarTitle;
            }
        }

        /**
         * Payload for POST_IMAGE. imgIndex and imgUrlLarge are package-private and are read by
         * getPostImageView through the shared outer class.
         */
        public static class PostImage {
            public String imgUrl;
            int imgIndex;
            List<String> imgUrlLarge;

            public PostImage() {
            }

            public PostImage(String imgUrl, int imgIndex, List<String> imgUrlLarge) {
                this.imgUrl = imgUrl;
                this.imgIndex = imgIndex;
                this.imgUrlLarge = imgUrlLarge;
            }
        }

        /**
         * Payload for POST_MESSAGE. startWithBest, isAsk, askMoney and tagInfos feed the span and
         * tag decoration in setCustomTextView.
         */
        public static class PostMessage {
            public boolean startWithBest;
            public String message;
            public int pid;
            public int fid;
            public boolean isAsk;
            public String askMoney;
            public List<ForumBean.ForumPostsBean.TagInfo> tagInfos;

            public PostMessage() {
            }

            public PostMessage(boolean startWithBest, String message, int pid, int fid, boolean isAsk, String askMoney,
                    List<ForumBean.ForumPostsBean.TagInfo> tagInfos) {
                this.startWithBest = startWithBest;
                this.message = message;
                this.pid = pid;
                this.fid = fid;
                this.isAsk = isAsk;
                this.askMoney = askMoney;
                this.tagInfos = tagInfos;
            }
        }

        /**
         * Carries the same decoration inputs as PostMessage, with isBest in place of
         * startWithBest.
         */
        public static class PostSubject {
            public boolean isBest;
            public String subject;
            public int pid;
            public int fid;
            public boolean isAsk;
            public String askMoney;
            public List<ForumBean.ForumPostsBean.TagInfo> tagInfos;

            public PostSubject() {
            }

            public PostSubject(boolean isBest, String subject, int pid, int fid, boolean isAsk, String askMoney,
                    List<ForumBean.ForumPostsBean.TagInfo> tagInfos) {
                this.isBest = isBest;
                this.subject = subject;
                this.pid = pid;
                this.fid = fid;
                this.isAsk = isAsk;
                this.askMoney = askMoney;
                this.tagInfos = tagInfos;
            }
        }

        /**
         * Payload for POST_HEADER. removeDivider hides the top divider, isTop shows the sticky
         * icon, and isModerator switches both the nickname colour and the badge.
         */
        public static class PostHeader {
            public boolean removeDivider;
            public String avatarSrc;
            public String nickName;
            public long timestamps;
            public boolean isTop;
            public int pid;
            public int fid;
            public boolean showDelete;
            public boolean isModerator;
            public int solveFlag;

            public PostHeader() {
            }

            /**
             * Leaves solveFlag at 0, so headers built through this constructor never show the
             * best-answer flag.
             */
            public PostHeader(boolean removeDivider, String avatarSrc, String nickName, long timestamps, boolean isTop,
                    int pid, int fid, boolean showDelete, boolean isModerator) {
                this.removeDivider = removeDivider;
                this.avatarSrc = avatarSrc;
                this.nickName = nickName;
                this.timestamps = timestamps;
                this.isTop = isTop;
                this.pid = pid;
                this.fid = fid;
                this.showDelete = showDelete;
                this.isModerator = isModerator;
            }

            public PostHeader(boolean removeDivider, String avatarSrc, String nickName, long timestamps, boolean isTop,
                    int pid, int fid, boolean showDelete, boolean isModerator, int solveFlag) {
                this.removeDivider = removeDivider;
                this.avatarSrc = avatarSrc;
                this.nickName = nickName;
                this.timestamps = timestamps;
                this.isTop = isTop;
                this.pid = pid;
                this.fid = fid;
                this.showDelete = showDelete;
                this.isModerator = isModerator;
                this.solveFlag = solveFlag;
            }
        }

        /**
         * Payload for FOTUM_TAB. position and offset feed scrollToChild and scrollX is the saved
         * horizontal scroll, so a recycled strip is put back where the payload says.
         */
        public static class ForumTab {
            public List<ForumBean.ForumTabBean> tabBeans;
            public SlidingTabForumLayout.OnForumSlidingTabListener slidingTabListener;

            public int position;
            public int offset;
            public int scrollX;

            public ForumTab(List<ForumBean.ForumTabBean> tabBeans,
                    SlidingTabForumLayout.OnForumSlidingTabListener slidingTabListener, int position, int offset,
                    int scrollX) {
                super();
                this.tabBeans = tabBeans;
                this.slidingTabListener = slidingTabListener;

                this.position = position;
                this.offset = offset;
                this.scrollX = scrollX;
            }
        }

        /**
         * Payload for GIFT_LOADING_UI. Type 0 shows the loading layout, 1 shows the failure layout
         * with msg when msg is not empty, and any other value hides both.
         */
        public static class GiftLoadingUi {
            public int type;
            public String msg;

            public GiftLoadingUi(int type, String msg) {
                this.type = type;
                this.msg = msg;
            }
        }

        /**
         * Same shape as ForumTab, but for the gift tab strip; getGiftTabView restores it the same
         * way.
         */
        public static class GiftTab {
            public List<GiftMainFragment.GiftTabBean> tabBeans;
            public SlidingTabGiftLayout.OnForumSlidingTabListener slidingTabListener;

            public int position;
            public int offset;
            public int scrollX;

            public GiftTab(List<GiftMainFragment.GiftTabBean> tabBeans,
                    SlidingTabGiftLayout.OnForumSlidingTabListener slidingTabListener, int position, int offset,
                    int scrollX) {
                super();
                this.tabBeans = tabBeans;
                this.slidingTabListener = slidingTabListener;

                this.position = position;
                this.offset = offset;
                this.scrollX = scrollX;
            }
        }

        /**
         * Payload for GIFT_ITEM. Each constructor fills exactly one of bean and oemBean.
         * getGiftItemView reads bean first, falls back to oemBean, and returns the row unbound
         * when both are null.
         */
        public static class GiftItem {
            public boolean showSectionTitle;
            public ForumBean.ForumGiftBean bean;
            public com.calrarex.pay.pa.dto.OemBean.OemOemBean oemBean;

            public GiftItem(boolean showSectionTitle, ForumBean.ForumGiftBean bean) {
                this.showSectionTitle = showSectionTitle;
                this.bean = bean;
            }

            public GiftItem(boolean showSectionTitle,
                    com.calrarex.pay.pa.dto.OemBean.OemOemBean oemBean) {
                this.showSectionTitle = showSectionTitle;
                this.oemBean = oemBean;
            }
        }

        /**
         * Payload for GIFT_PACKAGE_ITEM. bean must be non-null and carry a non-null type, or the
         * builder's catch block swallows the failure.
         */
        public static class GiftPackageItem {
            public boolean showDivider;
            public com.calrarex.pay.pa.dto.OemBean.OemOemBean bean;

            public GiftPackageItem(boolean showDivider,
                    com.calrarex.pay.pa.dto.OemBean.OemOemBean oemBean) {
                this.showDivider = showDivider;
                this.bean = oemBean;
            }
        }

    }

    /**
     * Holders cache the children found by findViewById, so a recycled row is rebound without
     * searching its view tree again. Each builder stores its own subclass as the root view's tag.
     */
    public static class ViewHolder {
        public static class WelcomeAdblockViewHolder extends ViewHolder {

            public ImageView img1;
            public ImageView img2;
            public ImageView img3;
            public ImageView img4;
            public TextView adTitle;
        }

        public static class MemberMyViewHolder extends ViewHolder {

            public ImageView avatarV;
            public TextView nickNameV;
            public TextView descV;
            public RelativeLayout followV;
            public ImageView followImgV;
            public ImageView followedImgV;
        }

        public static class MemberModeratorsViewHolder extends ViewHolder {

            public HListView listV;
            public TextView noMoreModerator;
        }

        public static class MemberItemViewHolder extends ViewHolder {

            public ImageView avatarV;
            public TextView nickNameV;
            public TextView descV;
            public RelativeLayout followV;
        }

        public static class MemberHeaderViewHolder extends ViewHolder {

            public TextView sectionTitleV;
            public View dividerV;
        }

        /**
         * Holds only the sliding strip; its tab list and scroll state come from the payload on
         * every bind.
         */
        public static class ForumTabViewHolder extends ViewHolder {
            public SlidingTabForumLayout tabs;
        }

        public static class GiftTabViewHolder extends ViewHolder {
            public SlidingTabGiftLayout tabs;
        }

        /**
         * getGiftLoadingUiView hides every child here on each bind before the payload decides
         * which ones to show.
         */
        public static class GiftLoadingUiViewHolder extends ViewHolder {
            public View loadingV;
            public View loadingFailV;
            public ImageView relodingimag;
            public ImageView lodingBackImage;
            public ImageView setNetwork;
            public TextView failedMessage;
            public TextView setting;
        }

        public static class PostHeaderViewHolder extends ViewHolder {

            public ImageView avatarV;
            public View dividerV;
            public TextView nicknameV;
            public TextView addTimeV;
            public ImageView stickieV;
            public ImageView moderatorV;
            public RelativeLayout forumExtFuncV;

            public ImageView flagBestAnswerV;
        }

        public static class PostSubjectViewHolder extends ViewHolder {

            public TextView subjectV;
            public ImageView bestV;

        }

        public static class PostMessageViewHolder extends ViewHolder {

            public TextView messageV;

        }

        public static class PostImageThumbnailViewHolder extends ViewHolder {
            public RelativeLayout imgContainerV;
            public TextView imgCountV;

        }

        public static class PostImageViewHolder extends ViewHolder {
            public ImageView imgV;
            public TextView imgTagGifV;
        }

        public static class PostVideoViewHolder extends ViewHolder {
            public ImageView coverV;
            public ImageView playV;
        }

        public static class PostVideoThumbnailViewHolder extends ViewHolder {
            public ImageView coverV;
            public ImageView playV;
        }

        public static class PostGameViewHolder extends ViewHolder {
            public ImageView icon;
            public TextView name;
            public ImageView btn;
            public TextView size;
            public TextView describe;
            public LinearLayout tipsLayout;
            public TextView appSize;
            public TextView lodingInfo;
            public ProgressBar progressBar;
            public ProgressBar progressBarZip;
            public View line;
            public View relateLayoutApp;
            public LinearLayout linearLayout2;
        }

        public static class PostFooterViewHolder extends ViewHolder {
            public TextView fnameV;
            public TextView postViewV;
            public TextView postCommentV;
            public TextView postPraiseV;

        }

        /**
         * Used by getPostTopView for POST_TOP rows.
         */
        public static class ForumTopViewHolder extends ViewHolder {
            public ImageView stickie;
            public TextView subject;
            public ImageView forum_post_best;
            public ImageView forum_post_pic;
            public ImageView forum_post_video;
        }

        public static class CommentHeaderViewHolder extends ViewHolder {
            public ImageView avatarV;
            public TextView nicknameV;
            public TextView addTimeV;
            public ImageView replyV;
            public TextView floorV;
            public ImageView postHostV;
            public ImageView moderatorV;
            public ImageView flagBestAnswerV;
        }

        public static class CommentMessageViewHolder extends ViewHolder {
            public TextView commentMessageV;
        }

        public static class CommentImageViewHolder extends ViewHolder {
            public ImageView imgV;
        }

        /**
         * replyContainerV gets one inflated child per reply row, and processCommentReply rebuilds
         * it from scratch every time.
         */
        public static class CommentMessageReplyViewHolder extends ViewHolder {
            public LinearLayout replyContainerV;
            public View replyDividerV;
            public TextView replyContentV;
            public TextView replyMoreV;
        }

        /**
         * The action button's style, text and listener are all reassigned on each bind, because
         * their values depend on the gift type and the claim state.
         */
        public static class GiftItemViewHolder extends ViewHolder {
            public ImageView icon;
            public TextView sectionTitle;
            public TextView title;
            public ImageView tag;
            public TextView giftDesc;
            public Button actionButton;

        }

        /**
         * deleteLayout is visible only for expired codes.
         */
        public static class GiftPackageItemViewHolder extends ViewHolder {
            public ImageView icon;
            public TextView name;
            public TextView desc;
            public TextView cdkNum;
            public View deleteLayout;
            public Button actionButton;
            public View dividerTop;

        }

    }

    /**
     * Laid-out pixel size of an image, cached per URL in imageParams. As an inner class it needs
     * an adapter instance, which getImageTarget's setResource supplies.
     */
    public class ImageParam {
        public int width;
        public int height;
    }

    /**
     * Callbacks from rows and popups to the screen that owns the adapter. Every call site in this
     * adapter checks mForumListener for null before calling it.
     */
    public interface IForumListener {
        /**
         * getPostHeaderView passes the post id here through setonDelete.
         */
        public void onDelete(int fid);

        public void onPraise(int pid);

        /**
         * Receives the adapter position of the video row, parsed back from the string captured at
         * bind time.
         */
        public void onPlayVideo(int position);

        public void onGoForumPost(int pid);

        public void onGoForum(int fid);

        /**
         * Receives the long-pressed view as cv before the adapter opens its own popup.
         */
        public void onCommentLongClick(View cv, int cid);

        public void onCommentDelete(int cid);

        public void onCommentHelpSolve(int cid);

        public void onCommentReport(int cid);

        /**
         * Called from either popup with the comment id and the commenter's nickname.
         */
        public void onCommentReply(int cid, String cNickname);

        public void onReplyLongClick(View cv, int rid);

        public void onReplyDelete(int rid);

        public void onReplyReport(int rid);

        /**
         * Called by a tap on a reply row, or by the comment button of the popup in reply mode.
         */
        public void onReplyReply(int cid, int rid, String rNickname);

        /**
         * Called by taps on comment rows that land outside their buttons.
         */
        public void onReplyCancel();

        /**
         * type is 0 when a gift is claimed and 1 when an already claimed gift is viewed.
         */
        public void onReceiveCdk(String cdkId, int type);

        /**
         * Receives the code id of an expired package item, not its OEM id.
         */
        public void onOemDelete(String cdkId);

        public void onReport();
    }

    /**
     * No-op implementation, so a caller can extend it and override only the callbacks it needs.
     */
    public static class ForumListener implements IForumListener {
        @Override
        public void onPraise(int pid) {

        }

        @Override
        public void onGoForumPost(int pid) {

        }

        @Override
        public void onGoForum(int fid) {

        }

        @Override
        public void onCommentLongClick(View cv, int cid) {

        }

        @Override
        public void onCommentDelete(int cid) {

        }

        @Override
        public void onCommentHelpSolve(int cid) {

        }

        @Override
        public void onCommentReport(int cid) {

        }

        @Override
        public void onCommentReply(int cid, String cNickname) {

        }

        @Override
        public void onReplyLongClick(View cv, int rid) {

        }

        @Override
        public void onReplyDelete(int rid) {

        }

        @Override
        public void onReplyReport(int rid) {

        }

        @Override
        public void onReplyReply(int cid, int rid, String rNickname) {

        }

        @Override
        public void onReplyCancel() {

        }

        @Override
        public void onPlayVideo(int position) {

        }

        @Override
        public void onDelete(int fid) {

        }

        @Override
        public void onOemDelete(String cdkId) {

        }

        @Override
        public void onReport() {

        }

        @Override
        public void onReceiveCdk(String cdkId, int type) {

        }

    }

    /**
     * Width-to-height ratios. A default height is the content width divided by the ratio: 1.5
     * turns a 1014-pixel width into 676 pixels.
     */
    private final float DEFAULT_ASPACT_RATIO_COMMENT_IMAGE = 1.5f;
    private final float DEFAULT_ASPACT_RATIO_POST_IMAGE = 1.5f;
    private final float DEFAULT_ASPACT_RATIO_POST_VIDEO = 1.8f;

    private final float DEFAULT_ASPACT_RATIO_POST_IMAGE_THUMBNAIL = 1f;
    private final float DEFAULT_ASPACT_RATIO_POST_VIDEO_THUMBNAIL = 1.8f;

    /**
     * -1 marks a size that has not been computed yet. Each getter fills its field on first use and
     * then keeps that value for the adapter's whole life.
     */
    private int defaultHeightOfCommentImage = -1;
    private int defaultHeightOfPostImage = -1;
    private int defaultHeightOfPostVideo = -1;
    private int defaultHeightOfPostImageThumbnail = -1;
    private int defaultHeightOfPostVideoThumbnail = -1;
    private int defaultWidthOfComment = -1;

    /**
     * Binds a comment header: best-answer flag, nickname and its colour, time, avatar, host and
     * moderator badges, and the floor label. Then a tap on the row cancels a pending reply and a
     * tap on the reply icon toggles the action popup.
     */
    private View getCommentHeaderView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.CommentHeaderViewHolder vh;
        // A recycled view already carries its holder as the tag. A new view is inflated with a
        // null parent and gets a fresh holder. This relies on ListView only passing back a view of
        // the same type.
        if (convertView != null) {
            vh = (ViewHolder.CommentHeaderViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.CommentHeaderViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_comment_item_header, null);
            vh.avatarV = (ImageView) view.findViewById(com.calrarex.pay.R.id.comment_avatar_src);
            vh.nicknameV = (TextView) view.findViewById(com.calrarex.pay.R.id.comment_nickname);
            vh.addTimeV = (TextView) view.findViewById(com.calrarex.pay.R.id.comment_add_time);
            vh.replyV = (ImageView) view.findViewById(com.calrarex.pay.R.id.comment_reply);
            vh.floorV = (TextView) view.findViewById(com.calrarex.pay.R.id.comment_floor);

            vh.postHostV = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_host);
            vh.moderatorV = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_moderator);

            vh.flagBestAnswerV = (ImageView) view.findViewById(com.calrarex.pay.R.id.flagBestAnswer);

            view.setTag(vh);
        }
        try {
            // The cast runs inside the try, so a payload of the wrong class is printed and the row
            // returned as it is.
            ViewBean.CommentHeader v = (ViewBean.CommentHeader) getItem(position);
            if (v == null)
                return view;

            if (v.solveFlag == 1) {
                vh.flagBestAnswerV.setVisibility(View.VISIBLE);
            } else {
                vh.flagBestAnswerV.setVisibility(View.GONE);
            }

            vh.nicknameV.setText(v.nickName);
            // Multiplying by 1000 turns 90, say, into 90000 before formatting; the product is a
            // long.
            vh.addTimeV.setText(DateUtils.FormatForDownloadTime(v.timestamps * 1000));
            ImageLoader.loadAsBitmap(vh.avatarV, v.avatarSrc);

            if (v.isPostHost) {
                vh.postHostV.setVisibility(View.VISIBLE);
            } else {
                vh.postHostV.setVisibility(View.GONE);
            }

            // Colour and badge are both set in each branch, so a recycled row never keeps the
            // previous commenter's moderator styling.
            if (v.isModerator) {
                vh.nicknameV.setTextColor(mContext.getResources().getColor(com.calrarex.pay.R.color.f_nickname_moderator));
                vh.moderatorV.setVisibility(View.VISIBLE);
            } else {
                vh.nicknameV.setTextColor(mContext.getResources().getColor(com.calrarex.pay.R.color.f_nickname));
                vh.moderatorV.setVisibility(View.GONE);
            }

            String floor;
            // Floors 1 and 2 have their own strings; floor 7, for example, formats f_floor with 7.
            if (v.floor == 1) {
                floor = mContext.getResources().getString(com.calrarex.pay.R.string.f_floor_1st);
            } else if (v.floor == 2) {
                floor = mContext.getResources().getString(com.calrarex.pay.R.string.f_floor_2nd);
            } else {
                floor = mContext.getResources().getString(com.calrarex.pay.R.string.f_floor, v.floor);
            }
            vh.floorV.setText(floor);

            // A tap on the row body cancels a reply in progress; only the reply icon opens the
            // popup.
            setOnCommentReplyCancel(view);
            setOnCommentReply(vh.replyV, v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows a comment's text. A tap on the row cancels a pending reply, and a long press on the
     * text opens the comment action popup.
     */
    private View getCommentMessageView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.CommentMessageViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.CommentMessageViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.CommentMessageViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_comment_item_message, null);
            vh.commentMessageV = (TextView) view.findViewById(com.calrarex.pay.R.id.comment_message);
            view.setTag(vh);
        }
        try {
            ViewBean.CommentMessage v = (ViewBean.CommentMessage) getItem(position);
            if (v == null)
                return view;

            vh.commentMessageV.setText(v.message);

            setOnCommentReplyCancel(view);
            setOnCommentLongClick(vh.commentMessageV, v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows one comment image, sized up front when imageParams already holds a size for its URL.
     */
    private View getCommentImageView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.CommentImageViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.CommentImageViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.CommentImageViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_comment_item_image, null);
            vh.imgV = (ImageView) view.findViewById(com.calrarex.pay.R.id.comment_img);
            view.setTag(vh);
        }
        try {
            ViewBean.CommentImage v = (ViewBean.CommentImage) getItem(position);
            if (v == null)
                return view;

            if (vh.imgV != null) {
                ImageView imgV = vh.imgV;
                // A cached size exists only after getImageTarget's setResource has recorded this
                // URL. Without one, the image loads into the view's current layout params.
                ImageParam param = getParam(v.imgUrl);
                if (param != null) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(param.width, param.height);
                    // 4 dp in pixels, truncated: at density 2.0 that is 8 pixels above and 8
                    // below.
                    int margin = (int) (4 * mContext.getResources().getDisplayMetrics().density);
                    lp.setMargins(0, margin, 0, margin);
                    imgV.setLayoutParams(lp);

                    ImageLoader.load(imgV, v.imgUrl);
                } else {
                    ImageLoader.load(imgV, v.imgUrl);
                }
                // A tap opens the large-image previewer at imgIndex within imgUrlLarge.
                ForumUtil.setShowLargeImagePreviwer(imgV, v.imgIndex, v.imgUrlLarge);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows the replies under a comment, starting in the brief form.
     */
    private View getCommentMessageReplyView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        try {
            ViewHolder.CommentMessageReplyViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder.CommentMessageReplyViewHolder();
                view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_comment_item_reply, null);
                vh.replyContainerV = (LinearLayout) view.findViewById(com.calrarex.pay.R.id.comment_reply_container);
                vh.replyDividerV = view.findViewById(com.calrarex.pay.R.id.comment_reply_divider);
                vh.replyContentV = (TextView) view.findViewById(com.calrarex.pay.R.id.comment_reply_content);
                vh.replyMoreV = (TextView) view.findViewById(com.calrarex.pay.R.id.comment_reply_more);
                view.setTag(vh);
            } else {
                vh = (ViewHolder.CommentMessageReplyViewHolder) convertView.getTag();
            }

            ViewBean.CommentMessageReply v = (ViewBean.CommentMessageReply) getItem(position);
            if (v == null)
                return view;
            // With no comment bean there is no reply list, so the row stays as it was inflated or
            // last bound.
            if (v.commentBean == null)
                return view;

            List<ForumBean.ForumCommentReplyBean> replyList = v.commentBean.getReply_list();

            // A null or empty list clears the container, so replies left over from a recycled
            // comment do not stay on screen.
            if (replyList == null || replyList.size() == 0) {
                vh.replyDividerV.setVisibility(View.GONE);
                vh.replyContainerV.removeAllViews();
            } else {
                vh.replyDividerV.setVisibility(View.VISIBLE);
                // true selects the brief form: at most three replies plus a row that reads how
                // many remain.
                processCommentReply(vh.replyContainerV, v, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Shows the current user's own entry: avatar, nickname and description.
     */
    private View getMemberMyView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.MemberMyViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.MemberMyViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.MemberMyViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_mg_forum_forum_t_member_item_my, null);
            vh.avatarV = (ImageView) view.findViewById(com.calrarex.pay.R.id.avatar);
            vh.nickNameV = (TextView) view.findViewById(com.calrarex.pay.R.id.nickName);
            vh.descV = (TextView) view.findViewById(com.calrarex.pay.R.id.desc);
            vh.followV = (RelativeLayout) view.findViewById(com.calrarex.pay.R.id.follow);
            vh.followImgV = (ImageView) view.findViewById(com.calrarex.pay.R.id.followImg);
            vh.followedImgV = (ImageView) view.findViewById(com.calrarex.pay.R.id.followedImg);
            view.setTag(vh);
        }

        try {
            ViewBean.MemberMy item = (ViewBean.MemberMy) getItem(position);
            if (item == null)
                return view;

            // String concatenation turns a null avatarSrc into the text "null", which is then
            // handed to the loader as the address.
            ImageLoader.loadAsBitmap(vh.avatarV, "" + item.avatarSrc);
            vh.nickNameV.setText(item.nickName);
            vh.descV.setText(item.desc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows the moderators in a horizontal list, or errorMsg in their place when there are none.
     */
    private View getMemberModeratorsView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        ViewHolder.MemberModeratorsViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.MemberModeratorsViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.MemberModeratorsViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_mg_forum_forum_t_member_item_moderators, null);
            vh.listV = (HListView) view.findViewById(com.calrarex.pay.R.id.list);
            vh.noMoreModerator = (TextView) view.findViewById(com.calrarex.pay.R.id.noMoreModerator);
            view.setTag(vh);
        }

        try {
            // There is no null check here, so a null payload throws on the next line and is
            // printed by the catch.
            ViewBean.MemberModerators v = (ViewBean.MemberModerators) getItem(position);

            ArrayList<HashMap<String, Object>> data = v.data;
            if (data == null || data.size() == 0) {
                vh.listV.setVisibility(View.GONE);
                vh.noMoreModerator.setVisibility(View.VISIBLE);
                vh.noMoreModerator.setText(v.errorMsg);
            } else {
                vh.listV.setVisibility(View.VISIBLE);
                vh.noMoreModerator.setVisibility(View.GONE);

                // The nested adapter lives on the HListView, so a recycled row reuses it and only
                // swaps its data. setData keeps the caller's list reference rather than a copy.
                ModeratorAdapter adapter = (ModeratorAdapter) vh.listV.getAdapter();
                if (adapter == null) {
                    adapter = new ModeratorAdapter();
                    vh.listV.setAdapter(adapter);
                }
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Builds a SimpleAdapter that copies each map's itemImg and itemName values into the item
     * layout's two views by key.
     */
    private SimpleAdapter getModeratorAdapter(ArrayList<HashMap<String, Object>> data) {

        SimpleAdapter adapter = new SimpleAdapter(mContext, data, com.calrarex.pay.R.layout.papasdk_mg_forum_forum_t_member_item_moderators_item,
                new String[] { "itemImg", "itemName" }, new int[] { com.calrarex.pay.R.id.itemImg, com.calrarex.pay.R.id.itemName }) {
        };

        return adapter;
    }

    /**
     * Nested adapter for the moderator strip. Each entry is a map read through the two key
     * constants below.
     */
    public class ModeratorAdapter extends BaseAdapter {

        final String KEY_ITEM_IMG = "itemImg";

        final String KEY_ITEM_NAME = "itemName";

        /**
         * Replaced by getMemberModeratorsView on every bind; null means no rows.
         */
        private ArrayList<HashMap<String, Object>> data;

        public ModeratorAdapter() {

        }

        public ArrayList<HashMap<String, Object>> getData() {
            return data;
        }

        public void setData(ArrayList<HashMap<String, Object>> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            if (data == null)
                return 0;
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            if (data == null)
                return null;
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            try {
                ModeratorViewHolder vh;
                if (convertView != null) {
                    vh = (ModeratorViewHolder) convertView.getTag();
                } else {
                    vh = new ModeratorViewHolder();
                    view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_mg_forum_forum_t_member_item_moderators_item, null);
                    vh.img = (ImageView) view.findViewById(com.calrarex.pay.R.id.itemImg);
                    vh.name = (TextView) view.findViewById(com.calrarex.pay.R.id.itemName);
                    view.setTag(vh);
                }

                // The values must be Strings. Anything else throws ClassCastException, which is
                // caught below and leaves the item unbound.
                HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);
                String itemImg = (String) map.get(KEY_ITEM_IMG);
                String itemName = (String) map.get(KEY_ITEM_NAME);

                ImageLoader.loadAsBitmap(vh.img, itemImg);

                vh.name.setText(itemName);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        class ModeratorViewHolder {
            public ImageView img;
            public TextView name;
            public TextView noMoreModerator;

        }
    }

    /**
     * Like the MEMBER_MY row, but with its own layout and the follow control always hidden.
     */
    private View getMemberItemView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        ViewHolder.MemberItemViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.MemberItemViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.MemberItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_mg_forum_forum_t_member_item, null);
            vh.avatarV = (ImageView) view.findViewById(com.calrarex.pay.R.id.avatar);
            vh.nickNameV = (TextView) view.findViewById(com.calrarex.pay.R.id.nickName);
            vh.descV = (TextView) view.findViewById(com.calrarex.pay.R.id.desc);
            vh.followV = (RelativeLayout) view.findViewById(com.calrarex.pay.R.id.follow);
            view.setTag(vh);
        }

        try {
            ViewBean.MemberItem item = (ViewBean.MemberItem) getItem(position);
            if (item == null)
                return view;

            ImageLoader.loadAsBitmap(vh.avatarV, "" + item.avatarSrc);
            vh.nickNameV.setText(item.nickName);
            vh.descV.setText(item.desc);

            vh.followV.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows a section title between member groups.
     */
    private View getMemberHeaderView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.MemberHeaderViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.MemberHeaderViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.MemberHeaderViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_mg_forum_forum_t_member_item_header, null);
            vh.dividerV = view.findViewById(com.calrarex.pay.R.id.dividerTop);
            vh.sectionTitleV = (TextView) view.findViewById(com.calrarex.pay.R.id.sectionTitle);
            view.setTag(vh);
        }

        try {
            ViewBean.MemberHeader v = (ViewBean.MemberHeader) getItem(position);
            if (v == null)
                return view;

            String title = v.title;
            vh.sectionTitleV.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * This type and the other welcome and forum-item types below bind nothing: each returns
     * convertView unchanged.
     */
    private View getWelcomeHotForumView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    private View getWelcomeForumFooterView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    private View getWelcomeForumHeaderView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    private View getWelcomeAdblockView(final int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    private View getWelcomeTopicsView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    private View getWelcomeMyForumView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    private View getForumItemView(final int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    /**
     * Binds the forum tab strip, then restores its scroll position from the payload.
     */
    private View getForumTabView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder.ForumTabViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.ForumTabViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.ForumTabViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_forum_item_tab, null);
            vh.tabs = (SlidingTabForumLayout) view.findViewById(com.calrarex.pay.R.id.tabs);

            view.setTag(vh);
        }
        try {
            ViewBean.ForumTab item = (ViewBean.ForumTab) getItem(position);
            if (item == null)
                return view;
            List<ForumBean.ForumTabBean> tabBeans = item.tabBeans;
            if (tabBeans == null)
                return view;

            // Four or fewer tabs stretch to fill the width, while five or more keep their own
            // widths and scroll: 3 tabs expand, 6 scroll.
            if (tabBeans.size() <= 4) {
                vh.tabs.setShouldExpand(true);
            } else {
                vh.tabs.setShouldExpand(false);
            }
            vh.tabs.setOnForumSlidingTabListener(item.slidingTabListener);
            vh.tabs.setItem(tabBeans);
            vh.tabs.notifyDataSetChanged();

            Logger.log("ForumAdapter", "item:", "position=" + item.position, "offset=" + item.offset, "scrollX="
                    + item.scrollX);
            // scrollToChild moves by the saved tab position and offset, and scrollTo then applies
            // the saved scrollX last, so that absolute value is where the strip ends.
            vh.tabs.scrollToChild(item.position, item.offset);
            vh.tabs.scrollTo(item.scrollX, 0);
            // postInvalidate queues a redraw, and unlike invalidate it may be called from any
            // thread.
            vh.tabs.postInvalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Same steps as getForumTabView, applied to the gift strip, including the four-tab expand rule
     * and the scroll restore.
     */
    private View getGiftTabView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder.GiftTabViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.GiftTabViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.GiftTabViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_gift_item_tab, null);
            vh.tabs = (SlidingTabGiftLayout) view.findViewById(com.calrarex.pay.R.id.tabs);

            view.setTag(vh);
        }
        try {
            ViewBean.GiftTab item = (ViewBean.GiftTab) getItem(position);
            if (item == null)
                return view;
            List<GiftMainFragment.GiftTabBean> tabBeans = item.tabBeans;
            if (tabBeans == null)
                return view;

            if (tabBeans.size() <= 4) {
                vh.tabs.setShouldExpand(true);
            } else {
                vh.tabs.setShouldExpand(false);
            }
            vh.tabs.setOnForumSlidingTabListener(item.slidingTabListener);
            vh.tabs.setItem(tabBeans);
            vh.tabs.notifyDataSetChanged();

            Logger.log("ForumAdapter", "item:", "position=" + item.position, "offset=" + item.offset, "scrollX="
                    + item.scrollX);
            vh.tabs.scrollToChild(item.position, item.offset);
            vh.tabs.scrollTo(item.scrollX, 0);
            vh.tabs.postInvalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Shows either a loading state or a failure state in the list footer.
     */
    private View getGiftLoadingUiView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder.GiftLoadingUiViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.GiftLoadingUiViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.GiftLoadingUiViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_list_loading_footer, null);
            vh.loadingV = view.findViewById(com.calrarex.pay.R.id.loadingLayout);
            vh.loadingFailV = view.findViewById(com.calrarex.pay.R.id.loadingFailLayout);
            vh.relodingimag = (ImageView) view.findViewById(com.calrarex.pay.R.id.relodingimag);
            vh.lodingBackImage = (ImageView) view.findViewById(com.calrarex.pay.R.id.lodingBackImage);
            vh.setNetwork = (ImageView) view.findViewById(com.calrarex.pay.R.id.setNetwork);
            vh.failedMessage = (TextView) view.findViewById(com.calrarex.pay.R.id.failedMessage);
            vh.setting = (TextView) view.findViewById(com.calrarex.pay.R.id.setting);

            view.setTag(vh);
        }
        try {

            ViewBean.GiftLoadingUi item = (ViewBean.GiftLoadingUi) getItem(position);
            if (item == null)
                return view;

            String message = item.msg;

            // Every part is hidden first, because a recycled footer may still show the other
            // state.
            vh.loadingV.setVisibility(View.GONE);
            vh.loadingFailV.setVisibility(View.GONE);
            vh.relodingimag.setVisibility(View.GONE);
            vh.lodingBackImage.setVisibility(View.GONE);
            vh.setNetwork.setVisibility(View.GONE);
            vh.failedMessage.setVisibility(View.GONE);
            vh.setting.setVisibility(View.GONE);

            // Both icons are reset to fixed drawables on every bind.
            vh.setNetwork.setImageResource(com.calrarex.pay.R.drawable.papasdk_btn_refresh);
            vh.relodingimag.setImageResource(com.calrarex.pay.R.drawable.papasdk_icon_no_rec);

            // 0: loading, 1: failed
            if (item.type == 0) {
                vh.loadingV.setVisibility(View.VISIBLE);
            } else if (item.type == 1) {
                vh.loadingFailV.setVisibility(View.VISIBLE);
                // A null or empty message leaves failedMessage hidden, so only the failure layout
                // shows.
                if (StringUtils.isNotEmpty(message)) {
                    vh.failedMessage.setVisibility(View.VISIBLE);
                    vh.failedMessage.setText(message);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Binds a gift card from either a ForumGiftBean or an OemOemBean. The card gets a section
     * title, a name coloured by type, a description, an icon, a click that opens the detail
     * screen, and an action button whose look, text and behaviour depend on type, claim state and
     * remaining stock.
     */
    private View getGiftItemView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        ViewHolder.GiftItemViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.GiftItemViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.GiftItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_mg_forum_welcome_item_gift_item, null);
            vh.icon = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_icon);
            vh.sectionTitle = (TextView) view.findViewById(com.calrarex.pay.R.id.sectionTitle);
            vh.title = (TextView) view.findViewById(com.calrarex.pay.R.id.title);
            vh.tag = (ImageView) view.findViewById(com.calrarex.pay.R.id.tag);
            vh.giftDesc = (TextView) view.findViewById(com.calrarex.pay.R.id.giftDesc);
            vh.actionButton = (Button) view.findViewById(com.calrarex.pay.R.id.actionButton);
            view.setTag(vh);
        }

        try {

            // A null payload throws at the next line and is printed by the catch, and the row is
            // returned as it stood.
            final ViewBean.GiftItem v = (ViewBean.GiftItem) getItem(position);

            boolean showSectionTitle = v.showSectionTitle;
            if (showSectionTitle) {
                vh.sectionTitle.setVisibility(View.VISIBLE);
            } else {
                vh.sectionTitle.setVisibility(View.GONE);
            }

            ForumBean.ForumGiftBean item = v.bean;

            String iconUrl;
            String name;
            String message;
            String type;
            boolean isReceived;
            int surplusAmount = 0;
            String id;
            String googleUrl;
            final com.calrarex.pay.pa.dto.OemBean.OemOemBean oemBean = v.oemBean;
            // Both sources expose the same fields under slightly different getters; bean wins when
            // both are set.
            if (item != null) {
                iconUrl = item.getOem_icon();
                name = item.getOem_name();
                message = item.getOem_title();
                type = item.getOem_type();
                isReceived = item.getReceive();
                // surplus_amount arrives as text. An empty value leaves the count at 0, and a
                // non-numeric one throws NumberFormatException, which ends the bind in the catch.
                if (!StringUtils.isEmpty(item.getSurplus_amount()))
                    surplusAmount = Integer.parseInt(item.getSurplus_amount());
                id = item.getId();
                googleUrl = item.getLand_page_url();
            } else if (oemBean != null) {
                iconUrl = oemBean.getOem_icon();
                name = oemBean.getOem_name();
                message = oemBean.getOem_title();
                type = oemBean.getOem_type();
                isReceived = oemBean.isReceive();
                if (!StringUtils.isEmpty(oemBean.getSurplus_amount()))
                    surplusAmount = Integer.parseInt(oemBean.getSurplus_amount());
                id = oemBean.getOemId();
                googleUrl = oemBean.getLand_page_url();
            } else {
                return view;
            }

            // Without a type the card's kind is unknown, so nothing below runs; this is also why
            // the equals calls below never see null.
            if (StringUtils.isEmpty(type)) {
                return view;
            }
            if (StringUtils.isEmpty(message))
                message = "";
            int defGameImage = com.calrarex.pay.R.drawable.papasdk_main_normal_icon;

            Resources resources = mContext.getResources();

            vh.title.setText(name);
            vh.title.setTextColor(resources.getColor(com.calrarex.pay.R.color.gift_type_normal));
            // StringUtils.toDBC is applied to the description before display; an empty message was
            // already replaced by "".
            vh.giftDesc.setText(StringUtils.toDBC(message));
            // Types 3 and 4 recolour the title over the normal colour set just above, and types 1
            // to 5 each pick a default drawable for defGameImage.
            if (type.equals("3")) {
                vh.title.setTextColor(resources.getColor(com.calrarex.pay.R.color.gift_type_exclusive));
                defGameImage = com.calrarex.pay.R.drawable.papasdk_icon_oem_exclusive_default;
            } else if (type.equals("4")) {
                vh.title.setTextColor(resources.getColor(com.calrarex.pay.R.color.gift_type_exchange));
                defGameImage = com.calrarex.pay.R.drawable.papasdk_icon_oem_exchange_default;
            } else if (type.equals("2")) {
                defGameImage = com.calrarex.pay.R.drawable.papasdk_icon_oem_new_gamer_default;
            } else if (type.equals("1") || type.equals("5")) {
                defGameImage = com.calrarex.pay.R.drawable.papasdk_icon_oem_activity_default;
            }

            ImageLoader.loadAsBitmap(vh.icon, iconUrl);

            // Defaults: the received style, empty text, and a tap that opens the detail screen.
            // Only the branches below replace them.
            int actionButtonStyle = com.calrarex.pay.R.drawable.papasdk_received;
            String actionButtonText = "";
            OnClickListener onActionClickListener = null;
            final String cdkId = id;
            final String oemType = type;
            final String papaUrl = googleUrl;

            // A tap anywhere on the card opens the detail screen for this id.
            OnClickListener onViewClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OemBean.OemDetailBean d = new OemBean.OemDetailBean();
                    d.setId(cdkId);
                    ForumUtil.goOemDetailActivity(v.getContext(), d);
                }
            };

            onActionClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OemBean.OemDetailBean d = new OemBean.OemDetailBean();
                    d.setId(cdkId);
                    ForumUtil.goOemDetailActivity(v.getContext(), d);
                }
            };

            // The button states are: unclaimed type 1 or 5 with none left is gray; unclaimed with
            // stock is orange (green for type 5) and claims; any other unclaimed type shows the
            // claim text but still opens the detail screen; claimed type 1 or 5 shows the view
            // text and asks for the code with type 1.
            if (!isReceived) {

                if (type.equals("1") || type.equals("5")) {

                    // A surplus of 0 or less means none are left. "12", for example, parses to 12,
                    // which offers the claim button.
                    if (surplusAmount <= 0) {
                        actionButtonStyle = com.calrarex.pay.R.drawable.papasdk_receive_gray;
                        actionButtonText = "已领完";
                    } else {

                        actionButtonStyle = com.calrarex.pay.R.drawable.papasdk_receive_orange;
                        if (type.equals("5")) {
                            actionButtonStyle = com.calrarex.pay.R.drawable.papasdk_receive_green;
                        }
                        actionButtonText = "领取";
                        onActionClickListener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Context c = v.getContext();
                                // Type 5 claims directly only when PapaPlugin reports its app
                                // installed. Otherwise it installs from the bundled data when that
                                // exists, or else opens the landing page URL in the system
                                // browser. Both paths record a stat first.
                                if (oemType.equals("5")) {
                                    if (PapaPlugin.isIntallPapa(c)) {
                                        StatFactory.clickExlusiveGiftGetIt(c);
                                        setOnReceiveCdk(cdkId, 0);

                                    } else {
                                        StatFactory.clickExclusiveGift(c);
                                        if (PapaPlugin.existPapaData(c)) {
                                            PapaPlugin.unzipDataAndInstallPapa(c);
                                        } else {
                                            IntentUtil.getInstance(c).goSysBrowser(c, papaUrl);
                                        }
                                    }
                                } else if (oemType.equals("1")) {
                                    // Type 1 claims without any install check.
                                    setOnReceiveCdk(cdkId, 0);
                                }
                            }
                        };
                    }

                } else {
                    actionButtonStyle = com.calrarex.pay.R.drawable.papasdk_receive_orange;
                    actionButtonText = "领取";
                }
            } else {
                if (type.equals("1") || type.equals("5")) {
                    actionButtonStyle = com.calrarex.pay.R.drawable.papasdk_receive_orange;
                    actionButtonText = "查看";
                    onActionClickListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setOnReceiveCdk(cdkId, 1);
                        }
                    };
                }
            }

            // Style, text and listener are set on every bind, so a recycled card never keeps
            // another gift's handler.
            vh.actionButton.setBackgroundResource(actionButtonStyle);
            vh.actionButton.setText(actionButtonText);

            vh.actionButton.setOnClickListener(onActionClickListener);

            // The card tap is attached to the root view, separately from the action button's
            // listener.
            if (view != null)
                view.setOnClickListener(onViewClickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;

    }

    /**
     * Shows a code the user already holds, with a copy action while it is valid, or a delete
     * action once it has expired.
     */
    private View getGiftPackageItemView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        ViewHolder.GiftPackageItemViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.GiftPackageItemViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.GiftPackageItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_mg_forum_welcome_item_gift_package_item, null);
            vh.dividerTop = view.findViewById(com.calrarex.pay.R.id.dividerTop);
            vh.icon = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_icon);
            vh.name = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_name);
            vh.desc = (TextView) view.findViewById(com.calrarex.pay.R.id.forumDescTv);
            vh.cdkNum = (TextView) view.findViewById(com.calrarex.pay.R.id.cdkNum);
            vh.deleteLayout = (View) view.findViewById(com.calrarex.pay.R.id.deleteLayout);

            vh.actionButton = (Button) view.findViewById(com.calrarex.pay.R.id.actionButton);
            view.setTag(vh);
        }

        try {

            final ViewBean.GiftPackageItem v = (ViewBean.GiftPackageItem) getItem(position);

            boolean showDivider = v.showDivider;
            if (showDivider) {
                vh.dividerTop.setVisibility(View.VISIBLE);
            } else {
                vh.dividerTop.setVisibility(View.GONE);
            }

            OemBean.OemOemBean item = v.bean;

            String iconUrl = item.getOem_icon();
            String name = item.getOem_name();
            String message = item.getOem_title();
            String type = item.getOem_type();
            // cdk is the code text shown and copied; cdkId identifies the code for deletion, and
            // oemId opens the detail screen.
            final String cdk = item.getCdk_code();
            final String cdkId = item.getCdk_id();
            final String oemId = item.getOemId();
            boolean isExpire = item.isExpire();

            vh.name.setText(name);
            vh.desc.setText(message);

            vh.cdkNum.setText(cdk);

            int defGameImage = com.calrarex.pay.R.drawable.papasdk_main_normal_icon;

            // type is compared without a null guard, so a null type ends the bind in the catch.
            if (type.equals("3")) {
                defGameImage = com.calrarex.pay.R.drawable.papasdk_icon_oem_exclusive_default;
            } else if (type.equals("4")) {
                defGameImage = com.calrarex.pay.R.drawable.papasdk_icon_oem_exchange_default;
            } else if (type.equals("2")) {
                defGameImage = com.calrarex.pay.R.drawable.papasdk_icon_oem_new_gamer_default;
            } else if (type.equals("1")) {
                defGameImage = com.calrarex.pay.R.drawable.papasdk_icon_oem_activity_default;
            }

            ImageLoader.loadAsBitmap(vh.icon, iconUrl);

            int actionButtonStyle;
            String actionButtonText = "";
            OnClickListener onActionClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            };

            // A valid code can be copied and hides the delete control. An expired one turns gray,
            // gets no button action and shows the delete control.
            if (!isExpire) {
                actionButtonStyle = com.calrarex.pay.R.drawable.papasdk_receive_orange;
                actionButtonText = "复制";
                vh.deleteLayout.setVisibility(View.GONE);
                onActionClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the code text shown in cdkNum to the clipboard through ForumUtil.
                        ForumUtil.copyToClickBoard(v.getContext(), cdk);
                    }
                };
            } else {
                actionButtonStyle = com.calrarex.pay.R.drawable.papasdk_receive_gray;
                actionButtonText = "已过期";

                vh.deleteLayout.setVisibility(View.VISIBLE);
                onActionClickListener = null;
                // The delete listener is attached only for expired codes. For valid ones the
                // layout is hidden, so an older listener on a recycled view cannot be reached.
                vh.deleteLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mForumListener != null)
                            mForumListener.onOemDelete(cdkId);
                    }
                });
            }

            vh.actionButton.setBackgroundResource(actionButtonStyle);
            vh.actionButton.setText(actionButtonText);
            // A null listener here removes any copy handler left behind by a recycled valid code.
            vh.actionButton.setOnClickListener(onActionClickListener);

            if (view != null)
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OemBean.OemDetailBean d = new OemBean.OemDetailBean();
                        d.setId(oemId);
                        ForumUtil.goOemDetailActivity(v.getContext(), d);
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;

    }

    /**
     * Shows a pinned post line: subject plus best, picture and video badges. A tap opens the post.
     */
    private View getPostTopView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {

            ViewHolder.ForumTopViewHolder vh;
            if (convertView != null) {
                vh = (ViewHolder.ForumTopViewHolder) convertView.getTag();
            } else {
                vh = new ViewHolder.ForumTopViewHolder();
                view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_top, null);
                vh.subject = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_post_subject);
                vh.stickie = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_stickie);
                vh.forum_post_best = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_best);
                vh.forum_post_pic = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_pic);
                vh.forum_post_video = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_video);

                view.setTag(vh);
            }

            ViewBean.PostTop item = (ViewBean.PostTop) getItem(position);
            if (item == null)
                return view;

            if (StringUtils.isEmpty(item.subject)) {
                vh.subject.setVisibility(View.GONE);
            } else {
                vh.subject.setVisibility(View.VISIBLE);
                vh.subject.setText(item.subject);
            }

            if (item.isBest) {
                vh.forum_post_best.setVisibility(View.VISIBLE);
            } else {
                vh.forum_post_best.setVisibility(View.GONE);
            }

            if (item.isAttachPic) {
                vh.forum_post_pic.setVisibility(View.VISIBLE);
            } else {
                vh.forum_post_pic.setVisibility(View.GONE);
            }

            if (item.isAttachVideo) {
                vh.forum_post_video.setVisibility(View.VISIBLE);
            } else {
                vh.forum_post_video.setVisibility(View.GONE);
            }

            // pid is copied into a final local because the anonymous listener can only capture
            // final variables.
            final int pid = item.pid;
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mForumListener is read when the row is tapped, not when it is bound.
                    if (mForumListener != null)
                        mForumListener.onGoForumPost(pid);
                }
            };

            view.setOnClickListener(onClickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private View getPostProfileView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    /**
     * Binds a post header: best-answer flag, divider, nickname and its colour, time, sticky icon
     * and avatar. The whole row opens the post.
     */
    private View getPostHeaderView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.PostHeaderViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.PostHeaderViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.PostHeaderViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_header, null);
            vh.dividerV = view.findViewById(com.calrarex.pay.R.id.forum_post_divider);
            vh.avatarV = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_avatar_src);
            vh.nicknameV = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_post_nickname);
            vh.addTimeV = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_post_add_time);
            vh.stickieV = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_stickie);

            vh.moderatorV = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_moderator);
            vh.forumExtFuncV = (RelativeLayout) view.findViewById(com.calrarex.pay.R.id.forumExtFunc);

            vh.flagBestAnswerV = (ImageView) view.findViewById(com.calrarex.pay.R.id.flagBestAnswer);

            view.setTag(vh);
        }
        try {
            ViewBean.PostHeader v = (ViewBean.PostHeader) getItem(position);
            if (v == null)
                return view;

            // The extra-function area is set to GONE on every bind.
            vh.forumExtFuncV.setVisibility(View.GONE);

            if (v.solveFlag == 1) {
                vh.flagBestAnswerV.setVisibility(View.VISIBLE);
            } else {
                vh.flagBestAnswerV.setVisibility(View.GONE);
            }

            if (v.removeDivider) {
                vh.dividerV.setVisibility(View.GONE);
            } else {
                vh.dividerV.setVisibility(View.VISIBLE);
            }
            vh.nicknameV.setText(v.nickName);
            vh.addTimeV.setText(DateUtils.FormatForDownloadTime(v.timestamps * 1000));

            if (v.isTop) {
                vh.stickieV.setVisibility(View.VISIBLE);
            } else {
                vh.stickieV.setVisibility(View.GONE);
            }

            if (v.isModerator) {
                vh.nicknameV.setTextColor(mContext.getResources().getColor(com.calrarex.pay.R.color.f_nickname_moderator));
                vh.moderatorV.setVisibility(View.VISIBLE);
            } else {
                vh.nicknameV.setTextColor(mContext.getResources().getColor(com.calrarex.pay.R.color.f_nickname));
                vh.moderatorV.setVisibility(View.GONE);
            }

            ImageLoader.loadAsBitmap(vh.avatarV, v.avatarSrc);

            int pid = v.pid;
            setOnGoFurumPost(view, pid);
            // Attaches onDelete to the extra-function area, with the post id as the argument.
            setonDelete(vh.forumExtFuncV, pid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows a post subject with its decorations. A tap opens the post.
     */
    private View getPostSubjectView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.PostSubjectViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.PostSubjectViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.PostSubjectViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_subject, null);
            vh.bestV = (ImageView) view.findViewById(com.calrarex.pay.R.id.forum_post_best);
            vh.subjectV = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_post_subject);
            view.setTag(vh);
        }
        try {
            ViewBean.PostSubject v = (ViewBean.PostSubject) getItem(position);
            if (v == null)
                return view;

            // The decoration depends on isBest, isAsk, askMoney and tags, so message rows use the
            // same helper.
            setCustomTextView(vh.subjectV, v.subject, v.isBest, v.isAsk, v.askMoney, v.tagInfos);

            setOnGoFurumPost(view, v.pid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows a post's message text with the same decorations as the subject. A tap opens the post.
     */
    private View getPostMessageView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.PostMessageViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.PostMessageViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.PostMessageViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_message, null);
            vh.messageV = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_post_message);
            view.setTag(vh);
        }

        try {
            ViewBean.PostMessage v = (ViewBean.PostMessage) getItem(position);
            if (v == null)
                return view;

            setCustomTextView(vh.messageV, v.message, v.startWithBest, v.isAsk, v.askMoney, v.tagInfos);

            setOnGoFurumPost(view, v.pid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Builds the decorated text in three steps. Tags are merged into the raw text first;
     * setTextViewSpan then builds the spanned text with the best and ask-money markers; and
     * setPostBeanTag applies the tag styling to that result. The spans are therefore built over
     * text that already contains the tags.
     */
    private void setCustomTextView(TextView messageV, String m, boolean startWithBest, boolean isAsk, String askMoney,
            List<ForumBean.ForumPostsBean.TagInfo> tagInfos) {

        m = ForumUtil.attachPostBeanTag(m, tagInfos);

        ForumUtil.setPostBeanTag(messageV, ForumUtil.setTextViewSpan(messageV, m, startWithBest, isAsk, askMoney),
                tagInfos);

    }

    /**
     * Shows up to three picture or video thumbnails for a post. A tap outside them opens the post.
     */
    private View getPostImageThumbnailView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder.PostImageThumbnailViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.PostImageThumbnailViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.PostImageThumbnailViewHolder();

            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_image_thumbnail, null);
            vh.imgContainerV = (RelativeLayout) view.findViewById(com.calrarex.pay.R.id.forum_post_media_container);
            vh.imgCountV = (TextView) view.findViewById(com.calrarex.pay.R.id.images_count);
            view.setTag(vh);
        }

        try {
            ViewBean.PostImageThumbnail v = (ViewBean.PostImageThumbnail) getItem(position);
            if (v == null)
                return view;

            processImageThumbnailContent(vh.imgContainerV, v);

            setOnGoFurumPost(view, v.pid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows a video cover at a height derived from screen width. A tap reports the row position
     * for playback.
     */
    private View getPostVideoThumbnailView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder.PostVideoThumbnailViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.PostVideoThumbnailViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.PostVideoThumbnailViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_video, null);
            vh.coverV = (ImageView) view.findViewById(com.calrarex.pay.R.id.cover);
            vh.playV = (ImageView) view.findViewById(com.calrarex.pay.R.id.play);
            view.setTag(vh);
        }
        try {
            ViewBean.PostVideoThumbnail v = (ViewBean.PostVideoThumbnail) getItem(position);
            if (v == null)
                return view;

            // Ratio 1.8 on a 1014-pixel content width gives 563 pixels; the cover fills the width.
            int defaultHeight = getDefaultHeightOfPostVideoThumbnail();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, defaultHeight);
            vh.coverV.setLayoutParams(lp);

            String videoUrlLarge = v.videoSrc;

            String imgUrlLarge = v.thumnailUrl;
            if (vh.coverV != null) {
                // FIT_XY stretches the cover to exactly this box, ignoring the image's own aspect.
                vh.coverV.setScaleType(ScaleType.FIT_XY);
                ImageLoader.load(vh.coverV, imgUrlLarge);
            }

            // The row position travels as a string and is parsed back when the cover is tapped.
            setOnGoPostVideoPlayer(vh.coverV, videoUrlLarge, "" + position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows one full-width post image, sized up front when its URL already has a cached size.
     */
    private View getPostImageView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.PostImageViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.PostImageViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.PostImageViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_image, null);
            vh.imgV = (ImageView) view.findViewById(com.calrarex.pay.R.id.img);
            vh.imgTagGifV = (TextView) view.findViewById(com.calrarex.pay.R.id.img_tag_gif);

            view.setTag(vh);
        }
        try {
            ViewBean.PostImage v = (ViewBean.PostImage) getItem(position);
            if (v == null)
                return view;

            ImageParam param = getParam(v.imgUrl);
            if (param != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(param.width, param.height);
                vh.imgV.setLayoutParams(lp);

                ImageLoader.load(vh.imgV, v.imgUrl);
            } else {
                ImageLoader.load(vh.imgV, v.imgUrl);
            }
            // A tap opens the large-image previewer at imgIndex within imgUrlLarge.
            ForumUtil.setShowLargeImagePreviwer(vh.imgV, v.imgIndex, v.imgUrlLarge);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Same binding as the video thumbnail, but with its height from getDefaultHeightOfPostVideo
     * and the cover from imgUrl.
     */
    private View getPostVideoView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.PostVideoViewHolder vh;

        if (convertView != null) {
            vh = (ViewHolder.PostVideoViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.PostVideoViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_video, null);
            vh.coverV = (ImageView) view.findViewById(com.calrarex.pay.R.id.cover);
            vh.playV = (ImageView) view.findViewById(com.calrarex.pay.R.id.play);
            view.setTag(vh);
        }

        try {
            Object object = getItem(position);
            if (object == null)
                return view;
            ViewBean.PostVideo v = (ViewBean.PostVideo) object;

            int defaultHeight = getDefaultHeightOfPostVideo();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, defaultHeight);
            vh.coverV.setLayoutParams(lp);

            String imgUrl = v.imgUrl;
            String videoUrl = v.videoUrl;

            if (vh.coverV != null) {
                vh.coverV.setScaleType(ScaleType.FIT_XY);
                ImageLoader.load(vh.coverV, imgUrl);
            }

            setOnGoPostVideoPlayer(vh.coverV, videoUrl, "" + position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows a game card: name, description, size, rounded icon, tag chips, and a download button
     * of fixed width.
     */
    private View getPostGameView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.PostGameViewHolder vh;

        if (convertView != null) {
            vh = (ViewHolder.PostGameViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.PostGameViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_game, null);
            vh.icon = (ImageView) view.findViewById(com.calrarex.pay.R.id.mgListviewItemIcon);
            vh.name = (TextView) view.findViewById(com.calrarex.pay.R.id.mgListviewItemAppname);
            vh.btn = (ImageView) view.findViewById(com.calrarex.pay.R.id.mgListviewItemInstall);
            vh.size = (TextView) view.findViewById(com.calrarex.pay.R.id.mgListviewItemSize);
            vh.describe = (TextView) view.findViewById(com.calrarex.pay.R.id.mgListviewItemDescribe);
            vh.linearLayout2 = (LinearLayout) view.findViewById(com.calrarex.pay.R.id.linearLayout2);
            vh.tipsLayout = (LinearLayout) view.findViewById(com.calrarex.pay.R.id.tipsLayout);
            vh.appSize = (TextView) view.findViewById(com.calrarex.pay.R.id.appSize);
            vh.lodingInfo = (TextView) view.findViewById(com.calrarex.pay.R.id.loding_info);
            vh.progressBar = (ProgressBar) view.findViewById(com.calrarex.pay.R.id.progressBar);
            vh.progressBarZip = (ProgressBar) view.findViewById(com.calrarex.pay.R.id.progressBarZip);
            vh.line = view.findViewById(com.calrarex.pay.R.id.line);
            vh.relateLayoutApp = view.findViewById(com.calrarex.pay.R.id.relateLayoutApp);
            view.setTag(vh);
        }
        try {
            Object object = getItem(position);
            if (object == null)
                return view;
            ViewBean.PostGame v = (ViewBean.PostGame) object;
            ForumBean.GameInfo item = v.gameInfo;

            vh.btn.setImageResource(com.calrarex.pay.R.drawable.papasdk_download_game);

            // 60 dp rounded up: at density 2.0, (int)(120 + 1) gives 121 pixels. The button's
            // existing RelativeLayout params are reused, so its other layout rules stay in place.
            int w = (int) (60 * mContext.getResources().getDisplayMetrics().density + 1);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.btn.getLayoutParams();
            layoutParams.width = w;
            vh.btn.setLayoutParams(layoutParams);
            vh.name.setText(item.getGame_name());

            vh.describe.setText(item.getGame_desc());

            String appSize = item.getGame_size();
            if (!StringUtils.isEmpty(appSize)) {
                // The size text is read as megabytes: "1.5" becomes 1,572,864 bytes before
                // formatting. Non-numeric text throws NumberFormatException, which the catch
                // handles.
                long size = (long) (1024 * 1024 * Double.parseDouble(appSize));
                vh.size.setText(StringUtils.FormatFileSize(size));
            }

            // The icon is loaded with 4-unit rounded corners through GlideRoundTransform.
            ImageLoader.load(vh.icon, item.getGame_ico_remote(), new GlideRoundTransform(mContext, 4));

            ForumUtil.addTipsInView(item.getGame_tag_info(), vh.tipsLayout, mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Shows the post footer: forum name, view, comment and praise counts, and a praise action.
     */
    private View getPostFooterView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder.PostFooterViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder.PostFooterViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder.PostFooterViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_f_post_item_footer, null);

            vh.fnameV = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_name);
            vh.postViewV = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_post_view);
            vh.postCommentV = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_post_commit);
            vh.postPraiseV = (TextView) view.findViewById(com.calrarex.pay.R.id.forum_post_praise);

            view.setTag(vh);
        }
        try {
            ViewBean.PostFooter v = (ViewBean.PostFooter) getItem(position);
            if (v == null)
                return view;

            if (v.isShowFooterDivider) {
                // The divider is looked up on each bind instead of being cached in the holder.
                view.findViewById(com.calrarex.pay.R.id.post_footer_divider).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(com.calrarex.pay.R.id.post_footer_divider).setVisibility(View.GONE);
            }

            vh.fnameV.setText(v.fname);
            // With an empty name, the name's parent container is hidden, together with anything
            // else inside that container.
            if (StringUtils.isEmpty(v.fname)) {
                ((ViewGroup) vh.fnameV.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) vh.fnameV.getParent()).setVisibility(View.VISIBLE);
            }

            ForumUtil.setTextViewValue(vh.postViewV, v.viewTotal + "", "0");
            ForumUtil.setTextViewValue(vh.postCommentV, v.commentTotal + "", "0");

            // refreshPraiseView searches inside the view it is given, so calling it on the row and
            // then on the praise container updates the same icon and count.
            refreshPraiseView(view, v.isPraise, v.praiseTotal);

            final int pid = v.postId;

            // setOnPraise further down sets a listener on the same container, and a view holds
            // only one click listener, so that later one is the one that stays.
            OnClickListener onPraiseClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mForumListener != null)
                        mForumListener.onPraise(pid);

                }
            };

            ((View) vh.postPraiseV.getParent()).setOnClickListener(onPraiseClickListener);

            // The whole footer row opens the post.
            setOnGoFurumPost(view, v.postId);
            refreshPraiseView((View) vh.postPraiseV.getParent(), v.isPraise, v.praiseTotal);
            setOnPraise((View) vh.postPraiseV.getParent(), v.postId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Fills the three image slots from the first three resources and shows a total label when a
     * post has more than three pictures.
     */
    private void processImageThumbnailContent(RelativeLayout mediaPanel, ViewBean.PostImageThumbnail v) {

        if (v == null || v.resBeans.size() == 0) {
            mediaPanel.setVisibility(View.GONE);
        } else {
            List<ForumBean.ForumPostsBean.ResBean> resBeans = v.resBeans;
            List<String> imgUrlLargeList = v.imgUrlLargeList;
            // The square size is computed once and shared by all slots and rows.
            if (imageThumbnailParams == null) {
                imageThumbnailParams = getThumbnailItemParam();
            }
            int n = 3;

            int[] imgViews = { com.calrarex.pay.R.id.img_m_1, com.calrarex.pay.R.id.img_m_2, com.calrarex.pay.R.id.img_m_3 };

            List<String> imgUrlLarge = v.imgUrlLargeList;

            TextView imagesCount = (TextView) mediaPanel.findViewById(com.calrarex.pay.R.id.images_count);
            // The label appears only for more than three pictures: 5 large URLs show "共5张" above
            // the three slots.
            if (imgUrlLarge != null && imgUrlLarge.size() > 3) {
                imagesCount.setVisibility(View.VISIBLE);
                imagesCount.setText("共" + imgUrlLarge.size() + "张");
            } else {
                imagesCount.setVisibility(View.GONE);
            }

            // videos before a picture shift its index in the large image list
            int videoCount = 0;
            // Example: resources of video, pic, pic put the video in slot 0 and open the two
            // pictures at indices 0 and 1 of the large list. Resource types other than pic and
            // video leave their slot unchanged.
            for (int i = 0; i < n; i++) {
                ImageView iv = (ImageView) mediaPanel.findViewById(imgViews[i]);

                int j = i;
                // Posts with fewer than three resources hide the unused slots.
                if (j >= resBeans.size()) {
                    iv.setVisibility(View.GONE);
                } else {
                    ForumBean.ForumPostsBean.ResBean resBean = resBeans.get(j);
                    if (resBean.getType().equals("pic")) {
                        setImageThumb(iv, i, resBean.getThumb(), j - videoCount, imgUrlLarge);
                    } else if (resBean.getType().equals("video")) {
                        videoCount++;
                        setVideoThumb(iv, i, resBean.getThumb(), resBean.getRaw());
                    }
                }
            }

        }
    }

    /**
     * Square thumbnail size from getThumbnailItemParam, computed on first use and then kept.
     */
    LinearLayout.LayoutParams imageThumbnailParams;

    /**
     * Sizes, loads and wires one picture slot: i is the slot, and index is the picture the pager
     * opens at.
     */
    void setImageThumb(ImageView iv, int i, String thumb, final int index, final List<String> imgUrlLargeList) {

        if (imageThumbnailParams == null)
            imageThumbnailParams = getThumbnailItemParam();
        int density = 6;
        // A 6 dp left margin for every slot after the first: 12 pixels at density 2.0, and none on
        // slot 0.
        int margin = (int) (mContext.getResources().getDisplayMetrics().density * density);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageThumbnailParams.width, imageThumbnailParams.height);

        if (i > 0) {
            lp.setMargins(margin, 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }

        // An empty thumb hides the slot instead of loading it.
        if (!StringUtils.isEmpty(thumb)) {
            iv.setVisibility(View.VISIBLE);
            iv.setLayoutParams(lp);
            iv.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.load(iv, thumb);
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The list is converted to an array when the slot is tapped, so it reflects
                    // the list's contents at that moment.
                    String[] imgUrlLarges = new String[imgUrlLargeList.size()];
                    imgUrlLargeList.toArray(imgUrlLarges);

                    ForumUtil.goImagePagerActivity(view.getContext(), index, imgUrlLarges);
                }
            });
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Same sizing, margin and loading as setImageThumb, applied to a video's cover frame.
     */
    void setVideoThumb(ImageView iv, int i, String thumb, final String rawUrl) {

        if (imageThumbnailParams == null)
            imageThumbnailParams = getThumbnailItemParam();

        int density = 6;
        int margin = (int) (mContext.getResources().getDisplayMetrics().density * density);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageThumbnailParams.width, imageThumbnailParams.height);

        if (i > 0) {
            lp.setMargins(margin, 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }

        if (!StringUtils.isEmpty(thumb)) {
            iv.setVisibility(View.VISIBLE);
            iv.setLayoutParams(lp);
            iv.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.load(iv, thumb);
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Divides the screen width, less two 16 dp paddings and the margin term, by three, then clamps
     * the result to 160–210 dp. At 1080 pixels and density 2.0: 1080 - 66 - 48 = 966, and 966 / 3
     * = 322, which lies inside 320–420. At density 3.0: 1080 - 98 - 108 = 874, and 874 / 3 = 291,
     * which is below 480, so 480.
     */
    LinearLayout.LayoutParams getThumbnailItemParam() {

        Context context = mContext;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;

        int split = 3;

        int widthMax = (int) (210 * density);

        int widthMin = (int) (160 * density);

        int padding = 16;
        int margin = (int) (6 * density);

        int value = (int) (screenWidth - (int) (mContext.getResources().getDisplayMetrics().density * padding + 1) * 2 - margin
                * density * 2)
                / split;
        if (value > widthMax) {
            value = widthMax;
        } else if (value < widthMin) {
            value = widthMin;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(value, value);
        return lp;
    }

    /**
     * isPraise picks the liked or the unliked icon, and the count text is the total in either
     * case: 12 shows "12".
     */
    private void refreshPraiseView(View v, boolean isPraise, int praiseTotal) {
        TextView postPraiseV = (TextView) (v.findViewById(com.calrarex.pay.R.id.forum_post_praise));
        ImageView iv = (ImageView) v.findViewById(com.calrarex.pay.R.id.forum_post_praise_icon);

        if (isPraise) {
            iv.setImageResource(com.calrarex.pay.R.drawable.papasdk_like);
            postPraiseV.setText(praiseTotal + "");
        } else {
            iv.setImageResource(com.calrarex.pay.R.drawable.papasdk_unlike);
            postPraiseV.setText(praiseTotal + "");
        }
    }

    /**
     * Creates the Hashtable on first use. A null URL or a null param makes Hashtable throw
     * NullPointerException.
     */
    void addParam(String imgUrl, ImageParam param) {
        if (imageParams == null) {
            imageParams = new Hashtable<String, ImageParam>();
        }
        imageParams.put(imgUrl, param);
    }

    /**
     * Returns null before anything is cached. Once the table exists, a null URL throws
     * NullPointerException from Hashtable.get.
     */
    ImageParam getParam(String imgUrl) {
        if (imageParams == null) {
            return null;
        }
        return imageParams.get(imgUrl);
    }

    /**
     * Maps an image URL to its laid-out size. Image targets fill it, and the comment and post
     * image builders read it; Hashtable synchronises each call.
     */
    Hashtable<String, ImageParam> imageParams;

    /**
     * Fits an image to a target width while keeping its aspect. The width is paramWidth, or the
     * screen width less two 16 dp paddings when it is -1, and the height is that width times h/w.
     * A 400x300 bitmap at width 1014 gets a height of 760.
     */
    private ViewGroup.LayoutParams setImageParam(String imgUrl, View iv, Bitmap bmp, int paramWidth, float ratio) {
        int h = 0;
        int w = 0;
        int h2 = 0;
        int w2 = 0;

        // getImageOptionsFromCache returns null here, so the size comes from the bitmap, and a
        // null bitmap makes the method return null.
        BitmapFactory.Options opt = getImageOptionsFromCache(imgUrl);
        if (opt != null) {
            h = opt.outHeight;
            w = opt.outWidth;
        } else {

            if (bmp != null) {
                w = bmp.getWidth();
                h = bmp.getHeight();
            } else {
                return null;
            }
        }

        Context c = iv.getContext();
        Resources rs = c.getResources();
        DisplayMetrics dm = rs.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int padding = 16;
        int padding2 = (int) (padding * rs.getDisplayMetrics().density + 1);

        if (paramWidth == -1)
            paramWidth = screenWidth - padding2 * 2;

        w2 = paramWidth;
        float rate = (1.0f * h / w);
        h2 = (int) (1.0f * w2 * (rate));

        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = w2;
        lp.height = h2;

        if (iv != null) {
            // The minimum height set while loading is cleared, so the computed height alone
            // decides the size.
            iv.setMinimumHeight(0);
            iv.setLayoutParams(lp);
        }
        return lp;

    }

    private BitmapFactory.Options getImageOptionsFromCache(String uri) {

        return null;
    }

    /**
     * Builds an image target that reserves a minimum height while loading. When the bitmap
     * arrives, it resizes the view to the bitmap's aspect, shows it, and caches the size so a
     * later bind of the same URL can size the view before loading.
     */
    ImageViewTarget<Bitmap> getImageTarget(final String imgUrl, ImageView imv, final int paramWidth, final int minHeight,
            final float ratio) {
        final int defaultWidth = paramWidth;
        final ImageView imageView = imv;
        return new ImageViewTarget<Bitmap>(imageView) {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);

                if (this.view == null)
                    return;
                ImageView imageView = this.view;

                // minHeight reserves space while the image loads; setImageParam later resets it to
                // 0.
                imageView.setMinimumHeight(minHeight);
                imageView.getLayoutParams().width = defaultWidth;
            }

            @Override
            protected void setResource(Bitmap resource) {
                try {
                    ImageView imageView = this.view;
                    ViewGroup.LayoutParams lp = setImageParam(imgUrl, imageView, resource, defaultWidth, ratio);

                    imageView.setImageBitmap(resource);

                    // lp is null when no size could be read, and then nothing is cached for this
                    // URL.
                    if (lp != null) {
                        ImageParam param = new ImageParam();
                        param.width = lp.width;
                        param.height = lp.height;
                        addParam(imgUrl, param);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * Post images use the full content width (-1) and a height floor from the 1.5 ratio.
     */
    ImageViewTarget<Bitmap> getPostImageViewTarget(String imgUrl, ImageView iv) {
        int defaultWidth = -1;
        int minHeight = getDefaultHeightOfPostImage();
        float ratio = DEFAULT_ASPACT_RATIO_POST_IMAGE;
        ImageViewTarget<Bitmap> target = getImageTarget(imgUrl, iv, defaultWidth, minHeight, ratio);
        return target;
    }

    /**
     * Post videos use the full content width and a height floor from the 1.8 ratio.
     */
    ImageViewTarget<Bitmap> getPostVideoViewTarget(String imgUrl, ImageView iv) {
        int defaultWidth = -1;
        int minHeight = getDefaultHeightOfPostVideo();
        float ratio = DEFAULT_ASPACT_RATIO_POST_VIDEO;
        ImageViewTarget<Bitmap> target = getImageTarget(imgUrl, iv, defaultWidth, minHeight, ratio);
        return target;
    }

    /**
     * Comment images use the narrower comment width and a floor from the 1.5 ratio.
     */
    ImageViewTarget<Bitmap> getCommentImageViewTarget(String imgUrl, ImageView iv) {
        int defaultWidth = getDefaultWidthOfComment();
        int minHeight = getDefaultHeightOfCommentImage();
        float ratio = DEFAULT_ASPACT_RATIO_COMMENT_IMAGE;
        ImageViewTarget<Bitmap> target = getImageTarget(imgUrl, iv, defaultWidth, minHeight, ratio);
        return target;
    }

    /**
     * Computed on first call from the 1.5 ratio, then returned from the field.
     */
    public int getDefaultHeightOfCommentImage() {
        if (defaultHeightOfCommentImage == -1)
            defaultHeightOfCommentImage = defaultHeight(mContext, DEFAULT_ASPACT_RATIO_COMMENT_IMAGE);
        return defaultHeightOfCommentImage;
    }

    public int getDefaultHeightOfPostImage() {
        if (defaultHeightOfPostImage == -1)
            defaultHeightOfPostImage = defaultHeight(mContext, DEFAULT_ASPACT_RATIO_POST_IMAGE);
        return defaultHeightOfPostImage;
    }

    public int getDefaultHeightOfPostVideo() {
        if (defaultHeightOfPostVideo == -1)
            defaultHeightOfPostVideo = defaultHeight(mContext, DEFAULT_ASPACT_RATIO_POST_VIDEO);
        return defaultHeightOfPostVideo;
    }

    /**
     * Unlike the other getters, this one computes nothing and returns the field as stored, which
     * starts at -1.
     */
    public int getDefaultHeightOfPostImageThumbnail() {
        return defaultHeightOfPostImageThumbnail;
    }

    public int getDefaultHeightOfPostVideoThumbnail() {
        if (defaultHeightOfPostVideoThumbnail == -1)
            defaultHeightOfPostVideoThumbnail = defaultHeight(mContext, DEFAULT_ASPACT_RATIO_POST_VIDEO_THUMBNAIL);
        return defaultHeightOfPostVideoThumbnail;
    }

    /**
     * The screen width less 16 dp and 30 dp, each rounded by adding one before truncating: at
     * density 2.0, 1080 - 33 - 61 = 986.
     */
    public int getDefaultWidthOfComment() {
        if (defaultWidthOfComment == -1) {

            Context context = mContext;
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            float density = context.getResources().getDisplayMetrics().density;
            defaultWidthOfComment = screenWidth - (int) (16 * density + 1) - (int) (30 * density + 1);

        }
        return defaultWidthOfComment;
    }

    /**
     * The content width is the screen less two 16 dp paddings, divided by ratio: at density 2.0,
     * 1080 - 66 = 1014, and 1014 / 1.5 = 676. A null context gives 0, which the getters then keep,
     * since it is not -1.
     */
    private int defaultHeight(Context context, float ratio) {
        if (context == null)
            return 0;

        Resources rs = context.getResources();
        DisplayMetrics dm = rs.getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        int padding = 16;
        int h = screenWidth - (int) (padding * rs.getDisplayMetrics().density + 1) * 2;

        int result = (int) (1.0f * h / ratio);
        return result;
    }

    /**
     * Writes plain text through the older android.content.ClipboardManager setText call.
     */
    void copyToClickBoard(Context context, String data) {

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(data);
    }

    @UiThread
    void showToast(String msg) {
        ToastUtils.getInstance(mContext).showToastSystem(msg);
    }

    /**
     * One reply popup shared by every comment header, created the first time one is needed.
     */
    CommentReplyPopWindow mPopWindow;

    /**
     * Popup with resolve, report, reply and delete buttons for a comment header. A button tap only
     * records its id and dismisses, and dismiss then calls the listener method that matches the
     * recorded id.
     */
    public class CommentReplyPopWindow extends ForumPopupWindow implements android.view.View.OnClickListener {

        int cid;
        String cNickname;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getcNickname() {
            return cNickname;
        }

        public void setcNickname(String cNickname) {
            this.cNickname = cNickname;
        }

        public CommentReplyPopWindow(Context context) {
            super(context);

            View contentView = LayoutInflater
                    .from(mContext)
                    .inflate(com.calrarex.pay.R.layout.papasdk_mg_forum_forum_post_a_comment_reply_popwindow,
                            null);

            // 280 by 34 dp is 561 by 69 pixels at density 2.0; showCommentReplyPopWindow narrows
            // it for each hidden button.
            int width = (int) (280 * mContext.getResources().getDisplayMetrics().density + 1);
            int height = (int) (34 * mContext.getResources().getDisplayMetrics().density + 1);

            setContentView(contentView);
            setWidth(width);
            setHeight(height);
            setAnimationStyle(com.calrarex.pay.R.style.animationCommentReplyPop);

            setEvent(contentView);

            // Not focusable, so the screen underneath keeps focus while the popup is open.
            setFocusable(false);

        }

        private void setEvent(View v) {
            View resolve = v.findViewById(com.calrarex.pay.R.id.resolve);
            View report = v.findViewById(com.calrarex.pay.R.id.report);
            View reply = v.findViewById(com.calrarex.pay.R.id.reply);
            View delete = v.findViewById(com.calrarex.pay.R.id.delete);

            OnClickListener l = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tap is acted on later, inside dismiss, so the popup is already closed
                    // when the listener runs.
                    mEventId = v.getId();
                    // Dismisses through the outer field, which refers to this same popup because
                    // showCommentReplyPopWindow creates only one.
                    mPopWindow.dismiss();
                }
            };

            resolve.setOnClickListener(l);
            report.setOnClickListener(l);
            reply.setOnClickListener(l);
            delete.setOnClickListener(l);
        }

        @Override
        public void onClick(View v) {

        }

        int mEventId;
        View anchorView;

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            anchorView = anchor;
            super.showAsDropDown(anchor, xoff, yoff);
            clearBackground();
            // Reset after showing, so a dismiss with no button tapped, such as one from an outside
            // touch, calls nothing.
            mEventId = 0;
        }

        @Override
        public void dismiss() {
            super.dismiss();

            // Gives the anchor back its clickable and focusable state.
            if (anchorView != null) {
                anchorView.setClickable(true);
                anchorView.setFocusable(true);
            }

            // Dispatch uses the cid and nickname set before showing.
            if (mEventId == com.calrarex.pay.R.id.resolve) {
                if (mForumListener != null)
                    mForumListener.onCommentHelpSolve(cid);

            } else if (mEventId == com.calrarex.pay.R.id.report) {
                if (mForumListener != null)
                    mForumListener.onCommentReport(cid);

            } else if (mEventId == com.calrarex.pay.R.id.reply) {
                if (mForumListener != null)
                    mForumListener.onCommentReply(cid, cNickname);

            } else if (mEventId == com.calrarex.pay.R.id.delete) {
                if (mForumListener != null)
                    mForumListener.onCommentDelete(cid);
            }

        }

    }

    /**
     * Opens the shared reply popup to the left of the tapped icon, centred on it vertically, after
     * hiding the disallowed buttons and narrowing the popup to match.
     */
    private void showCommentReplyPopWindow(final View anchor, ViewBean.CommentHeader item) {
        if (item == null)
            return;

        // Dismissing a popup still open for another comment runs its dismiss dispatch first, which
        // calls nothing unless a button had been tapped.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();

        }
        if (mPopWindow == null) {
            mPopWindow = new CommentReplyPopWindow(mContext);
        }

        mPopWindow.setCid(item.commentId);
        mPopWindow.setcNickname(item.nickName);

        // The full width of 280 dp shrinks by 68 dp for each hidden button: at density 2.0, 561 -
        // 137 - 137 = 287 when adopt and delete are hidden.
        int allWidth = (int) (280 * mContext.getResources().getDisplayMetrics().density + 1);
        int btnFixWidth = (int) (34 * mContext.getResources().getDisplayMetrics().density + 1);

        int btnWidth = (int) (68 * mContext.getResources().getDisplayMetrics().density + 1);

        if (item.showAdoptBtn) {
            mPopWindow.getContentView().findViewById(com.calrarex.pay.R.id.resolve).setVisibility(View.VISIBLE);
        } else {
            mPopWindow.getContentView().findViewById(com.calrarex.pay.R.id.resolve).setVisibility(View.GONE);
            allWidth = allWidth - btnWidth;
        }
        if (item.showReport) {
            mPopWindow.getContentView().findViewById(com.calrarex.pay.R.id.report).setVisibility(View.VISIBLE);
        } else {
            mPopWindow.getContentView().findViewById(com.calrarex.pay.R.id.report).setVisibility(View.GONE);
            allWidth = allWidth - btnWidth;
        }
        if (item.showDelete) {
            mPopWindow.getContentView().findViewById(com.calrarex.pay.R.id.delete).setVisibility(View.VISIBLE);
        } else {
            mPopWindow.getContentView().findViewById(com.calrarex.pay.R.id.delete).setVisibility(View.GONE);
            allWidth = allWidth - btnWidth;
        }

        mPopWindow.setWidth(allWidth);

        int width = mPopWindow.getWidth();
        int height = mPopWindow.getHeight();

        // Centres the popup on the anchor vertically. With a 69-pixel popup and a 48-pixel anchor,
        // -69/2 - 48/2 = -34 - 24 = -58. A height of 0 falls back to 34 dp.
        int h = -(height == 0 ? btnFixWidth : height) / 2 - anchor.getMeasuredHeight() / 2;
        // Shifting left by its own width places the popup entirely to the left of the anchor's
        // left edge.
        int w = -width;
        mPopWindow.showAsDropDown(anchor, w, h);
        mPopWindow.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Logger.log("mPopWindow.setTouchInterceptor", event.toString());
                // A touch outside both the popup and the anchor marks an outside close, so the
                // next tap on the icon reopens the popup even though the icon's tag still says it
                // is showing.
                if (checkOutSideTouch(mPopWindow, event)) {
                    if (!checkViewTouch(anchor, event)) {
                        isOutSideClose = true;
                    }
                }
                return false;// 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
    }

    /**
     * True when the touch lies outside the popup's content view; a null popup, event or content
     * view counts as not outside.
     */
    private boolean checkOutSideTouch(PopupWindow mPopWindow, MotionEvent event) {
        if (mPopWindow == null)
            return false;
        if (event == null)
            return false;
        View mainView = mPopWindow.getContentView();
        if (mainView == null)
            return false;

        return !checkViewTouch(mainView, event);

    }

    /**
     * Compares raw screen coordinates with the view's on-screen box. The comparisons are strict,
     * so a touch exactly on an edge counts as outside.
     */
    private boolean checkViewTouch(View view, MotionEvent event) {
        if (view == null)
            return false;

        int coords[] = new int[2];
        view.getLocationOnScreen(coords);
        int topY = coords[1];
        int leftX = coords[0];

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if ((leftX < x && topY < y && x < leftX + view.getWidth() && y < topY + view.getHeight())) {
            return true;
        }
        return false;
    }

    /**
     * Action popup for long-pressed comments and replies, created once and reconfigured on every
     * show.
     */
    ForumCommentFuncWindow mCommentPopWindow;

    /**
     * Popup with delete, comment and report buttons for one comment or reply. eventFlag decides
     * which listener call each button makes, and cid, rid and nickname are cleared on dismiss.
     */
    public class ForumCommentFuncWindow extends ForumPopupWindow implements View.OnClickListener {

        /**
         * Only EVENT_FOR_COMMENT and EVENT_FOR_REPLY lead to a call in the dispatch methods below.
         */
        public static final int EVENT_FOR_COMMENT = 1;
        public static final int EVENT_FOR_REPLY = 2;
        public static final int EVENT_FOR_REPLY_REPLY = 3;
        int eventFlag;
        int cid;
        int rid;
        String nickname;
        View delete;
        View comment;
        View report;

        View divider1;
        View divider2;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getEventFlag() {
            return eventFlag;
        }

        public void setEventFlag(int eventFlag) {
            this.eventFlag = eventFlag;
        }

        public View getDelete() {
            return delete;
        }

        public void setDelete(View delete) {
            this.delete = delete;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        /**
         * No animation and no focus, set before the content view is built.
         */
        void setupAttrs() {
            setAnimationStyle(0);
            setFocusable(false);
        }

        private void initViews() {
            View body = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_mg_forum_popupwindow_layout, null);

            delete = body.findViewById(com.calrarex.pay.R.id.btn_forum_comment_delete);
            divider1 = body.findViewById(com.calrarex.pay.R.id.divider_forum_comment_1);
            comment = body.findViewById(com.calrarex.pay.R.id.btn_forum_comment);
            divider2 = body.findViewById(com.calrarex.pay.R.id.divider_2);
            report = body.findViewById(com.calrarex.pay.R.id.btn_forum_report);

            delete.setOnClickListener(this);
            comment.setOnClickListener(this);
            report.setOnClickListener(this);

            setContentView(body);
            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        public ForumCommentFuncWindow(Context context) {
            super(context);
            setupAttrs();
            initViews();
        }

        /**
         * Shows all three buttons again but leaves the dividers as they are.
         */
        public void resetVisibility() {
            if (delete != null)
                delete.setVisibility(View.VISIBLE);
            if (comment != null)
                comment.setVisibility(View.VISIBLE);
            if (report != null)
                report.setVisibility(View.VISIBLE);
        }

        /**
         * divider1 follows the delete button, so hiding delete also hides its separator.
         */
        public void setDeleteVisibility(int paramInt) {
            if (delete != null) {

                delete.setVisibility(paramInt);
            }

            if (paramInt == View.VISIBLE) {
                divider1.setVisibility(View.VISIBLE);
            } else {
                divider1.setVisibility(View.GONE);
            }
        }

        public void setCommentVisibility(int paramInt) {
            if (comment != null)
                comment.setVisibility(paramInt);
        }

        /**
         * divider2 follows the report button in the same way.
         */
        void setReportVisibility(int paramInt) {
            if (report != null)
                report.setVisibility(paramInt);

            if (paramInt == View.VISIBLE) {
                divider2.setVisibility(View.VISIBLE);
            } else {
                divider2.setVisibility(View.GONE);
            }
        }

        /**
         * A comment is replied to with cid and nickname, a reply with cid, rid and nickname.
         */
        void onComment() {
            if (mForumListener == null)
                return;

            if (eventFlag == EVENT_FOR_COMMENT) {
                mForumListener.onCommentReply(cid, nickname);
            } else if (eventFlag == EVENT_FOR_REPLY) {
                mForumListener.onReplyReply(cid, rid, nickname);
            }

        }

        /**
         * A comment is deleted by cid, a reply by rid; report below splits the same way.
         */
        void onDelete() {
            if (mForumListener == null)
                return;

            if (eventFlag == EVENT_FOR_COMMENT) {
                mForumListener.onCommentDelete(cid);
            } else if (eventFlag == EVENT_FOR_REPLY) {
                mForumListener.onReplyDelete(rid);
            }
        }

        void onReport() {
            if (mForumListener == null)
                return;

            if (eventFlag == EVENT_FOR_COMMENT) {
                mForumListener.onCommentReport(cid);
            } else if (eventFlag == EVENT_FOR_REPLY) {
                mForumListener.onReplyReport(rid);
            }

        }

        /**
         * Places the popup above the anchor. The upward offset is the anchor height plus 40 dp: at
         * density 2.0, a 100-pixel anchor gives 100 + 81 = 181 pixels up.
         */
        @Override
        public void showAsDropDown(final View anchor) {
            showAsDropDown(anchor, 0, -1 * anchor.getMeasuredHeight()
                    - (int) ((40) * mContext.getResources().getDisplayMetrics().density + 1));

            clearBackground();

        }

        /**
         * Clears the target ids, so a later show that does not set them cannot act on the previous
         * comment.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            cid = 0;
            rid = 0;
            nickname = "";
        }

        /**
         * The dispatch runs before dismiss, because dismiss clears cid, rid and nickname.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == com.calrarex.pay.R.id.btn_forum_comment_delete) {
                onDelete();
            } else if (id == com.calrarex.pay.R.id.btn_forum_comment) {
                onComment();
            } else if (id == com.calrarex.pay.R.id.btn_forum_report) {
                onReport();
            }

            dismiss();
        }
    }

    /**
     * Receives every row and popup action. It may be null, in which case taps only have their
     * local effects.
     */
    IForumListener mForumListener;

    /**
     * May be called before or after binding, since the listeners read this field on each tap.
     */
    public void setForumListener(IForumListener forumListener) {
        mForumListener = forumListener;
    }

    /**
     * Replaces any click listener already on v; the pid is captured at bind time.
     */
    public void setOnGoFurumPost(View v, final int pid) {
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForumListener == null)
                    return;

                mForumListener.onGoForumPost(pid);
            }
        };
        v.setOnClickListener(l);
    }

    public void setOnGoFurum(View v, final int fid) {
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForumListener == null)
                    return;

                mForumListener.onGoForum(fid);
            }
        };
        v.setOnClickListener(l);
    }

    public void setonDelete(View v, final int fid) {
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForumListener == null)
                    return;

                mForumListener.onDelete(fid);
            }
        };
        v.setOnClickListener(l);
    }

    /**
     * The scale animation plays on every tap, before the listener and login checks. A user who is
     * not logged in gets a toast and no praise call.
     */
    public void setOnPraise(View v, final int pid) {
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation scale = AnimationUtils.loadAnimation(mContext, com.calrarex.pay.R.anim.papasdk_scale_reset_papa);
                // The icon is searched inside the tapped view, so v must contain
                // forum_post_praise_icon for the animation to start.
                View iv = v.findViewById(com.calrarex.pay.R.id.forum_post_praise_icon);
                iv.startAnimation(scale);

                if (mForumListener == null)
                    return;

                Context c = v.getContext();
                if (!ForumUtil.isLogined(c)) {
                    ToastUtils.getInstance(c).showToastSystem("用户未登录，请登录");
                    return;
                }
                mForumListener.onPraise(pid);
            }
        };
        v.setOnClickListener(l);
    }

    /**
     * The position string is parsed on tap; callers pass "" + position, so it is always numeric.
     */
    public void setOnGoPostVideoPlayer(View v, final String videoUrl, final String pos) {

        if (v == null)
            return;
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(pos);
                if (mForumListener == null)
                    return;

                mForumListener.onPlayVideo(position);
            }
        };
        v.setOnClickListener(l);
    }

    /**
     * Set by the reply popup's touch interceptor and cleared when the popup reopens; it overrides
     * a stale showing tag on a reply icon.
     */
    boolean isOutSideClose;

    /**
     * Used on whole comment rows, so a tap on the body cancels a reply in progress.
     */
    public void setOnCommentReplyCancel(View v) {

        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForumListener == null)
                    return;
                mForumListener.onReplyCancel();
            }
        };

        v.setOnClickListener(l);
    }

    /**
     * Toggles the reply popup from the reply icon and keeps a Boolean open flag in the icon's own
     * tag. The row's root view holds the ViewHolder tag, so the two tags do not collide.
     */
    public void setOnCommentReply(View v, final ViewBean.CommentHeader item) {
        final View iv = v;
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.log("v.setOnClickListener");
                // When the popup belongs to another icon, that icon's flag is cleared so its next
                // tap opens the popup again.
                if (mPopWindow != null && mPopWindow.anchorView != null && mPopWindow.anchorView != v) {
                    mPopWindow.anchorView.setTag(false);
                }

                // First tap: there is no tag, so the popup opens and the tag becomes true. A
                // second tap on the same icon with no outside touch in between finds the tag true,
                // so it only resets the tag to false and does not reopen the popup.
                boolean isShowing = v.getTag() != null ? (Boolean) v.getTag() : false;
                if (!isShowing || isOutSideClose) {
                    showCommentReplyPopWindow(iv, item);
                    v.setTag(true);
                    isOutSideClose = false;
                } else {
                    v.setTag(false);
                }

            }
        };
        v.setOnClickListener(l);
    }

    /**
     * A long press notifies the listener, then opens the comment popup for this comment with rid
     * 0. Returning true consumes the press, so no click follows.
     */
    public void setOnCommentLongClick(View v, final ViewBean.CommentMessage item) {
        OnLongClickListener l = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (mForumListener != null)
                    mForumListener.onCommentLongClick(v, item.commentId);

                showCommentPopWindow(v, ForumCommentFuncWindow.EVENT_FOR_COMMENT, item.showDelete, item.showReport,
                        item.commentId, 0, item.nickname);
                return true;
            }
        };
        v.setOnLongClickListener(l);
    }

    /**
     * Reconfigures the shared popup for one target: ids, event kind, delete and report visibility,
     * and nickname. The comment button's visibility is not changed here.
     */
    void showCommentPopWindow(View v, int eventFlag, boolean showDelete, boolean showReport, int cid, int rid,
            String nickname) {
        if (mCommentPopWindow == null)
            mCommentPopWindow = new ForumCommentFuncWindow(mContext);

        mCommentPopWindow.setCid(cid);
        mCommentPopWindow.setRid(rid);
        mCommentPopWindow.setEventFlag(eventFlag);

        if (showDelete) {
            mCommentPopWindow.setDeleteVisibility(View.VISIBLE);
        } else {
            mCommentPopWindow.setDeleteVisibility(View.GONE);
        }
        if (showReport) {
            mCommentPopWindow.setReportVisibility(View.VISIBLE);
        } else {
            mCommentPopWindow.setReportVisibility(View.GONE);
        }
        // A null or empty nickname is stored as "", so the reply callback never receives null.
        if (StringUtils.isEmpty(nickname))
            nickname = "";

        mCommentPopWindow.setNickname(nickname);
        mCommentPopWindow.showAsDropDown(v);
    }

    /**
     * A tap on a reply row replies to that reply; the log line records the ids at bind time.
     */
    public void setOnCommentReplyReply(View v, final int cid, final int rid, final String rNickname) {
        Logger.log("setOnCommentReplyReply", "cid=" + cid + " rid=" + rid + " rNickname=" + rNickname);
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mForumListener == null)
                    return;
                mForumListener.onReplyReply(cid, rid, rNickname);
            }
        };
        v.setOnClickListener(l);
    }

    /**
     * A long press on a reply passes cid, not rid, to onReplyLongClick, then opens the popup in
     * reply mode with both ids.
     */
    public void setOnCommentReplyLongClick(View v, final boolean showDelete, final boolean showReport,
            final int cid, final int rid, final String rNickname) {

        OnLongClickListener l = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (mForumListener != null)
                    mForumListener.onReplyLongClick(v, cid);

                showCommentPopWindow(v, ForumCommentFuncWindow.EVENT_FOR_REPLY, showDelete, showReport, cid, rid,
                        rNickname);
                return true;
            }
        };
        v.setOnLongClickListener(l);
    }

    /**
     * Rebuilds the reply rows inside parent from scratch. In brief mode it shows replies 0 to 2
     * and, when there are more than three, a fourth row that reads how many remain. In full mode
     * it shows every reply and, when there are more than three, a trailing collapse row. The more
     * and collapse rows re-run this method in the other mode, so expanding and collapsing never go
     * through the adapter.
     */
    private void processCommentReply(final View parent, final ViewBean.CommentMessageReply v, final boolean brief) {

        int cid = v.commentId;

        boolean withLimited = brief;

        List<ForumBean.ForumCommentReplyBean> replys = v.commentBean.getReply_list();

        LinearLayout c = (LinearLayout) parent;
        // Clearing first stops rows from an earlier mode or a recycled comment from piling up.
        c.removeAllViews();

        // one extra row after the replies holds the "collapse" action
        for (int i = 0; i < replys.size() + 1; i++) {

            // In brief mode the loop stops after index 3, so at most four rows are added.
            if (i <= 3 || !withLimited) {

            } else {
                break;
            }

            View view = LayoutInflater.from(mContext).inflate(com.calrarex.pay.R.layout.papasdk_comment_reply_item,
                    null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            TextView replyContentV = (TextView) view.findViewById(com.calrarex.pay.R.id.comment_reply_content);
            TextView replyMoreV = (TextView) view.findViewById(com.calrarex.pay.R.id.comment_reply_more);

            // The collapse row appears only in full mode, because with more than three replies
            // brief mode never reaches i equal to the size.
            if (i == replys.size() && replys.size() > 3) {
                replyContentV.setVisibility(View.GONE);
                replyMoreV.setVisibility(View.VISIBLE);
                replyMoreV.setText("收起");

                final boolean isBrief = true;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        processCommentReply(parent, v, isBrief);
                    }
                });

            } else if (i == 3 && withLimited && replys.size() > 3) {

                // The more row: with 7 replies it takes the place of reply 3 and reports 7 - 3 = 4
                // more.
                replyContentV.setVisibility(View.GONE);
                replyMoreV.setVisibility(View.VISIBLE);
                replyMoreV.setText(replyMoreV.getResources().getString(com.calrarex.pay.R.string.f_comment_content_more, replys.size() - 3));

                final boolean isBrief = false;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        processCommentReply(parent, v, isBrief);
                    }
                });

            } else if (i < replys.size() && (i < 3 || !withLimited)) {

                // A normal reply row. With three or fewer replies, the extra loop step at i equal
                // to the size matches no branch and is skipped, so 2 replies add just 2 rows.
                ForumBean.ForumCommentReplyBean oneReplyBean = replys.get(i);
                String frdname = oneReplyBean.getNickname();
                String srcName = oneReplyBean.getRnickname();
                String fsrcname = "";
                // A non-zero rrid marks a reply to another reply, so the replied-to nickname is
                // shown; otherwise that name stays empty.
                if (oneReplyBean.getRrid() != 0)
                    fsrcname = srcName;

                String msgStr = oneReplyBean.getMessage();

                replyContentV.setVisibility(View.VISIBLE);
                replyMoreV.setVisibility(View.GONE);

                ForumUtil.setCommentReplyText(replyContentV, frdname, fsrcname, msgStr);

                final int rid = oneReplyBean.getRid();
                int ruid = oneReplyBean.getUid();
                final String rNickname = oneReplyBean.getNickname();
                final View rView = view;
                setOnCommentReplyReply(rView, cid, rid, rNickname);

                // Account data is read once per reply row. The uid is converted through its text
                // form, so a non-numeric uid throws NumberFormatException.
                AccountBean acountBean = AccountUtil.getInstance(mContext).getAccountData();
                int myAuth = v.myAuth;

                boolean isMine;
                if (acountBean != null && ruid == Integer.parseInt((acountBean.getUid() + ""))) {
                    isMine = true;
                } else {
                    isMine = false;
                }
                // Delete shows for authority 3 or 99, or for one's own reply; report shows only
                // for other users' replies. A viewer with myAuth 3 looking at someone else's reply
                // sees both.
                boolean showDelete = myAuth == 3 || myAuth == 99 || isMine;
                boolean showReport = !isMine;

                setOnCommentReplyLongClick(rView, showDelete, showReport, cid, rid, rNickname);

            } else {
                continue;
            }

            // Only rows that reached one of the branches above are added; skipped steps continue
            // before this point.
            c.addView(view);
        }
    }

    /**
     * Forwards a gift claim (type 0) or a view of a claimed gift (type 1) to the listener, if one
     * is set.
     */
    public void setOnReceiveCdk(String cdkId, int type) {
        if (mForumListener != null)
            mForumListener.onReceiveCdk(cdkId, type);
    }

}
