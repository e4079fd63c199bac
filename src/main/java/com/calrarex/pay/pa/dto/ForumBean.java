/*
 * Models one forum board and, as static nested classes, the items of forum pages: posts with their
 * media, comment replies, gifts, members, tabs and game cards. Each class holds fields read
 * through getters. Only a few fields have setters, such as the board id, follow count, follow
 * flag, and a post's praise count and flags, so only those can be changed in place. Fields without
 * setters keep the Java defaults (0, false, null) unless filled from outside.
 */
package com.calrarex.pay.pa.dto;

import java.util.List;

/**
 * A forum board, with the beans of the forum pages nested in it.
 */
public class ForumBean {
    private int fid;
    private String name;
    private String description;
    private String icon_src;
    private int users;
    private int posts;
    private int follow_count;
    /**
     * Kept as long, unlike the int counts around it, so a value above 2147483647 still fits
     * without overflow.
     */
    private long follow_time;
    private boolean is_follow;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon_src() {
        return icon_src;
    }

    public int getUsers() {
        return users;
    }

    public int getPosts() {
        return posts;
    }

    public int getFollow_count() {
        return follow_count;
    }

    /**
     * Changing the count does not touch is_follow, and setIs_follow does not touch the count, so a
     * caller that changes one must change the other to keep them consistent.
     */
    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public long getFollow_time() {
        return follow_time;
    }

    /**
     * Named is_follow(), not isIs_follow() or isFollow(), so code that finds getters by the
     * JavaBeans pattern does not see it as one.
     */
    public boolean is_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * One post as listed on a board or page. view, commit, praise and help_money are ints that
     * start at 0. best, first, forum_auth and help are ints whose values are not checked here.
     */
    public static class ForumPostsBean {
        private int pid;
        private int fid;
        private int uid;
        private String nickname;
        private String avatar_src;
        /**
         * Time the post was added, held as long like the board's follow time.
         */
        private long add_time;
        private String subject;
        private String message;
        private String fname;
        private int best;
        private int first;
        private int forum_auth;
        private int help;
        private int help_money;
        private int view;
        private int commit;
        private int praise;
        private boolean is_praise;
        private boolean is_favorite;
        private boolean attach_pic;
        private boolean attach_video;
        private String cdn_url;
        /**
         * getRs_list returns this list itself, not a copy, so a null stays null and changes made
         * through the getter show in the post.
         */
        private List<ResBean> rs_list;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_src() {
            return avatar_src;
        }

