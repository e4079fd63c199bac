package com.calrarex.pay;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrarex.example.GameActivity;
import com.calrarex.example.GameHost;
import com.calrarex.pay.callback.PpExitListener;
import com.calrarex.pay.pa.activity.PANoticeDialogActivity;
import com.calrarex.pay.pa.bean.GameProcessManager;
import com.calrarex.pay.pa.bean.RealNameIdentificationListener;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.util.Calendar;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import server.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real name, play time, update, notices, token check, logout and destroy: each from the example game
 * through the SDK's own screens to the server stand-in and back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountGuardJobsTest {

    private static final String ADULT_ID = "110101199001011234";
    private GameActivity game;
    private final String[] verified = new String[2];

    @Before
    public void setUp() throws Exception {
        // A device of its own, so the dialog's guest login makes a fresh guest on the stand-in.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(UUID.randomUUID().toString());
        AccountApi.requireRealName = false;
        game = GameHost.startGame();
        // Dialogs that earlier tests left open would hold back the play-time poll.
        GameProcessManager.getInstance().setDialogCount(-100);
    }

    @After
    public void tearDown() {
        AccountApi.requireRealName = true;
        AccountApi.latestVersionCode = 0;
        AccountApi.minorMinutes = 90;
        AccountApi.playNotice = null;
        AccountApi.useOldRealName = false;
        AccountApi.forceUpdate = false;
        RPCClient.isUseOldRealName = false;
    }

    // Real name: state 3 opens the dialog, which refuses an empty field, then confirms and submits.
    @Test
    public void realNameQueryOpensDialogAndSubmits() throws Exception {
        login();
        PPayCenter.queryAntiAddicionCertification(game, listener());
        Dialog dialog = GameHost.awaitDialog(R.id.et_name);
        type(dialog, R.id.et_name, "张三");
        dialog.findViewById(R.id.btn_comit).performClick();
        assertEquals("请填写正确的身份信息", GameHost.latestToast());
        type(dialog, R.id.et_code, ADULT_ID);
        dialog.findViewById(R.id.btn_comit).performClick();
        awaitVerified();
        assertEquals(ADULT_ID, verified[0]);
        assertEquals("张三", verified[1]);
        assertFalse(dialog.isShowing());
        assertTrue(audit().contains("\"auditState\":\"ok\""));
    }

    // The old flow, as the server's config selects it: a minor is shown the limits (AgeStateDialog,
    // whose left button 确定 commits) before the record is committed; the game gets what was entered.
    @Test
    public void oldRealNameFlowShowsLimitsForMinor() throws Exception {
        startWithOldRealNameFlow();
        login();
        PPayCenter.queryAntiAddicionCertification(game, listener());
        Dialog dialog = GameHost.awaitDialog(R.id.et_name);
        type(dialog, R.id.et_name, "李四");
        type(dialog, R.id.et_code, idOfAge(12));
        dialog.findViewById(R.id.btn_comit).performClick();
        Dialog limits = GameHost.awaitDialog(R.id.btn_left);
        assertTrue(GameHost.texts(limits.getWindow().getDecorView()).contains("您当前身份证年龄为12岁"));
        assertEquals("确定", ((TextView) limits.findViewById(R.id.btn_left)).getText().toString());
        assertTrue(audit().contains("\"auditState\":\"unknown\""));
        limits.findViewById(R.id.btn_left).performClick();
        awaitVerified();
        assertEquals(idOfAge(12), verified[0]);
        assertEquals("李四", verified[1]);
        assertFalse(dialog.isShowing());
        assertTrue(audit().contains("\"auditState\":\"ok\""));
    }

    // Play time: a 1001 login schedules the minute poll; for an account without a real name the
    // reply brings the banner, whose button opens the complete-account dialog that names it.
    @Test
    public void playTimeBannerLeadsToRealName() throws Exception {
        ScheduledThreadPoolExecutor polls = watchPolls();
        login();
        assertTrue(pollOf(polls).getDelay(TimeUnit.SECONDS) > 50);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return bar != null && !bar.isShowing();// the login's advert bar, gone after 5 s
            }
        });
        tick(polls);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return bar.isShowing() && GameHost.texts(bar.getContentView()).contains("您还未实名认证");
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_perfect).performClick();
        GameHost.idle(600);
        final Dialog perfect = GameHost.awaitDialog(R.id.et_phone);
        type(perfect, R.id.et_phone, "王五");
        type(perfect, R.id.et_code, idOfAge(16));
        perfect.findViewById(R.id.btn_comit).performClick();
        GameHost.awaitDialog(R.id.btn_left).findViewById(R.id.btn_left).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !perfect.isShowing();
            }
        });
        assertTrue(audit().contains("\"auditState\":\"ok\""));
    }

    // In the old flow the play-time banner's complete-account dialog commits the real name, even
    // for a user whose rule is missing.
    @Test
    public void oldFlowCompleteAccountDialogCommitsWithoutRule() throws Exception {
        startWithOldRealNameFlow();
        ScheduledThreadPoolExecutor polls = watchPolls();
        login();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return bar != null && bar.isShowing();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(5100, TimeUnit.MILLISECONDS);// the login's advert bar closes after 5 s
        PPayCenter.getUserInfo().setRule(null);
        tick(polls);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return bar != null && bar.isShowing() && GameHost.texts(bar.getContentView()).contains("您还未实名认证");
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_perfect).performClick();
        GameHost.idle(600);
        final Dialog perfect = GameHost.awaitDialog(R.id.et_phone);
        type(perfect, R.id.et_phone, "周七");
        type(perfect, R.id.et_code, ADULT_ID);
        perfect.findViewById(R.id.btn_comit).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !perfect.isShowing();
            }
        });
        assertEquals(1, PPayCenter.getUserInfo().getRule().getAutonym());
        assertTrue(audit().contains("\"auditState\":\"ok\""));
    }

    // A minor past the day's minutes gets a dialog whose only way out ends the game.
    @Test
    public void minorOverTimeIsMadeToExit() throws Exception {
        ScheduledThreadPoolExecutor polls = watchPolls();
        login();
        postJson("/anti_addiction/submit", "{\"userId\":\"" + game.lastLogin.getOpenUid() + "\",\"token\":\"" + game.lastLogin.getToken()
                + "\",\"args\":{\"name\":\"赵六\",\"idCard\":\"" + idOfAge(15) + "\"}}");
        AccountApi.minorMinutes = 0;
        tick(polls);
        Dialog warm = GameHost.awaitDialog(R.id.tv_warm);
        assertTrue(GameHost.texts(warm.getWindow().getDecorView()).contains("今日游戏时间已用完"));
        assertEquals("exit 0", exitStatusOf(warm.findViewById(R.id.btn_comit)));
    }

    // showAntiAddictionDialog: its confirm button reaches the game's PpExitListener.
    @Test
    public void antiAddictionDialogReachesExitListener() throws Exception {
        final int[] exit = {0};
        PPayCenter.setPpExitListener(new PpExitListener() {
            @Override
            public void onExit(int listenMark) {
                exit[0] = listenMark;
            }
        });
        PPayCenter.showAntiAddictionDialog();
        GameHost.awaitDialog(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        assertEquals(PpExitListener.TIME_OVER, exit[0]);
    }

    // Update: a newer version opens UpdateDialog; its button starts the download and login goes on.
    @Test
    public void newerVersionOffersUpdateThenLogsIn() throws Exception {
        AccountApi.latestVersionCode = RPCClient.VERSIONCODE + 1;
        game.login();
        Dialog update = GameHost.awaitDialog(R.id.btn_2);
        assertTrue(GameHost.texts(update.getWindow().getDecorView()).contains("发现新版本"));
        update.findViewById(R.id.btn_2).performClick();
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        DownloadManager dm = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = game.getSharedPreferences("papasdk.download.plato", 0).getLong("plato", 0);
        assertEquals(GameHost.server.root() + "/download/" + AccountApi.latestVersionCode + ".apk",
                shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        assertTrue(shadowOf(shadowOf(dm).getRequest(id)).getDestination().toString().endsWith("/" + game.getPackageName() + ".apk"));
    }

    // A forced update has no cancel button, and its button only downloads: the game is not logged in.
    @Test
    public void forcedUpdateOnlyDownloads() throws Exception {
        AccountApi.latestVersionCode = RPCClient.VERSIONCODE + 1;
        AccountApi.forceUpdate = true;
        game.login();
        Dialog update = GameHost.awaitDialog(R.id.btn_2);
        assertEquals(View.GONE, update.findViewById(R.id.btn_1).getVisibility());
        update.findViewById(R.id.btn_2).performClick();
        GameHost.idle(500);
        assertEquals("正在下载请稍后", ((TextView) update.findViewById(R.id.btn_2)).getText().toString());
        assertTrue(update.isShowing());
        assertNull(game.lastLogin);
    }

    // A notice the server sets for the login opens PANoticeDialogActivity; closing it lets the game in.
    @Test
    public void loginNoticeOpensNoticeScreen() throws Exception {
        AccountApi.playNotice = "服务器维护中";
        game.login();
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null && PANoticeDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        Activity notice = Robolectric.buildActivity(PANoticeDialogActivity.class, started[0]).setup().get();
        assertTrue(GameHost.texts(notice.getWindow().getDecorView()).contains("服务器维护中"));
        assertNull(game.lastLogin);
        notice.onBackPressed();
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
    }

    // A server message is shown at login and marked read on the stand-in through showMsg.
    @Test
    public void loginShowsServerMessageAndMarksItRead() throws Exception {
        login();
        AccountApi.sendMessage("游客" + game.lastLogin.getOpenUid(), "新区开服");
        game.lastLogin = null;
        Thread.sleep(500);// login drops a call within 500 ms of the last one
        login();
        Dialog tip = GameHost.awaitDialog(R.id.titleText);
        assertEquals("新区开服", ((TextView) tip.findViewById(R.id.titleText)).getText().toString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return post("/account/tourist_login", "imei=" + PPayCenter.getImei()).contains("\"unread_count\":\"0\"");
            }
        });
    }

    // checkToken: the stand-in's verdict on the game's token, good and bad.
    @Test
    public void checkTokenGivesServerVerdict() throws Exception {
        login();
        game.checkToken();
        awaitResult("checkToken true");
        game.lastLogin.setToken("forged");
        game.checkToken();
        awaitResult("checkToken false");
    }

    // loginOut: the logout dialog offers the community on the left; its exit button gives the game 1001.
    @Test
    public void logoutDialogGivesGameItsCode() throws Exception {
        login();
        game.logout();
        Dialog logout = GameHost.awaitDialog(R.id.extApp);
        assertEquals("进入社区", ((TextView) logout.findViewById(R.id.cancle)).getText().toString());
        logout.findViewById(R.id.extApp).performClick();
        awaitResult("logout 1001");
        assertFalse(PPayCenter.loginSuccess);
    }

    // destroy closes the socket the login opened and stops the floating ball.
    @Test
    public void destroyClosesSocketAndFloatingBall() throws Exception {
        login();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !GameHost.sockets.getConnections().isEmpty();
            }
        });
        PPayCenter.destroy(game);
        assertEquals(FloatWindowService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameHost.sockets.getConnections().isEmpty();
            }
        });
    }

    /** Starts the game again with the server's config selecting the old real-name flow. */
    private void startWithOldRealNameFlow() throws Exception {
        AccountApi.useOldRealName = true;
        game = GameHost.startGame();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RPCClient.isUseOldRealName;
            }
        });
    }

    private void login() throws Exception {
        game.login();
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
    }

    private void awaitLogin() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.lastLogin != null;
            }
        });
    }

    private void awaitResult(final String line) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.results.contains(line);
            }
        });
    }

    private void awaitVerified() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return verified[0] != null;
            }
        });
    }

    private RealNameIdentificationListener listener() {
        return new RealNameIdentificationListener() {
            @Override
            public void onSuccess(String idInfo, String fcmInfo) {
                verified[0] = idInfo;
                verified[1] = fcmInfo;
            }
        };
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        assertTrue(GameHost.waitFor(condition));
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Gives the play-time manager an executor whose queue a test can see (the JDK hides the queue of
     * its own), with no polls from earlier tests' logins.
     */
    private static ScheduledThreadPoolExecutor watchPolls() throws Exception {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        Field field = GameProcessManager.class.getDeclaredField("scheduledExecutorService");
        field.setAccessible(true);
        field.set(GameProcessManager.getInstance(), executor);
        return executor;
    }

    /** The play-time poll that the login scheduled. */
    private static RunnableScheduledFuture<?> pollOf(ScheduledThreadPoolExecutor executor) {
        for (Runnable r : executor.getQueue()) {
            if (((RunnableScheduledFuture<?>) r).isPeriodic()) {
                return (RunnableScheduledFuture<?>) r;
            }
        }
        throw new AssertionError("no poll scheduled");
    }

    /** Runs the poll now instead of in a minute; it puts itself back in the queue. */
    private static void tick(ScheduledThreadPoolExecutor executor) {
        RunnableScheduledFuture<?> poll = pollOf(executor);
        executor.remove(poll);
        poll.run();
    }

    /** What System.exit was called with when the view was clicked (the exit itself is blocked). */
    private static String exitStatusOf(View view) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            view.performClick();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** An id number (18 characters) of someone who turns the given age this year, born on 1 January. */
    private static String idOfAge(int age) {
        return "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "01011234";
    }

    /** The stand-in's real-name record of the last login's account. */
    private String audit() throws Exception {
        return postJson("/anti_addiction/query", "{\"userId\":\"" + game.lastLogin.getOpenUid() + "\",\"token\":\"" + game.lastLogin.getToken() + "\"}");
    }

    private static String postJson(String path, String json) throws Exception {
        return send(path, "application/json", json);
    }

    private static String post(String path, String form) throws Exception {
        return send(path, "application/x-www-form-urlencoded", form);
    }

    private static String send(String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(GameHost.server.root() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
