package com.calrarex.pay;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrarex.example.GameActivity;
import com.calrarex.example.GameHost;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.bean.GameProcessManager;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login jobs, each from the example game through the SDK's own login screens to the server
 * stand-in and back to the game's PPLoginCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static final Random RANDOM = new Random();
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        // Real name has its own tests; here a login goes straight back to the game.
        AccountApi.requireRealName = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86" + (1000000 + RANDOM.nextInt(9000000)) + "0001");
        game = GameHost.startGame();
    }

    @After
    public void tearDown() {
        AccountApi.requireRealName = true;
        AccountApi.askToBindMobile = false;
        OneKeyLoginManager.setPhone(null);
    }

    // PPayCenter.login: the loading dialog logs in as a guest and fetches the centre's menu.
    @Test
    public void loginDialogLogsInAsGuest() throws Exception {
        // The play-time poll runs on GameProcessManager's executor: watch it through one we can inspect.
        ScheduledThreadPoolExecutor playTime = new ScheduledThreadPoolExecutor(1);
        playTime.setRemoveOnCancelPolicy(true);
        Field executor = GameProcessManager.class.getDeclaredField("scheduledExecutorService");
        executor.setAccessible(true);
        executor.set(GameProcessManager.getInstance(), playTime);
        game.login();
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        final String token = game.lastLogin.getToken();
        assertEquals(AccountApi.tokenOf("游客" + game.lastLogin.getOpenUid()), token);
        assertEquals("account", PrefUtil.getInstance(game).getSdkMain().get(0).getIcon());
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameHost.sockets.received.toString().contains(token);
            }
        }));
        assertEquals(1, playTime.getQueue().size());

        // A second login replaces the minute poll instead of adding one.
        game.lastLogin = null;
        Thread.sleep(500);// login drops a call within 500 ms of the last one
        game.login();
        awaitLogin();
        assertEquals(1, playTime.getQueue().size());
    }

    // Account and password on the login screen: right, wrong, and Back.
    @Test
    public void accountPasswordLogin() throws Exception {
        String name = freshName();
        register(name, "secret1");
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.txt_3);
        type(screen, R.id.username, name);
        type(screen, R.id.passEdit, "wrong99");
        click(screen, R.id.login);
        assertEquals("密码错误", GameHost.latestToast());
        assertNull(game.lastLogin);

        type(screen, R.id.passEdit, "secret1");
        click(screen, R.id.login);
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        assertEquals(AccountApi.tokenOf(name), game.lastLogin.getToken());
        assertEquals("secret1", PrefUtil.getInstance(game).getAllAccountHistory().get(name).getPass());

        game.lastLogin = null;
        screen = openLoginScreen();
        screen.onBackPressed();
        awaitLogin();
        assertEquals(1003, game.lastLogin.getCode());
    }

    // Quick registration: the suggested account is created on the stand-in and logged in.
    @Test
    public void quickRegistration() throws Exception {
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.txt_1);
        String name = text(screen, R.id.username);
        assertNull(AccountApi.tokenOf(name));
        click(screen, R.id.login);
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        assertEquals(AccountApi.tokenOf(name), game.lastLogin.getToken());
    }

    // SMS-code login with the code the stand-in sent.
    @Test
    public void smsCodeLogin() throws Exception {
        String phone = freshPhone();
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.txt_2);
        type(screen, R.id.phoneEdit, phone);
        click(screen, R.id.verifyCode);
        type(screen, R.id.passEdit, AccountApi.lastCode.get(phone));
        click(screen, R.id.startGame);
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        assertEquals(AccountApi.tokenOf(phone), game.lastLogin.getToken());
    }

    // One-key phone login through the one-key stand-in.
    @Test
    public void oneKeyLogin() throws Exception {
        String phone = freshPhone();
        OneKeyLoginManager.setPhone(phone);
        PALoginActivity screen = openLoginScreen();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_4).getVisibility());
        click(screen, R.id.txt_4);
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        assertEquals(AccountApi.tokenOf(phone), game.lastLogin.getToken());
        assertEquals(6, AccountUtil.getInstance(game).getAccountData().getAccount_type());
    }

    // Guest login from the account switch screen, which shows the dialog's last guest login.
    @Test
    public void guestLoginFromSwitchScreen() throws Exception {
        String name = freshName();
        register(name, "secret1");
        logInOnScreen(name, "secret1");
        game.lastLogin = null;
        game.login();
        awaitLogin();
        int guest = game.lastLogin.getOpenUid();
        game.lastLogin = null;
        PALoginActivity screen = openLoginScreen();
        assertEquals("游客" + guest, text(screen, R.id.username));
        click(screen, R.id.login);
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        assertEquals(guest, game.lastLogin.getOpenUid());
        assertEquals(AccountApi.tokenOf("游客" + guest), game.lastLogin.getToken());
        assertTrue(PrefUtil.getInstance(game).getAllAccountHistory().containsKey("游客" + guest));
    }

    // Find the account by phone and by the IMEI of the device it last logged in on, reset its
    // password, then log in with it.
    @Test
    public void findAccountAndResetPassword() throws Exception {
        String phone = freshPhone();
        String otherDevice = "86" + (1000000 + RANDOM.nextInt(9000000)) + "0002";
        post("/account/dynamic_pass", "mobile=" + phone);
        post("/account/mobile_login", "mobile=" + phone + "&password=" + AccountApi.lastCode.get(phone) + "&imei=" + otherDevice + "&app_key=" + PPayCenter.getAppKey());
        // The game names the device itself: the picture code is asked for and checked under that name.
        PPayCenter.setImei("game-device-" + phone);
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.txt_3);
        click(screen, R.id.forgetPass);

        click(screen, R.id.forgetAccount);
        click(screen, R.id.phone);
        type(screen, R.id.phoneEdit, phone);
        click(screen, R.id.verityCodeButn);
        type(screen, R.id.verifyCodeEdit, AccountApi.lastCode.get(phone));
        click(screen, R.id.findAccount);
        assertTrue(listed(screen).contains("登录名:" + phone));

        click(screen, R.id.imei);
        type(screen, R.id.imeiNumber, otherDevice);
        type(screen, R.id.verifyCode, text(screen, R.id.verityCodeButn));
        assertTrue(AccountApi.lastCaptcha.containsKey("game-device-" + phone));
        click(screen, R.id.findAccount);
        String found = listed(screen);
        assertTrue(found, found.contains("登录名:" + phone + " | 最后一次登录:20"));
        assertTrue(found, found.contains("登录业务:" + PPayCenter.getAppKey()));

        click(screen, R.id.titleText);
        click(screen, R.id.txt_3);
        click(screen, R.id.forgetPass);
        type(screen, R.id.phone, phone);
        click(screen, R.id.verificationCodeGet);
        type(screen, R.id.verifyCode, AccountApi.lastCode.get(phone));
        click(screen, R.id.verify);
        type(screen, R.id.newPass1, "newpass1");
        type(screen, R.id.newPass2, "newpass1");
        click(screen, R.id.finishResetPass);
        assertEquals("重置密码成功", GameHost.latestToast());
        type(screen, R.id.username, phone);
        type(screen, R.id.passEdit, "newpass1");
        click(screen, R.id.login);
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        assertEquals(AccountApi.tokenOf(phone), game.lastLogin.getToken());
    }

    // Bind a phone from the login's complete-account prompts, then the game gets its login.
    @Test
    public void bindPhoneFromPerfectDialogs() throws Exception {
        AccountApi.askToBindMobile = true;
        game.login();
        Dialog warm = GameHost.awaitDialog(R.id.tv_warm);
        assertNull(game.lastLogin);
        warm.findViewById(R.id.btn_comit).performClick();
        Dialog perfect = GameHost.awaitDialog(R.id.et_phone);
        String phone = freshPhone();
        ((EditText) perfect.findViewById(R.id.et_phone)).setText(phone);
        perfect.findViewById(R.id.tv_send_code).performClick();
        GameHost.idle(300);
        ((EditText) perfect.findViewById(R.id.et_code)).setText(AccountApi.lastCode.get(phone));
        perfect.findViewById(R.id.btn_comit).performClick();
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        assertEquals(phone, AccountUtil.getInstance(game).getAccountData().getMobile());
        assertEquals(game.lastLogin.getToken(), AccountApi.tokenOf("游客" + game.lastLogin.getOpenUid()));
    }

    // Rule: the prompt's close button closes it, and the game still gets its login.
    @Test
    public void closingPerfectPromptStillLogsIn() throws Exception {
        AccountApi.askToBindMobile = true;
        game.login();
        Dialog warm = GameHost.awaitDialog(R.id.tv_warm);
        warm.findViewById(R.id.btn_close).performClick();
        awaitLogin();
        assertEquals(1001, game.lastLogin.getCode());
        assertFalse(warm.isShowing());
    }

    // Change of account: the game's callback gets the new account's real name, and the socket
    // logs in with the new account's token.
    @Test
    public void changeAccountGivesGameAndSocketTheNewAccount() throws Exception {
        game.login();
        awaitLogin();
        String name = freshName();
        String uid = register(name, "secret1");
        post("/anti_addiction/realname_auth", "uid=" + uid + "&token=" + AccountApi.tokenOf(name) + "&real_name=" + URLEncoder.encode("张三", "UTF-8")
                + "&id_card=110101199001011234&is_comit=1");
        game.lastLogin = null;
        logInOnScreen(name, "secret1");
        assertTrue(game.results.get(game.results.size() - 1).endsWith("realName=1"));
        final String token = AccountApi.tokenOf(name);
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameHost.sockets.received.toString().contains(token);
            }
        }));
        for (String sent : GameHost.sockets.received) {
            if (sent.contains(token)) {
                assertTrue(sent, sent.contains("\"uid\":" + uid));
            }
        }
    }

    // Quick registration refuses a name that looks like a phone number before asking the server.
    @Test
    public void registrationRefusesPhoneLikeName() throws Exception {
        String phone = freshPhone();
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.txt_1);
        type(screen, R.id.username, phone);
        click(screen, R.id.login);
        assertEquals("帐号不能为十一位纯数字", GameHost.latestToast());
        assertNull(AccountApi.tokenOf(phone));
        assertNull(game.lastLogin);
    }

    // A wrong SMS code shows the server's message; no account is made and the game gets nothing.
    @Test
    public void smsLoginWithWrongCode() throws Exception {
        String phone = freshPhone();
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.txt_2);
        type(screen, R.id.phoneEdit, phone);
        click(screen, R.id.verifyCode);
        type(screen, R.id.passEdit, AccountApi.lastCode.get(phone) + "1");
        click(screen, R.id.startGame);
        assertEquals("验证码错误", GameHost.latestToast());
        assertNull(AccountApi.tokenOf(phone));
        assertNull(game.lastLogin);
    }

    private PALoginActivity openLoginScreen() throws Exception {
        game.changeAccount();
        return (PALoginActivity) GameHost.launchNext();
    }

    /** Logs in with an account and its password on the login screen that change of account opens. */
    private void logInOnScreen(String name, String password) throws Exception {
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.txt_3);
        type(screen, R.id.username, name);
        type(screen, R.id.passEdit, password);
        click(screen, R.id.login);
        awaitLogin();
    }

    private void awaitLogin() throws Exception {
        assertTrue("no login result", GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.lastLogin != null;
            }
        }));
    }

    private static void click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        GameHost.idle(300);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the found-account list's rows. */
    private static String listed(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.accountListview);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(GameHost.texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    private static String freshName() {
        return "t" + (100000 + RANDOM.nextInt(900000));
    }

    private static String freshPhone() {
        return "139" + (10000000 + RANDOM.nextInt(90000000));
    }

    /** Registers the account on the stand-in and returns its uid. */
    private static String register(String name, String password) throws Exception {
        Matcher uid = Pattern.compile("\"uid\":\"(\\d+)\"").matcher(post("/account/register", "account=" + name + "&password=" + password + "&imei=elsewhere"));
        assertTrue(uid.find());
        return uid.group(1);
    }

    /** A form post straight to the stand-in, outside the SDK's screens; returns the reply. */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(GameHost.server.root() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
