package com.calrarex.pay.pa.http;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.core.HttpUtils;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.dto.ForumData;
import com.calrarex.pay.pa.dto.ForumResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * RPC 调用操作类
 */
public class RpcForumClient {
    private static final String TAG = "RpcForumClient";
    private static final boolean isDebug = false;

    /**
     * 收藏论坛帖子（取消收藏）
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumPostsFavoritesData> favoritesForumPosts(Map<String, String> maps) {
        String body = doPostRequest("/forum_game/posts/favorites", maps);
        // Every call in this class returns null on a network error, an empty body or a JSON parse
        // failure. Callers must null-check the result, since the error is only printed.
        ForumResponse<ForumData.ForumPostsFavoritesData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                // The anonymous TypeToken subclass keeps the full generic type, so the nested data
                // class survives erasure during fromJson.
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsFavoritesData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置/取消精华 帖 （十佳）
     *
     * @return
     */
    public ForumResponse<ForumData.ForumPostsBestData> bestForumPosts(Map<String, String> maps) {
        String retData = doPostRequest("/forum_game/posts/best", maps);

        ForumResponse<ForumData.ForumPostsBestData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsBestData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 举报
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumPostsReportData> reportForumPosts(Map<String, String> maps) {
        String body = doPostRequest("/forum_game/posts/report", maps);
        ForumResponse<ForumData.ForumPostsReportData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsReportData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 删除帖子
     * （版块负责人/管理员）
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumPostsDeleteData> deletePosts(Map<String, String> maps) {
        String body = doPostRequest("/forum_game/posts/delete", maps);
        ForumResponse<ForumData.ForumPostsDeleteData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsDeleteData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 个人社区 帖子列表信息
     *
     * @param fid    int 否 论坛ID
     * @param uid    int 是 用户id（他人）
     * @param token  string 是 用户登陆凭证
     * @param limit  int Y 每页显示多少条 最大值为100 默认15、
     * @param page   int 否 分页页码 默认值1
     * @param device string 否 设备号
     * @return
     */
    public ForumResponse<ForumData.ForumProfilePostsData> getForumProfilePosts(int fid, int uid, String token, int page, int limit, String device) {
        // Arguments are matched to the query placeholders by position, not by Java name. Here page
        // must come before limit, as in the URL, even though the javadoc lists limit first.
        String retData = doGetRequest1("/forum_game/profile/posts?fid={fid}&uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}",
                fid, uid, token, page, limit, device);
        ForumResponse<ForumData.ForumProfilePostsData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumProfilePostsData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public ForumResponse<ForumData.ForumForumPlateData> getForumPlateData(int fid, int page, int limit, String tabType, int uid, String token, String from, String postion, String deviceId, String app_key) {
        // Convenience form that sends an empty max_id and the client's RPCClient.VERSION.
        return getForumPlateData(fid, page, limit, tabType, uid, token, from, postion, deviceId, app_key, "", RPCClient.VERSION);
    }

    /**
     * 获取 版块（游戏）帖子详情列表
     *
     * @param fid       int 否 论坛ID,全部版块传‘0’,新游预告传‘-1’
     * @param page      int 否 分页页码 默认值1
     * @param limit     int Y 每页显示多少条 最大值为100 默认15
     * @param tabType   string 否 头部标签类型(和版块ID满足其一) ,兼容全部版块‘all’,新游预告‘rec’,我的关注‘follow’
     * @param uid       int 是 用户id（他人）
     * @param token     string 是 用户登陆凭证
     * @param from      (string 不用传APP(1-安卓 2-ios))
     * @param postion   （int 不用传GPS定位）
     * @param deviceId  (string 不用传 设备号)
     * @param app_key   string Y
     * @return
     */
    public ForumResponse<ForumData.ForumForumPlateData> getForumPlateData(int fid, int page, int limit, String tabType, int uid, String token, String from, String postion, String deviceId, String app_key, String max_id, String version) {
        // The twelve arguments line up one-to-one with the twelve placeholders. Adding a query key
        // without an argument, or the reverse, leaves every placeholder unreplaced.
        String retData = doGetRequest1("/forum_game/forum/plate_detail?fid={fid}&page={page}&limit={limit}&tab_type={tab_type}&uid={uid}&token={token}&from={from}&position={position}&device_id={device_id}&app_key={app_key}&max_id={max_id}&version={version}",
                fid, page, limit, tabType, uid, token, from, postion, deviceId, app_key, max_id, version);

        ForumResponse<ForumData.ForumForumPlateData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumForumPlateData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public ForumResponse<ForumData.ForumForumPlateData> getForumPlateData2(int fid, int page, int limit, String tabType, int uid, String token, String from, String postion, String deviceId, String app_key) {
        // Sends an empty max_id to plate_detail2, which takes no version parameter.
        return getForumPlateData2(fid, page, limit, tabType, uid, token, from, postion, deviceId, app_key, "");
    }

    /**
     * 获取 版块（游戏）帖子详情列表
     *
     * @param fid       int 否 论坛ID,全部版块传‘0’,新游预告传‘-1’
     * @param page      int 否 分页页码 默认值1
     * @param limit     int Y 每页显示多少条 最大值为100 默认15
     * @param tabType   string 否 头部标签类型(和版块ID满足其一) ,兼容全部版块‘all’,新游预告‘rec’,我的关注‘follow’
     * @param uid       int 是 用户id（他人）
     * @param token     string 是 用户登陆凭证
     * @param from      (string 不用传APP(1-安卓 2-ios))
     * @param postion   （int 不用传GPS定位）
     * @param deviceId  (string 不用传 设备号)
     * @param app_key   string Y
     * @return
     */
    public ForumResponse<ForumData.ForumForumPlateData> getForumPlateData2(int fid, int page, int limit, String tabType, int uid, String token, String from, String postion, String deviceId, String app_key, String max_id) {
        // Eleven placeholders, eleven arguments, in the same order.
        String retData = doGetRequest1("/forum_game/forum/plate_detail2?fid={fid}&page={page}&limit={limit}&tab_type={tab_type}&uid={uid}&token={token}&from={from}&position={position}&device_id={device_id}&app_key={app_key}&max_id={max_id}",
                fid, page, limit, tabType, uid, token, from, postion, deviceId, app_key, max_id);

        ForumResponse<ForumData.ForumForumPlateData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumForumPlateData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 个人中心 获取收藏 帖子列表
     *
     * @param fid    int 否 论坛ID
     * @param uid    int 是 用户id（他人）
     * @param token  string 是 用户登陆凭证
     * @param limit  int Y 每页显示多少条 最大值为100 默认15、
     * @param page   int 否 分页页码 默认值1
     * @param device string 否 设备号
     * @return
     */
    public ForumResponse<ForumData.ForumProfileFavoritesPostsData> getForumProfileFavoritesPosts(int fid, int uid, String token, int page, int limit, String device) {
        String retData = doGetRequest1("/forum_game/profile/favorites_posts?fid={fid}&uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}",
                fid, uid, token, page, limit, device);
        ForumResponse<ForumData.ForumProfileFavoritesPostsData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumProfileFavoritesPostsData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取帖子详情信息
     *
     * @param pid            int 是 帖子id
     * @param limit          int 否 每页显示多少条 最大值为100 默认15
     * @param see_lz         int 否 查看楼主(0-否 1-是)
     * @param comment_order  string 否 评论排序(0-顺序 1-逆序)
     * @param uid            int 是 用户id（他人）
     * @param token          string 是 用户登陆凭证
     * @param deviceId       (string 不用传 设备号)
     * @param from           (string 不用传APP(1-安卓 2-ios))
     * @param postion        （int 不用传GPS定位）
     * @return
     */
    public ForumResponse<ForumData.ForumPostsData> getPostsDetailData(int pid, int limit, int see_lz, String comment_order, int uid, String token, String deviceId, String from, String postion) {
        // Unlike getPostsCommentData, the detail call sends no page, so it returns the first page
        // of comments with the post.
        String retData = doGetRequest1("/forum_game/posts/detail?pid={pid}&limit={limit}&see_lz={see_lz}&comment_order={comment_order}&uid={uid}&token={token}&device_id={device_id}&from={from}&position={position}",
                pid, limit, see_lz, comment_order, uid, token, deviceId, from, postion);

        ForumResponse<ForumData.ForumPostsData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取帖子评论列表
     *
     * @param pid           int 是 帖子id
     * @param page          int 否 分页页码 默认值1
     * @param limit         int 否 每页显示多少条 最大值为100 默认15
     * @param see_lz        int 否 查看楼主(0-否 1-是)
     * @param comment_order string 否 评论排序(0-顺序 1-逆序)
     * @param uid           int 是 用户id（他人）
     * @param token         string 是 用户登陆凭证
     * @param deviceId      (string 不用传 设备号)
     * @param from          (string 不用传APP(1-安卓 2-ios))
     * @param postion       （int 不用传GPS定位）
     * @return
     */
    public ForumResponse<ForumData.ForumPostsData> getPostsCommentData(int pid, int page, int limit, int see_lz, String comment_order, int uid, String token, String deviceId, String from, String postion) {
        String retData = doGetRequest1("/forum_game/posts/detail_comments?pid={pid}&page={page}&limit={limit}&see_lz={see_lz}&comment_order={comment_order}&uid={uid}&token={token}&device_id={device_id}&from={from}&position={position}",
                pid, page, limit, see_lz, comment_order, uid, token, deviceId, from, postion);
        ForumResponse<ForumData.ForumPostsData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 个人中心 获取消息列表
     *
     * @param uid    int 是 用户id（他人）
     * @param token  string 是 用户登陆凭证
     * @param limit  int Y 每页显示多少条 最大值为100 默认15、
     * @param page   int 否 分页页码 默认值1
     * @param device string 否 设备号
     * @return
     */
    public ForumResponse<ForumData.ForumProfileMessageData> getForumProfileMessage(int uid, String token, int page, int limit, String device) {
        String retData = doGetRequest1("/forum_game/profile/message_list?uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}",
                uid, token, page, limit, device);
        ForumResponse<ForumData.ForumProfileMessageData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumProfileMessageData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 点赞、取消赞
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumPostsPraiseData> praiseForumPosts(HashMap<String, String> maps) {
        String body = doPostRequest("/forum_game/posts/praise", maps);
        ForumResponse<ForumData.ForumPostsPraiseData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsPraiseData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 评论
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumPostsCommentData> commentPosts(HashMap<String, String> maps) {
        // Comment posting and submitPosts go through HttpUtils.doPostRequest1, while the other
        // form posts use doPostRequest.
        String body = doPostRequest1("/forum_game/posts/comment", maps);
        ForumResponse<ForumData.ForumPostsCommentData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsCommentData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 关注/取消关注 论坛
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumForumFollowData> followForum(HashMap<String, String> maps) {
        String body = doPostRequest("/forum_game/forum/follow", maps);
        ForumResponse<ForumData.ForumForumFollowData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumForumFollowData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取话题模块信息
     *
     * @param tid    int 是 话题ID
     * @param uid    int 是 用户id（他人）
     * @param token  string 是 用户登陆凭证
     * @param limit  int Y 每页显示多少条 最大值为100 默认15、
     * @param page   int 否 分页页码 默认值1
     * @param device string 否 设备号
     * @return
     */
    public ForumResponse<ForumData.ForumForumTopicData> getForumForumTopicData(int tid, int uid, String token, int page, int limit, String device) {
        String retData = doGetRequest1("/forum_game/forum/topic_detail?tid={tid}&uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}",
                tid, uid, token, page, limit, device);
        ForumResponse<ForumData.ForumForumTopicData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumForumTopicData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 消息列表回复列表
     *
     * @param uid         int 是 用户id（他人）
     * @param token       string 是 用户登陆凭证
     * @param comment_pid int 是 评论id
     * @param device_id   string 是 设备号
     * @return
     */
    public ForumResponse<ForumData.ForumProfileMessageReplyData> getForumProfileMessageReply(int uid, String token, int comment_pid, String device_id) {
        String retData = doGetRequest1("/forum_game/profile/message_reply?uid={uid}&token={token}&comment_pid={comment_pid}&device_id={device_id}",
                uid, token, comment_pid, device_id);
        ForumResponse<ForumData.ForumProfileMessageReplyData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumProfileMessageReplyData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 删除评论
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumCommentDeleteData> deleteComment(HashMap<String, String> maps) {
        String body = doPostRequest("/forum_game/comment/delete", maps);
        ForumResponse<ForumData.ForumCommentDeleteData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumCommentDeleteData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 删除评论回复(评论回复)
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumCommentReplyDeleteData> deleteReplyComment(HashMap<String, String> maps) {
        String body = doPostRequest("/forum_game/comment/reply_delete", maps);
        ForumResponse<ForumData.ForumCommentReplyDeleteData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumCommentReplyDeleteData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 回复评论 的评论,二级评论
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumCommentReplyReplyData> replyCommentReply(HashMap<String, String> maps) {
        // Posts to the same comment/reply endpoint as replyComment. The only difference is the
        // data type the response is parsed into.
        String body = doPostRequest("/forum_game/comment/reply", maps);
        ForumResponse<ForumData.ForumCommentReplyReplyData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumCommentReplyReplyData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 回复评论
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumCommentReplyData> replyComment(HashMap<String, String> maps) {
        // Shares its endpoint with replyCommentReply.
        String body = doPostRequest("/forum_game/comment/reply", maps);
        ForumResponse<ForumData.ForumCommentReplyData> ret = null;
        try {
            if (StringUtils.isNotEmpty(body)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumCommentReplyData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 标记问答已被解决/取消解决
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumPostsHelpSolveData> helpSolvePosts(HashMap<String, String> maps) {
        String retData = doPostRequest("/forum_game/posts/help_solve", maps);
        ForumResponse<ForumData.ForumPostsHelpSolveData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsHelpSolveData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 提交帖子
     *
     * @param maps
     * @return
     */
    public ForumResponse<ForumData.ForumPostsSubmitData> submitPosts(Map<String, String> maps) {
        String retData = doPostRequest1("/forum_game/posts/submit", maps);
        ForumResponse<ForumData.ForumPostsSubmitData> ret = null;
        try {
            if (StringUtils.isNotEmpty(retData)) {
                Type type = new TypeToken<ForumResponse<ForumData.ForumPostsSubmitData>>() {
                }.getType();
                ret = JsonMapper.getInstance().fromJson(retData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * http get 方法调用
     *
     * @param basePath :资源路径
     * @param maps     :参数
     * @return
     */
    public static String doGetRequest(String basePath, Map<String, String> maps) {
        // Map values replace {key} placeholders in basePath. Keys with no matching placeholder are
        // dropped and are not appended to the query.
        String response = null;
        try {
            response = HttpUtils.doGetRequest(genForumPath(basePath, maps), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * http get 方法调用
     *
     * @param basePath :资源路径
     * @param args     :参数
     * @return
     */
    public static String doGetRequest1(String basePath, Object... args) {
        String response = null;
        try {
            // Placeholder values come from args by position through genArgs. If they fail to line
            // up, the URL is sent with its {name} placeholders still in it.
            response = HttpUtils.doGetRequest(genForumPath(basePath, genArgs(basePath, args)), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * http post 方法调用
     *
     * @param basePath :资源路径
     * @param maps     :参数
     * @return
     */
    public static String doPostRequest(String basePath, Map<String, String> maps) {
        String response = null;
        try {
            // A null map means no substitution in the path. The form fields travel in the POST
            // body only.
            response = HttpUtils.doPostRequest(genForumPath(basePath, null), false, maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * http post 方法调用
     *
     * @param basePath :资源路径
     * @param maps     :参数
     * @return
     */
    public static String doPostRequest1(String basePath, Map<String, String> maps) {
        String response = null;
        try {
            response = HttpUtils.doPostRequest1(genForumPath(basePath, null), false, maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 按路径中的参数名依次对应传入的参数值,生成参数表
     *
     * @param basePath :资源路径
     */
    private static Map<String, String> genArgs(String basePath, Object... args) {
        // A null array yields a null map, so genHttpPath skips substitution. A call with no
        // varargs gets an empty array instead and reaches the checks below.
        if (args == null) return null;
        Map<String, String> argsMap = new HashMap<>();
        // With no query string there is nothing to bind, so an empty map is returned.
        if (StringUtils.isEmpty(basePath) || !basePath.contains("?")) return argsMap;
        // Only the text between the first and second "?" is used.
        String paramsPath = basePath.split("\\?")[1];
        if (paramsPath.contains("&")) {
            String[] params = paramsPath.split("&");
            // The count must match exactly, e.g. 3 placeholders with 2 arguments returns an empty
            // map, not a partial one.
            if (params.length != args.length) return argsMap;
            for (int i = 0; i < params.length; i++) {
                // "fid={fid}" splits into key "fid". genHttpPath then looks for "{fid}", so the
                // query name and the placeholder name must be identical.
                String[] paramsStr = params[i].split("=");
                // Values are stringified with + "", so 7 becomes "7" and null becomes "null". A
                // pair written as "name=" with no placeholder maps to "".
                argsMap.put(paramsStr[0] + "", paramsStr.length > 1 ? args[i] + "" : "");
            }
            return argsMap;
        }
        if (paramsPath.contains("=")) {
            String[] paramsStr = paramsPath.split("=");
            argsMap.put(paramsStr[0], paramsStr.length > 1 && args.length > 0 ? args[0] + "" : "");
            return argsMap;
        }
        return argsMap;
    }

    /**
     * Prefixes the forum root, so basePath must start with "/" and be a path plus optional query.
     */
    private static String genForumPath(String basePath, Map<String, String> maps) {
        return genHttpPath(RPCClient.PAPA_FORUM_ROOT_ROOT + basePath, maps);
    }

    /**
     * 初始化路劲
     *
     * @param basePath
     * @param maps
     * @return
     */
    private static String genHttpPath(String basePath, Map<String, String> maps) {
        StringBuffer temp = new StringBuffer();
        temp.append(basePath);
        // Null or empty maps return the path unchanged apart from trimming.
        if (maps != null && maps.size() != 0) {
            Iterator<Map.Entry<String, String>> it = maps.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                String keyTemp = "{" + key + "}";
                // Only the first occurrence of each {key} is replaced, and the value is URL
                // encoded before it is inserted. Example: "?fid={fid}" with fid→"3" gives
                // "?fid=3".
                if (temp.toString().trim().contains(keyTemp)) {
                    int index = temp.indexOf(keyTemp);
                    int lengthMax = index + keyTemp.length();
                    // A null value here would fail when encoded. genArgs never produces one,
                    // because it turns null into "null".
                    temp.replace(index, lengthMax, encodeValue(value));
                }
            }

            return temp.toString().trim();
        }
        return temp.toString().trim();
    }

    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
