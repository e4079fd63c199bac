/*
 * Groups the data parts of forum replies as static nested classes. Only three of them hold fields:
 * the board page, a follow flag and the profile user info, all reusing the nested beans of
 * ForumBean. The rest declare no fields, so nothing of their data part is kept in them.
 */
package com.calrarex.pay.pa.dto;

import java.util.List;

/**
 * Data parts of the forum replies, one per call.
 */
public class ForumData {

    /**
     * A board page: the board, its tabs, a page of posts and the pinned posts.
     */
    public static class ForumForumPlateData {
        /**
         * The board itself as a ForumBean; its tabs and posts come from the lists below, not from
         * the board.
         */
        private ForumBean forum;
        private List<ForumBean.ForumTabBean> tab_list;
        private List<ForumBean.ForumPostsBean> posts_list;
        /**
         * The two post lists are separate, and nothing here merges them or removes a post found in
         * both.
         */
        private List<ForumBean.ForumPostsBean> top_list;

        public ForumBean getForum() {
            return forum;
        }

        public List<ForumBean.ForumTabBean> getTab_list() {
            return tab_list;
        }

        public List<ForumBean.ForumPostsBean> getPosts_list() {
            return posts_list;
        }

        public List<ForumBean.ForumPostsBean> getTop_list() {
            return top_list;
        }
    }

    /**
     * Reply to a follow call; follow is false unless filled, so a missing value reads as not
     * followed.
     */
    public static class ForumForumFollowData {
        private boolean follow;

        public boolean isFollow() {
            return follow;
        }
    }

    /**
     * Wraps the profile user info, which may be null; its unread count starts at 0.
     */
    public static class ForumProfilePostsData {
        private ForumBean.ForumProfilePostUserInfoBean user_info;

        public ForumBean.ForumProfilePostUserInfoBean getUser_info() {
            return user_info;
        }
    }

    public static class ForumCommentDeleteData {
    }

    public static class ForumCommentReplyData {
    }

    public static class ForumCommentReplyDeleteData {
    }

    public static class ForumCommentReplyReplyData {
    }

    public static class ForumForumTopicData {
    }

    public static class ForumForumWelcomeData {
    }

    public static class ForumForumWelcomePostsData {
    }

    public static class ForumPostsBestData {
    }

    public static class ForumPostsCommentData {
    }

    public static class ForumPostsData {
    }

    public static class ForumPostsDeleteData {
    }

    public static class ForumPostsFavoritesData {
    }

    public static class ForumPostsHelpSolveData {
    }

    public static class ForumPostsPraiseData {
    }

    public static class ForumPostsReportData {
    }

    public static class ForumPostsSubmitData {
    }

    public static class ForumProfileFavoritesPostsData {
    }

    public static class ForumProfileMessageData {
    }

    public static class ForumProfileMessageReplyData {
    }

    public static class ForumProfileUnreadMessageCountData {
    }
}
