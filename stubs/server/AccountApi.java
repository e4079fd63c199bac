/*
 * Part of the stand-in for the SDK's own server (see StubServer): the paths RPCClient calls for the SDK
 * config, accounts, SMS codes, real name, anti-addiction, WeChat withdraw binding, roles and statistics
 * (PayApi answers its /pay/ paths; OemApi keeps the /common/client_msg statistics). State is kept in memory
 * and cleared when a server starts; the public static members are test hooks.
 */
package server;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountApi {

    static class Account {
        int uid;
        String account;
        String password;
        String mobile;
        String token;
        int type;//1 帐号，2 游客，3 手机号，4 第三方
        String device;//游客的 imei，第三方的 unique_id
        final Set<String> imeis = new LinkedHashSet<String>();
        String realName;
        String idCard;
        int money;//分
        int redEnvelope;//分
        boolean wechatBound;
        int minutes;//gameProcess 每分钟一次
        final Map<String, String> unread = new LinkedHashMap<String, String>();//消息 id -> 标题
        String lastLogin;//最后一次登录的时间
        String business;//最后一次登录的业务（app_key）
    }

    /** The last SMS code sent to each mobile. */
    public static final Map<String, String> lastCode = new ConcurrentHashMap<String, String>();
    /** The last picture code shown on each device (imei), for finding accounts by imei. */
    public static final Map<String, String> lastCaptcha = new ConcurrentHashMap<String, String>();
    /** Each page point (/data/point) and error report (/data/error): path, then the form or the body. */
    public static final List<String> statistics = new CopyOnWriteArrayList<String>();
    /** Each role reported by createRole / enterGame: path, then the form. */
    public static final List<String> roles = new CopyOnWriteArrayList<String>();
    /** Whether login asks an account without a real name for one (config and login replies). */
    public static boolean requireRealName = true;
    /** Whether login asks an account without a mobile to bind one (a pop window in the login reply). */
    public static boolean askToBindMobile = false;
    /** Whether the config selects the old real-name flow (isUseOldRealName, the field SdkConfigResponce reads). */
    public static boolean useOldRealName = false;
    /** A version code above the SDK's makes checkUpdate offer an update. */
    public static int latestVersionCode = 0;
    /** Whether an offered update must be installed (upgrade_prompt 1) rather than skipped (2). */
    public static boolean forceUpdate = false;
    /** The package of the game that the app key belongs to (the example game's), which an update names. */
    private static final String GAME_PACKAGE = "com.calrarex.pay";
    /** A notice every login shows before the game starts (rule play_game 1), or null for none. */
    public static String playNotice;
    /** Minutes a minor may play (per server start), after which gameProcess makes the game exit. */
    public static int minorMinutes = 90;
    /** Host and port of the websocket stand-in (Sockets.root()), given out as msg_function_url. */
    public static String socketRoot = "";
    /** For tests: the login_ad every login reply carries (LoginAd's fields), or null for none. */
    public static Map<String, Object> loginAd;
    /** For tests: the buoy (BuoyBean's fields) every login reply carries, or null for none. */
    public static Map<String, Object> buoy;
    /** For tests: a message page (h5_url, show_type 2) every login reply carries, or null for none. */
    public static String messagePage;
    /** For tests: what adver_perfect answers (LoginAdBean's fields) instead of the bind-phone bar, or null. */
    public static Map<String, Object> perfectAd;

    static final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    private static final Map<String, String> oneKeyCodes = new ConcurrentHashMap<String, String>();
    private static final Random random = new Random();
    private static String root;
    private static int nextUid = 10001;
    private static int nextMsgId = 1;

    /** A new server starts with no accounts, codes or records. */
    static synchronized void install(StubServer s) {
        root = s.root();
        accounts.clear();
        lastCode.clear();
        lastCaptcha.clear();
        oneKeyCodes.clear();
        statistics.clear();
        roles.clear();
        StubServer.Route route = new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req r) throws Exception {
                return answer(r);
            }
        };
        for (String path : new String[]{"/sdk/{op}", "/account/{op}", "/anti_addiction/{op}", "/withdraw/{op}",
                "/role/{op}", "/data/{op}"}) {
            s.route(path, route);
        }
        PayApi.install(s);
    }

    /** For tests: the account of that name, funded with money and red envelope (in fen). */
    public static synchronized void setWallet(String account, int money, int redEnvelope) {
        Account a = byName(account);
        a.money = money;
        a.redEnvelope = redEnvelope;
    }

    /** For tests: queues an unread message for the account, shown at its next login. */
    public static synchronized void sendMessage(String account, String title) {
        byName(account).unread.put("" + nextMsgId++, title);
    }

    /** For tests: the token issued at the account's last login, or null. */
    public static synchronized String tokenOf(String account) {
        Account a = byName(account);
        return a == null ? null : a.token;
    }

    private static synchronized Object answer(StubServer.Req r) throws Exception {
        String op = r.path.substring(1).replace('/', '.');
        String mobile = r.get("mobile");
        Account a = auth(r.get("uid"), r.get("token"));
        if (op.startsWith("sdk.")) {
            if (op.equals("sdk.config")) {
                return common(true, "", config());
            } else if (op.equals("sdk.check_update")) {
                // An update is offered only when the SDK's version_code is below
                // latestVersionCode, so the default 0 never offers one; the apk URL is built on
                // this server's own root.
                boolean update = r.getInt("version_code", 0) < latestVersionCode;
                return ok(m("game_upgrade_type", update ? 1 : 0, "sdk_package", GAME_PACKAGE, "sdk_version", latestVersionCode + "",
                        "upgrade_title", update ? "发现新版本" : null, "upgrade_content", update ? "版本 " + latestVersionCode : null,
                        "upgrade_prompt", forceUpdate ? "1" : "2", "upgrade_but", "更新", "upgrade_url", root + "/download/" + latestVersionCode + ".apk"));
            } else if (op.equals("sdk.main_menu")) {
                if (a == null) {
                    return ok(m("is_success", false));
                }
                List<Object> menu = new ArrayList<Object>();
                // Actions as MGMainActivity reads them; like the SDK's own default tabs, "account" has no screen there.
                for (String[] item : new String[][]{{"account", "账号", "account"}, {"gift", "礼包", "gift"}, {"forum", "社区", "forum"},
                        {"news", "资讯", "posts&tab_id=news"}, {"customer", "客服", "pahttp&url=" + URLEncoder.encode(root + "/static/customer.html", "UTF-8")}}) {
                    menu.add(m("type", "predefine", "icon", item[0], "name", item[1], "action", "pacontent://main?content=" + item[2]));
                }
                return ok(m("is_success", true, "user_info", menu));
            } else if (op.equals("sdk.show_msg")) {
                Account reader = accounts.get(r.getInt("uid", 0));
                if (reader == null) {
                    return ok(m("is_success", false));
                }
                reader.unread.remove(r.get("id"));
                return ok(m("is_success", true, "userInfo", m("unread_count", reader.unread.size() + "")));
            }
        } else if (op.startsWith("account.")) {
            return account(op.substring(8), r, mobile, a);
        } else if (op.startsWith("anti_addiction.")) {
            return antiAddiction(op.substring(15), r);
        } else if (op.startsWith("withdraw.")) {
            JsonObject body = StubServer.GSON.fromJson(r.body, JsonObject.class);
            Account user = auth(body.has("userId") ? body.get("userId").getAsString() : null, body.has("token") ? body.get("token").getAsString() : null);
            if (user == null) {
                return op.equals("withdraw.accredit") ? m("success", false, "message", "请先登录") : newBase(false, "请先登录", null);
            }
            if (op.equals("withdraw.accredit")) {
                JsonObject args = body.getAsJsonObject("args");
                // Any non-empty code counts as a WeChat authorization and is never exchanged with
                // WeChat; a missing or empty code leaves the account unbound.
                user.wechatBound = args != null && args.has("code") && args.get("code").getAsString().length() > 0;
                return m("success", user.wechatBound, "message", user.wechatBound ? "" : "授权失败");
            }
            return newBase(true, "", m("authType", "wechat", "isBind", user.wechatBound ? 1 : 0));
        } else if (op.startsWith("role.")) {
            roles.add(r.path + " " + r.params);
            return common(true, "", null);
        } else {
            statistics.add(r.path + " " + (r.params.isEmpty() ? r.body : r.params.toString()));
            return common(true, "", null);
        }
        throw new IllegalArgumentException("no route " + r.path);
    }

    private static Object account(String op, StubServer.Req r, String mobile, Account a) {
        String password = r.get("password");
        String imei = r.get("imei", r.get("new_imei", ""));
        if (op.equals("login")) {
            Account found = byName(r.get("account"));
            if (found == null || !found.password.equals(password)) {
                return fail(found == null ? "帐号不存在" : "密码错误");
            }
            return login(found, imei, r.get("app_key"));
        } else if (op.equals("tourist_login")) {
            Account guest = null;
            for (Account each : accounts.values()) {
                if (each.type == 2 && imei.equals(each.device)) {
                    guest = each;
                }
            }
            if (guest == null) {
                guest = create(null, password, 2);
                guest.account = "游客" + guest.uid;
                guest.device = imei;
            }
            return login(guest, imei, r.get("app_key"));
        } else if (op.equals("mobile_login") || op.equals("one_key_login")) {
            // mobile_login checks the code verify_code stored, and one_key_login the one
            // mobile_by_token made; an existing account's own password also passes in place of the
            // code, and an unknown mobile gets a new account.
            String code = (op.equals("mobile_login") ? lastCode : oneKeyCodes).get("" + mobile);
            Account found = byMobile(mobile);
            if (password == null || !(password.equals(code) || found != null && password.equals(found.password))) {
                return fail("验证码错误");
            }
            if (found == null) {
                found = create(mobile, password, 3);
                found.mobile = mobile;
            }
            return login(found, imei, r.get("app_key"));
        } else if (op.equals("mobile_register")) {
            if (!codeMatches(mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            if (byMobile(mobile) != null || byName(mobile) != null) {
                return fail("手机号已注册");
            }
            Account created = create(mobile, password, 3);
            created.mobile = mobile;
            return login(created, imei, r.get("app_key"));
        } else if (op.equals("jverification_login") || op.equals("jverification_token_login") || op.equals("check_token")) {
            return a == null ? fail("登录已失效") : op.equals("check_token") ? ok(res(true, "", null)) : login(a, imei, r.get("app_key"));
        } else if (op.equals("verification_code")) {
            String code = digits(r.getInt("length", 4));
            lastCaptcha.put(imei, code);
            return ok(res(true, "", m("code", code)));
        } else if (op.equals("mobile_by_token")) {
            String token = r.get("token", "");
            if (!token.startsWith("token-")) {
                return fail("一键登录失败");
            }
            // The mobile is read straight from the token text after "token-", and a fresh
            // six-digit code is made that one_key_login then accepts as the password; no carrier
            // one-key login service is asked.
            String phone = token.substring(6);
            oneKeyCodes.put(phone, digits(6));
            return ok(res(true, "", m("mobile", phone, "verify_code", oneKeyCodes.get(phone))));
        } else if (op.equals("register")) {
            String name = r.get("account", "");
            if (byName(name) != null) {
                return fail("帐号已存在");
            }
            if (name.length() < 4 || password == null || password.length() < 6) {
                return fail("帐号至少4位，密码至少6位");
            }
            return login(create(name, password, 1), imei, r.get("app_key"));
        } else if (op.equals("third_login")) {
            Account found = null;
            for (Account each : accounts.values()) {
                if (each.type == 4 && r.get("unique_id", "").equals(each.device)) {
                    found = each;
                }
            }
            if (found == null) {
                String nick = r.get("account", null);
                found = create(nick != null && byName(nick) == null ? nick : null, password, 4);
                found.device = r.get("unique_id");
            }
            return login(found, imei, r.get("app_key"));
        } else if (op.equals("inquiry_account")) {
            String name = "cc" + (nextUid + random.nextInt(90000));
            while (byName(name) != null) {
                name = name + random.nextInt(10);
            }
            return ok(res(true, "", m("account", name, "password", digits(6))));
        } else if (op.equals("verify_code") || op.equals("code_by_mobile") || op.equals("dynamic_pass")) {
            String type = r.get("type", "");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return fail("手机号不正确");
            }
            if ((type.equals("2") || type.equals("5")) && byMobile(mobile) == null) {
                return fail("该手机号没有绑定帐号");
            }
            if ((type.equals("4") || type.equals("6")) && byMobile(mobile) != null) {
                return ok(m("is_success", false, "error_code", "101", "error_msg", "手机号已被绑定"));
            }
            // The code is only stored in lastCode, where tests read it, and no SMS is sent; a
            // newer request replaces the older code for that mobile.
            lastCode.put(mobile, digits(6));
            return ok(res(true, "", null));
        } else if (op.equals("check_identity") || op.equals("reset_password")) {
            if (!codeMatches(mobile, r.get("code"))) {
                return ok(m("is_success", false, "error_code", "102", "error_msg", "验证码错误"));
            }
            if (op.equals("reset_password")) {
                if (password == null || password.length() < 6) {
                    return fail("密码至少6位");
                }
                for (Account each : accounts.values()) {
                    if (mobile.equals(each.mobile)) {
                        each.password = password;
                    }
                }
            }
            return ok(res(true, "", null));
        } else if (op.equals("bind_mobile") || op.equals("perfect_bind_mobile")) {
            if (a == null) {
                return fail("登录已失效");
            }
            if (!codeMatches(mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            a.mobile = mobile;
            return ok(res(true, "", userInfo(a)));
        } else if (op.equals("find_by_mobile") || op.equals("find_by_imei")) {
            boolean byImei = op.equals("find_by_imei");
            String code = r.get("code", "");
            // Besides the last picture code shown for device_id, compared without case, the fixed
            // code "sdkx" passes for any device.
            if (byImei ? !(code.equals("sdkx") || code.equalsIgnoreCase(lastCaptcha.get(r.get("device_id", "")))) : !codeMatches(mobile, code)) {
                return fail("验证码错误");
            }
            List<Object> found = new ArrayList<Object>();
            for (Account each : accounts.values()) {
                if (byImei ? each.imeis.contains(imei) : mobile.equals(each.mobile)) {
                    found.add(userInfo(each));
                }
            }
            return ok(res(!found.isEmpty(), found.isEmpty() ? "没有找到帐号" : "", found));
        } else if (op.equals("adver_perfect")) {
            if (a == null) {
                return ok(m("is_success", false));
            }
            return ok(m("is_success", true, "user_info", perfectAd != null ? perfectAd : a.mobile != null ? m("show_type", 3)
                    : m("show_type", 2, "title_copywriting", "绑定手机，保护帐号安全", "title_jump_url", root + "/static/userCenter/bindmobile.html")));
        }
        throw new IllegalArgumentException("no route " + r.path);
    }

    private static Object antiAddiction(String op, StubServer.Req r) {
        if (op.equals("realname_auth")) {
            Account a = auth(r.get("uid"), r.get("token"));
            int age = age(r.get("id_card"));
            // No identity service is asked: any name of two or more characters with an id number
            // that age() accepts passes.
            if (a == null || age < 0 || r.get("real_name", "").length() < 2) {
                return common(false, a == null ? "登录已失效" : "姓名或身份证号不正确", null);
            }
            if ("1".equals(r.get("is_comit"))) {
                a.realName = r.get("real_name");
                a.idCard = r.get("id_card");
            }
            return common(true, "", m("aduit", age < 18 && !"1".equals(r.get("is_comit")) ? 2 : 1, "age", age, "close", true, "content", age < 18 ? "未成年人每日游戏时间受限" : ""));
        } else if (op.equals("game_process")) {
            Account a = auth(r.get("uid"), r.get("token"));
            if (a == null) {
                return common(false, "登录已失效", null);
            }
            // minutes counts game_process calls, not clock time: with minorMinutes 90, a minor's
            // 91st call gets the exit pop window, however the calls are spaced.
            a.minutes++;
            Map<String, Object> info = m("plan", a.minutes + "");
            if (a.idCard == null) {//未实名：顶部提示条，点开实名认证
                info.put("top_banner_guide", m("top_prompt_banner_text", "您还未实名认证", "top_prompt_banner_icon_text", "去认证",
                        "top_prompt_banner_icon_text_event", "certification", "auto_close_seconds", 30, "perfect_guide",
                        m("uid", a.uid + "", "token", a.token, "text", "实名认证", "sub_text", "根据国家规定，游戏用户需要实名认证", "btn_text", "提交", "close_btn", true, "show_type", "certification")));
            } else if (age(a.idCard) < 18 && a.minutes > minorMinutes) {//未成年人超时：只能退出
                info.put("pop_window", m("msg", "今日游戏时间已用完", "button_text", "退出游戏", "button_event", "crash"));
            }
            return common(true, "", info);
        }
        JsonObject body = StubServer.GSON.fromJson(r.body, JsonObject.class);
        Account a = auth(body.has("userId") ? body.get("userId").getAsString() : null, body.has("token") ? body.get("token").getAsString() : null);
        if (a == null) {
            return newBase(false, "登录已失效", null);
        }
        if (op.equals("query")) {
            return newBase(true, "", audit(a));
        }
        JsonObject args = body.getAsJsonObject("args");
        String name = args != null && args.has("name") ? args.get("name").getAsString() : "";
        String idCard = args != null && args.has("idCard") ? args.get("idCard").getAsString() : "";
        int age = age(idCard);
        if (age < 0 || name.length() < 2) {
            return newBase(false, "姓名或身份证号不正确", null);
        }
        if (op.equals("confirm")) {
            return newBase(true, "", m("age", age));
        } else if (op.equals("submit")) {
            a.realName = name;
            a.idCard = idCard;
            return newBase(true, "", audit(a));
        }
        throw new IllegalArgumentException("no route " + r.path);
    }

    private static Map<String, Object> config() {
        String[] keys = {"sdk_function_url", "data_function_url", "forum_function_url", "wufan_pay_function_url", "lb_data_function_url",
                "cp_role_info_url", "anti_addiction_url"};
        Map<String, Object> urls = new LinkedHashMap<String, Object>();
        for (String key : keys) {
            urls.put(key, root);
        }
        urls.put("msg_function_url", socketRoot);
        return m("user_agreement", root + "/static/agreement.html", "resource_url", urls, "isUseOldRealName", useOldRealName,
                "realname_authentication", m("login_certification", requireRealName, "close", false, "position", false),
                "shanyan", m("enabled", 1), "netearn", m("third_platform", "wechat", "third_appid", "wx-stand-in"),
                "env", m("display", false));
    }

    private static Object login(Account a, String imei, String appKey) {
        // The token is a fresh random UUID without dashes, held only in memory; each login
        // replaces it, so an earlier token of the same account stops passing auth.
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.imeis.add(imei);
        a.lastLogin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        a.business = appKey;
        return ok(res(true, "", userInfo(a)));
    }

    private static Map<String, Object> userInfo(Account a) {
        boolean named = a.idCard != null;
        Map<String, Object> msg = m("unread_count", a.unread.size() + "");
        if (!a.unread.isEmpty()) {
            String id = a.unread.keySet().iterator().next();
            msg.put("message", m("id", id, "title", a.unread.get(id), "show_type", 1, "is_test", "2"));//is_test 2: shown at login
        }
        if (messagePage != null) {
            msg.put("message", m("id", "0", "show_type", 2, "h5_url", messagePage));
        }
        return m("uid", a.uid + "", "account", a.account, "password", a.password, "token", a.token, "mobile", a.mobile,
                "account_type", a.type, "papaMoney", a.money + "", "time", a.lastLogin, "businessid", a.business, "level", "1", "bbs_id", "1", "gender", 0, "msg", msg, "login_ad", loginAd, "buoy", buoy,
                "rule", m("autonym", named ? 1 : 0, "birthday", named ? a.idCard.substring(6, 14) : null, "play_game", playNotice == null ? 2 : 1, "play_guide_title", playNotice),
                "certification", m("realname_authentication", m("login_certification", requireRealName && !named, "close", false, "position", false),
                        "pop_window", askToBindMobile && a.mobile == null ? m("msg", "绑定手机，保护帐号安全", "button_text", "去绑定", "button_event", "perfect", "close_btn", true,
                                "certification_config", m("show_type", "perfect", "text", "完善帐号", "sub_text", "绑定手机后可用手机找回帐号", "btn_text", "绑定", "btn_event", "close")) : null));
    }

    private static Map<String, Object> audit(Account a) {
        return m("auditState", a.idCard != null ? "ok" : "unknown", "autonym", a.idCard != null ? 1 : 0, "name", a.realName, "idCard", a.idCard);
    }

    /** Age from an 18-character id number (17 digits, then a digit or X, with a real birth date), or -1. */
    private static int age(String idCard) {
        // Only the 18-character layout and a real birth date in characters 7 to 14 are checked;
        // the last character is not verified as a check digit, so any digit or X passes.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            Date birth = format.parse(idCard.substring(6, 14));
            Calendar born = Calendar.getInstance();
            born.setTime(birth);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return age >= 0 && age < 130 ? age : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Uids count up from 10001; an account without a name is called "cc" plus its uid, and one
     * without a password gets six random digits.
     */
    private static Account create(String name, String password, int type) {
        Account a = new Account();
        a.uid = nextUid++;
        a.account = name != null ? name : "cc" + a.uid;
        a.password = password != null ? password : digits(6);
        a.type = type;
        accounts.put(a.uid, a);
        return a;
    }

    static Account auth(String uid, String token) {
        try {
            Account a = accounts.get(Integer.parseInt(uid));
            return a != null && a.token != null && a.token.equals(token) ? a : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.account.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private static Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    private static boolean codeMatches(String mobile, String code) {
        return mobile != null && code != null && code.equals(lastCode.get(mobile));
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    /** AccountCommonResponse. */
    static Map<String, Object> ok(Object data) {
        return m("error", 0, "data", data);
    }

    /** The data of the login/code/register replies: is_success, error_code, error_msg, user_info. */
    static Map<String, Object> res(boolean success, String msg, Object userInfo) {
        return m("is_success", success, "error_code", success ? "0" : "1", "error_msg", msg, "user_info", userInfo);
    }

    static Map<String, Object> fail(String msg) {
        return ok(res(false, msg, null));
    }

    /** CommonResponse. */
    static Map<String, Object> common(boolean success, String msg, Object info) {
        return m("error", 0, "data", m("is_success", success, "error_msg", msg, "info", info));
    }

    /** NewBaseBean. */
    static Map<String, Object> newBase(boolean success, String msg, Object data) {
        return m("code", success ? 0 : 1, "success", success, "errorMsg", msg, "data", data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
