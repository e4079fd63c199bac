/*
 * Drives one ListView that mixes forum posts, comments, reply threads, member lists, gift offers,
 * a tab strip and ad rows. Each row is a ViewBean that pairs a ViewType code with a payload
 * object. getView switches on the code and hands the row to a builder that inflates a layout once,
 * keeps the child views in a ViewHolder tag, casts the payload and binds it, catching exceptions
 * thrown while binding. Taps and long presses become calls on the IForumListener given to
 * setForumListener. Two popup windows held in fields are reused across rows, and media sizes are
 * derived from screen metrics and cached in fields.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.calrarex.pay.R;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.PapaPlugin;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.OemBean;
import com.calrarex.pay.widget.ForumPopupWindow;
import com.calrarex.pay.widget.SlidingTabForumLayout;
import com.calrarex.pay.widget.transform.GlideRoundTransform;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Every builder relies on ListView recycling views only within the same item view type, so a
 * non-null convertView always carries the holder class that builder created. Binding code sits
 * inside try blocks, so a wrong payload class, a null bean or an unparsable number only leaves
 * that one row partly bound instead of failing the whole list.
 */
public class ForumAdapter extends BaseAdapter {

    /**
     * Width-to-height ratios for media areas: defaultHeight divides the available width by one of
     * these, so 1.5 over a 982px-wide area gives (int) 654.67 = 654px.
     */
    private final float DEFAULT_ASPACT_RATIO_COMMENT_IMAGE = 1.5f;

    private final float DEFAULT_ASPACT_RATIO_POST_IMAGE = 1.5f;

    /**
     * With 1.8 the same 982px area gives (int) 545.56 = 545px, so video covers are flatter than
     * post images.
     */
    private final float DEFAULT_ASPACT_RATIO_POST_VIDEO = 1.8f;

    private final float DEFAULT_ASPACT_RATIO_POST_IMAGE_THUMBNAIL = 1f;

    private final float DEFAULT_ASPACT_RATIO_POST_VIDEO_THUMBNAIL = 1.8f;

    /**
     * Callbacks the adapter raises from row taps, long presses and popup buttons. Every call site
     * checks mForumListener for null first, so an adapter without a listener renders normally and
     * silently ignores those actions.
     */
    public interface IForumListener {

        void onReport();
        void onReplyReport(int rid);
        void onReplyLongClick(View v, int rid);
        void onCommentReport(int cid);
        void onCommentDelete(int cid);
        void onCommentHelpSolve(int cid);
        void onPlayVideo(int position);
        void onPraise(int pid);
        void onDelete(int pid);
        void onGoForum(int fid);
        void onGoForumPost(int pid);
        void onReplyCancel();
        void onCommentReply(int cid, String cNickname);
        void onReplyReply(int cid, int rid, String rNickname);
        void onReplyDelete(int rid);
        void onReceiveCdk(String cdkId, int type);
        void onOemDelete(String cdkId);
        void onCommentLongClick(View v, int cid);
    }

    /**
     * No-op implementation of every callback, so a caller can subclass it and override only the
     * events it handles.
     */
    public static class ForumListener implements IForumListener {

        @Override
        public void onReport() {

        }

        @Override
        public void onReplyReport(int rid) {

        }

        @Override
        public void onCommentLongClick(View v, int cid) {

        }

        @Override
        public void onReplyLongClick(View v, int cid) {

        }

        @Override
        public void onCommentReport(int cid) {
            
        }

        @Override
        public void onCommentDelete(int cid) {
            
        }

        @Override
        public void onCommentHelpSolve(int cid) {
            
        }

        @Override
        public void onPlayVideo(int position) {

        }

        public void onPraise(int pid) {

        }

        public void onDelete(int pid) {

        }
        public void onGoForum(int fid) {

        }

        @Override
        public void onGoForumPost(int pid) {
            
        }

        public void onReplyCancel() {

        }

        @Override
        public void onCommentReply(int cid, String cNickname) {
            
        }

        public void onReplyReply(int cid, int rid, String rNickname) {

        }

        @Override
        public void onReplyDelete(int rid) {
            
        }

        @Override
        public void onReceiveCdk(String cdkId, int type) {
            
        }

        @Override
        public void onOemDelete(String cdkId) {
            
        }
    }

    /**
     * Row type codes returned by getItemViewType. Android requires each code to lie between 0 and
     * getViewTypeCount() - 1, so each group starts after the previous group's LAST_INDEX. Worked
     * through: forum 0 to 1, post 2 to 12, comment 13 to 16, member 17 to 20, welcome 21 to 26,
     * gift 27 to 28 and ad 29 to 33. A new code must join this chain, with its group's LAST_INDEX
     * moved, or later groups will shift or collide.
     */
    public static class ViewType {
        public static final int FOTUM_ITEM = 0;
        public static final int FOTUM_TAB  = 1;
        private static final int FOTUM_LAST_INDEX = FOTUM_TAB;
        public static final int FOTUM_TYPE_COUNT = 1;

        public static final int POST_TOP = FOTUM_LAST_INDEX + 1;
        public static final int POST_HEADER = FOTUM_LAST_INDEX + 2;
        public static final int POST_SUBJECT = FOTUM_LAST_INDEX + 3;
        public static final int POST_MESSAGE = FOTUM_LAST_INDEX + 4;
        public static final int POST_IMAGE_THUMBNAIL = FOTUM_LAST_INDEX + 5;
        public static final int POST_VIDEO_THUMBNAIL = FOTUM_LAST_INDEX + 6;
        public static final int POST_IMAGE = FOTUM_LAST_INDEX + 7;
        public static final int POST_VIDEO = FOTUM_LAST_INDEX + 8;
        public static final int POST_GAME = FOTUM_LAST_INDEX + 9;
        public static final int POST_FOOTER = FOTUM_LAST_INDEX + 10;
        public static final int POST_PROFILE = FOTUM_LAST_INDEX + 11;
        private static final int POST_LAST_INDEX = POST_PROFILE;
        /**
         * Inclusive count of the group: 12 - 2 + 1 = 11 post codes; the other TYPE_COUNT values
         * follow the same formula.
         */
        public static final int POST_TYPE_COUNT = POST_LAST_INDEX - POST_TOP + 1;

        public static final int COMMENT_HEADER = POST_LAST_INDEX + 1;
        public static final int COMMENT_MESSAGE = POST_LAST_INDEX + 2;
        public static final int COMMENT_IMAGE = POST_LAST_INDEX + 3;
        public static final int COMMENT_MESSAGE_REPLY = POST_LAST_INDEX + 4;
        private static final int COMMENT_LAST_INDEX = COMMENT_MESSAGE_REPLY;
        public static final int COMMENT_TYPE_COUNT = COMMENT_LAST_INDEX - COMMENT_HEADER + 1;

        public static final int MEMBER_MY = COMMENT_LAST_INDEX + 1;
        public static final int MEMBER_MODERATORS = COMMENT_LAST_INDEX + 2;
        public static final int MEMBER_HEADER = COMMENT_LAST_INDEX + 3;
        public static final int MEMBER_ITEM = COMMENT_LAST_INDEX + 4;
        private static final int MEMBER_LAST_INDEX = MEMBER_ITEM;
        public static final int MEMBER_TYPE_COUNT = MEMBER_LAST_INDEX - MEMBER_MY + 1;

        public static final int WELCOME_ADBLOCK = MEMBER_LAST_INDEX + 1;
        public static final int WELCOME_FORUM_HEADER = MEMBER_LAST_INDEX + 2;
        public static final int WELCOME_FORUM_FOOTER = MEMBER_LAST_INDEX + 3;
        public static final int WELCOME_MY_FORUM = MEMBER_LAST_INDEX + 4;
        public static final int WELCOME_HOT_FORUM = MEMBER_LAST_INDEX + 5;
        public static final int WELCOME_TOPICS = MEMBER_LAST_INDEX + 6;
        private static final int WELCOME_LAST_INDEX = WELCOME_TOPICS;
        public static final int WELCOME_TYPE_COUNT = WELCOME_LAST_INDEX - WELCOME_ADBLOCK + 1;

        public static final int GIFT_ITEM = WELCOME_LAST_INDEX + 1;
        public static final int GIFT_PACKAGE_ITEM = WELCOME_LAST_INDEX + 2;
        private static final int GIFT_LAST_INDEX = GIFT_PACKAGE_ITEM;
        public static final int GIFT_TYPE_COUNT = GIFT_LAST_INDEX - GIFT_ITEM + 1;

        public static final int POST_AD_HEADER = GIFT_LAST_INDEX + 1;
        public static final int POST_AD_SUBJECT = GIFT_LAST_INDEX + 2;
        public static final int POST_AD_IMAGE_1 = GIFT_LAST_INDEX + 3;
        public static final int POST_AD_IMAGE_2 = GIFT_LAST_INDEX + 4;
        public static final int POST_AD_FOOTER = GIFT_LAST_INDEX + 5;
        private static final int POST_AD_LAST_INDEX = POST_AD_FOOTER;
        public static final int POST_AD_TYPE_COUNT = POST_AD_LAST_INDEX - POST_AD_HEADER + 1;

        /**
         * ListView sizes its recycler from this, so it must stay one past the largest code: 33 + 1
         * = 34.
         */
        public static final int VIEW_TYPE_COUNT = POST_AD_LAST_INDEX + 1;
    }

    /**
     * Holders cache findViewById results and are stored as the row view's tag. Several holder
     * classes are shared by a post row and its ad counterpart, which is fine because each view
     * type recycles separately.
     */
    public static class ViewHolder {

        public static class ForumTopViewHolder extends ViewHolder {
            public ImageView forum_post_best;
            public ImageView forum_post_pic;
            public ImageView forum_post_video;
            public ImageView stickie;
            public TextView subject;
        }

        public static class CommentMessageReplyViewHolder extends ViewHolder {
            public LinearLayout replyContainerV;
            public TextView replyContentV;
            public View replyDividerV;
            public TextView replyMoreV;
        }

        public static class CommentImageViewHolder extends ViewHolder {
            public ImageView imgV;
        }

        public static class CommentMessageViewHolder extends ViewHolder {
            public TextView commentMessageV;
        }

        public static class CommentHeaderViewHolder extends ViewHolder {
            public TextView addTimeV;
            public ImageView avatarV;
            public ImageView flagBestAnswerV;
            public TextView floorV;
            public ImageView moderatorV;
            public TextView nicknameV;
            public ImageView postHostV;
            public ImageView replyV;
        }

        /**
         * Post footers fill the name, count and praise views; ad footers use only titleV.
         */
        public static class PostFooterViewHolder extends ViewHolder {
            public TextView fnameV;
            public TextView postCommentV;
            public TextView postPraiseV;
            public TextView postViewV;
            public TextView titleV;
        }

        public static class PostGameViewHolder extends ViewHolder {
            public TextView appSize;
            public ImageView btn;
            public TextView describe;
            public ImageView icon;
            public View line;
            public LinearLayout linearLayout2;
            public TextView lodingInfo;
            public TextView name;
            public ProgressBar progressBar;
            public ProgressBar progressBarZip;
            public View relateLayoutApp;
            public TextView size;
            public LinearLayout tipsLayout;
        }

        /**
         * Also used by ad image rows, which reuse the video layout and hide playV.
         */
        public static class PostVideoThumbnailViewHolder extends ViewHolder {
            public ImageView coverV;
            public ImageView playV;
        }

        /**
         * Also used by the two-image ad rows, which share the thumbnail grid layout.
         */
        public static class PostImageThumbnailViewHolder extends ViewHolder {
            public RelativeLayout imgContainerV;
            public TextView imgCountV;
        }

        public static class PostVideoViewHolder extends ViewHolder {
            public ImageView coverV;
            public ImageView playV;
        }

        public static class PostImageViewHolder extends ViewHolder {
            public TextView imgTagGifV;
            public ImageView imgV;
        }

        public static class PostMessageViewHolder extends ViewHolder {
            public TextView messageV;
        }

        public static class PostSubjectViewHolder extends ViewHolder {
            public ImageView bestV;
            public TextView subjectV;
        }

        /**
         * Shared by post headers and ad headers; the ad builder hides several of these views once
         * at inflate.
         */
        public static class PostHeaderViewHolder extends ViewHolder {
            public TextView addTimeV;
            public ImageView avatarV;
            public View dividerV;
            public ImageView flagBestAnswerV;
            public RelativeLayout forumExtFuncV;
            public ImageView moderatorV;
            public TextView nicknameV;
            public ImageView stickieV;
        }

        public static class ForumTabViewHolder extends ViewHolder {
            public SlidingTabForumLayout tabs;
        }

        public static class MemberModeratorsViewHolder extends ViewHolder {
            public HListView listV;
            public TextView noMoreModerator;
        }

        public static class MemberMyViewHolder extends ViewHolder {
            public ImageView avatarV;
            public TextView descV;
            public ImageView followImgV;
            public RelativeLayout followV;
            public ImageView followedImgV;
            public TextView nickNameV;
        }

        public static class MemberItemViewHolder extends ViewHolder {
            public ImageView avatarV;
            public TextView descV;
            public RelativeLayout followV;
            public TextView nickNameV;
        }

        public static class MemberHeaderViewHolder extends ViewHolder {
            public View dividerV;
            public TextView sectionTitleV;
        }

        public static class GiftPackageItemViewHolder extends ViewHolder {
            public Button actionButton;
            public TextView cdkNum;
            public View deleteLayout;
            public TextView desc;
            public View dividerTop;
            public ImageView icon;
            public TextView name;
        }

        public static class GiftItemViewHolder extends ViewHolder {
            public Button actionButton;
            public TextView giftDesc;
            public ImageView icon;
            public TextView sectionTitle;
            public ImageView tag;
            public TextView title;
        }

        public static class WelcomeAdblockViewHolder extends ViewHolder {
            public TextView adTitle;
            public ImageView img1;
            public ImageView img2;
            public ImageView img3;
            public ImageView img4;
        }
    }

    /**
     * One list row: type picks the builder in getView and obj is the payload that builder casts to
     * the matching nested class, for example POST_HEADER expects PostHeader. A mismatched pair
     * throws ClassCastException inside the builder's try block, and the row comes back without new
     * data bound.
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
            super();
            this.type = type;
            this.obj = obj;
        }

        public static class MemberMy {
            public String avatarSrc;
            public String nickName;
            public String desc;
            public boolean isFollowed;
            public int fid;

            public MemberMy(String avatarSrc, String nickName, String desc, boolean isFollowed, int fid) {
                super();
                this.avatarSrc = avatarSrc;
                this.nickName = nickName;
                this.desc = desc;
                this.isFollowed = isFollowed;
                this.fid = fid;
            }
        }

        /**
         * data rows are read by ModeratorAdapter with the keys itemImg and itemName; when data is
         * null or empty the builder hides the list and shows errorMsg instead.
         */
        public static class MemberModerators {
            public ArrayList<HashMap<String, Object>> data;
            public String errorMsg;

