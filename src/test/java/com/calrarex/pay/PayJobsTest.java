package com.calrarex.pay;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calrarex.example.GameActivity;
import com.calrarex.example.GameHost;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.LJWebView;
import com.calrarex.pay.widget.dialog.AuthenticationDialog;
import com.pribetra.plugin.api.PribetraPlugin;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import server.AccountApi;
import server.PayApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay jobs, each from the example game's pay through the cashier's own views to the server
 * stand-in and the pay stand-ins, and back to the game's onPayFinished.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        // A new device each test, so the automatic guest login gives a new account without a real name.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "dev" + new Random().nextInt(1000000000));
        AccountApi.requireRealName = false;
    }

    @After
    public void tearDown() {
        AccountApi.requireRealName = true;
        PayApi.payInterface = 1;
        PayApi.rebateMoney = null;
        PayApi.payAds.clear();
    }

    // Alipay: the order is made, PayTask says paid, the server confirms it, the game gets 5000.
    @Test
    public void alipayPaid() throws Exception {
        PaayActivity cashier = openCashier("6");
        PayTask.setNextResult("9000");
        cashier.findViewById(R.id.startPay).performClick();
        markPaidWhenOrdered();
        assertEquals("pay 5000", finish());
    }

    // Alipay pending (8000): the game hears that the payment waits for confirmation, 5003.
    @Test
    public void alipayPendingGivesWait() throws Exception {
        PaayActivity cashier = openCashier("6");
        PayTask.setNextResult("8000");
        cashier.findViewById(R.id.startPay).performClick();
        assertEquals("pay 5003", finish());
    }

    // WeChat (heepay plugin): the order is made, the plugin gives up, the game gets 5001.
    @Test
    public void wechatNotPaid() throws Exception {
        PaayActivity cashier = openCashier("6");
        click(cashier.findViewById(R.id.webChatSwitch));
        click(cashier.findViewById(R.id.startPay));
        assertEquals("pay 5001", finish());
        assertFalse(PayApi.isPaid(PPayCenter.getArgs().APP_ORDER_ID));
    }

    // Credit card through UnionPay: paid and confirmed gives 5000.
    @Test
    public void creditCardPaid() throws Exception {
        PaayActivity cashier = openCashier("6");
        click(cashier.findViewById(R.id.creditCardSwitch));
        UPPayAssistEx.setNextResult("success");
        cashier.findViewById(R.id.startPay).performClick();
        markPaidWhenOrdered();
        assertEquals("pay 5000", finish());
    }

    // A channel that says paid while the server has no payment: the check fails, 5001.
    @Test
    public void unconfirmedPaymentFails() throws Exception {
        PaayActivity cashier = openCashier("6");
        click(cashier.findViewById(R.id.webChatSwitch));
        PribetraPlugin.setNextResult("01");
        click(cashier.findViewById(R.id.startPay));
        assertEquals("pay 5001", finish());
    }

    // Phone recharge card: a card number of the wrong length is refused, a right one makes the order.
    @Test
    public void rechargeCard() throws Exception {
        PaayActivity cashier = openCashier("10");
        click(cashier.findViewById(R.id.rechargeSwitch));
        View card = cashier.getSupportFragmentManager().findFragmentByTag("rechargeCardFragment").getView();
        type(card, R.id.rechargecardInputCardno, "1234567890123456");
        type(card, R.id.rechargecardInputCardpass, "123456789012345678");
        click(cashier.findViewById(R.id.startPay));
        assertEquals("充值卡卡号或密码不正确", GameHost.latestToast());
        assertNull(PayApi.isPaid(PPayCenter.getArgs().APP_ORDER_ID));

        type(card, R.id.rechargecardInputCardno, "12345678901234567");
        GameHost.idle(1100);
        click(cashier.findViewById(R.id.startPay));
        assertEquals("pay 5001", finish());
        assertFalse(PayApi.isPaid(PPayCenter.getArgs().APP_ORDER_ID));
    }

    // Junwang card: empty fields are refused, a typed card makes the order.
    @Test
    public void junwangCard() throws Exception {
        PaayActivity cashier = openCashier("6");
        click(cashier.findViewById(R.id.junwangSwitch));
        click(cashier.findViewById(R.id.startPay));
        assertEquals("卡号和密码不能为空", GameHost.latestToast());
        View card = cashier.getSupportFragmentManager().findFragmentByTag("junwangpayFragment").getView();
        type(card, R.id.rechargecardInputCardno, "JW0001");
        type(card, R.id.rechargecardInputCardpass, "secret");
        GameHost.idle(1100);
        click(cashier.findViewById(R.id.startPay));
        assertEquals("pay 5001", finish());
        assertFalse(PayApi.isPaid(PPayCenter.getArgs().APP_ORDER_ID));
    }

    // Wallet: a balance that covers the amount pays at once after the confirm dialog.
    @Test
    public void walletPays() throws Exception {
        login();
        AccountApi.setWallet(AccountUtil.getInstance(game).getAccountData().getAccount(), 1000, 0);
        PaayActivity cashier = openCashier("6");
        chooseOnWalletPage(cashier, "wallet");
        click(cashier.findViewById(R.id.startPay));
        Dialog confirm = GameHost.latestDialog();
        assertTrue(GameHost.texts(confirm.getWindow().getDecorView()).contains("你确认要支付吗？"));
        click(confirm.findViewById(R.id.exitCertainBtn));
        assertEquals("pay 5000", finish());
        assertTrue(PayApi.isPaid(PPayCenter.getArgs().APP_ORDER_ID));
    }

    // Wallet: a balance short of the amount shows the not-enough dialog and makes no order.
    @Test
    public void walletShortShowsNotEnough() throws Exception {
        login();
        AccountApi.setWallet(AccountUtil.getInstance(game).getAccountData().getAccount(), 100, 0);
        PaayActivity cashier = openCashier("6");
        click(cashier.findViewById(R.id.pabiSwitch));
        chooseOnWalletPage(cashier, "wallet");
        click(cashier.findViewById(R.id.startPay));
        assertTrue(GameHost.texts(GameHost.latestDialog().getWindow().getDecorView()).contains("帕币不够，请更换支付方式"));
        assertNull(PayApi.isPaid(PPayCenter.getArgs().APP_ORDER_ID));
        assertEquals(1, game.results.size());
    }

    // H5 cashier: with pay type 2 the signed order opens in ShareWebActivity, and its payResult reaches the game.
    @Test
    public void h5Cashier() throws Exception {
        PayApi.payInterface = 2;
        pay("6");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ShareWebActivity.class.getName(), intent.getComponent().getClassName());
        IntentDateBean page = (IntentDateBean) intent.getSerializableExtra("key_intentdate");
        assertEquals(GameHost.server.root() + "/pay/h5/cashier", page.getLink_type_val());
        assertTrue(page.getCrc_link_type_val().contains("app_order_id=" + PPayCenter.getArgs().APP_ORDER_ID));
        assertTrue(page.getCrc_link_type_val().contains("sign="));
        ShareWebActivity web = (ShareWebActivity) GameHost.launchNext();
        Object js = shadowOf(((LJWebView) web.findViewById(R.id.web)).getWebView()).getJavascriptInterface(LJWebView.JS_NAME);
        js.getClass().getMethod("payResult", int.class, int.class, String.class, String.class).invoke(js, 1, 1, "F1", "6.00");
        assertEquals("pay 5000", finish());
    }

    // Rebate and pay-tab ads from the server show in the cashier.
    @Test
    public void rebateAndAdsShow() throws Exception {
        PayApi.rebateMoney = "1";
        Map<String, Object> ad = new HashMap<String, Object>();
        ad.put("pay_interface", 1);
        ad.put("img", GameHost.server.root() + "/static/ad.png");
        ad.put("jump_url", GameHost.server.root() + "/static/ad.html");
        PayApi.payAds.add(ad);
        PaayActivity cashier = openCashier("6");
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.layoutRebate).getVisibility());
        assertEquals("充值返1元红包", ((TextView) cashier.findViewById(R.id.rebateMessage)).getText().toString());
        View alipayTab = cashier.getSupportFragmentManager().findFragmentByTag("alipayFragment").getView();
        assertEquals(View.VISIBLE, alipayTab.findViewById(R.id.adview).getVisibility());
    }

    // Gates: no logged-in user gives 1006, an empty amount 1002, a refused real-name check 1015.
    @Test
    public void noUserGives1006() throws Exception {
        game = GameHost.startGame();
        game.pay("6");
        assertEquals("pay 1006", lastPay());
    }

    @Test
    public void emptyAmountGives1002() throws Exception {
        login();
        game.pay("");
        assertEquals("pay 1002", lastPay());
    }

    // A zero amount is refused like an empty one, and so is one the H5 cashier cannot read.
    @Test
    public void zeroOrUnreadableAmountGives1002() throws Exception {
        PayApi.payInterface = 2;
        pay("6");// gives the account its real name; the H5 cashier opens
        assertEquals("pay 1002", payAgain("0.00"));
        assertEquals("pay 1002", payAgain("6元"));
    }

    // A real-name query that fails (its server can't be reached) ends the pay with 1015.
    @Test
    public void failedRealNameQueryGives1015() throws Exception {
        login();
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String root = RPCClient.SDK_ANTI_ADDICTION_URL;
        RPCClient.SDK_ANTI_ADDICTION_URL = "http://127.0.0.1:" + closed.getLocalPort();
        try {
            assertEquals("pay 1015", payAgain("6"));
        } finally {
            RPCClient.SDK_ANTI_ADDICTION_URL = root;
        }
    }

    @Test
    public void noRealNameGives1015() throws Exception {
        login();
        game.pay("6");
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GameHost.latestDialog() instanceof AuthenticationDialog && GameHost.latestDialog().isShowing();
            }
        }));
        Dialog realName = GameHost.latestDialog();
        realName.onBackPressed();
        assertEquals("pay 1015", lastPay());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        realName.dismiss();//back leaves it up, and a showing one is not asked again
    }

    private void login() throws Exception {
        if (game == null) {
            game = GameHost.startGame();
        }
        game.login();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return game.lastLogin != null;
            }
        }));
        GameHost.idle(300);
        // What init and login started (the permission request) is not the cashier.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The game pays; the first pay of an account asks for its real name, which is given. */
    private void pay(String money) throws Exception {
        if (game == null || game.lastLogin == null) {
            login();
        }
        game.pay(money);
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GameHost.latestDialog() instanceof AuthenticationDialog && GameHost.latestDialog().isShowing()
                        || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }));
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            Dialog realName = GameHost.latestDialog();
            ((EditText) realName.findViewById(R.id.et_name)).setText("张三");
            ((EditText) realName.findViewById(R.id.et_code)).setText("110101199001011234");
            realName.findViewById(R.id.btn_comit).performClick();
            assertTrue(GameHost.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
                }
            }));
        }
    }

    private PaayActivity openCashier(String money) throws Exception {
        pay(money);
        PaayActivity cashier = (PaayActivity) GameHost.launchNext();
        GameHost.idle(300);
        return cashier;
    }

    /** What the wallet tab's H5 page does when the player picks a way to pay: it calls papaPayInterface. */
    private static void chooseOnWalletPage(PaayActivity cashier, String walletType) throws Exception {
        View tab = cashier.getSupportFragmentManager().findFragmentByTag("papapayFragment").getView();
        WebView web = ((LJWebView) tab.findViewById(R.id.web)).getWebView();
        assertEquals(GameHost.server.root() + "/pay/h5/wallet", shadowOf(web).getLastLoadedUrl());
        Object js = shadowOf(web).getJavascriptInterface(LJWebView.JS_NAME);
        Method choose = js.getClass().getMethod("papaPayInterface", String.class, boolean.class, String.class);
        choose.setAccessible(true);
        choose.invoke(js, walletType, false, "");
        GameHost.idle(100);
    }

    /** The server stand-in marks the game's order paid as soon as it exists (before the cashier checks it). */
    private static void markPaidWhenOrdered() throws Exception {
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PayApi.isPaid(PPayCenter.getArgs().APP_ORDER_ID) != null;
            }
        }));
        PayApi.markPaid(PPayCenter.getArgs().APP_ORDER_ID);
    }

    /** Waits for the pay result dialog, presses its button and returns what reached the game. */
    private String finish() throws Exception {
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = GameHost.latestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.backGame) != null;
            }
        }));
        int before = game.results.size();
        GameHost.latestDialog().findViewById(R.id.backGame).performClick();
        assertEquals(before + 1, game.results.size());
        return game.results.get(before);
    }

    /** The game pays again; returns the pay result it gets. */
    private String payAgain(String money) throws Exception {
        final int before = game.results.size();
        game.pay(money);
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return game.results.size() > before;
            }
        }));
        return game.results.get(before);
    }

    /** What last reached the game's onPayFinished, once something has. */
    private String lastPay() throws Exception {
        GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !game.results.isEmpty() && game.results.get(game.results.size() - 1).startsWith("pay ");
            }
        });
        return game.results.isEmpty() ? null : game.results.get(game.results.size() - 1);
    }

    private static void click(View view) throws Exception {
        view.performClick();
        GameHost.idle(300);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
