/*
 * Part of the stand-in for the SDK's own server (see StubServer): the /pay/ paths RPCClient calls.
 * Orders are created unpaid and stay unpaid until a test calls markPaid, except wallet orders, which
 * the account's own wallet balance (set by AccountApi.setWallet) pays at once when it is enough.
 */
package server;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.AccountApi.common;
import static server.AccountApi.m;
import static server.AccountApi.ok;
import static server.AccountApi.res;

public class PayApi {

    static class Order {
        String fId;
        String action;
        int amount;//分
        boolean paid;
    }

    /** The pay channels (PayCenterOrderRequest.action) this server takes. */
    private static final List<String> ACTIONS = Arrays.asList("alipaymobilesign", "heepayalipaypapa", "swiftpassalipaypapa",
            "weixinmobilenew", "wechatofficialpapa", "swiftpasspapa", "weixinmobileweb", "iapppaywechatpay", "ziweixingh5",
            "citicbankwechatpapa", "upmpmobilekongjian", "upmpmobilekongjian1", "jdh5papa", "playbeforepaypapa", "mo9mobile",
            "oneninemobilepay", "heepaymobile", "papawallet");
    private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();//app_order_id -> order
    /** The games' PA_APP_PRIVATE_KEY by app_key (the example game's is known); it keys the Alipay order string. */
    public static final Map<String, String> privateKeys = new HashMap<String, String>();
    /** For tests: pay_type's pay_interface; 2 sends the game to the H5 cashier (/pay/h5/cashier). */
    public static int payInterface = 1;
    /** For tests: the rebate (yuan) offered on every amount; null offers none. */
    public static String rebateMoney;
    /** For tests: the pay tabs' ads answered by adver_info, each a map of pay_interface, img and jump_url. */
    public static final List<Map<String, Object>> payAds = new ArrayList<Map<String, Object>>();
    private static String root;
    private static int nextOrder = 1;

    static synchronized void install(StubServer s) {
        root = s.root();
        orders.clear();
        privateKeys.put("demo_app_key", "demo_private_key");
        s.route("/pay/{op}", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req r) {
                return answer(r.get("op"), r);
            }
        });
    }

    /** For tests: marks the game's order paid; false when there is no such order. */
    public static synchronized boolean markPaid(String appOrderId) {
        Order o = orders.get(appOrderId);
        if (o != null) {
            o.paid = true;
        }
        return o != null;
    }

    /** For tests: whether the game's order is paid (null: no such order). */
    public static synchronized Boolean isPaid(String appOrderId) {
        Order o = orders.get(appOrderId);
        return o == null ? null : o.paid;
    }

    private static synchronized Object answer(String op, StubServer.Req r) {
        AccountApi.Account a = AccountApi.auth(r.get("uid"), r.get("token"));
        if (op.equals("pay_type") || op.equals("pay_type_certification")) {
            AccountApi.Account payer = AccountApi.accounts.get(r.getInt("uid", 0));
            boolean allow = !AccountApi.requireRealName || payer != null && payer.idCard != null;
            return common(true, "", m("pay_interface", payInterface, "pay_html", root + "/pay/h5/cashier", "pay_rule", m("allow_pay", allow)));
        } else if (op.equals("adver_info")) {
            return common(true, "", payAds);
        } else if (op.equals("wallet")) {
            if (a == null) {
                return m("error", 1);
            }
            return ok(m("wechatPayTypeNew", 1, "aliPayTypeNew", 0, "unionPayType", 1, "jdPayType", 1,
                    "wallet", m("money", a.money + "", "red_envelope", a.redEnvelope + ""), "coupons", new ArrayList<Object>(),
                    "ad", m("pay_html", root + "/pay/h5/wallet"),
                    "alipayH5URL", root + "/pay/h5/alipay", "weixinpayH5URL", root + "/pay/h5/weixin", "jdpayH5URL", root + "/pay/h5/jd",
                    "unionPayH5URL", root + "/pay/h5/union", "playBeforePayH5URL", root + "/pay/h5/playbefore"));
        } else if (op.equals("pay_action")) {
            boolean known = ACTIONS.contains(r.get("action"));
            return ok(m("is_success", known, "error_msg", known ? "" : "暂不支持该支付方式"));
        } else if (op.equals("create_order")) {
            return createOrder(r, a);
        } else if (op.equals("check_result")) {
            Order o = orders.get(r.get("app_order_id"));
            return ok(res(o != null && o.paid, o == null ? "订单不存在" : o.paid ? "" : "订单未支付", null));
        } else if (op.equals("rebate") || op.equals("pay_success")) {
            return rebateMoney == null ? common(false, "没有返利", null) : common(true, "", m("rebate_money", rebateMoney,
                    "copywriting", "充值返" + rebateMoney + "元红包", "jump_url", root + "/static/rebate.html", "icon", root + "/static/rebate.png"));
        }
        throw new IllegalArgumentException("no route " + r.path);
    }

    /** The Alipay order string, as Crypto3DES opens it: Base64 of DESede/ECB/PKCS5 keyed by the game's private key. */
    private static String alipaySign(String appKey, Order o) {
        try {
            byte[] key = Arrays.copyOf(("" + privateKeys.get(appKey)).getBytes("UTF-8"), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(("out_trade_no=" + o.fId + "&total_fee=" + o.amount).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the order and answers in the form PaayActivity reads for its channel (action). */
    private static Object createOrder(StubServer.Req r, AccountApi.Account a) {
        String action = r.get("action", "");
        if (!action.equals("papawallet")) {
            a = AccountApi.accounts.get(r.getInt("openuid", 0));//the cashier sends a token with wallet orders only
        }
        int amount;
        try {
            amount = (int) Math.round(Double.parseDouble(r.get("pay_rmb")) * 100);
        } catch (Exception e) {
            amount = 0;
        }
        if (a == null || !ACTIONS.contains(action) || amount <= 0 || r.get("app_order_id") == null) {
            String msg = a == null ? "token验证失败" : "订单参数错误";
            return m("ret", a == null ? 10002 : 10001, "code", 1, "msg", action.equals("heepaymobile") ? m("ret_msg", msg) : msg);
        }
        Order o = new Order();
        o.fId = "F" + (100000 + nextOrder++);
        o.action = action;
        o.amount = amount;
        orders.put(r.get("app_order_id"), o);
        if (action.equals("papawallet")) {
            boolean red = r.get("wallet_type", "").contains("red_envelope");
            if ((red ? a.redEnvelope : a.money) < amount) {
                return m("ret", 10003, "f_id", o.fId, "msg", "余额不足");
            }
            if (red) {
                a.redEnvelope -= amount;
            } else {
                a.money -= amount;
            }
            o.paid = true;
            return m("ret", 0, "f_id", o.fId, "msg", "支付成功");
        }
        Map<String, Object> data = m("order_id", o.fId, "orderId", o.fId, "token_id", "T" + o.fId, "agent_id", "1", "appid", "stand-in",
                "partnerid", "1", "prepayid", "P" + o.fId, "noncestr", o.fId, "timestamp", "" + System.currentTimeMillis() / 1000,
                "package", "Sign=WXPay", "sign", o.fId);
        return m("ret", 0, "code", 0, "f_id", o.fId, "url", root + "/pay/h5/" + o.fId,
                "msg", action.equals("heepaymobile") ? m("ret_msg", "下单成功") : "下单成功",
                "extra_data", action.equals("oneninemobilepay") ? (Object) o.fId : m("tn", o.fId, "alipay_sign", alipaySign(r.get("app_key"), o)), "data", data);
    }
}
