/*
 * Part of the stand-in for the SDK's own server (see StubServer): the forum paths that RpcForumClient calls
 * under the forum root. Replies use the envelope ForumResponse parses: {"error":0|code,"data":{...}}; 701 is
 * the code the SDK reads as "login check failed". Posts, likes, favourites, follows, comments, replies and
 * the messages they leave for a post's author are kept in memory, so each write changes what the next read
 * returns.
 */
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForumApi {

    public static class Forum {
        public int fid;
        public String name;
        public final Set<Integer> followers = new HashSet<Integer>();
    }

    public static class Post {
        public int pid;
        public int fid;
        public int tid;
        public int uid;
        public String subject;
        public String message;
        public long addTime = System.currentTimeMillis() / 1000;
        public int best;
        public boolean top;
        public int view;
        public int help;
        public int helpMoney;
        public int solvedRid;
        public final List<String> images = new ArrayList<String>();
        public final Set<Integer> praisers = new HashSet<Integer>();
        public final Set<Integer> favoriters = new HashSet<Integer>();
        public final Set<Integer> reporters = new HashSet<Integer>();
        public final List<Comment> comments = new ArrayList<Comment>();
    }

    /** A comment is a floor of a post and has a pid of its own. */
    public static class Comment {
        public int pid;
        public int uid;
        public String message;
        public long addTime = System.currentTimeMillis() / 1000;
        public final List<Reply> replies = new ArrayList<Reply>();
    }

    public static class Reply {
        public int rid;
        public int uid;
        public int rrid;
        public int ruid;
        public String message;
    }

    public static class Message {
        public int id;
        public int toUid;
        public int fromUid;
        public int pid;
        public int commentPid;
        public String message;
        public boolean read;
    }

    /** Test hooks: all state, open for a test to seed and read. */
    public final Map<Integer, Forum> forums = new LinkedHashMap<Integer, Forum>();
    public final List<Post> posts = new ArrayList<Post>();
    public final List<Message> messages = new ArrayList<Message>();
    private int nextId = 1;

    static void install(StubServer s) {
        final ForumApi api = new ForumApi();
        s.forum = api;
        api.addForum(1, "Stand-in forum");
        api.addPost(1, 1, "Welcome", "First post of the stand-in forum.");
        api.addPost(1, 1, "Rules", "Be kind.");
        String[] paths = {"forum/plate_detail", "forum/plate_detail2", "forum/topic_detail", "forum/follow",
                "profile/posts", "profile/favorites_posts", "profile/message_list", "profile/message_reply",
                "posts/detail", "posts/detail_comments", "posts/praise", "posts/favorites", "posts/best",
                "posts/report", "posts/delete", "posts/help_solve", "posts/submit", "posts/comment",
                "comment/reply", "comment/delete", "comment/reply_delete"};
        for (final String path : paths) {
            s.route("/forum_game/" + path, new StubServer.Route() {
                @Override
                public Object handle(StubServer.Req r) {
                    synchronized (api) {
                        return api.handle(path, r);
                    }
                }
            });
        }
    }

    /** Test hook: adds (or renames) a forum. */
    public synchronized Forum addForum(int fid, String name) {
        Forum f = forum(fid);
        f.name = name;
        return f;
    }

    /** Test hook: adds a post as user uid; returns it. */
    public synchronized Post addPost(int fid, int uid, String subject, String message) {
        forum(fid);
        Post p = new Post();
        p.pid = nextId++;
        p.fid = fid;
        p.uid = uid;
        p.subject = subject;
        p.message = message;
        posts.add(p);
        return p;
    }

    private Forum forum(int fid) {
        Forum f = forums.get(fid);
        if (f == null) {
            f = new Forum();
            f.fid = fid;
            f.name = "Forum " + fid;
            forums.put(fid, f);
        }
        return f;
    }

    private Post post(int pid) {
        for (Post p : posts) {
            if (p.pid == pid) {
                return p;
            }
        }
        return null;
    }

    private Comment comment(int pid) {
        for (Post p : posts) {
            for (Comment c : p.comments) {
                if (c.pid == pid) {
                    return c;
                }
            }
        }
        return null;
    }

    static Map<String, Object> reply(int error, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", error);
        m.put("msg", error == 0 ? "" : error == 701 ? "login check failed" : "not found");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String nick(int uid) {
        return "user" + uid;
    }

    private Map<String, Object> forumJson(Forum f, int uid) {
        int count = 0;
        for (Post p : posts) {
            if (p.fid == f.fid) {
                count++;
            }
        }
        return map("fid", f.fid, "name", f.name, "description", "", "icon_src", "", "users", f.followers.size(),
                "posts", count, "follow_count", f.followers.size(), "is_follow", f.followers.contains(uid));
    }

    private Map<String, Object> postJson(Post p, int uid) {
        List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
        for (String url : p.images) {
            res.add(map("type", 1, "thumb", url, "raw", url));
        }
        return map("pid", p.pid, "fid", p.fid, "fname", forum(p.fid).name, "tid", p.tid, "uid", p.uid,
                "nickname", nick(p.uid), "avatar_src", "", "subject", p.subject, "message", p.message,
                "add_time", p.addTime, "praise", p.praisers.size(), "is_praise", p.praisers.contains(uid),
                "is_favorite", p.favoriters.contains(uid), "best", p.best, "view", p.view,
                "commit", p.comments.size(), "help", p.help, "help_money", p.helpMoney, "solved_rid", p.solvedRid,
                "attach_pic", !p.images.isEmpty(), "attach_video", false, "rs_list", res);
    }

    private Map<String, Object> commentJson(Comment c) {
        List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
        for (Reply r : c.replies) {
            replies.add(replyJson(r));
        }
        return map("pid", c.pid, "uid", c.uid, "nickname", nick(c.uid), "avatar_src", "", "message", c.message,
                "add_time", c.addTime, "reply_list", replies);
    }

    private static Map<String, Object> replyJson(Reply r) {
        return map("rid", r.rid, "uid", r.uid, "nickname", nick(r.uid), "message", r.message, "rrid", r.rrid,
                "rnickname", r.rrid == 0 ? "" : nick(r.ruid));
    }

    private static <T> List<T> page(List<T> all, StubServer.Req r) {
        int limit = r.getInt("limit", 15);
        if (limit <= 0) {
            limit = 15;
        }
        int from = (Math.max(r.getInt("page", 1), 1) - 1) * limit;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private List<Map<String, Object>> postList(List<Post> list, StubServer.Req r, int uid) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Post p : page(list, r)) {
            out.add(postJson(p, uid));
        }
        return out;
    }

    private void notify(int toUid, int fromUid, int pid, int commentPid, String message) {
        if (toUid == fromUid) {
            return;
        }
        Message m = new Message();
        m.id = nextId++;
        m.toUid = toUid;
        m.fromUid = fromUid;
        m.pid = pid;
        m.commentPid = commentPid;
        m.message = message;
        messages.add(m);
    }

    Object handle(String path, StubServer.Req r) {
        int uid = r.getInt("uid", 0);
        boolean write = !"GET".equals(r.method);
        if (write && (uid <= 0 || r.get("token", "").length() == 0)) {
            return reply(701, null);
        }
        Post p = post(r.getInt("pid", 0));
        if (path.equals("forum/plate_detail") || path.equals("forum/plate_detail2") || path.equals("forum/topic_detail")) {
            int fid = r.getInt("fid", 0);
            int tid = r.getInt("tid", 0);
            String tab = r.get("tab_type", "");
            int maxId = r.getInt("max_id", Integer.MAX_VALUE);
            List<Post> list = new ArrayList<Post>();
            List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
            for (int i = posts.size() - 1; i >= 0; i--) {
                Post q = posts.get(i);
                boolean in = tid != 0 ? q.tid == tid
                        : tab.equals("follow") ? forum(q.fid).followers.contains(uid)
                        : fid == 0 || q.fid == fid;
                if (in && tab.equals("best")) {
                    in = q.best > 0;
                } else if (in && tab.equals("help")) {
                    in = q.help > 0;
                }
                if (in && q.top) {
                    top.add(postJson(q, uid));
                } else if (in && q.pid < maxId) {
                    list.add(q);
                }
            }
            return reply(0, map("forum", fid == 0 ? null : forumJson(forum(fid), uid), "tab_list", new ArrayList<Object>(),
                    "top_list", top, "posts_list", postList(list, r, uid), "tid", tid));
        }
        if (path.equals("forum/follow")) {
            Forum f = forum(r.getInt("fid", 0));
            if (!f.followers.remove(uid)) {
                f.followers.add(uid);
            }
            return reply(0, map("fid", f.fid, "follow", f.followers.contains(uid), "follow_count", f.followers.size()));
        }
        if (path.equals("profile/posts") || path.equals("profile/favorites_posts")) {
            List<Post> list = new ArrayList<Post>();
            for (int i = posts.size() - 1; i >= 0; i--) {
                Post q = posts.get(i);
                if (path.equals("profile/posts") ? q.uid == uid : q.favoriters.contains(uid)) {
                    list.add(q);
                }
            }
            int unread = 0;
            for (Message m : messages) {
                if (m.toUid == uid && !m.read) {
                    unread++;
                }
            }
            return reply(0, map("user_info", map("uid", uid, "nickname", nick(uid), "avatar_src", "",
                    "unread_message", unread), "posts_list", postList(list, r, uid)));
        }
        if (path.equals("profile/message_list")) {
            List<Message> mine = new ArrayList<Message>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).toUid == uid) {
                    mine.add(messages.get(i));
                }
            }
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Message m : page(mine, r)) {
                out.add(map("id", m.id, "uid", m.fromUid, "nickname", nick(m.fromUid), "pid", m.pid,
                        "comment_pid", m.commentPid, "message", m.message, "is_read", m.read));
                m.read = true;
            }
            return reply(0, map("messages_list", out));
        }
        if (path.equals("profile/message_reply")) {
            Comment c = comment(r.getInt("comment_pid", 0));
            return c == null ? reply(1, null) : reply(0, commentJson(c));
        }
        if (p == null && !path.equals("posts/submit") && !path.startsWith("comment/")) {
            return reply(1, null);
        }
        if (path.equals("posts/detail") || path.equals("posts/detail_comments")) {
            boolean lz = r.getInt("see_lz", 0) == 1;
            List<Comment> list = new ArrayList<Comment>();
            for (Comment c : p.comments) {
                if (!lz || c.uid == p.uid) {
                    list.add("1".equals(r.get("comment_order")) ? 0 : list.size(), c);
                }
            }
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Comment c : page(list, r)) {
                out.add(commentJson(c));
            }
            if (path.equals("posts/detail")) {
                p.view++;
            }
            return reply(0, map("posts", postJson(p, uid), "comments_list", out));
        }
        if (path.equals("posts/praise")) {
            if (!p.praisers.remove(uid)) {
                p.praisers.add(uid);
            }
            return reply(0, map("pid", p.pid, "praise", p.praisers.size(), "is_praise", p.praisers.contains(uid)));
        }
        if (path.equals("posts/favorites")) {
            if (!p.favoriters.remove(uid)) {
                p.favoriters.add(uid);
            }
            return reply(0, map("pid", p.pid, "is_favorite", p.favoriters.contains(uid)));
        }
        if (path.equals("posts/best")) {
            p.best = p.best == 0 ? 1 : 0;
            return reply(0, map("pid", p.pid, "best", p.best));
        }
        if (path.equals("posts/report")) {
            p.reporters.add(uid);
            return reply(0, map("pid", p.pid));
        }
        if (path.equals("posts/delete")) {
            if (p.uid != uid) {
                return reply(1, null);
            }
            posts.remove(p);
            return reply(0, map("pid", p.pid));
        }
        if (path.equals("posts/help_solve")) {
            if (p.uid != uid) {
                return reply(1, null);
            }
            int rid = r.getInt("rid", 0);
            p.solvedRid = p.solvedRid == rid ? 0 : rid;
            return reply(0, map("pid", p.pid, "solved_rid", p.solvedRid));
        }
        if (path.equals("posts/submit")) {
            Post q = addPost(r.getInt("fid", 0), uid, r.get("subject", ""), r.get("message", ""));
            q.tid = r.getInt("tid", 0);
            q.help = r.getInt("help", 0);
            q.helpMoney = r.getInt("help_money", 0);
            return reply(0, map("pid", q.pid, "fid", q.fid));
        }
        if (path.equals("posts/comment")) {
            Comment c = new Comment();
            c.pid = nextId++;
            c.uid = uid;
            c.message = r.get("message", "");
            p.comments.add(c);
            notify(p.uid, uid, p.pid, c.pid, c.message);
            return reply(0, map("pid", p.pid, "comment_pid", c.pid));
        }
        Comment c = comment(r.getInt("pid", 0));
        int rid = r.getInt("rid", 0);
        if (c == null && p != null) {
            // pid named the post, rid the comment
            c = comment(rid);
            rid = 0;
        }
        if (path.equals("comment/reply") && c != null) {
            Reply to = null;
            for (Reply q : c.replies) {
                if (q.rid == rid) {
                    to = q;
                }
            }
            Reply n = new Reply();
            n.rid = nextId++;
            n.uid = uid;
            n.message = r.get("message", "");
            if (to != null) {
                n.rrid = to.rid;
                n.ruid = to.uid;
            }
            c.replies.add(n);
            notify(to != null ? to.uid : c.uid, uid, 0, c.pid, n.message);
            return reply(0, replyJson(n));
        }
        if (path.equals("comment/delete") && c != null && c.uid == uid) {
            for (Post q : posts) {
                q.comments.remove(c);
            }
            return reply(0, map("pid", c.pid));
        }
        if (path.equals("comment/reply_delete")) {
            for (Post q : posts) {
                for (Comment k : q.comments) {
                    for (Reply n : k.replies) {
                        if (n.rid == rid && n.uid == uid) {
                            k.replies.remove(n);
                            return reply(0, map("rid", rid));
                        }
                    }
                }
            }
        }
        return reply(1, null);
    }
}
