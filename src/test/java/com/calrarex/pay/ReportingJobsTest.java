/*
 * Drives the example game under Robolectric and checks where its data ends up: role reports, the
 * SDK's statistics and page points, ad-platform events, login adverts and ad bars, WeChat
 * authorisation and mini-program launches, and socket messages. Each test calls start with a media
 * channel first. start clears the cached statistics platform and notes how many records the test
 * server already holds, so clientMsgs, points and roles show only what this test produced. The
 * tests then press the game's buttons or the SDK's screens. They poll with GameHost.waitFor until
 * the server or a callback shows the result, or move the main looper clock with idleFor for timed
 * behaviour.
 */
package com.calrarex.pay;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.calrarex.example.GameActivity;
import com.calrarex.example.GameHost;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.pa.activity.AdvertActivity;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.activity.WXEntryActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.statistics.StatisticsFactory;
import com.calrarex.pay.widget.LJWebView;
import com.calrarex.pay.widget.dialog.AuthenticationDialog;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import server.AccountApi;
import server.PayApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Role reporting, statistics, the login advert, WeChat and the websocket: each from the example
 * game through the SDK's own code to the server stand-in, the ad-platform stand-ins, the WeChat
 * SDK and the socket stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingJobsTest {

    /**
     * One static generator feeds both the device id in setUp and the account names from freshName.
     */
    private static final Random RANDOM = new Random();
    /**
     * Set by each test's start call; login, awaitLogin and most helpers read it, so they must run
     * after start.
     */
    private GameActivity game;
    /**
     * Every intent that startedAdvert takes off Robolectric's started-activity queue is kept here,
     * because taking one removes it; a later search for a different extra can still find an intent
     * drained by an earlier search.
     */
    private final List<Intent> started = new ArrayList<Intent>();
    /** What the stand-in had recorded before this test's game started. */
    private int msgsFrom, statsFrom, rolesFrom;

    @Before
    public void setUp() {
        // A new device each test, so the automatic guest login gives a new account.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "dev" + RANDOM.nextInt(1000000000));
        // Real name has its own tests; here a login goes straight back to the game.
        AccountApi.requireRealName = false;
    }

    /**
     * The AccountApi switches and advert maps are static, so without resetting them here a value
     * set by one test would still apply to the next test in the same process.
     */
    @After
    public void tearDown() {
        AccountApi.requireRealName = true;
        AccountApi.loginAd = null;
        AccountApi.messagePage = null;
        AccountApi.perfectAd = null;
    }

    // createRole and enterGame: the role reaches the stand-in, and the chosen platform records it.
    @Test
    public void roleReachesServerAndAdPlatform() throws Exception {
        // Channel "4" picks the platform whose events land in TurboAgent.EVENTS, which the last
        // assertion reads.
        game = start("4");
        login();
        String uid = "uid=" + game.lastLogin.getOpenUid();
        // Cleared after login so the start and login events are gone and the final assertion sees
        // only what the two role buttons produce.
        TurboAgent.EVENTS.clear();
        button("创建角色").performClick();
        button("进入游戏").performClick();
        // The role reports arrive asynchronously, so the test polls until both the enter-game
        // request and a client message with type 3 have reached the server before reading either.
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return roles().toString().contains("/role/enter_game") && clientMsgs().contains("\"type\":\"3\"");
            }
        }));
        // find returns "" when no record matches, so a missing request fails the assertion with an
        // empty message rather than throwing.
        String created = find(roles(), "/role/create");
        assertTrue(created, created.contains("role_name=勇者") && created.contains("server=1服") && created.contains(uid));
        String entered = find(roles(), "/role/enter_game");
        assertTrue(entered, entered.contains("role_id=1") && entered.contains("role_power=100") && entered.contains(uid));
        assertTrue(clientMsgs().contains("\"role_name\":\"勇者\""));
        assertTrue(clientMsgs().contains("\"type\":\"4\""));
        assertEquals("[onGameCreateRole 勇者]", TurboAgent.EVENTS.toString());
    }

    // The SDK's own statistics: start, activation, the game's ad statistic, page points.
    @Test
    public void sdkStatisticsReachServer() throws Exception {
        game = start("0");
        // Sent before any login; the wait below passes once its click id c42 shows up in the
        // client messages and a sdkVistPage point has been recorded.
        PPayCenter.doAdStatistic("toutiao", "{\"click_id\":\"c42\"}");
        login();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clientMsgs().contains("c42") && points().contains("sdkVistPage");
            }
        }));
        String msgs = clientMsgs();
        assertTrue(msgs, msgs.contains("\"modeltype\":\"start_app\""));
        assertTrue(msgs, msgs.contains("\"modeltype\":\"active\"") && msgs.contains("\"type\":\"1\""));
        assertTrue(msgs, msgs.contains("\"modeltype\":\"common\"") && msgs.contains("\"source\":\"toutiao\""));
        assertTrue(msgs, msgs.contains("\"modeltype\":\"start_sdk\""));
        assertTrue(points(), points().contains("accountNoticeTitleAd"));
    }

    // Each platform PA_MEDIA_CHANNEL can choose records init, register, login and purchase.
    @Test
    public void eachAdPlatformRecordsInitRegisterLoginAndPurchase() throws Exception {
        // Each row holds the PA_MEDIA_CHANNEL value, that platform's static event list, the prefix
        // of the first event after start, the prefix of a register event, the prefix of a login
        // event (null where none is checked) and the exact list of events a payment of 6 leaves.
        Object[][] platforms = {
                {"1", AppLog.EVENTS, "init 9001 ", "register adId:", "login account_login true", "[purchase 商品类型 元宝 gold 6 alipaymobilesign ￥ true 6]"},
                {"2", GDTAction.EVENTS, "init 9001 示例游戏 ", "onRegister default true", "onLogin default true", "[onPurchase 商品类型 元宝 gold 6 alipaymobilesign CNY 600 true]"},
                {"4", TurboAgent.EVENTS, "init 9001 示例游戏 ", "onRegister", null, "[onOrderPayed 6.0, onPay 6.0]"},
                {"5", GismSDK.EVENTS, "init 9001 示例游戏 ", "register {isRegisterSuccess=true, registerType=default}", "custom {login=success}",
                        "[pay {isPaySuccess=true, payAmount=6.0, contentType=商品类型, contentName=元宝, payChannelName=alipaymobilesign}]"},
                {"6", BaiduAction.EVENTS, "init 9001 示例游戏", "logAction REGISTER", "logAction LOGIN", "[logAction PURCHASE {\"purchase_money\":600}]"},
        };
        // All five platforms run in one test, one after another, each with its own start so
        // StatisticsFactory picks up the new channel.
        for (Object[] p : platforms) {
            @SuppressWarnings("unchecked")
            List<String> events = (List<String>) p[1];
            // Cleared before start so events.get(0) below is the init event of this start, not one
            // left from an earlier row.
            events.clear();
            game = start((String) p[0]);
            // get(0) throws IndexOutOfBoundsException if start recorded nothing, which also fails
            // this row.
            assertTrue(p[0] + " " + events, events.get(0).startsWith((String) p[2]));
            String name = freshName();
            PALoginActivity screen = openLoginScreen();
            // The login screen may open on a view without txt_1; then textView3 is clicked first
            // to reach the view that has it.
            if (screen.findViewById(R.id.txt_1) == null) {
                click(screen.findViewById(R.id.textView3));
            }
            // This path registers a new account under a freshName, which is why the register event
            // is checked after it.
            click(screen.findViewById(R.id.txt_1));
            type(screen, R.id.username, name);
            type(screen, R.id.passEdit, "secret1");
            // Cleared before each login click so awaitLogin waits for this login's result, not the
            // previous one.
            game.lastLogin = null;
            click(screen.findViewById(R.id.login));
            awaitLogin();
            assertTrue(p[0] + " " + events, has(events, (String) p[3]));
            events.clear();
            // The second pass types nothing and only presses login on a new login screen, so it
            // uses whatever account that screen already holds; the events were cleared first so
            // only login events remain.
            screen = openLoginScreen();
            game.lastLogin = null;
            click(screen.findViewById(R.id.login));
            awaitLogin();
            // A null p[4] short-circuits, so for channel 4 only the register check applies.
            assertTrue(p[0] + " " + events, p[4] == null || has(events, (String) p[4]));
            events.clear();
            // The events were cleared just before, so the exact comparison below covers only what
            // the payment records, in order.
            payWithAlipay();
            assertEquals((String) p[0], p[5], events.toString());
        }
    }

    // The login reply's advert: the page, then the picture for its show time, its link through IntentUtil.
    @Test
    public void loginAdvertShowsPageThenPictureForItsShowTime() throws Exception {
        game = start("0");
        // The notice page is served from the test server's static files and handed out as
        // messagePage in the login reply.
        String page = GameHost.server.root() + "/static/notice.html";
        AccountApi.messagePage = page;
        // show_millisecond 4000 is how long the picture screen must stay open, which the two
        // idleFor steps below check.
        AccountApi.loginAd = map("sk_id", 7, "show_millisecond", 4000, "show_num", 3,
                "jump_url", "http://127.0.0.1/ad7", "vertical_img", GameHost.server.root() + "/static/ad7.png");
        login();
        // The page advert and the picture advert are told apart by their extra: "message" for the
        // page, "ad" for the picture.
        Intent pageIntent = startedAdvert("message");
        assertEquals(page, pageIntent.getStringExtra("message"));
        assertEquals(4000, pageIntent.getIntExtra("show_time", 0));
        // setup drives the screen through create, start and resume, after which its web view must
        // have loaded the page URL.
        AdvertActivity pageScreen = Robolectric.buildActivity(AdvertActivity.class, pageIntent).setup().get();
        LJWebView web = (LJWebView) pageScreen.findViewById(R.id.adWeb);
        assertEquals(page, shadowOf(web.getWebView()).getLastLoadedUrl());
        Intent pictureIntent = startedAdvert("ad");
        AdvertActivity picture = Robolectric.buildActivity(AdvertActivity.class, pictureIntent).setup().get();
        // 3900 ms is still short of the 4000 ms show time, so the screen must not be finishing;
        // another 200 ms brings the clock to 4100, past 4000, and then it must be.
        idleFor(3900);
        assertFalse(picture.isFinishing());
        idleFor(200);
        assertTrue(picture.isFinishing());
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clientMsgs().contains("\"event\":\"ad_show\"") && clientMsgs().contains("bigphoto");
            }
        }));

        // The first screen has already finished, so a new one is built from the same intent to
        // test the click.
        picture = Robolectric.buildActivity(AdvertActivity.class, pictureIntent).setup().get();
        picture.findViewById(R.id.img).performClick();
        // Clicking the picture must start an ACTION_VIEW intent for jump_url and finish the
        // screen.
        Intent link = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/ad7", link.getDataString());
        assertTrue(picture.isFinishing());
    }

    // adverPerfectAccount's full-screen picture (show_type 1): its link opens the SDK's web page.
    @Test
    public void perfectAccountPictureOpensItsLink() throws Exception {
        game = start("0");
        String award = GameHost.server.root() + "/static/award.html";
        AccountApi.perfectAd = map("show_type", 1, "award_type", 1, "delayed_close", 3000,
                "big_portrait_img", GameHost.server.root() + "/static/award.png", "bmg_jump_url", "pahttp://" + award);
        login();
        // launchNext must yield the AdvertActivity that the login started for this advert, which
        // the cast checks.
        AdvertActivity picture = (AdvertActivity) GameHost.launchNext();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return points().contains("accountBigImageAd");
            }
        }));
        picture.findViewById(R.id.img).performClick();
        Intent link = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(ShareWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(award, ((IntentDateBean) link.getSerializableExtra("key_intentdate")).getLink_type_val());
        assertTrue(picture.isFinishing());
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return points().contains("sdkClickPage");
            }
        }));
    }

    // The ad bar (show_type 2, for an account without a phone): shown on top, its button opens its link.
    @Test
    public void adBarOpensItsLink() throws Exception {
        game = start("0");
        login();
        PopupWindow bar = shadowOf(game.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        assertTrue(GameHost.texts(bar.getContentView()).contains("绑定手机，保护帐号安全"));
        // The clock is moved 500 ms after the click so any work it posted runs before the started
        // activity is read.
        bar.getContentView().findViewById(R.id.changeAccount).performClick();
        idleFor(500);
        Intent link = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(GameHost.server.root() + "/static/userCenter/bindmobile.html", link.getDataString());
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return points().contains("sdkClickPage");
            }
        }));
        // With the earlier 500 ms, 5500 ms have now passed since the click, and the bar must have
        // closed.
        idleFor(5000);
        assertFalse(bar.isShowing());
    }

    // Two logins less than 5 s apart: each ad bar closes on its own timer, with no crash.
    @Test
    public void quickSecondLoginClosesBothBars() throws Exception {
        game = start("0");
        login();
        // The popup appears only after login's asynchronous work, so the test waits for it before
        // holding a reference.
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(game.getApplication()).getLatestPopupWindow() != null;
            }
        }));
        // Kept so the second login's bar can be told apart from it by identity.
        final PopupWindow first = shadowOf(game.getApplication()).getLatestPopupWindow();
        Thread.sleep(600);// login drops a call within 500 ms of the last one
        login();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(game.getApplication()).getLatestPopupWindow() != first;
            }
        }));
        PopupWindow second = shadowOf(game.getApplication()).getLatestPopupWindow();
        assertTrue(second.isShowing());
        // 6000 ms lets a 5 s timer run out for each bar; both must be closed afterwards, the first
        // one included.
        idleFor(6000);
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }

    // WeChat: the auth request goes out through the WeChat SDK, the reply comes back at the
    // alias WeChat expects, and the server binds the account.
    @Test
    public void wechatAuthorisationBindsWithdrawal() throws Exception {
        game = start("0");
        installWeChat();
        login();
        assertEquals("bound false", withdrawState());
        // A one-element array lets the anonymous listener store its result where the test can read
        // it after the callback.
        final String[] outcome = new String[1];
        PPayCenter.authorizeLoginByWechat(new PPayCenter.OnAuthorizeListener() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFail(String msg) {
                outcome[0] = msg;
            }
        });
        // 100 ms of main-looper time lets the SDK send its register broadcasts and the auth
        // request before they are read.
        idleFor(100);
        // Both registrations with WeChat (the installed check's and the request's) name the config's app id.
        int registrations = 0;
        // Each broadcast with WeChat's register action is counted, and each must carry the same
        // registerapp content with the configured app id.
        for (Intent sent : shadowOf(game.getApplication()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())) {
                assertEquals("weixin://registerapp?appid=wx-stand-in", sent.getStringExtra("_mmessage_content"));
                registrations++;
            }
        }
        assertEquals(2, registrations);
        // lastStartedTo drains the started-activity queue and returns the last intent aimed at
        // WeChat's package.
        Intent req = lastStartedTo("com.tencent.mm");
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", req.getComponent().getClassName());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        // The reply copies the state the request carried, so it matches the request it answers.
        resp.state = req.getStringExtra("_wxapi_sendauth_req_state");
        replyFromWeChat(resp);
        // Binding runs asynchronously after the reply is handled, so outcome is polled before it
        // is compared.
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome[0] != null;
            }
        }));
        assertEquals("ok", outcome[0]);
        assertEquals("bound true", withdrawState());
    }

    // A refused authorisation reaches the game as a failure.
    @Test
    public void wechatRefusalReachesGame() throws Exception {
        game = start("0");
        installWeChat();
        login();
        final String[] outcome = new String[1];
        PPayCenter.authorizeLoginByWechat(new PPayCenter.OnAuthorizeListener() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFail(String msg) {
                outcome[0] = msg;
            }
        });
        // Only the denial error code is set; no code or state is sent.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = SendAuth.Resp.ErrCode.ERR_AUTH_DENIED;
        replyFromWeChat(resp);
        // Read straight after replyFromWeChat without waiting, so the failure must reach the
        // listener within the 100 ms that helper idles.
        assertEquals("授权失败", outcome[0]);
    }

    // startWechatApp: the mini-program request reaches WeChat.
    @Test
    public void startWechatAppSendsMiniProgramRequest() throws Exception {
        game = start("0");
        installWeChat();
        // queries is static, so it is cleared before the provider is registered under the
        // authority the WeChat SDK queries.
        WeChatProvider.queries.clear();
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        PPayCenter.startWechatApp(game, "wx-game", "gh_mini", "pages/index?from=game");
        assertEquals(1, WeChatProvider.queries.size());
        // Only the start of the record is compared, so any selection arguments after the first
        // four are not checked.
        assertTrue(WeChatProvider.queries.get(0), WeChatProvider.queries.get(0).startsWith("launchWXMiniprogram [wx-game, gh_mini, pages/index?from=game, 0"));
    }

    // After login the socket connects to the config's socket root, sends its login event, then heartbeats.
    @Test
    public void socketSendsLoginAndHeartbeats() throws Exception {
        game = start("0");
        // Checked before login, so the socket URL must already equal the socket root right after
        // start.
        assertEquals(GameHost.sockets.root(), RPCClient.PAPA_SOCKET_URL);
        login();
        final String token = game.lastLogin.getToken();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameHost.sockets.received.toString().contains(token);
            }
        }));
        // The first received message containing the token must be the login event and must carry
        // the open uid unquoted, as "uid": followed by the number.
        String hello = find(GameHost.sockets.received, token);
        assertTrue(hello, hello.contains("\"event\":\"login\"") && hello.contains("\"uid\":" + game.lastLogin.getOpenUid()));
        // A local that is never changed, so the anonymous class below can read it.
        int before = GameHost.sockets.received.size();
        // Moves the main-looper clock 20 s; the wait then polls until a further message has
        // arrived.
        idleFor(20000);
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameHost.sockets.received.size() > before;
            }
        }));
        // The last received message must be the heartbeat, compared as an exact string including
        // its spacing.
        assertEquals("{\"event\":\"health\", \"data\":{}}", GameHost.sockets.received.get(GameHost.sockets.received.size() - 1));
    }

    // ---------------- helpers ----------------

    /** Starts the game as a fresh app start would, with the ad platform chosen by PA_MEDIA_CHANNEL. */
    private GameActivity start(String channel) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's application metadata is changed in place, so the SDK reads this channel,
        // app id and app name when the game starts.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("PA_MEDIA_CHANNEL", channel);
        meta.putString("PA_MEDIA_APPID", "9001");
        meta.putString("PA_MEDIA_APPNAME", "示例游戏");
        // StatisticsFactory keeps its choice for the life of the process, which Robolectric shares between starts.
        Field chosen = StatisticsFactory.class.getDeclaredField("platformStatistics");
        // The field is static, so set takes null for the object; setting it to null clears the
        // kept choice before the new channel is read.
        chosen.setAccessible(true);
        chosen.set(null, null);
        // Granted before the game starts, so the SDK finds both storage permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // When GameHost.server is null the baselines keep their initial 0, so clientMsgs, points
        // and roles read every record.
        if (GameHost.server != null) {
            msgsFrom = GameHost.server.oem.clientMsgs.size();
            statsFrom = AccountApi.statistics.size();
            rolesFrom = AccountApi.roles.size();
        }
        return GameHost.startGame();
    }

    /**
     * Clears lastLogin before asking the game to log in, so awaitLogin cannot pass on an earlier
     * result.
     */
    private void login() throws Exception {
        game.lastLogin = null;
        game.login();
        awaitLogin();
    }

    /**
     * Fails with "no login result" if no login arrives within GameHost.waitFor's limit, then idles
     * 300 ms so work posted after the callback runs.
     */
    private void awaitLogin() throws Exception {
        assertTrue("no login result", GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.lastLogin != null;
            }
        }));
        GameHost.idle(300);
    }

    /** The game pays 6 through the cashier's Alipay tab; Alipay and the server say paid. */
    private void payWithAlipay() throws Exception {
        // Drains every started activity left from earlier steps, so the peek below only sees what
        // this payment starts.
        while (shadowOf(game.getApplication()).getNextStartedActivity() != null) {
        }
        game.pay("6");
        // The example game names no server, which payCheck refuses (1014).
        PPayCenter.getArgs().GAME_SERVER = "1";
        // Two outcomes are accepted: an activity was started, or a real-name dialog is showing.
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameHost.latestDialog() instanceof AuthenticationDialog && GameHost.latestDialog().isShowing()
                        || shadowOf(game.getApplication()).peekNextStartedActivity() != null;
            }
        }));
        // No activity was started, so the dialog path was taken; its form is filled and submitted,
        // after which the cashier is expected.
        if (shadowOf(game.getApplication()).peekNextStartedActivity() == null) {
            Dialog realName = GameHost.latestDialog();
            ((EditText) realName.findViewById(R.id.et_name)).setText("张三");
            ((EditText) realName.findViewById(R.id.et_code)).setText("110101199001011234");
            click(realName.findViewById(R.id.btn_comit));
        }
        PaayActivity cashier = (PaayActivity) GameHost.launchNext();
        // Lets the cashier finish its posted setup before the Alipay button is pressed.
        GameHost.idle(300);
        // Set before the click so the Alipay call made by the cashier returns this result.
        PayTask.setNextResult("9000");
        click(cashier.findViewById(R.id.startPay));
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until PayApi.isPaid gives a non-null answer for this order id, and only
                // then does markPaid set the order paid.
                return PayApi.isPaid(PPayCenter.getArgs().APP_ORDER_ID) != null;
            }
        }));
        PayApi.markPaid(PPayCenter.getArgs().APP_ORDER_ID);
        // Waits for a showing dialog that has a backGame button; pressing it must leave "pay 5000"
        // as the game's last result.
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = GameHost.latestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.backGame) != null;
            }
        }));
        GameHost.latestDialog().findViewById(R.id.backGame).performClick();
        assertEquals("pay 5000", game.results.get(game.results.size() - 1));
    }

    /**
     * changeAccount makes the SDK start its login screen, and launchNext builds that screen.
     */
    private PALoginActivity openLoginScreen() throws Exception {
        game.changeAccount();
        return (PALoginActivity) GameHost.launchNext();
    }

    private View button(String text) {
        return find(game.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search from view for the first Button whose text equals text exactly; it returns
     * null if none matches, so a caller that clicks the result throws NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first line containing part, or "" if none does.
     */
    private static String find(List<String> lines, String part) {
        for (String line : lines) {
            if (line.contains(part)) {
                return line;
            }
        }
        return "";
    }

    /**
     * True if any event starts with prefix; an empty list gives false.
     */
    private static boolean has(List<String> events, String prefix) {
        for (String event : events) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The statistics posted to /common/client_msg since this test's game started. */
    private String clientMsgs() {
        return since(GameHost.server.oem.clientMsgs, msgsFrom).toString();
    }

    /** The page points (/data/point) since this test's game started. */
    private String points() {
        return since(AccountApi.statistics, statsFrom).toString();
    }

    private List<String> roles() {
        return since(AccountApi.roles, rolesFrom);
    }

    /**
     * Copies the records first, so later additions do not change the list the caller holds; from
     * must not exceed the size, or subList throws IndexOutOfBoundsException. With 7 records and
     * from 5, the last 2 are returned.
     */
    private static List<String> since(List<String> records, int from) {
        List<String> copy = new ArrayList<String>(records);
        return copy.subList(from, copy.size());
    }

    /**
     * Each click is followed by 300 ms of GameHost.idle so the work it posts runs before the next
     * step.
     */
    private static void click(View view) throws Exception {
        view.performClick();
        GameHost.idle(300);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * nextInt(900000) gives 0 to 899999, so the number is 100000 to 999999, always six digits,
     * from "r100000" to "r999999".
     */
    private static String freshName() {
        return "r" + (100000 + RANDOM.nextInt(900000));
    }

    /**
     * Reads kv as key, value pairs in order into a LinkedHashMap, which keeps insertion order:
     * map("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException,
     * and a key that is not a String throws ClassCastException.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** What checkoutAuthorizeWithdraw reports. */
    private static String withdrawState() throws Exception {
        // Ends up as "bound true", "bound false" or the failure message; the helper polls until
        // one of them arrives.
        final String[] outcome = new String[1];
        PPayCenter.checkoutAuthorizeWithdraw(new PPayCenter.OnCheckoutWithdrawListener() {
            @Override
            public void onResult(boolean isAuthorize) {
                outcome[0] = "bound " + isAuthorize;
            }

            @Override
            public void onFail(String msg) {
                outcome[0] = msg;
            }
        });
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome[0] != null;
            }
        }));
        return outcome[0];
    }

    /** WeChat on the device, as its package (with WeChat's own signature, which the WeChat SDK checks). */
    private static void installWeChat() throws Exception {
        // The signature is read from the WeChat SDK's own class by reflection, so the installed
        // package matches the signature that SDK compares against.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer, sent as WeChat sends it: to <app package>.wxapi.WXEntryActivity, which Android resolves. */
    private static void replyFromWeChat(SendAuth.Resp resp) throws Exception {
        // The reply is assembled as the WeChat SDK's message format expects: the response in a
        // bundle, the token key, the target package and the sendresp content.
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // send must report success before the started intent is taken from the queue.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = lastStartedTo(app.getPackageName());
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", intent.getComponent().getClassName());
        // The component named in the intent is an alias; its targetActivity must be the SDK's
        // WXEntryActivity, which is then built straight from the intent.
        ActivityInfo target = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertEquals(WXEntryActivity.class.getName(), target.targetActivity);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        idleFor(100);
    }

    /** The AdvertActivity intent the SDK started with that extra. */
    private Intent startedAdvert(String extra) {
        for (Intent next; (next = shadowOf(game.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AdvertActivity.class.getName()) && intent.hasExtra(extra)) {
                return intent;
            }
        }
        throw new AssertionError("no advert with " + extra);
    }

    /**
     * Takes every started intent off the queue and keeps the last whose component is in pkg, then
     * asserts one was found; other intents drained here are gone for later checks.
     */
    private static Intent lastStartedTo(String pkg) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && pkg.equals(next.getComponent().getPackageName())) {
                found = next;
            }
        }
        assertNotNull("nothing started in " + pkg, found);
        return found;
    }

    /** Moves the main looper's clock on by ms, running what comes due. */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** WeChat's provider, as the WeChat SDK queries it for a mini-program launch: it records each query. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static and shared by every instance, so a test must clear it before relying on its size.
         */
        static final List<String> queries = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Records the last path segment and the selection arguments; returning null gives the
            // caller no cursor.
            queries.add(uri.getLastPathSegment() + " " + Arrays.toString(selectionArgs));
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