        public long getAdd_time() {
            return add_time;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public int getBest() {
            return best;
        }

        public void setBest(int best) {
            this.best = best;
        }

        public int getFirst() {
            return first;
        }

        public int getForum_auth() {
            return forum_auth;
        }

        public int getHelp() {
            return help;
        }

        public int getHelp_money() {
            return help_money;
        }

        public int getView() {
            return view;
        }

        public int getCommit() {
            return commit;
        }

        public int getPraise() {
            return praise;
        }

        /**
         * Neither this nor setIs_praise updates the other, so a caller that changes one must
         * change the other to keep the count and the flag consistent.
         */
        public void setPraise(int praise) {
            this.praise = praise;
        }

        public boolean isAttach_pic() {
            return attach_pic;
        }

        public boolean isAttach_video() {
            return attach_video;
        }

        public String getCdn_url() {
            return cdn_url;
        }

        public List<ResBean> getRs_list() {
            return rs_list;
        }

        public boolean is_praise() {
            return is_praise;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

        public boolean is_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(boolean is_favorite) {
            this.is_favorite = is_favorite;
        }

        /**
         * A picture or video of a post; type is "pic" or "video".
         */
        public static class ResBean {
            /**
             * Kept as a plain string and not checked here, so any other value read in passes
             * through as is.
             */
            private String type;
            private String thumb;
            private String raw;

            public String getType() {
                return type;
            }

            public String getThumb() {
                return thumb;
            }

            public String getRaw() {
                return raw;
            }
        }

        /**
         * Name and colour of a tag, both plain strings; the colour is not parsed here.
         */
        public static class TagInfo {
            private String name;
            private String color;

            public String getName() {
                return name;
            }

            public String getColor() {
                return color;
            }
        }
    }

    /**
     * Holds the replies under one comment; getReply_list returns the list itself, which may be
     * null.
     */
    public static class ForumCommentBean {
        private List<ForumCommentReplyBean> reply_list;

        public List<ForumCommentReplyBean> getReply_list() {
            return reply_list;
        }
    }

    /**
     * A reply to a comment; rrid and rnickname name the reply it answers, rrid 0 when none.
     */
    public static class ForumCommentReplyBean {
        private int rid;
        private int rrid;
        private int uid;
        private String nickname;
        private String rnickname;
        private String message;

        public int getRid() {
            return rid;
        }

        public int getRrid() {
            return rrid;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRnickname() {
            return rnickname;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class ForumExtBean {
    }

    /**
     * A gift offer. surplus_amount is a String, so it must be parsed before any arithmetic.
     * receive is read through getReceive, not isReceive.
     */
    public static class ForumGiftBean {
        private String id;
        private String oem_icon;
        private String oem_name;
        private String oem_title;
        private String oem_type;
        private boolean receive;
        private String surplus_amount;
        private String land_page_url;

        public String getId() {
            return id;
        }

        public String getOem_icon() {
            return oem_icon;
        }

        public String getOem_name() {
            return oem_name;
        }

        public String getOem_title() {
            return oem_title;
        }

        public String getOem_type() {
            return oem_type;
        }

        public String getSurplus_amount() {
            return surplus_amount;
        }

        public String getLand_page_url() {
            return land_page_url;
        }

        public boolean getReceive() {
            return receive;
        }
    }

    /**
     * Member entry with avatar, nickname and add time, the time as a long.
     */
    public static class ForumMemberBean {
        private String avatar_src;
        private String nickname;
        private long add_time;

        public String getAvatar_src() {
            return avatar_src;
        }

        public String getNickname() {
            return nickname;
        }

        public long getAdd_time() {
            return add_time;
        }
    }

    /**
     * Holds only the unread message count of the profile user, which starts at 0.
     */
    public static class ForumProfilePostUserInfoBean {
        private int unread_message;

        public int getUnread_message() {
            return unread_message;
        }
    }

    /**
     * A tab of the board page. tab_type has only a setter here and takes a String, so a Type value
     * is passed as Type.X.getName().
     */
    public static class ForumTabBean {
        private String tab_type;
        private String tab_name;

        public void setTab_type(String tab_type) {
            this.tab_type = tab_type;
        }

        public String getTab_name() {
            return tab_name;
        }

        public void setTab_name(String tab_name) {
            this.tab_name = tab_name;
        }

        /**
         * Maps each tab kind to the string stored in tab_type. getName returns that string, not
         * the constant name: TAB_TYPE_FORUM_MEMBER.getName() gives "member", while name() gives
         * "TAB_TYPE_FORUM_MEMBER".
         */
        public enum Type {

            TAB_TYPE_ACTIVITY("activity"), TAB_TYPE_FORUM_MEMBER("member");

            private final String name;

            Type(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Game card. game_size is a String, so it is shown as given and not compared as a number.
     * game_tag_info is returned itself and may be null.
     */
    public static class GameInfo {
        private String game_name;
        private String game_desc;
        private String game_size;
        private String game_ico_remote;
        private List<GameTagInfo> game_tag_info;

        public String getGame_name() {
            return game_name;
        }

        public String getGame_desc() {
            return game_desc;
        }

        public String getGame_size() {
            return game_size;
        }

        public String getGame_ico_remote() {
            return game_ico_remote;
        }

        public List<GameTagInfo> getGame_tag_info() {
            return game_tag_info;
        }

        /**
         * A game tag with id, name and colour, all strings.
         */
        public static class GameTagInfo {
            private String id;
            private String name;
            private String color;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getColor() {
                return color;
            }
        }
    }
}