            public MemberModerators(ArrayList<HashMap<String, Object>> data, String errorMsg) {
                this.data = data;
                this.errorMsg = errorMsg;
            }
        }

        public static class MemberHeader {
            public String title;

            public MemberHeader(String title) {
                this.title = title;
            }
        }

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
         * id must parse as an int, because the ad builders pass Integer.parseInt(id) to setOnJump
         * as the statistics id; a non-numeric id throws before the click handler is attached.
         */
        public static class PostAdImage1 {
            public String id;
            public String thumnailUrl;
            public String jumpUrl;

            public PostAdImage1(String id, String thumnailUrl, String jumpUrl) {
                this.id = id;
                this.thumnailUrl = thumnailUrl;
                this.jumpUrl = jumpUrl;
            }
        }

        public static class PostAdImage2 {
            public String id;
            public String[] thumnailUrls;
            public String jumpUrl;

            public PostAdImage2(String id, String[] thumnailUrls, String jumpUrl) {
                this.id = id;
                this.thumnailUrls = thumnailUrls;
                this.jumpUrl = jumpUrl;
            }
        }

        /**
         * showDivider toggles the top divider, and bean supplies everything else for the
         * redeemed-code row.
         */
        public static class GiftPackageItem {
            public boolean showDivider;
            public OemBean.OemOemBean bean;
            public GiftPackageItem(boolean showDivider, OemBean.OemOemBean bean) {
                super();
                this.showDivider = showDivider;
                this.bean = bean;
            }
        }

        /**
         * Built with exactly one of the two beans. getGiftItemView reads bean first and falls back
         * to oemBean, returning the row unbound when both are null.
         */
        public static class GiftItem {
            public boolean showSectionTitle;
            public ForumBean.ForumGiftBean bean;
            public OemBean.OemOemBean oemBean;

            public GiftItem(boolean showSectionTitle, ForumBean.ForumGiftBean bean) {
                this.showSectionTitle = showSectionTitle;
                this.bean = bean;
            }

            public GiftItem(boolean showSectionTitle, OemBean.OemOemBean oemBean) {
                this.showSectionTitle = showSectionTitle;
                this.oemBean = oemBean;
            }
        }

        /**
         * timestamps is scaled by 1000 before formatting, and id is parsed as an int when the
         * row's click handler is set.
         */
        public static class PostAdHeader {
            public String id;
            public boolean removeDivider;
            public String avatarSrc;
            public String nickName;
            public long timestamps;
            public String jumpUrl;
            public PostAdHeader(boolean removeDivider, String id, String avatarSrc, String nickName, long timestamps, String jumpUrl) {
                super();
                this.id = id;
                this.removeDivider = removeDivider;
                this.avatarSrc = avatarSrc;
                this.nickName = nickName;
                this.timestamps = timestamps;
                this.jumpUrl = jumpUrl;
            }
        }
        
        public static class PostAdSubject {
            public String id;
            public String subject;
            public String jumpUrl;

            public PostAdSubject(String id, String subject, String jumpUrl) {
                this.id = id;
                this.subject = subject;
                this.jumpUrl = jumpUrl;
            }
        }

        public static class PostAdFooter {
            public String id;
            public String footTitle;
            public String jumpUrl;

            public PostAdFooter(String id, String footTitle, String jumpUrl) {
                this.id = id;
                this.footTitle = footTitle;
                this.jumpUrl = jumpUrl;
            }
        }

        /**
         * The whole comment bean is kept because processCommentReply reads its reply list; myAuth
         * values 3 and 99 make delete available on every reply.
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
         * imgIndex is the position in imgUrlLarge at which the large-image previewer opens.
         */
        public static class CommentImage {
            public String imgUrl;
            public int imgIndex;
            public List<String> imgUrlLarge;
            public CommentImage() {}
            public CommentImage(String imgUrl, int imgIndex, List<String> imgUrlLarge) {
                super();
                this.imgUrl = imgUrl;
                this.imgIndex = imgIndex;
                this.imgUrlLarge = imgUrlLarge;
            }

        }

        /**
         * The id, nickname and the two show flags feed the long-press menu opened by
         * setOnCommentLongClick.
         */
        public static class CommentMessage {
            public int commentId;
            public String message;
            public String nickname;
            public int uid;
            public boolean showReport , showDelete;
            
            public CommentMessage() {}

            public CommentMessage(int commentId, String message, String nickname, int uid, boolean showReport, boolean showDelete) {
                super();
                this.commentId = commentId;
                this.message = message;
                this.nickname = nickname;
                this.uid = uid;
                this.showReport = showReport;
                this.showDelete = showDelete;
            }
            
        }

        /**
         * solveFlag 1 shows the best-answer badge; each of showAdoptBtn, showReport and showDelete
         * that is false hides its button in the action bar and narrows the bar by 68dp.
         */
        public static class CommentHeader {
            public int commentId;
            public String avatarSrc;
            public String nickName;
            public long timestamps;
            public boolean isPostHost;
            public int floor;
            public boolean isModerator;
            public int solveFlag;
            public boolean showAdoptBtn, showReport, showDelete;

            public CommentHeader() {}

