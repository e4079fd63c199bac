/*
 * Part of the stand-in for the SDK's own server (see StubServer): the gift ("oem") paths that RpcOemClient
 * posts to under the account root, the statistics path /common/client_msg, and /download/{file}, which
 * hands out a small stand-in apk for the game downloads that web pages start. Replies use the envelope
 * OemResponse parses: {"error":0,"data":{"is_success":"true"|"false","error_msg":...,"user_info":...}}.
 * Each gift has a limited count; a claim takes one code, lowers the count and puts the code in the
 * user's gift box until deleted.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OemApi {

    public static class Gift {
        public int id;
        public String name;
        public String title;
        public String content;
        public int count;
        public long added = System.currentTimeMillis();
    }

    public static class Claim {
        public int id;
        public int oemId;
        public int uid;
        public String code;
        /** Test hook: the code has run out of time. */
        public boolean expire;
    }

    /** Test hooks: the gifts, the claims, and the bodies posted to /common/client_msg, in order. */
    public final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
    public final List<Claim> claims = new ArrayList<Claim>();
    public final List<String> clientMsgs = new CopyOnWriteArrayList<String>();
    /** Test hook: the files handed out by /download/{file}, in order. */
    public final List<String> downloads = new CopyOnWriteArrayList<String>();
    private int nextGift = 1;
    private int nextClaim = 1;

    static void install(StubServer s) {
        final OemApi api = new OemApi();
        s.oem = api;
        api.addGift("新手礼包", "stand-in starter pack", 5);
        api.addGift("限量礼包", "stand-in limited pack", 1);
        s.route("/gift/gift_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req r) {
                return api.giftList(r);
            }
        });
        s.route("/gift/gift_detail", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req r) {
                return api.giftDetail(r);
            }
        });
        s.route("/gift/receive_gift", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req r) {
                return api.receive(r);
            }
        });
        s.route("/gift/gift_box", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req r) {
                return api.giftBox(r);
            }
        });
        s.route("/gift/delete_gift", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req r) {
                return api.delete(r);
            }
        });
        s.route("/download/{file}", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req r) {
                api.downloads.add(r.get("file"));
                return "stand-in apk " + r.get("file");
            }
        });
        s.route("/common/client_msg", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req r) {
                api.clientMsgs.add(r.body);
                return reply(true, "", null);
            }
        });
    }

    /** Test hook: adds a gift with count codes left; returns its oem_id. */
    public synchronized int addGift(String name, String title, int count) {
        Gift g = new Gift();
        g.id = nextGift++;
        g.name = name;
        g.title = title;
        g.content = title;
        g.count = count;
        gifts.put(g.id, g);
        return g.id;
    }

    static Map<String, Object> reply(boolean ok, String error, Object userInfo) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("is_success", String.valueOf(ok));
        data.put("error_msg", error);
        if (userInfo != null) {
            data.put("user_info", userInfo);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", 0);
        m.put("data", data);
        return m;
    }

    private static int uid(StubServer.Req r) {
        return r.getInt("uid", 0);
    }

    private static boolean loggedIn(StubServer.Req r) {
        return uid(r) > 0 && r.get("token", "").length() > 0;
    }

    private Claim claimOf(int uid, int oemId) {
        for (Claim c : claims) {
            if (c.uid == uid && c.oemId == oemId) {
                return c;
            }
        }
        return null;
    }

    private int myCount(int uid) {
        int n = 0;
        for (Claim c : claims) {
            if (c.uid == uid) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> game(int uid) {
        int fresh = 0;
        for (Gift g : gifts.values()) {
            if (System.currentTimeMillis() - g.added < 24 * 3600 * 1000L) {
                fresh++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("game_name", "Stand-in game");
        m.put("game_icon", "");
        m.put("oem_count", String.valueOf(gifts.size()));
        m.put("new_add_oem_count", String.valueOf(fresh));
        m.put("my_gift_count", String.valueOf(myCount(uid)));
        return m;
    }

    private Map<String, Object> item(Gift g, Claim c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("oem_id", String.valueOf(g.id));
        m.put("oem_name", g.name);
        m.put("oem_title", g.title);
        m.put("oem_type", "1");
        m.put("oem_icon", "");
        m.put("surplus_count", String.valueOf(g.count));
        m.put("oem_end_time", "");
        m.put("receive", c != null);
        m.put("expire", c != null && c.expire);
        if (c != null) {
            m.put("cdk_id", String.valueOf(c.id));
            m.put("cdk_code", c.code);
        }
        return m;
    }

    /** Newest first; max_id continues after the last id held; count is the page size. */
    synchronized Object giftList(StubServer.Req r) {
        int uid = uid(r);
        int maxId = r.getInt("max_id", Integer.MAX_VALUE);
        int count = r.getInt("count", 10);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<Gift> all = new ArrayList<Gift>(gifts.values());
        for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
            Gift g = all.get(i);
            if (g.id < maxId) {
                list.add(item(g, claimOf(uid, g.id)));
            }
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("game_arr", game(uid));
        info.put("oem_arr", list);
        return reply(true, "", info);
    }

    synchronized Object giftDetail(StubServer.Req r) {
        int uid = uid(r);
        Gift g = gifts.get(r.getInt("oem_id", 0));
        if (g == null) {
            return reply(false, "礼包不存在", null);
        }
        Claim c = claimOf(uid, g.id);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("oem_id", String.valueOf(g.id));
        m.put("oem_name", g.name);
        m.put("oem_title", g.title);
        m.put("oem_type", "1");
        m.put("oem_content", g.content);
        m.put("oem_icon", "");
        m.put("oem_use_method", "");
        m.put("receive", c != null);
        m.put("cdk_code", c != null ? c.code : "");
        m.put("surplus_count", String.valueOf(g.count));
        m.put("papa_money_num", "0");
        m.put("oem_end_time", "");
        m.put("url", "");
        m.put("my_gift_count", String.valueOf(myCount(uid)));
        return reply(true, "", m);
    }

    synchronized Object receive(StubServer.Req r) {
        if (!loggedIn(r)) {
            return reply(false, "请先登录", null);
        }
        Gift g = gifts.get(r.getInt("oem_id", 0));
        if (g == null) {
            return reply(false, "礼包不存在", null);
        }
        Claim c = claimOf(uid(r), g.id);
        if (c == null) {
            if (g.count <= 0) {
                return reply(false, "礼包已领完", null);
            }
            g.count--;
            c = new Claim();
            c.id = nextClaim++;
            c.oemId = g.id;
            c.uid = uid(r);
            c.code = "CDK" + g.id + "-" + c.id + "-" + Integer.toHexString(c.uid * 31 + c.id * 7919).toUpperCase();
            claims.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("is_success", "true");
        m.put("cdk_code", c.code);
        m.put("id", String.valueOf(c.id));
        m.put("surplusCount", String.valueOf(g.count));
        return reply(true, "", m);
    }

    synchronized Object giftBox(StubServer.Req r) {
        if (!loggedIn(r)) {
            return reply(false, "请先登录", null);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = claims.size() - 1; i >= 0; i--) {
            Claim c = claims.get(i);
            if (c.uid == uid(r)) {
                list.add(item(gifts.get(c.oemId), c));
            }
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("game_arr", game(uid(r)));
        info.put("oem_arr", list);
        return reply(true, "", info);
    }

    synchronized Object delete(StubServer.Req r) {
        if (!loggedIn(r)) {
            return reply(false, "请先登录", null);
        }
        int id = r.getInt("id", 0);
        for (Claim c : claims) {
            if (c.id == id && c.uid == uid(r)) {
                claims.remove(c);
                return reply(true, "", null);
            }
        }
        return reply(false, "礼包不存在", null);
    }
}