            public CommentHeader(int commentId, String avatarSrc, String nickName, long timestamps, boolean isPostHost, int floor, boolean isModerator, int solveFlag, boolean showAdoptBtn, boolean showReport, boolean showDelete) {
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

        public static class PostFooter {
            public int postId;
            public int fid;
            public String fname;
            public int viewTotal;
            public int commentTotal;
            public int praiseTotal;
            public boolean isPraise;
            public boolean isShowFooterDivider;

            public PostFooter() {}

            public PostFooter(int postId, int fid, String fname, int viewTotal, int commentTotal, int praiseTotal, boolean isPraise, boolean isShowFooterDivider) {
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
         * gameInfo supplies name, description, icon, tags and a size string in megabytes.
         */
        public static class PostGame {
            public ForumBean.GameInfo gameInfo;
            public PostGame(ForumBean.GameInfo gameInfo) {
                this.gameInfo = gameInfo;
            }
        }

        /**
         * The builder uses imgUrl for the cover; taps report the row position through onPlayVideo
         * rather than videoUrl.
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
         * resBeans fills up to three slots, while imgUrlLargeList drives the picture counter and
         * the pager list.
         */
        public static class PostImageThumbnail {
            public List<ForumBean.ForumPostsBean.ResBean> resBeans;
            public List<String> imgUrlLargeList;
            public int pid;

            public PostImageThumbnail(List<ForumBean.ForumPostsBean.ResBean> resBeans, List<String> imgUrlLargeList, int pid) {
                this.resBeans = resBeans;
                this.imgUrlLargeList = imgUrlLargeList;
                this.pid = pid;
            }
        }
        /**
         * imgIndex and imgUrlLarge are package-private; getPostImageView reads them for the
         * large-image previewer.
         */
        public static class PostImage {

            public String imgUrl;
            int imgIndex;
            List<String> imgUrlLarge;
            public PostImage() {}
            public PostImage(String imgUrl, int imgIndex, List<String> imgUrlLarge) {
                super();
                this.imgUrl = imgUrl;
                this.imgIndex = imgIndex;
                this.imgUrlLarge = imgUrlLarge;
            }
        }

        /**
         * Fields are forwarded to setCustomTextView; startWithBest is passed as its showBest flag.
         */
        public static class PostMessage {
            public boolean startWithBest;
            public String message;
            public int pid;
            public int fid;
            public boolean isAsk;
            public String askMoney;
            public List<ForumBean.ForumPostsBean.TagInfo> tagInfos;

            public PostMessage() {}

            public PostMessage(boolean startWithBest, String message, int pid, int fid, boolean isAsk, String askMoney) {
                this.startWithBest = startWithBest;
                this.message = message;
                this.pid = pid;
                this.fid = fid;
                this.isAsk = isAsk;
                this.askMoney = askMoney;
            }

            public PostMessage(boolean startWithBest, String message, int pid, int fid, boolean isAsk, String askMoney, List<ForumBean.ForumPostsBean.TagInfo> tagInfos) {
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
         * Same fields as PostMessage with isBest as the showBest flag; only the constructor that
         * takes tagInfos sets it, otherwise it stays null.
         */
        public static class PostSubject {
            public boolean isBest;
            public String subject;
            public int pid;
            public int fid;
            public boolean isAsk;
            public String askMoney;
            public List<ForumBean.ForumPostsBean.TagInfo> tagInfos;

            public PostSubject() {}

            public PostSubject(boolean isBest, String subject, int pid, int fid, boolean isAsk, String askMoney) {
                super();
                this.isBest = isBest;
                this.subject = subject;
                this.pid = pid;
                this.fid = fid;
                this.isAsk = isAsk;
                this.askMoney = askMoney;
            }

            public PostSubject( boolean isBest, String subject, int pid, int fid, boolean isAsk, String askMoney, List<ForumBean.ForumPostsBean.TagInfo> tagInfos) {
                super();
                this.isBest = isBest;
                this.subject = subject;
                this.pid = pid;
                this.fid = fid;
                this.isAsk = isAsk;
                this.askMoney = askMoney;
                this.tagInfos = tagInfos;
            }
        }

        public static class PostTop {
            public int pid;
            public String subject;
            public boolean isBest;
            public boolean isAttachPic;
            public boolean isAttachVideo;
            public PostTop() {
                super();
            }
            public PostTop(int pid, String subject, boolean isBest, boolean isAttachPic, boolean isAttachVideo) {
                super();
                this.pid = pid;
                this.subject = subject;
                this.isBest = isBest;
                this.isAttachPic = isAttachPic;
                this.isAttachVideo = isAttachVideo;
            }

        }

        /**
         * timestamps is in seconds (the builder multiplies by 1000); solveFlag 1 shows the
         * best-answer badge; pid is used for both the row tap and the delete handler.
         */
        public static class PostHeader {
            public int solveFlag;
            public boolean removeDivider;
            public String avatarSrc;
            public String nickName;
            public long timestamps;
            public boolean isTop;
            public int pid;
            public int fid;
            public boolean showDelete;
            public boolean isModerator;
            public PostHeader() {}
            public PostHeader(boolean removeDivider, String avatarSrc, String nickName, long timestamps, boolean isTop, int pid, int fid, boolean showDelete, boolean isModerator) {
                super();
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
        }

        /**
         * position, offset and scrollX hold the strip's scroll state; getForumTabView reapplies
         * them on every bind, so the owner must update this bean to keep the strip where the user
         * left it.
         */
        public static class ForumTab {
            public List<ForumBean.ForumTabBean> tabBeans;

            public SlidingTabForumLayout.OnForumSlidingTabListener slidingTabListener;

            public int position;
            public int offset;
            public int scrollX;

            public ForumTab(List<ForumBean.ForumTabBean> tabBeans, SlidingTabForumLayout.OnForumSlidingTabListener slidingTabListener, int position, int offset, int scrollX) {
                this.tabBeans = tabBeans;
                this.slidingTabListener = slidingTabListener;
                this.position = position;
                this.offset = offset;
                this.scrollX = scrollX;
            }
        }
    }

    /**
     * Used for inflating, resources and the lazily computed sizes, so it must stay valid for the
     * adapter's lifetime.
     */
    private Context mContext;
    private List<ViewBean> itemBeans;
    /**
     * May be null; every dispatch point checks it before calling.
     */
    IForumListener mForumListener;

    /**
     * -1 marks a value not computed yet; the getDefault methods fill these on first use and keep
     * them for the adapter's lifetime, so metrics are read once.
     */
    private int defaultHeightOfCommentImage   = -1;
    private int defaultHeightOfPostImage      = -1;
    private int defaultHeightOfPostVideo      = -1;
    private int defaultHeightOfPostImageThumbnail      = -1;
    private int defaultHeightOfPostVideoThumbnail      = -1;
    private int defaultWidthOfComment                  = -1;

    /**
     * Created lazily by showCommentPopWindow and reused for every long press, so its cid, rid,
     * flag and nickname are overwritten on each show.
     */
    ForumCommentFuncWindow mCommentPopWindow;

    /**
     * Starts with an empty list, so getCount returns 0 until setItems is called.
     */
    public ForumAdapter(Context context) {
        super();
        this.mContext = context;
        itemBeans = new ArrayList<ForumAdapter.ViewBean>();
    }

    @Override
    public int getCount() {
        return itemBeans != null ? itemBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the payload, not the ViewBean; each builder casts this to the class its row type
        // expects.
        return itemBeans != null ? itemBeans.get(position).getObj() : null;
    }

    /**
     * Exposes the live backing list; edits made through it appear after the caller calls
     * notifyDataSetChanged.
     */
    public List<ViewBean> getItemBeans() {
        return itemBeans;
    }

    /**
     * A null argument leaves the current rows in place. Otherwise the rows are copied into the
     * adapter's own list, so later edits to the caller's list do not show. No notification is
     * issued here, so callers must call notifyDataSetChanged afterwards.
     */
    public void setItems(List<ViewBean> items) {
        if(items == null)
            return;

        if(itemBeans == null)
            itemBeans = new ArrayList<ViewBean>();
        itemBeans.clear();

        itemBeans.addAll(items);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once setItems reorders rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // The code comes straight from the bean, so every bean's type must be inside 0 to
        // VIEW_TYPE_COUNT - 1.
        return itemBeans != null ? itemBeans.get(position).getType() : -1;
    }

    /**
     * Dispatches on the row code; a code without a branch returns convertView unchanged. The
     * welcome builders and the forum item and profile builders also hand back convertView as they
     * received it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        int type = getItemViewType(position);

        if(type == ViewType.POST_TOP) {
            v = getPostTopView(position, convertView, parent);

        } else if(type == ViewType.POST_HEADER) {
            v = getPostHeaderView(position, convertView, parent);

        } else if(type == ViewType.POST_SUBJECT) {
            v = getPostSubjectView(position, convertView, parent);

        } else if(type == ViewType.POST_MESSAGE) {
            v = getPostMessageView(position, convertView, parent);

        } else if(type == ViewType.POST_IMAGE_THUMBNAIL) {
            v = getPostImageThumbnailView(position, convertView, parent);

        } else if(type == ViewType.POST_VIDEO_THUMBNAIL) {
            v = getPostVideoThumbnailView(position, convertView, parent);

        } else if(type == ViewType.POST_IMAGE) {
            v = getPostImageView(position, convertView, parent);

        } else if(type == ViewType.POST_VIDEO) {
            v = getPostVideoView(position, convertView, parent);

        } else if(type == ViewType.POST_GAME) {
            v = getPostGameView(position, convertView, parent);

        } else if(type == ViewType.POST_FOOTER) {
            v = getPostFooterView(position, convertView, parent);

        } else if(type == ViewType.POST_PROFILE) {
            v = getPostProfileView(position, convertView, parent);

        } else if(type == ViewType.FOTUM_ITEM) {
            v = getForumItemView(position, convertView, parent);

        } else if(type == ViewType.FOTUM_TAB) {
            v = getForumTabView(position, convertView, parent);

        } else if(type == ViewType.MEMBER_MY) {
            v = getMemberMyView(position, convertView, parent);

        } else if(type == ViewType.MEMBER_MODERATORS) {
            v = getMemberModeratorsView(position, convertView, parent);

        } else if(type == ViewType.MEMBER_HEADER) {
            v = getMemberHeaderView(position, convertView, parent);

        } else if(type == ViewType.MEMBER_ITEM) {
            v = getMemberItemView(position, convertView, parent);

        } else if(type == ViewType.COMMENT_HEADER) {
            v = getCommentHeaderView(position, convertView, parent);

        } else if(type == ViewType.COMMENT_MESSAGE) {
            v = getCommentMessageView(position, convertView, parent);

        } else if(type == ViewType.COMMENT_IMAGE) {
            v = getCommentImageView(position, convertView, parent);

        } else if(type == ViewType.COMMENT_MESSAGE_REPLY) {
            v = getCommentMessageReplyView(position, convertView, parent);

        } else if(type == ViewType.WELCOME_ADBLOCK) {
            v = getWelcomeAdblockView(position, convertView, parent);

        } else if(type == ViewType.WELCOME_FORUM_HEADER) {
            v = getWelcomeForumHeaderView(position, convertView, parent);

        } else if(type == ViewType.WELCOME_FORUM_FOOTER) {
            v = getWelcomeForumFooterView(position, convertView, parent);

        } else if(type == ViewType.WELCOME_MY_FORUM) {
            v = getWelcomeMyForumView(position, convertView, parent);

        } else if(type == ViewType.WELCOME_HOT_FORUM) {
            v = getWelcomeHotForumView(position, convertView, parent);

        } else if(type == ViewType.WELCOME_TOPICS) {
            v = getWelcomeTopicsView(position, convertView, parent);

        } else if(type == ViewType.GIFT_ITEM) {
            v = getGiftItemView(position, convertView, parent);

        } else if(type == ViewType.GIFT_PACKAGE_ITEM) {
            v = getGiftPackageItemView(position, convertView, parent);

        } else if(type == ViewType.POST_AD_HEADER) {
            v = getPostAdHeaderView(position, convertView, parent);

        } else if(type == ViewType.POST_AD_SUBJECT) {
            v = getPostAdSubjectView(position, convertView, parent);

        } else if(type == ViewType.POST_AD_IMAGE_2) {
            v = getPostAdImage2View(position, convertView, parent);

        } else if(type == ViewType.POST_AD_IMAGE_1) {
            v = getPostAdImage1View(position, convertView, parent);

        } else if(type == ViewType.POST_AD_FOOTER) {
            v = getPostAdFooterView(position, convertView, parent);

        }

        return v;
    }

    private View getWelcomeAdblockView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        return v;
    }

    private View getWelcomeForumHeaderView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        return v;
    }

    private View getWelcomeForumFooterView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        return v;
    }

    private View getWelcomeMyForumView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        return v;
    }

    private View getWelcomeHotForumView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        return v;
    }

    private View getWelcomeTopicsView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        return v;
    }

    /**
     * Binds a gift offer row: title, description and icon, a title color and fallback icon picked
     * by the type string, and an action button whose drawable, label and handler follow whether
     * the gift was received, its type and the remaining stock.
     */
    private View getGiftItemView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.GiftItemViewHolder holder = null;

        // Recycled view: only GIFT_ITEM views arrive here, so the tag is a GiftItemViewHolder.
        if(convertView != null) {
            holder = (ViewHolder.GiftItemViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.GiftItemViewHolder();
            // Inflating without a parent means the root's XML layout params are not applied;
            // ListView supplies its own.
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_welcome_item_gift_item, null);
            holder.icon = (ImageView) v.findViewById(R.id.forum_icon);
            holder.sectionTitle = (TextView) v.findViewById(R.id.sectionTitle);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.tag = (ImageView) v.findViewById(R.id.tag);
            holder.giftDesc = (TextView) v.findViewById(R.id.giftDesc);
            holder.actionButton = (Button) v.findViewById(R.id.actionButton);

            v.setTag(holder);
        }

        try {
            ViewBean.GiftItem gift = (ViewBean.GiftItem) getItem(position);

            if(gift.showSectionTitle) {
                holder.sectionTitle.setVisibility(View.VISIBLE);
            } else {
                holder.sectionTitle.setVisibility(View.GONE);
            }
            
            ForumBean.ForumGiftBean bean = gift.bean;
            OemBean.OemOemBean giftBean = gift.oemBean;

            // Starting values used when neither bean branch overwrites them; the type string
            // defaults to "1".
            String imgUrl = "";
            String name = "";
            String desc = "";
            String type = "1";
            boolean isReceived = false;
            int surplusAmount = 0;
            String id = "";
            String land_page_url = "";

            // A ForumGiftBean wins; the OemOemBean path reads the same data through different
            // getters (isReceive, getOemId).
            if(bean != null) {
                imgUrl = bean.getOem_icon();
                name = bean.getOem_name();
                desc = bean.getOem_title();
                type = bean.getOem_type();
                isReceived = bean.getReceive();
                // The stock count arrives as text; a non-numeric value throws
                // NumberFormatException, caught at the end, which leaves the rest of the row
                // unbound.
                if(!StringUtils.isEmpty(bean.getSurplus_amount())) {                    
                    surplusAmount = Integer.parseInt(bean.getSurplus_amount());
                }

                id = bean.getId();
                land_page_url = bean.getLand_page_url();

            } else if(giftBean != null) {
                imgUrl = giftBean.getOem_icon();
                name = giftBean.getOem_name();
                desc = giftBean.getOem_title();
                type = giftBean.getOem_type();
                isReceived = giftBean.isReceive();
                if(!StringUtils.isEmpty(giftBean.getSurplus_amount())) { 
                    surplusAmount = Integer.parseInt(giftBean.getSurplus_amount());
                }
                id = giftBean.getOemId();
                land_page_url = giftBean.getLand_page_url();

            } else {
                // Neither bean present: the row is returned with only the section title toggled.
                return v;
            }

            if(StringUtils.isEmpty(type)) {
                return v;
            }

            int iconDef = R.drawable.papasdk_main_normal_icon;

            Resources res = mContext.getResources();
            holder.title.setText(name);
            // The normal color is set on every bind before the type checks, so a recycled row that
            // last showed type 3 or 4 does not keep that color.
            holder.title.setTextColor(res.getColor(R.color.gift_type_normal));
            holder.giftDesc.setText(desc);

            // Types 3 and 4 recolor the title; types 1 to 4 each pick a fallback icon resource.
            if(type.equals("3")) {
                holder.title.setTextColor(res.getColor(R.color.gift_type_exclusive));
                iconDef = R.drawable.papasdk_icon_oem_exclusive_default;

            } else if(type.equals("4")) {
                holder.title.setTextColor(res.getColor(R.color.gift_type_exchange));
                iconDef = R.drawable.papasdk_icon_oem_exchange_default;

            } else if(type.equals("2")) {
                iconDef = R.drawable.papasdk_icon_oem_new_gamer_default;

            } else if(type.equals("1")) {
                iconDef = R.drawable.papasdk_icon_oem_activity_default;

            }            

            ImageLoader.loadAsBitmap(holder.icon, imgUrl);

            // Starting state covers a received gift of a type other than 1 or 5: received
            // drawable, empty label, and a button that opens the detail screen like the row.
            int status = R.drawable.papasdk_received;
            String info = "";
            final String cdkId = id;

            // Opens the detail screen with a fresh OemDetailBean carrying only the id.
            OnClickListener itemClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    OemBean.OemDetailBean oemDetailBean = new OemBean.OemDetailBean();
                    oemDetailBean.setId(cdkId);
                    ForumUtil.goOemDetailActivity(v.getContext(), oemDetailBean);
                }
            };

            OnClickListener mActionButtonClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    OemBean.OemDetailBean oemDetailBean = new OemBean.OemDetailBean();
                    oemDetailBean.setId(cdkId);
                    ForumUtil.goOemDetailActivity(v.getContext(), oemDetailBean);
                }
            };

                // Traced: received with type 1 or 5 gives orange, the view label, and a tap sends
                // onReceiveCdk(id, 1). Not received with any other type gives orange and the claim
                // label with the detail handler. Not received, type 1 or 5, stock 0 or less gives
                // gray and the all-claimed label. Otherwise orange, green for type 5, the claim
                // label and the claim handler below. Example: type "5", not received, stock "12"
                // ends green with the claim handler.
                if(isReceived) {
                    if(type.equals("1") || type.equals("5")) {
                        status = R.drawable.papasdk_receive_orange;
                        info = "查看";

                        mActionButtonClickListener = new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                setOnReceiveCdk(cdkId, 1);
                            }
                        };
                    }

                } else {
                    if(!(type.equals("1") || type.equals("5"))) {
                        status = R.drawable.papasdk_receive_orange;
                        info = "领取";

                    } else {
                        if(surplusAmount <= 0) {
                            status = R.drawable.papasdk_receive_gray;
                            info = "已领完";

                        } else {
                            status = R.drawable.papasdk_receive_orange;
                            if(type.equals("5")){
                                status = R.drawable.papasdk_receive_green;
                            }
                            info = "领取";
                            // Final copies so the anonymous listener can capture the current type
                            // and landing URL.
                            final String oemType = type;
                            final String papaUrl = land_page_url;

                            mActionButtonClickListener = new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Context context = v.getContext();
                                    // Type 5 is claimed only when PapaPlugin.isIntallPapa is true,
                                    // as onReceiveCdk(id, 0). Otherwise a locally stored package
                                    // is unpacked and installed when existPapaData reports one,
                                    // and if not, the landing page opens in the system browser.
                                    // Each path records its own click statistic first.
                                    if(oemType.equals("5")) {
                                        boolean isIntallPapa = PapaPlugin.isIntallPapa(context);
                                        if(isIntallPapa) {
                                            StatFactory.clickExlusiveGiftGetIt(context);
                                            setOnReceiveCdk(cdkId, 0);

                                        } else {
                                            StatFactory.clickExclusiveGift(context);
                                            boolean isPapaDataExist = PapaPlugin.existPapaData(context);
                                            if(isPapaDataExist) {// 帕帕数据存在
                                                PapaPlugin.unzipDataAndInstallPapa(context);

                                            } else {// 无帕帕数据时打开落地页
                                                IntentUtil.getInstance(context).goSysBrowser(context, papaUrl);
                                            }
                                        }

                                    } else if(oemType.equals("1")) {
                                        // Type 1 claims directly with the same type argument 0.
                                        setOnReceiveCdk(cdkId, 0);

                                    }
                                }
                            };
                        }
                    }
                }

            // Applied after the decision table so the button reflects the branch taken; setting
            // the listener replaces any handler left by a previous bind of this recycled view.
            holder.actionButton.setBackgroundResource(status);
            holder.actionButton.setText(info);
            holder.actionButton.setOnClickListener(mActionButtonClickListener);
            
            if(v != null) {
                v.setOnClickListener(itemClickListener);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Binds a claimed code row: name, description, the code text, a copy or expired button, and a
     * delete area shown only for expired codes.
     */
    private View getGiftPackageItemView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.GiftPackageItemViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.GiftPackageItemViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.GiftPackageItemViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_welcome_item_gift_package_item, null);
            holder.dividerTop = v.findViewById(R.id.dividerTop);
            holder.icon = (ImageView) v.findViewById(R.id.forum_icon);
            holder.name = (TextView) v.findViewById(R.id.forum_name);
            holder.desc = (TextView) v.findViewById(R.id.forumDescTv);
            holder.cdkNum = (TextView) v.findViewById(R.id.cdkNum);
            holder.deleteLayout = v.findViewById(R.id.deleteLayout);
            holder.actionButton = (Button) v.findViewById(R.id.actionButton);
            v.setTag(holder);

        }

        try {
            // No null check on the inner bean; a missing one throws NullPointerException, caught
            // below, and the row stays unbound.
            ViewBean.GiftPackageItem gift = (ViewBean.GiftPackageItem) getItem(position);

            if(gift.showDivider) {
                holder.dividerTop.setVisibility(View.VISIBLE);
            } else {
                holder.dividerTop.setVisibility(View.GONE);
            }

            OemBean.OemOemBean bean = gift.bean;
            String imgUrl = bean.getOem_icon();
            String name = bean.getOem_name();
            String desc = bean.getOem_title();
            String type = bean.getOem_type();
            final String cdkCode = bean.getCdk_code();
            final String cdkId = bean.getCdk_id();
            final String oemId = bean.getOemId();
            final boolean isExpire = bean.isExpire();

            holder.name.setText(name);
            holder.desc.setText(desc);
            holder.cdkNum.setText(cdkCode);

            int iconDef = R.drawable.papasdk_main_normal_icon;

            if(type.equals("3")) {
                iconDef = R.drawable.papasdk_icon_oem_exclusive_default;

            } else if(type.equals("4")) {
                iconDef = R.drawable.papasdk_icon_oem_exchange_default;

            } else if(type.equals("2")) {
                iconDef = R.drawable.papasdk_icon_oem_new_gamer_default;

            } else if(type.equals("1")) {
                iconDef = R.drawable.papasdk_icon_oem_activity_default;

            }

            ImageLoader.loadAsBitmap(holder.icon, imgUrl);

            int bg = R.drawable.papasdk_receive_gray;

            OnClickListener itemClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            }; 

            String btnTxt;

            // Live codes get an orange copy button that puts cdk_code on the clipboard and hide
            // the delete area; expired ones turn gray, show the delete area and route its tap to
            // onOemDelete with cdk_id.
            if(!isExpire) {
                bg = R.drawable.papasdk_receive_orange;
                btnTxt = "复制";

                holder.deleteLayout.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        ForumUtil.copyToClickBoard(v.getContext(), cdkCode);
                    }
                });
                
            } else {
                bg = R.drawable.papasdk_receive_gray;
                btnTxt = "已过期";

                holder.deleteLayout.setVisibility(View.VISIBLE);

                // Cleared so a recycled row that last held a live code no longer copies on tap.
                holder.actionButton.setOnClickListener(null);
                holder.deleteLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(mForumListener != null) {
                            mForumListener.onOemDelete(cdkId);
                        }
                    }
                });

            }

            holder.actionButton.setBackgroundResource(bg);
            holder.actionButton.setText(btnTxt);
            if(v != null) {
                // The row tap opens details keyed by the oem id, while deletion above is keyed by
                // cdk_id.
                v.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        OemBean.OemDetailBean oemDetailBean = new OemBean.OemDetailBean();
                        oemDetailBean.setId(oemId);
                        ForumUtil.goOemDetailActivity(v.getContext(), oemDetailBean);
                    }
                });
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getForumItemView(int position, View view, ViewGroup parent) {

        return view;
    }

    /**
     * Binds the sliding tab strip row from ForumTab and reapplies its saved scroll position on
     * every bind.
     */
    private View getForumTabView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.ForumTabViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.ForumTabViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.ForumTabViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_forum_item_tab, null);
            holder.tabs = (SlidingTabForumLayout) v.findViewById(R.id.tabs);

            v.setTag(holder);
        }

        try {
            ViewBean.ForumTab tab = (ViewBean.ForumTab) getItem(position);

            if(tab == null || tab.tabBeans == null) {
                return v;
            }

            // Four tabs or fewer stretch to fill the strip; more than four keep their natural
            // width and scroll.
            if(tab.tabBeans.size() <= 4) {
                holder.tabs.setShouldExpand(true);

            } else {
                holder.tabs.setShouldExpand(false);
            }
            
            // Listener and tab list are pushed in before notifyDataSetChanged so the strip
            // rebuilds from the current beans.
            holder.tabs.setOnForumSlidingTabListener(tab.slidingTabListener);

            holder.tabs.setItem(tab.tabBeans);
            holder.tabs.notifyDataSetChanged();
            
            Logger.log("ForumAdapter", "item:", "position="+tab.position, "offset="+tab.offset, "scrollX="+tab.scrollX);
            // Restores the saved scroll: scrollToChild moves toward the selected tab, then
            // View.scrollTo sets the final horizontal offset to the saved scrollX, so the later
            // call decides where the strip rests.
            holder.tabs.scrollToChild(tab.position, tab.offset);
            holder.tabs.scrollTo(tab.scrollX, 0);
            holder.tabs.postInvalidate();

        } catch(Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private View getPostProfileView(int position, View view, ViewGroup parent) {

        return view;
    }

    /**
     * Binds a post's header: nickname with moderator color, formatted time, avatar, pinned and
     * best-answer badges and the top divider; the row opens the post.
     */
    private View getPostHeaderView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.PostHeaderViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostHeaderViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostHeaderViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_header, null);
            holder.dividerV = v.findViewById(R.id.forum_post_divider);
            holder.avatarV = (ImageView) v.findViewById(R.id.forum_post_avatar_src);
            holder.nicknameV = (TextView) v.findViewById(R.id.forum_post_nickname);
            holder.addTimeV = (TextView) v.findViewById(R.id.forum_post_add_time);
            holder.stickieV = (ImageView) v.findViewById(R.id.forum_post_stickie);
            holder.moderatorV = (ImageView) v.findViewById(R.id.forum_post_moderator);
            holder.forumExtFuncV = (RelativeLayout) v.findViewById(R.id.forumExtFunc);
            holder.flagBestAnswerV = (ImageView) v.findViewById(R.id.flagBestAnswer);

            v.setTag(holder);
        }

        try {
            ViewBean.PostHeader header = (ViewBean.PostHeader) getItem(position);
            if(header == null) {
                return v;
            }

            // Hidden on each bind, so the delete handler attached below fires only if other code
            // shows this area.
            holder.forumExtFuncV.setVisibility(View.GONE);//帖子的删除功能
            if(header.solveFlag == 1) {
                holder.flagBestAnswerV.setVisibility(View.VISIBLE);
            } else {
                holder.flagBestAnswerV.setVisibility(View.GONE);
            }
            if(header.removeDivider) {
                holder.dividerV.setVisibility(View.GONE);
            } else {
                holder.dividerV.setVisibility(View.VISIBLE);
            }

            holder.nicknameV.setText(header.nickName);
            // The stored value is scaled by 1000, seconds to milliseconds, before DateUtils
            // formats it.
            holder.addTimeV.setText(DateUtils.FormatForDownloadTime(header.timestamps * 1000));

            if(header.isTop) {
                holder.stickieV.setVisibility(View.VISIBLE);
            } else {
                holder.stickieV.setVisibility(View.GONE);
            }

            if(header.isModerator) {
                // Both branches set the color, so a recycled row does not keep the moderator color
                // of a previous post.
                holder.nicknameV.setTextColor(mContext.getResources().getColor(R.color.f_nickname_moderator));
                holder.moderatorV.setVisibility(View.VISIBLE);

            } else {
                holder.nicknameV.setTextColor(mContext.getResources().getColor(R.color.f_nickname));
                holder.moderatorV.setVisibility(View.GONE);
            }

            ImageLoader.loadAsBitmap(holder.avatarV, header.avatarSrc);

            final int pid = header.pid;
            // The whole row opens the post; the extension area has its own delete handler, which
            // receives taps inside it instead.
            setOnGoFurumPost(v, pid);
            setonDelete(holder.forumExtFuncV, pid);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Binds an ad header in the post header layout: nickname, time and avatar, with a tap going
     * through setOnJump.
     */
    private View getPostAdHeaderView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.PostHeaderViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostHeaderViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostHeaderViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_header, null);
            holder.dividerV = v.findViewById(R.id.forum_post_divider);
            holder.avatarV = (ImageView) v.findViewById(R.id.forum_post_avatar_src);
            holder.nicknameV = (TextView) v.findViewById(R.id.forum_post_nickname);
            holder.addTimeV = (TextView) v.findViewById(R.id.forum_post_add_time);
            holder.stickieV = (ImageView) v.findViewById(R.id.forum_post_stickie);
            holder.moderatorV = (ImageView) v.findViewById(R.id.forum_post_moderator);
            holder.forumExtFuncV = (RelativeLayout) v.findViewById(R.id.forumExtFunc);
            holder.flagBestAnswerV = (ImageView) v.findViewById(R.id.flagBestAnswer);

            // Set once at inflate: these views never change for ads, and ad header views are
            // recycled only among ad header rows.
            holder.forumExtFuncV.setVisibility(View.GONE);//帖子的删除功能
            holder.flagBestAnswerV.setVisibility(View.GONE);
            holder.stickieV.setVisibility(View.GONE);
            holder.moderatorV.setVisibility(View.GONE);
            holder.nicknameV.setTextColor(mContext.getResources().getColor(R.color.f_nickname));
            
            v.setTag(holder);
        }

        try {
            ViewBean.PostAdHeader header = (ViewBean.PostAdHeader) getItem(position);
            if(header == null) {
                return v;
            }

            if(header.removeDivider) {
                holder.dividerV.setVisibility(View.GONE);
            } else {
                holder.dividerV.setVisibility(View.VISIBLE);
            }

            holder.nicknameV.setText(header.nickName);
            holder.addTimeV.setText(DateUtils.FormatForDownloadTime(header.timestamps * 1000));
            ImageLoader.loadAsBitmap(holder.avatarV, header.avatarSrc);

            // A non-numeric id throws here, after the visible fields are set but before the jump
            // handler is attached.
            setOnJump(v, header.jumpUrl, Integer.parseInt(header.id));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getMemberMyView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.MemberMyViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.MemberMyViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.MemberMyViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_forum_t_member_item_my, null);
            holder.avatarV = (ImageView) v.findViewById(R.id.avatar);
            holder.nickNameV = (TextView) v.findViewById(R.id.nickName);
            holder.descV = (TextView) v.findViewById(R.id.desc);
            holder.followV = (RelativeLayout) v.findViewById(R.id.follow);
            holder.followImgV = (ImageView) v.findViewById(R.id.followImg);
            holder.followedImgV = (ImageView) v.findViewById(R.id.followedImg);

            v.setTag(holder);
        }

        try {
            ViewBean.MemberMy item = (ViewBean.MemberMy) getItem(position);
            if(item == null) {
                return v;
            }

            // Appending "" turns a null source into the string "null" rather than passing null to
            // ImageLoader.
            ImageLoader.loadAsBitmap(holder.avatarV, item.avatarSrc + "");

            holder.nickNameV.setText(item.nickName);
            holder.descV.setText(item.desc);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getMemberModeratorsView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.MemberModeratorsViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.MemberModeratorsViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.MemberModeratorsViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_forum_t_member_item_moderators, null);
            holder.listV = (HListView) v.findViewById(R.id.list);
            holder.noMoreModerator = (TextView) v.findViewById(R.id.noMoreModerator);

            v.setTag(holder);
        }

        try {
            ViewBean.MemberModerators item = (ViewBean.MemberModerators) getItem(position);
            // A null payload throws NullPointerException here, caught below; an empty list shows
            // errorMsg in place of the horizontal list.
            if(item.data == null || item.data.size() == 0) {
                holder.listV.setVisibility(View.GONE);
                holder.noMoreModerator.setVisibility(View.VISIBLE);
                holder.noMoreModerator.setText(item.errorMsg);

            } else {
                holder.listV.setVisibility(View.VISIBLE);
                holder.noMoreModerator.setVisibility(View.GONE);
                // Reuses the adapter already attached to the recycled horizontal list, so only its
                // data is swapped and refreshed on each bind.
                ModeratorAdapter adapter = (ModeratorAdapter) holder.listV.getAdapter();
                if(adapter == null) {
                    adapter = new ModeratorAdapter();
                    holder.listV.setAdapter(adapter);
                }
                adapter.setData(item.data);
                adapter.notifyDataSetChanged();
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getMemberHeaderView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.MemberHeaderViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.MemberHeaderViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.MemberHeaderViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_forum_t_member_item_header, null);
            holder.dividerV = v.findViewById(R.id.dividerTop);
            holder.sectionTitleV = (TextView) v.findViewById(R.id.sectionTitle);

            v.setTag(holder);
        }

        try {
            ViewBean.MemberHeader item = (ViewBean.MemberHeader) getItem(position);
            if(item == null) {
                return v;
            }

            String title = item.title;
            holder.sectionTitleV.setText(title);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getMemberItemView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.MemberItemViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.MemberItemViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.MemberItemViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_forum_t_member_item, null);
            holder.avatarV = (ImageView) v.findViewById(R.id.avatar);
            holder.nickNameV = (TextView) v.findViewById(R.id.nickName);
            holder.descV = (TextView) v.findViewById(R.id.desc);
            holder.followV = (RelativeLayout) v.findViewById(R.id.follow);

            v.setTag(holder);
        }

        try {
            ViewBean.MemberItem item = (ViewBean.MemberItem) getItem(position);
            if(item == null) {
                return v;
            }

            ImageLoader.loadAsBitmap(holder.avatarV, item.avatarSrc + "");

            holder.nickNameV.setText(item.nickName);
            holder.descV.setText(item.desc);

            // The follow control is hidden for every member item.
            holder.followV.setVisibility(View.GONE);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private SimpleAdapter getModeratorAdapter(ArrayList<HashMap<String, Object>> data) {

        // Maps the itemImg and itemName keys onto the item layout's image and text views, the same
        // keys ModeratorAdapter reads.
        return new SimpleAdapter(mContext, data, R.layout.papasdk_mg_forum_forum_t_member_item_moderators_item, new String[] { "itemImg", "itemName" },
                new int[] { R.id.itemImg, R.id.itemName }) {

        };
    }

    /**
     * Binds a post footer: forum name, view and comment counts, and the praise icon and count; the
     * row opens the post and the praise area sends a praise.
     */
    private View getPostFooterView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.PostFooterViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostFooterViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostFooterViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_footer, null);
            holder.fnameV = (TextView) v.findViewById(R.id.forum_name);
            holder.postViewV = (TextView) v.findViewById(R.id.forum_post_view);
            holder.postCommentV = (TextView) v.findViewById(R.id.forum_post_commit);
            holder.postPraiseV = (TextView) v.findViewById(R.id.forum_post_praise);

            v.setTag(holder);
        }

        try {
            ViewBean.PostFooter item = (ViewBean.PostFooter) getItem(position);
            if(item == null) {
                return v;
            }

            if(item.isShowFooterDivider) {
                // Looked up by id on each bind because the holder keeps no reference to the
                // divider.
                v.findViewById(R.id.post_footer_divider).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.post_footer_divider).setVisibility(View.GONE);
            }

            holder.fnameV.setText(item.fname);
            // An empty forum name hides the whole container holding it, not just the text.
            if (StringUtils.isEmpty(item.fname)) {
                ((ViewGroup) holder.fnameV.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) holder.fnameV.getParent()).setVisibility(View.VISIBLE);
            }
            ForumUtil.setTextViewValue(holder.postViewV, item.viewTotal + "", "0");
            ForumUtil.setTextViewValue(holder.postCommentV, item.commentTotal + "", "0");

            // Both refreshPraiseView calls search by id: this one across the whole footer, the
            // later one only inside the praise container; both set the same icon and count.
            refreshPraiseView(v, item.isPraise, item.praiseTotal);

            final int pid = item.postId;
            View l = (View) holder.postPraiseV.getParent();
            // Replaced by setOnPraise at the end of the method, since both target the praise
            // container and a view keeps only its last click listener; the effective tap runs the
            // animation and login check.
            l.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(mForumListener != null) {
                        mForumListener.onPraise(pid);
                    }
                }
            });

            setOnGoFurumPost(v, pid);
            refreshPraiseView((View) holder.postPraiseV.getParent(), item.isPraise, item.praiseTotal);
            setOnPraise((View) holder.postPraiseV.getParent(), pid);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getPostAdFooterView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.PostFooterViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostFooterViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostFooterViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_ad_footer, null);
            holder.titleV = (TextView) v.findViewById(R.id.title);
            v.findViewById(R.id.post_footer_divider).setVisibility(View.GONE);

            v.setTag(holder);
        }

        try {
            ViewBean.PostAdFooter item = (ViewBean.PostAdFooter) getItem(position);
            if(item == null) {
                return v;
            }

            holder.titleV.setText(item.footTitle);
            setOnJump(v, item.jumpUrl, Integer.parseInt(item.id));
            
        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }
    
    /**
     * Binds a game card: name, description, rounded icon, formatted size and tag chips, with the
     * download button image and width reset each time.
     */
    private View getPostGameView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.PostGameViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostGameViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostGameViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_game, null);
            holder.icon = (ImageView) v.findViewById(R.id.mgListviewItemIcon);
            holder.name = (TextView) v.findViewById(R.id.mgListviewItemAppname);
            holder.btn = (ImageView) v.findViewById(R.id.mgListviewItemInstall);
            holder.size = (TextView) v.findViewById(R.id.mgListviewItemSize);
            holder.describe = (TextView) v.findViewById(R.id.mgListviewItemDescribe);
            holder.linearLayout2 = (LinearLayout) v.findViewById(R.id.linearLayout2);
            holder.tipsLayout = (LinearLayout) v.findViewById(R.id.tipsLayout);
            holder.appSize = (TextView) v.findViewById(R.id.appSize);
            holder.lodingInfo = (TextView) v.findViewById(R.id.loding_info);
            holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            holder.progressBarZip = (ProgressBar) v.findViewById(R.id.progressBarZip);
            holder.line = (View) v.findViewById(R.id.line);
            holder.relateLayoutApp = (View) v.findViewById(R.id.relateLayoutApp);

            v.setTag(holder);
        }

        try {
            ViewBean.PostGame item = (ViewBean.PostGame) getItem(position);
            if(item == null) {
                return v;
            }
            ForumBean.GameInfo gameInfo = item.gameInfo;
            
            float density = mContext.getResources().getDisplayMetrics().density;
            long bytes = 0l;
            
            holder.btn.setImageResource(R.drawable.papasdk_download_game);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.btn.getLayoutParams();
            // Forces the button to 60dp, rounded up by the +1: at density 2.0 that is (int) 121.0
            // = 121px.
            p.width = (int) (60*density +1);
            holder.btn.setLayoutParams(p);
            holder.name.setText(gameInfo.getGame_name());
            holder.describe.setText(gameInfo.getGame_desc());
            String gameSize = gameInfo.getGame_size();
            if(!StringUtils.isEmpty(gameSize)) {
                // Size arrives as megabytes in text: "12.5" becomes 12.5 × 1024 × 1024 =
                // 13,107,200 bytes before formatting. A non-numeric value throws, and the catch
                // leaves the icon and tags unbound.
                bytes = (long) (Double.parseDouble(gameSize) * 1024 * 1024);
                holder.size.setText(StringUtils.FormatFileSize(bytes));
            }
            ImageLoader.load(holder.icon, gameInfo.getGame_ico_remote(), new GlideRoundTransform(mContext, 4));

            ForumUtil.addTipsInView(gameInfo.getGame_tag_info(), holder.tipsLayout, mContext);
            
        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getPostSubjectView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.PostSubjectViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostSubjectViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostSubjectViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_subject, null);
            holder.bestV = (ImageView) v.findViewById(R.id.forum_post_best);
            holder.subjectV = (TextView) v.findViewById(R.id.forum_post_subject);

            v.setTag(holder);
        }

        try {
            ViewBean.PostSubject item = (ViewBean.PostSubject) getItem(position);
            if(item == null) {
                return v;
            }

            // Routes the subject through the shared span pipeline with the best, ask and reward
            // flags and tag info.
            setCustomTextView(holder.subjectV, item.subject, item.isBest, item.isAsk, item.askMoney, item.tagInfos);
            final int pid = item.pid;
            setOnGoFurumPost(v, pid);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getPostAdSubjectView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.PostSubjectViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostSubjectViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostSubjectViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_subject, null);
            holder.bestV = (ImageView) v.findViewById(R.id.forum_post_best);
            holder.subjectV = (TextView) v.findViewById(R.id.forum_post_subject);

            if(holder.bestV != null) {
                holder.bestV.setVisibility(View.GONE);
            }
            
            v.setTag(holder);
        }

        try {
            ViewBean.PostAdSubject item = (ViewBean.PostAdSubject) getItem(position);
            if(item == null) {
                return v;
            }

            if(holder.subjectV != null) {
                holder.subjectV.setText(item.subject);
            }
            
            // An empty ad subject hides the whole row; a non-empty one makes a hidden recycled row
            // visible again.
            if (StringUtils.isEmpty(item.subject)) {
                v.setVisibility(View.GONE);
            } else if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
            }

            setOnJump(v, item.jumpUrl, Integer.parseInt(item.id));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getPostMessageView(int position, View convertView, ViewGroup parent) {
        
        View v = convertView;
        ViewHolder.PostMessageViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostMessageViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostMessageViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_message, null);
            holder.messageV = (TextView) v.findViewById(R.id.forum_post_message);

            v.setTag(holder);
        }

        try {
            ViewBean.PostMessage item = (ViewBean.PostMessage) getItem(position);
            if(item == null) {
                return v;
            }

            setCustomTextView(holder.messageV, item.message, item.startWithBest, item.isAsk, item.askMoney, item.tagInfos);

            final int pid = item.pid;
            setOnGoFurumPost(v, pid);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Three steps in order: attachPostBeanTag combines the raw text with tagInfos, setTextViewSpan
     * styles that result on the view using the best, ask and reward values, and the styled result
     * is passed with the same tags to setPostBeanTag. Subject and message rows both go through
     * here.
     */
    private void setCustomTextView(TextView messageV, String message2, boolean showBest, boolean isAsk, String askMoney, List<ForumBean.ForumPostsBean.TagInfo> tagInfos) {
        ForumUtil.setPostBeanTag(messageV,
                ForumUtil.setTextViewSpan(messageV, ForumUtil.attachPostBeanTag(message2, tagInfos), showBest, isAsk, askMoney),
                tagInfos);
    }

    private View getPostImageView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.PostImageViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostImageViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostImageViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_image, null);
            holder.imgV = (ImageView) v.findViewById(R.id.img);
            holder.imgTagGifV = (TextView) v.findViewById(R.id.img_tag_gif);

            v.setTag(holder);
        }

        try {
            ViewBean.PostImage item = (ViewBean.PostImage) getItem(position);
            if(item == null) {
                return v;
            }

            // When addParam has stored a size for this URL, the image view is given that size
            // before loading, so the row has its final height before the bitmap arrives; otherwise
            // the view keeps its current params.
            ImageParam p = getParam(item.imgUrl);
            if(p != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(p.width, p.height);
                holder.imgV.setLayoutParams(lp);
                ImageLoader.load(holder.imgV, item.imgUrl);

            } else {
                ImageLoader.load(holder.imgV, item.imgUrl);
            }

            // Tapping the image opens the large previewer at imgIndex within imgUrlLarge.
            ForumUtil.setShowLargeImagePreviwer(holder.imgV, item.imgIndex, item.imgUrlLarge);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getPostVideoView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.PostVideoViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostVideoViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostVideoViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_video, null);
            holder.coverV = (ImageView) v.findViewById(R.id.cover);
            holder.playV = (ImageView) v.findViewById(R.id.play);

            v.setTag(holder);
        }

        try {
            ViewBean.PostVideo item = (ViewBean.PostVideo) getItem(position);
            if(item == null) {
                return v;
            }

            // Height comes from the cached default: screen width minus 16dp margins on both sides,
            // divided by 1.8. On a 1080px screen at density 3 that is 1080 - 2 × 49 = 982, and 982
            // / 1.8 gives 545px.
            int h = getDefaultHeightOfPostVideo();

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
            holder.coverV.setLayoutParams(p);

            final String url = item.videoUrl;
            final String imgUrl = item.imgUrl;

            if(holder.coverV != null) {
                // FIT_XY stretches the cover to the computed box, so the cover's own aspect ratio
                // is not kept.
                holder.coverV.setScaleType(ScaleType.FIT_XY);
                ImageLoader.load(holder.coverV, imgUrl);
            }
            // The position travels as a string and is parsed back on tap, then reported to
            // onPlayVideo.
            setOnGoPostVideoPlayer(holder.coverV, url, position+"");

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getPostImageThumbnailView(int position, View convertView, ViewGroup parent) {
        
        View v = convertView;
        ViewHolder.PostImageThumbnailViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostImageThumbnailViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostImageThumbnailViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_image_thumbnail, null);
            holder.imgContainerV = (RelativeLayout) v.findViewById(R.id.forum_post_media_container);
            holder.imgCountV = (TextView) v.findViewById(R.id.images_count);

            v.setTag(holder);
        }

        try {
            ViewBean.PostImageThumbnail item = (ViewBean.PostImageThumbnail) getItem(position);
            if(item == null) {
                return v;
            }
            
            // Lays out up to three thumbnails and the picture counter inside the media container;
            // taps outside the thumbnails open the post.
            processImageThumbnailContent(holder.imgContainerV, item);

            setOnGoFurumPost(v, item.pid);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getPostAdImage2View(int position, View convertView, ViewGroup parent) {
        
        View v = convertView;
        ViewHolder.PostImageThumbnailViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostImageThumbnailViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostImageThumbnailViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_image_thumbnail, null);
            holder.imgContainerV = (RelativeLayout) v.findViewById(R.id.forum_post_media_container);
            holder.imgCountV = (TextView) v.findViewById(R.id.images_count);

            v.setTag(holder);
        }

        try {
            ViewBean.PostAdImage2 item = (ViewBean.PostAdImage2) getItem(position);
            if(item == null) {
                return v;
            }
            
            // The ad grid uses its own filler, whose slots open the ad link rather than the pager.
            processImageThumbnailContent1(holder.imgContainerV, item);

            setOnJump(v, item.jumpUrl, Integer.parseInt(item.id));

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getPostVideoThumbnailView(int position, View convertView, ViewGroup parent) {
        
        View v = convertView;
        ViewHolder.PostVideoThumbnailViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostVideoThumbnailViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostVideoThumbnailViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_video, null);
            holder.coverV = (ImageView) v.findViewById(R.id.cover);
            holder.playV = (ImageView) v.findViewById(R.id.play);

            v.setTag(holder);
        }

        try {
            ViewBean.PostVideoThumbnail item = (ViewBean.PostVideoThumbnail) getItem(position);
            if(item == null) {
                return v;
            }

            // Same sizing as the video row with the thumbnail ratio, also 1.8, giving 545px on the
            // 1080px example.
            int h = getDefaultHeightOfPostVideoThumbnail();
            
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
            holder.coverV.setLayoutParams(p);

            final String url = item.videoSrc;
            final String imgUrl = item.thumnailUrl;

            if(holder.coverV != null) {
                holder.coverV.setScaleType(ScaleType.FIT_XY);
                ImageLoader.load(holder.coverV, imgUrl);
            }
            setOnGoPostVideoPlayer(holder.coverV, url, position+"");

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Single-image ad shown in the video layout, sized like a video thumbnail without the play
     * icon.
     */
    private View getPostAdImage1View(int position, View convertView, ViewGroup parent) {
        
        View v = convertView;
        ViewHolder.PostVideoThumbnailViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.PostVideoThumbnailViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.PostVideoThumbnailViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_video, null);
            holder.coverV = (ImageView) v.findViewById(R.id.cover);
            holder.playV = (ImageView) v.findViewById(R.id.play);

            v.setTag(holder);
        }

        try {
            ViewBean.PostAdImage1 item = (ViewBean.PostAdImage1) getItem(position);
            if(item == null) {
                return v;
            }

            int h = getDefaultHeightOfPostVideoThumbnail();
            
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
            holder.coverV.setLayoutParams(p);

            // Hidden because the ad image is not a video; the visibility check avoids a redundant
            // call on recycled rows.
            if(holder.playV != null && holder.playV.getVisibility() != View.GONE) {
                holder.playV.setVisibility(View.GONE);
            }

            final String imgUrl = item.thumnailUrl;

            if(holder.coverV != null) {
                holder.coverV.setScaleType(ScaleType.FIT_XY);
                ImageLoader.load(holder.coverV, imgUrl);
            }
            // Both the cover and the whole row open the ad link, so a tap anywhere reports the
            // same id.
            setOnJump(holder.coverV, item.jumpUrl, Integer.parseInt(item.id));
            setOnJump(v, item.jumpUrl, Integer.parseInt(item.id));

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Binds the reply thread under a comment, clearing it when there are no replies and otherwise
     * rebuilding the rows through processCommentReply.
     */
    private View getCommentMessageReplyView(int position, View convertView, ViewGroup parent) {
        
        View v = convertView;

        try {
            ViewHolder.CommentMessageReplyViewHolder holder = null;

            if(convertView != null) {
                holder = (ViewHolder.CommentMessageReplyViewHolder) convertView.getTag();

            } else {
                holder = new ViewHolder.CommentMessageReplyViewHolder();
                v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_comment_item_reply, null);
                holder.replyContainerV = (LinearLayout) v.findViewById(R.id.comment_reply_container);
                holder.replyDividerV = v.findViewById(R.id.comment_reply_divider);
                holder.replyContentV = (TextView) v.findViewById(R.id.comment_reply_content);
                holder.replyMoreV = (TextView) v.findViewById(R.id.comment_reply_more);

                v.setTag(holder);
            }

            final ViewBean.CommentMessageReply item = (ViewBean.CommentMessageReply) getItem(position);
            if(item == null) {
                return v;
            }

            if(item.commentBean == null) {
                return v;
            }

            List<ForumBean.ForumCommentReplyBean> replies = item.commentBean.getReply_list();
            // No replies: the divider hides and rows left from a previous bind are removed from
            // the recycled container.
            if(replies == null || replies.size() == 0) {
                holder.replyDividerV.setVisibility(View.GONE);
                holder.replyContainerV.removeAllViews();
                return v;

            }
            
            holder.replyDividerV.setVisibility(View.VISIBLE);

            // Always rebuilds collapsed, so a thread expanded earlier is collapsed again whenever
            // its row is bound.
            processCommentReply(holder.replyContainerV, item, true);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Binds a comment header: best-answer badge, nickname with moderator color, time, avatar, host
     * badge and floor label.
     */
    private View getCommentHeaderView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.CommentHeaderViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.CommentHeaderViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.CommentHeaderViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_comment_item_header, null);
            holder.avatarV = (ImageView) v.findViewById(R.id.comment_avatar_src);
            holder.nicknameV = (TextView) v.findViewById(R.id.comment_nickname);
            holder.addTimeV = (TextView) v.findViewById(R.id.comment_add_time);
            holder.replyV = (ImageView) v.findViewById(R.id.comment_reply);
            holder.floorV = (TextView) v.findViewById(R.id.comment_floor);
            holder.postHostV = (ImageView) v.findViewById(R.id.forum_post_host);
            holder.moderatorV = (ImageView) v.findViewById(R.id.forum_post_moderator);
            holder.flagBestAnswerV = (ImageView) v.findViewById(R.id.flagBestAnswer);

            v.setTag(holder);
        }

        try {
            ViewBean.CommentHeader item = (ViewBean.CommentHeader) getItem(position);
            if(item == null) {
                return v;
            }

            // 回答帖子最佳 Flag
            if(item.solveFlag == 1) {
                holder.flagBestAnswerV.setVisibility(View.VISIBLE);
            } else {
                holder.flagBestAnswerV.setVisibility(View.GONE);
            }

            holder.nicknameV.setText(item.nickName);
            holder.addTimeV.setText(DateUtils.FormatForDownloadTime(item.timestamps * 1000));
            ImageLoader.loadAsBitmap(holder.avatarV, item.avatarSrc);
            if(item.isPostHost) {
                holder.postHostV.setVisibility(View.VISIBLE);
            } else {
                holder.postHostV.setVisibility(View.GONE);
            }

            if(item.isModerator) {
                holder.nicknameV.setTextColor(mContext.getResources().getColor(R.color.f_nickname_moderator));
                holder.moderatorV.setVisibility(View.VISIBLE);

            } else {
                holder.nicknameV.setTextColor(mContext.getResources().getColor(R.color.f_nickname));
                holder.moderatorV.setVisibility(View.GONE);
            }

            String floorS = "";
            // Floors 1 and 2 have their own strings; any other number is formatted into f_floor,
            // so floor 7 becomes that template filled with 7.
            if(item.floor == 1) {
                floorS = mContext.getResources().getString(R.string.f_floor_1st);

            } else if(item.floor == 2) {
                floorS = mContext.getResources().getString(R.string.f_floor_2nd);

            } else {
                floorS = mContext.getResources().getString(R.string.f_floor, item.floor);
            }

            holder.floorV.setText(floorS);
            // A tap on the row cancels a pending reply, while the reply icon has its own listener
            // that toggles the action bar.
            setOnCommentReplyCancel(v);
            setOnCommentReply(holder.replyV, item);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private View getCommentMessageView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.CommentMessageViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.CommentMessageViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.CommentMessageViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_comment_item_message, null);
            holder.commentMessageV = (TextView) v.findViewById(R.id.comment_message);

            v.setTag(holder);
        }

        try {
            ViewBean.CommentMessage item = (ViewBean.CommentMessage) getItem(position);
            if(item == null) {
                return v;
            }

            holder.commentMessageV.setText(item.message);
            setOnCommentReplyCancel(v);
            // A long press on the message text opens the comment menu through
            // setOnCommentLongClick.
            setOnCommentLongClick(holder.commentMessageV, item);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Binds one comment image, applying a stored size when addParam has one for the URL, and opens
     * the large previewer on tap.
     */
    private View getCommentImageView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder.CommentImageViewHolder holder = null;

        if(convertView != null) {
            holder = (ViewHolder.CommentImageViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder.CommentImageViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_comment_item_image, null);
            holder.imgV = (ImageView) v.findViewById(R.id.comment_img);

            v.setTag(holder);
        }

        try {
            ViewBean.CommentImage item = (ViewBean.CommentImage) getItem(position);
            if(item == null) {
                return v;
            }

            if(holder.imgV != null) {
                ImageView imgV = holder.imgV;
                String imgUrl = item.imgUrl;
                LinearLayout.LayoutParams lp = null;
                
                ImageParam p = getParam(imgUrl);
                if(p != null) {
                    lp = new LinearLayout.LayoutParams(p.width, p.height);
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // 4dp is applied to the top and bottom margins, with left and right at zero;
                    // at density 3 that is 12px each.
                    int margin_L_R = (int) (4 * dm.density);
                    lp.setMargins(0, margin_L_R, 0, margin_L_R);
                    imgV.setLayoutParams(lp);
                    ImageLoader.load(imgV, imgUrl);

                } else {
                    ImageLoader.load(holder.imgV, imgUrl);
                }
                
                ForumUtil.setShowLargeImagePreviwer(imgV, item.imgIndex, item.imgUrlLarge);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Binds a pinned-post row: subject text, hidden when empty, and the best, picture and video
     * markers.
     */
    private View getPostTopView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        try {
            ViewHolder.ForumTopViewHolder holder = null;

            if(convertView != null) {
                holder = (ViewHolder.ForumTopViewHolder) convertView.getTag();

            } else {
                holder = new ViewHolder.ForumTopViewHolder();
                v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_f_post_item_top, null);
                holder.subject = (TextView) v.findViewById(R.id.forum_post_subject);
                holder.stickie = (ImageView) v.findViewById(R.id.forum_post_stickie);
                holder.forum_post_best = (ImageView) v.findViewById(R.id.forum_post_best);
                holder.forum_post_pic = (ImageView) v.findViewById(R.id.forum_post_pic);
                holder.forum_post_video = (ImageView) v.findViewById(R.id.forum_post_video);

                v.setTag(holder);
            }

            ViewBean.PostTop item = (ViewBean.PostTop) getItem(position);
            if(item == null) {
                return v;
            }

            if(StringUtils.isEmpty(item.subject)) {
                holder.subject.setVisibility(View.GONE);
            } else {
                holder.subject.setVisibility(View.VISIBLE);
                holder.subject.setText(item.subject);
            }

            if(item.isBest) {
                holder.forum_post_best.setVisibility(View.VISIBLE);
            } else {
                holder.forum_post_best.setVisibility(View.GONE);
            }

            if(item.isAttachPic) {
                holder.forum_post_pic.setVisibility(View.VISIBLE);
            } else {
                holder.forum_post_pic.setVisibility(View.GONE);
            }

            if(item.isAttachVideo) {
                holder.forum_post_video.setVisibility(View.VISIBLE);
            } else {
                holder.forum_post_video.setVisibility(View.GONE);
            }

            final int pid = item.pid;
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ForumBean.ForumPostsBean bean = new ForumBean.ForumPostsBean();
                    bean.setPid(pid);
                }
            });

        } catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Each tap first writes the id into the static PPayCenter.sk_id, then passes that field to
     * StatFactory.clickbbs and opens jumpUrl through IntentUtil. Because the id lives in a static
     * field, the latest tap anywhere in the app overwrites it. A null view is ignored.
     */
    void setOnJump(View v, final String jumpUrl, final int id2) {
        if(v == null)
            return;
        
        v.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Context mContext = v.getContext();
                
                PPayCenter.sk_id = id2;
                StatFactory.clickbbs(mContext, PPayCenter.sk_id);
                
                IntentUtil.getInstance(mContext).start(mContext, jumpUrl);
            }
        });
    }

    /**
     * Glide targets that resize the view to the decoded bitmap: full width minus margins for post
     * images and videos, the fixed comment width for comment images.
     */
    ImageViewTarget<Bitmap> getPostImageViewTarget(String imgUrl, ImageView imgV) {

        return getImageTarget(imgUrl, imgV, LayoutParams.MATCH_PARENT, getDefaultHeightOfPostImage(), DEFAULT_ASPACT_RATIO_POST_IMAGE);
    }

    ImageViewTarget<Bitmap> getPostVideoViewTarget(String imgUrl, ImageView imgV) {

        return getImageTarget(imgUrl, imgV, LayoutParams.MATCH_PARENT, getDefaultHeightOfPostVideo(), DEFAULT_ASPACT_RATIO_POST_VIDEO);
    }

    ImageViewTarget<Bitmap> getCommentImageViewTarget(String imgUrl, ImageView imgV) {

        return getImageTarget(imgUrl, imgV, getDefaultWidthOfComment(), getDefaultHeightOfCommentImage(), DEFAULT_ASPACT_RATIO_COMMENT_IMAGE);
    }

    /**
     * Computed on first call from the comment-image ratio and then served from the field.
     */
    public int getDefaultHeightOfCommentImage() {
        if(defaultHeightOfCommentImage == -1) {
            defaultHeightOfCommentImage = defaultHeight(mContext, DEFAULT_ASPACT_RATIO_COMMENT_IMAGE);
        }
        return defaultHeightOfCommentImage;
    }

    public int getDefaultHeightOfPostImage() {
        if(defaultHeightOfPostImage == -1) {
            defaultHeightOfPostImage = defaultHeight(mContext, DEFAULT_ASPACT_RATIO_POST_IMAGE);
        }
        return defaultHeightOfPostImage;
    }

    public int getDefaultHeightOfPostVideo() {
        if(defaultHeightOfPostVideo == -1) {
            defaultHeightOfPostVideo = defaultHeight(mContext, DEFAULT_ASPACT_RATIO_POST_VIDEO);
        }
        return defaultHeightOfPostVideo;
    }

    public int getDefaultHeightOfPostImageThumbnail() {
        return defaultHeightOfPostImageThumbnail;
    }

    /**
     * Lazy like the others; with the 1.8 ratio it matches the post video height.
     */
    public int getDefaultHeightOfPostVideoThumbnail() {
        if(defaultHeightOfPostVideoThumbnail == -1) {
            defaultHeightOfPostVideoThumbnail = defaultHeight(mContext, DEFAULT_ASPACT_RATIO_POST_VIDEO_THUMBNAIL);
        }
        return defaultHeightOfPostVideoThumbnail;
    }

    /**
     * Comment content width: screen width minus 16dp padding and a 30dp gap, each rounded up by
     * +1. At 1080px and density 3: 1080 - 49 - 91 = 940px.
     */
    public int getDefaultWidthOfComment() {
        if(defaultWidthOfComment == -1) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            float density = dm.density;
            int padding = (int) (16f * density + 1f);
            int space = (int) (30f * density + 1f);
            defaultWidthOfComment = dm.widthPixels - padding - space;
        }
        return defaultWidthOfComment;
    }

    /**
     * Looks up the praise icon and count by id inside v, so v may be the whole footer or just the
     * praise container. Only the icon depends on isPraise; both branches set the same count text.
     */
    private void refreshPraiseView(View v, boolean isPraise, int praiseTotal) {

        TextView tv = (TextView) v.findViewById(R.id.forum_post_praise);
        ImageView icon = (ImageView) v.findViewById(R.id.forum_post_praise_icon);

        if(isPraise) {
            icon.setImageResource(R.drawable.papasdk_like);
            tv.setText(praiseTotal + "");
        } else {
            icon.setImageResource(R.drawable.papasdk_unlike);
            tv.setText(praiseTotal + "");
        }
    }

    /**
     * Fills the three-slot grid from a post's resources, showing a total count when there are more
     * than three pictures, and gives each slot a picture or video handler.
     */
    private void processImageThumbnailContent(RelativeLayout container, ViewBean.PostImageThumbnail item) {

        // A null item, or one with no resources, hides the whole media area.
        if(item == null || item.resBeans.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);

        List<String> pics = item.imgUrlLargeList;
        if(imageThumbnailParams == null) {
            imageThumbnailParams = getThumbnailItemParam();
        }

        List<String> rawPicList = item.imgUrlLargeList;

        // 图片个数显示
        TextView countV = (TextView) container.findViewById(R.id.images_count);
        // The counter reads imgUrlLargeList, not resBeans, and appears only above three because at
        // most three slots show; five pictures display the count 5.
        if(rawPicList != null && rawPicList.size() > 3) {
            countV.setVisibility(View.VISIBLE);
            countV.setText("共" + rawPicList.size() + "张");
        } else {
            countV.setVisibility(View.GONE);
        }

        int typeArray[] = new int[] { R.id.img_m_1, R.id.img_m_2, R.id.img_m_3 };
        // videoCount shifts pager indexes so they count only pictures: for [video, pic, pic] the
        // two pictures open the pager at 0 and 1 rather than 1 and 2.
        int videoCount = 0;

        for(int i = 0; i < typeArray.length; i++) {
            ImageView imgThumb = (ImageView) container.findViewById(typeArray[i]);
            // Slots beyond the available resources are hidden, so two resources leave the third
            // slot gone.
            if(i >= item.resBeans.size()) {
                imgThumb.setVisibility(View.GONE);

            } else {
                ForumBean.ForumPostsBean.ResBean resBean = item.resBeans.get(i);

                if(resBean.getType().equals("pic")) {
                    String thumbUrl = resBean.getThumb();
                    setImageThumb(imgThumb, i, thumbUrl, i - videoCount, rawPicList);
                    
                } else if(resBean.getType().equals("video")) {
                    ++videoCount;

                    String thumbUrl = resBean.getThumb();
                    String rawUrl = resBean.getRaw();
                    setVideoThumb(imgThumb, i, thumbUrl, rawUrl);

                } 
            }
        }
    }

    /**
     * Ad variant of the grid: the thumbnail URLs serve both as slot images and as the pager list,
     * an empty URL hides its slot, and each shown slot's click is then replaced by setOnJump, so
     * taps open the ad link instead of the pager.
     */
    private void processImageThumbnailContent1(RelativeLayout container, ViewBean.PostAdImage2 item) {

        if(item == null || item.thumnailUrls == null || item.thumnailUrls.length == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);

        int size = item.thumnailUrls.length;
        List<String> thumbUrlsList = Arrays.asList(item.thumnailUrls);
        if(imageThumbnailParams == null) {
            imageThumbnailParams = getThumbnailItemParam();
        }

        List<String> rawPicList = Arrays.asList(item.thumnailUrls);
        
        // 图片个数显示
        TextView countV = (TextView) container.findViewById(R.id.images_count);
        if(rawPicList != null && rawPicList.size() > 3) {
            countV.setVisibility(View.VISIBLE);
            countV.setText("共" + rawPicList.size() + "张");
        } else {
            countV.setVisibility(View.GONE);
        }

        int typeArray[] = new int[] { R.id.img_m_1, R.id.img_m_2, R.id.img_m_3 };

        for(int i = 0; i < typeArray.length; i++) {
            ImageView imgThumb = (ImageView) container.findViewById(typeArray[i]);
            if(i >= size) {
                imgThumb.setVisibility(View.GONE);

            } else {
                String thumbUrl = thumbUrlsList.get(i);
                if(StringUtils.isNotEmpty(thumbUrl)) {
                    setImageThumb(imgThumb, i, thumbUrl, i, rawPicList);
                    setOnJump(imgThumb, item.jumpUrl, Integer.parseInt(item.id));
                } else {
                    imgThumb.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Slot size computed once by getThumbnailItemParam and shared by every thumbnail slot.
     */
    LinearLayout.LayoutParams imageThumbnailParams;

    /**
     * Lays out a video slot at the shared square size; an empty thumbnail URL hides the slot.
     */
    void setVideoThumb(ImageView imgThumb, int index, String thumbUrl, final String rawUrl) {

        if(imageThumbnailParams == null)
            imageThumbnailParams = getThumbnailItemParam();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int v_6 = (int) (6f * dm.density);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imageThumbnailParams.width, imageThumbnailParams.height);

        // Slots after the first get a 6dp left gap; the first sits flush at the left edge.
        if(index > 0) {
            imgParams.setMargins(v_6, 0, 0, 0);

        } else {
            imgParams.setMargins(0, 0, 0, 0);
        }

        if(!StringUtils.isEmpty(thumbUrl)) {
            imgThumb.setVisibility(View.VISIBLE);

            imgThumb.setLayoutParams(imgParams);
            imgThumb.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.load(imgThumb, thumbUrl);

            imgThumb.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else {
            imgThumb.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out a picture slot at the shared square size and opens the image pager at imgIndex on
     * tap; an empty thumbnail URL hides the slot.
     */
    void setImageThumb(ImageView imgThumb, int index, String thumbUrl, int imgIndex, final List<String> rawPicList) {

        if(imageThumbnailParams == null)
            imageThumbnailParams = getThumbnailItemParam();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int v_6 = (int) (6f * dm.density);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imageThumbnailParams.width, imageThumbnailParams.height);

        if(index > 0) {
            imgParams.setMargins(v_6, 0, 0, 0);

        } else {
            imgParams.setMargins(0, 0, 0, 0);

        }

        if(!StringUtils.isEmpty(thumbUrl)) {
            imgThumb.setVisibility(View.VISIBLE);

            imgThumb.setLayoutParams(imgParams);
            imgThumb.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.load(imgThumb, thumbUrl);

            final int i = imgIndex;

            imgThumb.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The raw URL list is copied into an array at tap time, so the pager gets the
                    // list as it stands when tapped.
                    String[] rawUrls = new String[rawPicList.size()];
                    rawPicList.toArray(rawUrls);
                    ForumUtil.goImagePagerActivity(v.getContext(), i, rawUrls);
                }
            });

        } else {
            imgThumb.setVisibility(View.GONE);
        }
    }

    /**
     * Square slot side: a third of the screen width after 16dp padding on both sides and two 6dp
     * gaps. At 1080px and density 3: (1080 - 96 - 36) / 3 = 316px, below both dp limits (630 and
     * 480px), so slots are 316 by 316.
     */
    LinearLayout.LayoutParams getThumbnailItemParam() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;
        int widthPixels = dm.widthPixels;

        int MAX_WIDTH = (int) (210f * density);
        int MAX_HEIGHT = (int) (160f * density);
        float padding = 2 * 16f * dm.density;
        float space = 2 * 6f * dm.density;

        Log.v("papasdk", "widthPixels=" + widthPixels + " 2f*padding= " + padding + "  2f*spacing * density=" + (space * density) + "   all=" + (widthPixels - padding - space * density));
        int paramsWidth = (int) ((widthPixels - 2f * 16f * dm.density - 2f * 6f * dm.density) / 3f);
        if(paramsWidth > MAX_WIDTH) {
            paramsWidth = MAX_WIDTH;

        } else if(paramsWidth > MAX_HEIGHT) {
            paramsWidth = MAX_HEIGHT;

        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(paramsWidth, paramsWidth);
        return params;
    }

    /**
     * Rebuilds a comment's reply rows inside the container, either collapsed to three replies plus
     * a more row, or expanded with a collapse row. The control rows call back into this method
     * with the same container and item, so toggling only rebuilds this container.
     */
    private void processCommentReply(View v, ViewBean.CommentMessageReply item, final boolean collaps) {

        final ViewBean.CommentMessageReply item2 = item;
        final View v2 = v;

        int cid = item.commentId;
        final List<ForumBean.ForumCommentReplyBean> replys = item.commentBean.getReply_list();

        LinearLayout container = (LinearLayout) v;
        container.removeAllViews();

        // Runs one step past the last reply so index size can hold the collapse row; collapsed,
        // only indexes 0 to 3 are visited. For 5 replies collapsed: rows 0 to 2 show replies and
        // index 3 is the more row with 5 - 3 = 2; expanded: rows 0 to 4 show replies and index 5
        // is the collapse row. With three or fewer replies no control row appears.
        for(int i = 0; i < replys.size() + 1; i++) {
            if(!(i > 3) || !collaps) {
                View reply = LayoutInflater.from(mContext).inflate(R.layout.papasdk_comment_reply_item, null);
                reply.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                TextView contentV = (TextView) reply.findViewById(R.id.comment_reply_content);
                TextView moreV = (TextView) reply.findViewById(R.id.comment_reply_more);

                int size = replys.size();
                // Reached only when expanded, since collapsed runs stop at index 3, which is below
                // a size above 3.
                if(i == size && size > 3) {
                    contentV.setVisibility(View.GONE);
                    moreV.setVisibility(View.VISIBLE);
                    moreV.setText("收起");
                    reply.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            processCommentReply(v2, item2, true);
                        }
                    });

                } else if(i == 3 && collaps && size > 3) {
                    // More row: shows the hidden count from the f_comment_content_more string and
                    // expands the thread on tap.
                    contentV.setVisibility(View.GONE);
                    moreV.setVisibility(View.VISIBLE);

                    moreV.setText(moreV.getResources().getString(R.string.f_comment_content_more, size - 3));
                    reply.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            processCommentReply(v2, item2, false);
                        }
                    });

                } else {
                    // Skips indexes without a reply, or past the third while collapsed; continue
                    // also skips addView, so the inflated row is dropped.
                    if(i >= replys.size() || (i >= 3 && collaps)) {
                        continue;
                    }

                    ForumBean.ForumCommentReplyBean commentBean = replys.get(i);
                    String nickname = commentBean.getNickname();
                    String rnickname = commentBean.getRnickname();
                    // When rrid is 0 the reply-to nickname is blanked before the text is
                    // formatted.
                    if(commentBean.getRrid() == 0) {
                        rnickname = "";
                    }
                    String message = commentBean.getMessage();

                    contentV.setVisibility(View.VISIBLE);
                    moreV.setVisibility(View.GONE);
                    ForumUtil.setCommentReplyText(contentV, nickname, rnickname, message);

                    final int rid = commentBean.getRid();
                    final int rUid = commentBean.getUid();
                    final String rNickname = commentBean.getNickname();

                    setOnCommentReplyReply(reply, cid, rid, rNickname);

                    // The current account is read for each reply row to decide whether the reply
                    // is the user's own.
                    AccountBean accountData = AccountUtil.getInstance(mContext).getAccountData();

                    int myAuth = item2.myAuth;

                    // 当前登录用户是否为回复作者
                    boolean isSelf = accountData != null && rUid == Integer.parseInt(accountData.getUid() + "");

                    // Delete is offered when myAuth is 3 or 99 or the reply is the user's own;
                    // report is offered only on replies by others.
                    setOnCommentReplyLongClick(reply, myAuth == 3 || myAuth == 99 || isSelf, !isSelf, cid, rid, rNickname);

                }

                container.addView(reply);
            }

        }
    }

    /**
     * Reports onReplyLongClick with the comment id, then opens the shared function menu in reply
     * mode with both ids; returning true consumes the long press, so no click follows.
     */
    public void setOnCommentReplyLongClick(View v, final boolean showDelete, final boolean showReport, final int cid, final int rid, final String rNickname) {
        v.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                
                if(mForumListener != null) {
                    mForumListener.onReplyLongClick(v, cid);
                }
                showCommentPopWindow(v, ForumCommentFuncWindow.EVENT_FOR_REPLY, showDelete, showReport, cid, rid, rNickname);
                return true;
            }
        });
    }

    /**
     * Size table keyed by URL, created on first use; a repeated URL overwrites its earlier entry.
     */
    void addParam(String url, final ImageParam p) {
        if(imageParams == null) {
            imageParams = new Hashtable<String, ImageParam>();
        }

        imageParams.put(url, p);

    }

    /**
     * Returns null until anything was stored, or when this URL has no entry.
     */
    ImageParam getParam(String url) {
        return imageParams == null ? null : imageParams.get(url);
    }

    /**
     * Always null here, so setImageParam always takes its size from the bitmap.
     */
    private BitmapFactory.Options getImageOptionsFromCache(String url) {
        return null;
    }

    public class ImageParam {
        public int width, height;
    }

    /**
     * Scales the view to defaultWidth and keeps the image aspect: newH = newW × height / width.
     * For an 800×600 bitmap at MATCH_PARENT on a 1080px, density-3 screen: width 1080 - 98 = 982
     * and height (int) 736.5 = 736. Returns null, without touching the view, when no size source
     * exists.
     */
    private ViewGroup.LayoutParams setImageParam(String imgUrl, View v, Bitmap bitmap, int defaultWidth, float asp) {

        int width = -1;
        int height = -1;

        // 优先使用缓存中的图片原始尺寸
        BitmapFactory.Options op = null;
        op = getImageOptionsFromCache(imgUrl);
        if(op != null) {
            width = op.outWidth;
            height = op.outHeight;

        } else if(bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            return null;
        }

        Resources res = v.getContext().getResources();

        DisplayMetrics dm = res.getDisplayMetrics();
        int widthPixels = dm.widthPixels;

        int dp16 = (int) (16 * dm.density + 1);

        // MATCH_PARENT is replaced by the screen width minus 16dp margins on both sides.
        if(defaultWidth == LayoutParams.MATCH_PARENT) {
            defaultWidth = widthPixels - 2 * dp16;
        }

        int newW = defaultWidth;
        int newH = (int) (newW * 1f * (height * 1f / width));

        ViewGroup.LayoutParams lp = v.getLayoutParams();

        lp.width = newW;
        lp.height = newH;

        if(v != null) {
            // Clears the minimum height set by onLoadStarted so a short image is not padded up to
            // the placeholder height.
            v.setMinimumHeight(0);
            v.setLayoutParams(lp);
        }

        return lp;
    }

    Hashtable<String, ImageParam> imageParams;

    /**
     * Target that reserves a default box while loading, then resizes the view to the bitmap's
     * aspect and stores the result through addParam, so a later bind of the same URL can be sized
     * before the image loads.
     */
    ImageViewTarget<Bitmap> getImageTarget(final String imgUrl, ImageView imgV, final int defaultWidth, final int defaultHeight, final float asp) {

        return new ImageViewTarget<Bitmap>(imgV) {

            @Override
            public void onLoadStarted(Drawable placeholder) {

                super.onLoadStarted(placeholder);
                if(this.view == null) {
                    return;
                }

                ImageView imageView = this.view;
                // Placeholder box: the minimum height holds space while the bitmap loads, and the
                // width is set directly on the current layout params.
                imageView.setMinimumHeight(defaultHeight);
                imageView.getLayoutParams().width = defaultWidth;
            }

            @Override
            protected void setResource(Bitmap resource) {

                try {
                    ImageView imageView = this.view;
                    ViewGroup.LayoutParams lp = setImageParam(imgUrl, imageView, resource, defaultWidth, asp);

                    imageView.setImageBitmap(resource);

                    // Only a successful resize is stored; a null layout result leaves the table
                    // unchanged.
                    if(lp != null) {
                        ImageParam p = new ImageParam();
                        p.width = lp.width;
                        p.height = lp.height;
                        addParam(imgUrl, p);
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Available width (screen minus 16dp margins on both sides) divided by the ratio; a null
     * context gives 0. At 1080px, density 3 and ratio 1.5: 982 / 1.5 gives 654.
     */
    private int defaultHeight(Context context, float defaultHWAsp) {
        if(context == null) {
            return 0;
        }
        int result = 0;
        Resources res = context.getResources();

        DisplayMetrics dm = res.getDisplayMetrics();
        int widthPixels = dm.widthPixels;

        int dp16 = (int) (16 * dm.density + 1);

        int width = widthPixels - 2 * dp16;

        result = (int) (width * 1f / defaultHWAsp);
        return result;
    }

    /**
     * Writes plain text through android.content.ClipboardManager.setText.
     */
    void copyToClickBoard(Context context, String text) {
        ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipBoard.setText(text);
    }

    @UiThread
    void showToast(String text) {
        ToastUtils.getInstance(mContext).showToastSystem(text);
    }

    /**
     * The single action bar shared by all comment headers; its anchorView records which reply icon
     * opened it last.
     */
    CommentReplyPopWindow mPopWindow;

    /**
     * Shows the action bar beside the tapped reply icon with buttons hidden according to the
     * header's flags, and installs a touch interceptor that marks outside taps.
     */
    private void showCommentReplyPopWindow(final View anchorView, ViewBean.CommentHeader item) {

        if(item == null)
            return;

        // An open bar is dismissed before reuse; dismiss also dispatches any button id still
        // stored, which showAsDropDown resets afterwards.
        if(mPopWindow != null) {

            if(mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        }

        if(mPopWindow == null) {
            mPopWindow = new CommentReplyPopWindow(mContext);
        }

        mPopWindow.setCid(item.commentId);
        mPopWindow.setcNickname(item.nickName);

        // Width example at density 2: 280dp gives 561px and each hidden button subtracts (int)
        // 137.0 = 137px, so hiding adopt and delete leaves 561 - 274 = 287px.
        int w = 280;
        int h = 34;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;
        int wHide = (int) (68 * density + 1);

        w = (int) (w * density + 1);
        h = (int) (h * density + 1);

        if(item.showAdoptBtn) {
            mPopWindow.getContentView().findViewById(R.id.resolve).setVisibility(View.VISIBLE);
        } else {
            mPopWindow.getContentView().findViewById(R.id.resolve).setVisibility(View.GONE);
            w -= wHide;
        }

        if(item.showReport) {
            mPopWindow.getContentView().findViewById(R.id.report).setVisibility(View.VISIBLE);
        } else {
            mPopWindow.getContentView().findViewById(R.id.report).setVisibility(View.GONE);
            w -= wHide;
        }

        if(item.showDelete) {
            mPopWindow.getContentView().findViewById(R.id.delete).setVisibility(View.VISIBLE);
        } else {
            mPopWindow.getContentView().findViewById(R.id.delete).setVisibility(View.GONE);
            w -= wHide;
        }

        mPopWindow.setWidth(w);

        // Read back from the window; a zero height falls back to 34dp.
        w = mPopWindow.getWidth();
        h = mPopWindow.getHeight();
        if(h == 0) {
            h = (int) (34 * density + 1);
        }

        // Offsets are from the anchor's bottom-left. offX = -w puts the bar's right edge at the
        // anchor's left edge, and offY = -(h/2 + anchorH/2) puts the bar's top at anchorTop +
        // anchorH/2 - h/2, so both vertical centers line up.
        int offX = -w;
        int offY = h / 2 + anchorView.getMeasuredHeight() / 2;
        offY = -offY;

        mPopWindow.showAsDropDown(anchorView, offX, offY);
        
        // Returns false so touches still reach the window. A touch outside both the bar and its
        // anchor sets isOutSideClose, which lets the next tap on the reply icon open the bar
        // instead of toggling it off.
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                
                Logger.log("mPopWindow.setTouchInterceptor", event.toString());
                
                if(checkOutSideTouch(mPopWindow, event)) {
                    if(!checkViewTouch(anchorView, event)) {
                        isOutSideClose = true;
                    }
                }
                
                return false;
            }
        });
    }

    /**
     * True when the touch falls outside the window's content view; a null window, event or content
     * view counts as not outside.
     */
    private boolean checkOutSideTouch(PopupWindow window, MotionEvent event) {
        if(window == null || event == null) {
            return false;
        }

        View contentView = window.getContentView();
        if(contentView == null) {
            return false;
        }

        return !checkViewTouch(contentView, event);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle using strict
     * comparisons, so a touch exactly on an edge counts as outside.
     */
    private boolean checkViewTouch(View view, MotionEvent event) {
        if(view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        return location[0] < x && location[1] < y && x < location[0] + view.getWidth() && y < location[1] + view.getHeight();
    }

    /**
     * Reuses one function menu for comments and replies: stores the ids and mode, shows delete and
     * report as requested, turns a null or empty nickname into an empty string, and opens it above
     * the anchor.
     */
    void showCommentPopWindow(View anchor, int eventFlag, boolean showDelete, boolean showReport, int cid, int rid, String nickname) {
        if(mCommentPopWindow == null) {
            mCommentPopWindow = new ForumCommentFuncWindow(mContext);
        }

        mCommentPopWindow.setCid(cid);
        mCommentPopWindow.setRid(rid);
        mCommentPopWindow.setEventFlag(eventFlag);

        if(showDelete) {
            mCommentPopWindow.setDeleteVisibility(View.VISIBLE);
        } else {
            mCommentPopWindow.setDeleteVisibility(View.GONE);
        }

        if(showReport) {
            mCommentPopWindow.setReportVisibility(View.VISIBLE);
        } else {
            mCommentPopWindow.setReportVisibility(View.GONE);
        }

        mCommentPopWindow.setNickname(StringUtils.isEmpty(nickname) ? "" : nickname);
        mCommentPopWindow.showAsDropDown(anchor);
    }
    
    /**
     * Set by the action bar's touch interceptor and cleared by setOnCommentReply after it reopens
     * the bar.
     */
    boolean isOutSideClose = false;

    /**
     * Comment action bar with adopt, report, reply and delete buttons. A button tap stores its id
     * and dismisses; dismiss then forwards that id to the listener with the stored cid and
     * nickname.
     */
    public class CommentReplyPopWindow extends ForumPopupWindow implements View.OnClickListener {

        public CommentReplyPopWindow(Context context) {

            super(context);

            View contentView = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_forum_post_a_comment_reply_popwindow, null);

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            float density = dm.density;

            int itemHeight = (int) (34 * density + 1);
            int itemWidth = (int) (280 * density + 1);

            this.setContentView(contentView);
            this.setWidth(itemWidth);
            this.setHeight(itemHeight);
            this.setAnimationStyle(R.style.animationCommentReplyPop);

            setEvent(contentView);
            // Not focusable, so the list under it keeps receiving input while it is shown.
            this.setFocusable(false);

        }

        private void setEvent(View contentView) {

            View resolve = contentView.findViewById(R.id.resolve);
            View report = contentView.findViewById(R.id.report);
            View reply = contentView.findViewById(R.id.reply);
            View delete = contentView.findViewById(R.id.delete);

            View.OnClickListener l = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The id is only stored here; the listener is called from dismiss so the
                    // window is closed before the callback runs.
                    mEventId = v.getId();
                    if(anchorView != null) {
                        anchorView.setTag(Boolean.FALSE);
                    }
                    // Dismisses through the adapter's mPopWindow field, the instance
                    // showCommentReplyPopWindow creates; the tapped anchor's tag is set to FALSE
                    // first so the next icon tap opens the bar again.
                    mPopWindow.dismiss();
                }
            };

            resolve.setOnClickListener(l);
            report.setOnClickListener(l);
            reply.setOnClickListener(l);
            delete.setOnClickListener(l);

        }

        private int mEventId;
        private int cid;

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

        private String cNickname;

        @Override
        public void showAsDropDown(View anchor, int xOff, int yOff) {
            anchorView = anchor;
            super.showAsDropDown(anchor, xOff, yOff);

            clearBackground();

            // Reset after showing, so closing without a button tap dispatches nothing.
            mEventId = 0;
        }

        @Override
        public void dismiss() {

            super.dismiss();

            // Restores the anchor's clickable and focusable states before any callback runs.
            if(anchorView != null) {
                anchorView.setClickable(true);
                anchorView.setFocusable(true);
            }

            // Only these four ids dispatch; 0 and any other id do nothing.
            if(mEventId == R.id.resolve) {
                if(mForumListener != null) {
                    mForumListener.onCommentHelpSolve(cid);
                }
            } else if(mEventId == R.id.report) {
                if(mForumListener != null) {
                    mForumListener.onCommentReport(cid);
                }
            } else if(mEventId == R.id.reply) {
                if(mForumListener != null) {
                    mForumListener.onCommentReply(cid, cNickname);
                }
            } else if(mEventId == R.id.delete) {
                if(mForumListener != null) {
                    mForumListener.onCommentDelete(cid);
                }
            }
        }

        /**
         * Set by showAsDropDown and read by setOnCommentReply to reset another anchor's toggle
         * state.
         */
        View anchorView;

        @Override
        public void onClick(View v) {

        }

    };

    /**
     * Long-press function menu for comments and replies. Its buttons route to the listener
     * according to eventFlag, and dismiss clears the ids afterwards.
     */
    public class ForumCommentFuncWindow extends ForumPopupWindow implements View.OnClickListener {

        /**
         * Only EVENT_FOR_COMMENT and EVENT_FOR_REPLY are routed by onComment, onDelete and
         * onReport; with any other flag those calls do nothing.
         */
        public final static int EVENT_FOR_COMMENT = 1;
        public final static int EVENT_FOR_REPLY = 2;
        public final static int EVENT_FOR_REPLY_REPLY = 3;

        public ForumCommentFuncWindow(Context context) {

            super(context);

            setupAttrs();
            initViews();
        }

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

        int cid, rid;
        String nickname;
        int eventFlag;

        void setupAttrs() {
            // Animation style 0 turns off the show and hide animation; not focusable, like the
            // action bar.
            this.setAnimationStyle(0);
            this.setFocusable(false);
        }

        View delete;
        View comment;
        View report;
        View divider1;
        View divider2;

        /**
         * Wires the three buttons to this window's onClick and sizes the window to its content.
         */
        private void initViews() {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_popupwindow_layout, null);

            delete = contentView.findViewById(R.id.btn_forum_comment_delete);
            divider1 = contentView.findViewById(R.id.divider_forum_comment_1);
            comment = contentView.findViewById(R.id.btn_forum_comment);
            divider2 = contentView.findViewById(R.id.divider_2);
            report = contentView.findViewById(R.id.btn_forum_report);

            delete.setOnClickListener(this);
            comment.setOnClickListener(this);
            report.setOnClickListener(this);

            this.setContentView(contentView);
            this.setWidth(LayoutParams.WRAP_CONTENT);
            this.setHeight(LayoutParams.WRAP_CONTENT);
        }

        public void resetVisibility() {

            if(delete != null) {
                delete.setVisibility(View.VISIBLE);
            }
            if(comment != null) {
                comment.setVisibility(View.VISIBLE);
            }
            if(report != null) {
                report.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The first divider follows the delete button, so hiding delete also removes its
         * separator.
         */
        public void setDeleteVisibility(int flag) {
            if(delete != null) {
                delete.setVisibility(flag);
            }
            
            if(flag ==View.VISIBLE) {
                divider1.setVisibility(View.VISIBLE);
            } else {
                divider1.setVisibility(View.GONE);
            }
        }

        public void setCommentVisibility(int flag) {
            if(comment != null) {
                comment.setVisibility(flag);
            }
        }

        /**
         * The second divider follows the report button, hidden together with it.
         */
        void setReportVisibility(int flag) {
            if(report != null) {
                report.setVisibility(flag);
            }
            
            if(flag ==View.VISIBLE) {
                divider2.setVisibility(View.VISIBLE);
            } else {
                divider2.setVisibility(View.GONE);
            }   
        }
        
        /**
         * In comment mode this asks to reply to the comment; in reply mode it asks to reply to
         * reply rid under cid.
         */
        void onComment() {

            if(mForumListener == null) {
                return;
            }

            if(eventFlag == EVENT_FOR_COMMENT) {
                mForumListener.onCommentReply(cid, nickname);
            } else if(eventFlag == EVENT_FOR_REPLY) {
                mForumListener.onReplyReply(cid, rid, nickname);
            }
        }

        /**
         * Deletes the comment by cid, or in reply mode the reply by rid.
         */
        void onDelete() {
            if(mForumListener == null) {
                return;
            }

            if(eventFlag == EVENT_FOR_COMMENT) {
                mForumListener.onCommentDelete(cid);
            } else if(eventFlag == EVENT_FOR_REPLY) {
                mForumListener.onReplyDelete(rid);
            }
        }

        /**
         * Reports the comment by cid, or in reply mode the reply by rid.
         */
        void onReport() {
            if(mForumListener == null) {
                return;
            }

            if(eventFlag == EVENT_FOR_COMMENT) {
                mForumListener.onCommentReport(cid);
            } else if(eventFlag == EVENT_FOR_REPLY) {
                mForumListener.onReplyReport(rid);
            }
        }

        /**
         * Places the menu above its anchor: offset -anchorH - 40dp moves its top to 40dp above the
         * anchor's top. At density 2 that is (int) 81.0 = 81px above.
         */
        @Override
        public void showAsDropDown(View anchor) {

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            float density = dm.density;
            int h = (int) (40 * density + 1);
            int x = 0;
            int y = -anchor.getMeasuredHeight() - h;

            showAsDropDown(anchor, x, y);

            clearBackground();
        }

        @Override
        public void dismiss() {

            super.dismiss();

            // Cleared on every close, so the same object never carries ids into the next show.
            cid = 0;
            rid = 0;
            nickname = "";
        }

        @Override
        public void onClick(View v) {
            // The action runs before dismiss because dismiss clears cid, rid and nickname;
            // reversing the order would send zeros.
            int id = v.getId();
            if(id == R.id.btn_forum_comment_delete) {
                onDelete();
            } else if(id == R.id.btn_forum_comment) {
                onComment();
            } else if(id == R.id.btn_forum_report) {
                onReport();
            }

            dismiss();
        }

    };

    /**
     * May be called at any time; handlers read the field when tapped, not when bound.
     */
    public void setForumListener(IForumListener forumListener) {
        this.mForumListener = forumListener;
    }

    /**
     * Sets the view's click listener to open the post, replacing any previous listener on that
     * view.
     */
    public void setOnGoFurumPost(View view, final int pid) {

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(mForumListener != null) {
                    mForumListener.onGoForumPost(pid);
                }
            }
        });
    }

    /**
     * Sets the view's click listener to open the forum by fid, replacing any previous listener.
     */
    public void setOnGoFurum(View view, final int fid) {

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(mForumListener != null) {
                    mForumListener.onGoForum(fid);
                }
            }
        });
    }

    /**
     * Reports onDelete with the id given; getPostHeaderView passes the post id.
     */
    public void setonDelete(View view, final int fid) {

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(mForumListener != null) {
                    mForumListener.onDelete(fid);
                }
            }
        });
    }

    /**
     * Every tap plays the scale animation on the praise icon found inside the tapped view. With a
     * listener set, a logged-in user triggers onPraise; otherwise a login prompt toast appears.
     */
    public void setOnPraise(View view, final int pid) {

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // clicking anim
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.papasdk_scale_reset_papa);
                v.findViewById(R.id.forum_post_praise_icon).startAnimation(anim);

                if(mForumListener != null) {

                    Context c = v.getContext();
                    boolean isLogined = ForumUtil.isLogined(c);
                    if(isLogined) {
                        mForumListener.onPraise(pid);

                    } else {

                        ToastUtils.getInstance(c).showToastSystem("用户未登录，请登录");
                    }
                }
            }
        });
    }

    /**
     * Ignores a null view; the position string must be numeric or parseInt throws inside the click
     * handler.
     */
    public void setOnGoPostVideoPlayer(View view, String url, final String position) {
        if(view == null)
            return;

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(position);
                if(mForumListener != null) {
                    mForumListener.onPlayVideo(index);
                }
            }
        });
    }

    /**
     * Sets the view's click listener to request onReplyCancel, replacing any previous listener.
     */
    public void setOnCommentReplyCancel(View view) {

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(mForumListener != null) {
                    mForumListener.onReplyCancel();
                }
            }
        });
    }

    /**
     * Toggles the action bar using a Boolean tag on the icon. First tap: null tag, so the bar
     * opens and the tag is TRUE. Next tap: TRUE with no outside touch, so the tag turns FALSE
     * without reopening. A tap after an outside touch, or after a button tap reset the tag, opens
     * it again.
     */
    public void setOnCommentReply(View view, final ViewBean.CommentHeader item) {

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Before toggling, another icon that last opened the bar has its tag set to FALSE,
                // so switching to a different comment opens immediately.
                Logger.log("v.setOnClickListener");

                // 另一个锚点的弹窗状态复位
                if(mPopWindow != null && mPopWindow.anchorView != null && mPopWindow.anchorView != v) {
                    mPopWindow.anchorView.setTag(Boolean.FALSE);
                }

                boolean isShowing;
                if(v.getTag() == null) {
                    v.setTag(Boolean.TRUE);
                    isShowing = false;
                } else {
                    isShowing = (Boolean) v.getTag();
                }

                if(isShowing && !isOutSideClose) {
                    v.setTag(Boolean.FALSE);
                } else {
                    showCommentReplyPopWindow(v, item);
                    v.setTag(Boolean.TRUE);
                    isOutSideClose = false;
                }
            }
        });
    }

    /**
     * Reports onCommentLongClick, then opens the function menu in comment mode with rid 0;
     * returning true consumes the long press.
     */
    public void setOnCommentLongClick(View view, final ViewBean.CommentMessage item) {

        view.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if(mForumListener != null) {
                    mForumListener.onCommentLongClick(v, item.commentId);
                }
                showCommentPopWindow(v, ForumCommentFuncWindow.EVENT_FOR_COMMENT, item.showDelete, item.showReport, item.commentId, 0, item.nickname);
                return true;
            }
        });
    }

    /**
     * Logs the ids on each bind, then sets a tap on the reply row to request a reply to that
     * reply.
     */
    public void setOnCommentReplyReply(View view, final int cid, final int rid, final String rNickname) {

        Logger.log("setOnCommentReplyReply", "cid=" + cid + " rid=" + rid + " rNickname=" + rNickname);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(mForumListener != null) {
                    mForumListener.onReplyReply(cid, rid, rNickname);
                }
            }
        });
    }

    /**
     * Forwards the claim request; getGiftItemView passes type 0 from its claim handlers and 1 from
     * the received type 1 or 5 button.
     */
    public void setOnReceiveCdk(String cdkId, int type) {
        if(mForumListener != null) {
            mForumListener.onReceiveCdk(cdkId, type);
        }
    }

    /**
     * Adapter for the horizontal moderator list; each row is a HashMap read by the itemImg and
     * itemName keys.
     */
    public class ModeratorAdapter extends BaseAdapter {

        class ModeratorViewHolder {
            public ImageView img;
            public TextView name;
            public TextView noMoreModerator;
        }

        private ArrayList<HashMap<String, Object>> data;
        final String KEY_ITEM_IMG = "itemImg"; // 图片资源的 key
        final String KEY_ITEM_NAME = "itemName"; // 名称的 key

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
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            try {
                ModeratorViewHolder holder = null;

                if(convertView != null) {
                    holder = (ModeratorViewHolder) convertView.getTag();

                } else {
                    holder = new ModeratorViewHolder();
                    v = LayoutInflater.from(mContext).inflate(R.layout.papasdk_mg_forum_forum_t_member_item_moderators_item, null);
                    holder.img = (ImageView) v.findViewById(R.id.itemImg);
                    holder.name = (TextView) v.findViewById(R.id.itemName);

                    v.setTag(holder);
                }

                // Values must be Strings; another type or a null map throws, caught below, leaving
                // the row unbound.
                HashMap<String, Object> item = (HashMap<String, Object>) getItem(position);

                String imgUrl = (String) item.get(KEY_ITEM_IMG);
                String tab = (String) item.get(KEY_ITEM_NAME);

                ImageLoader.loadAsBitmap(holder.img, imgUrl);
                holder.name.setText(tab);

            } catch(Exception e) {
                e.printStackTrace();
            }

            return v;
        }

        @Override
        public long getItemId(int position) {
            // Position used as id, matching the outer adapter.
            return position;
        }

    }
}
