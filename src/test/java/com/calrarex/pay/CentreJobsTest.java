/*
 * Runs the user-centre features end to end under Robolectric: each test starts the example game
 * through GameHost, logs in, drives the game's buttons or the SDK's views, and then checks the
 * screens against what GameHost.server recorded (gifts, claims, posts, downloads). Shared helpers
 * carry the flow: next() presses a game button and builds the Activity it started, tabListing()
 * opens a centre tab and waits for a row, row() and footerOf() rebuild list rows from the adapter,
 * and call() invokes a WebView bridge method by reflection. Background work is awaited with
 * GameHost.waitFor polls and GameHost.idle pauses, so most assertions follow one of those. Static
 * switches on AccountApi and the change-account callback are set per test and put back in finally
 * blocks or in setUp.
 */
package com.calrarex.pay;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrarex.example.GameActivity;
import com.calrarex.example.GameHost;
import com.calrarex.pay.adapter.ForumAdapter;
import com.calrarex.pay.adapter.GiftAdapter;
import com.calrarex.pay.callback.PPChangeAccountCallBack;
import com.calrarex.pay.core.DensityUtil;
import com.calrarex.pay.pa.activity.ActivityFragment;
import com.calrarex.pay.pa.activity.CommonWebFragment;
import com.calrarex.pay.pa.activity.GiftMainFragment;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.OemDetailActivity;
import com.calrarex.pay.pa.activity.OemListActivity;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.widget.ForumLoadingView;
import com.calrarex.pay.widget.LJWebView;
import com.calrarex.pay.widget.LodingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.AccountApi;
import server.ForumApi;
import server.OemApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre jobs, each from the example game through the SDK's own screens to the server
 * stand-in: the centre and its tabs, the floating ball, gifts, posts and web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CentreJobsTest {

    /**
     * The running example game, started anew in setUp for each test; tests read its last login
     * result (lastLogin), its views and its system services.
     */
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        // Set before startGame, so every test begins with the flag off whatever an earlier test
        // left in this static field.
        AccountApi.requireRealName = false;
        game = GameHost.startGame();
        // Granted on the application's shadow, so external-storage permission checks pass in the
        // flows below without a permission prompt.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // The centre opens on the asked tab (the stand-in's menu has tab 2 "社区"), switches tabs, and Back closes it.
    @Test
    public void centreOpensAskedTabAndSwitches() throws Exception {
        login();
        MGMainActivity centre = openCentre();
        // texts() joins the visible texts with " | ", so this pins four tabs in this order, with
        // 社区 second.
        assertEquals("礼包 | 社区 | 资讯 | 客服", texts(centre.findViewById(R.id.mainTab)));
        // shown() returns the first fragment that is not hidden; on opening, the second tab's
        // CommonWebFragment is the one on screen.
        assertTrue(shown(centre) instanceof CommonWebFragment);
        clickTab(centre, "资讯");
        assertTrue(shown(centre) instanceof ActivityFragment);
        clickTab(centre, "礼包");
        assertTrue(shown(centre) instanceof GiftMainFragment);

        // One ACTION_DOWN event serves both presses: the first is consumed and only shows a toast,
        // and the second finishes the Activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(centre.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回", GameHost.latestToast());
        assertFalse(centre.isFinishing());
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(centre.isFinishing());
    }

    // After a login on the login screen the ball floats over the game; tapping it shows the menu, and an item opens that tab.
    @Test
    public void floatingBallOpensCentreOnItsTab() throws Exception {
        login();
        // Changing account makes the SDK start its login screen, which launchNext hands back as a
        // PALoginActivity.
        game.changeAccount();
        PALoginActivity screen = (PALoginActivity) GameHost.launchNext();
        // Cleared so that awaitLogin waits for the result of this second login and not the one
        // left from login() above.
        game.lastLogin = null;
        // When no account is stored the login button is absent; txt_1 leads to quick registration,
        // and the idle gives that screen time to show the button.
        if (screen.findViewById(R.id.login) == null) {
            screen.findViewById(R.id.txt_1).performClick();// no account kept yet: quick registration
            GameHost.idle(300);
        }
        screen.findViewById(R.id.login).performClick();
        awaitLogin();
        // The login starts FloatWindowService; Robolectric only records the service intent, so the
        // service is built and created by hand with that same intent.
        Intent started = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FloatWindowService.class, started).create();

        // The window manager's shadow lists every view added to it; the newest one is taken as the
        // ball.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        View ball = windows.getViews().get(windows.getViews().size() - 1);
        // The ball must be an attached-dialog window bound to the game's decor-view token, so it
        // lives over the game's own window.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, ((WindowManager.LayoutParams) ball.getLayoutParams()).type);
        assertEquals(game.getWindow().getDecorView().getWindowToken(), ((WindowManager.LayoutParams) ball.getLayoutParams()).token);
        ball.performClick();
        // Tapping the ball adds a further window; its menuBG holds five items, and the item at
        // index 3 (the fourth) must open the centre on ActivityFragment.
        ViewGroup menu = (ViewGroup) windows.getViews().get(windows.getViews().size() - 1).findViewById(R.id.menuBG);
        assertEquals(5, menu.getChildCount());
        menu.getChildAt(3).findViewById(R.id.img).performClick();
        MGMainActivity centre = (MGMainActivity) GameHost.launchNext();
        assertTrue(shown(centre) instanceof ActivityFragment);
        // Once the centre opens, the ball's window is no longer among the window manager's views.
        assertFalse(windows.getViews().contains(ball));
    }

    // The gift tab lists the game's gifts from the stand-in; claiming one shows its code and lowers its count.
    @Test
    public void giftTabListsAndClaims() throws Exception {
        final OemApi oem = GameHost.server.oem;
        // System.nanoTime suffixes make this test's names unique, so its row is never confused
        // with gifts that other tests added to the same server.
        String name = "礼包" + System.nanoTime();
        final String title = "三天体验卡" + System.nanoTime();
        // addGift returns the id used below to read the gift's count back from oem.gifts; the
        // count starts at 2.
        final int id = oem.addGift(name, title, 2);
        login();
        final ListView list = tabListing("礼包", title);
        // Only the tail of the row is pinned: gift name, title and the 领取 button text.
        assertTrue(texts(row(list, title)).endsWith(name + " | " + title + " | 领取"));

        row(list, title).findViewById(R.id.actionButton).performClick();
        // The claim is done when the server count has dropped from 2 to 1 and the newest dialog
        // holds the code field.
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return oem.gifts.get(id).count == 1 && GameHost.latestDialog() != null && GameHost.latestDialog().findViewById(R.id.saveCodeContent) != null;
            }
        }));
        // The last entry in oem.claims is the claim just made; the dialog must show its code.
        String code = oem.claims.get(oem.claims.size() - 1).code;
        assertEquals(code, ((TextView) GameHost.latestDialog().findViewById(R.id.saveCodeContent)).getText().toString());
        // After the idle, row() builds a fresh view from the adapter's current data, so the button
        // now reads 查看 in place of 领取.
        GameHost.idle(300);
        assertTrue(texts(row(list, title)).endsWith(name + " | " + title + " | 查看"));
    }

    // The detail page claims and copies; the gift box lists the claimed code and deletes it once expired.
    @Test
    public void giftDetailClaimsAndGiftBoxDeletesExpired() throws Exception {
        final OemApi oem = GameHost.server.oem;
        final String title = "七日金币包" + System.nanoTime();
        oem.addGift("金币礼包", title, 3);
        login();
        final ListView list = tabListing("礼包", title);
        // Tapping the row itself, not its action button, opens the detail Activity.
        row(list, title).performClick();
        final OemDetailActivity detail = (OemDetailActivity) GameHost.launchNext();
        // The detail loads in the background; its single button reads 领取 once loaded and 复制 once
        // the claim succeeds.
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "领取".equals(((Button) detail.findViewById(R.id.receiveButton)).getText().toString());
            }
        }));
        detail.findViewById(R.id.receiveButton).performClick();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "复制".equals(((Button) detail.findViewById(R.id.receiveButton)).getText().toString());
            }
        }));
        OemApi.Claim claim = oem.claims.get(oem.claims.size() - 1);
        assertEquals(claim.code, ((TextView) detail.findViewById(R.id.cdkNum)).getText().toString());
        // Pressing the same button a second time, now 复制, puts the code on the system clipboard.
        detail.findViewById(R.id.receiveButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(claim.code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Marking the claim expired on the server before the gift box loads makes the box list it
        // as 已过期.
        claim.expire = true;
        detail.findViewById(R.id.myGiftPackage).performClick();
        final OemListActivity box = (OemListActivity) GameHost.launchNext();
        final ListView boxList = (ListView) box.findViewById(R.id.papa_listView);
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(boxList, claim.code) != null;
            }
        }));
        assertTrue(texts(row(boxList, claim.code)).endsWith("已过期"));
        // Deleting asks for confirmation; positive_btn on the latest dialog confirms, after which
        // the claim must leave oem.claims and its row the list.
        row(boxList, claim.code).findViewById(R.id.deleteLayout).performClick();
        GameHost.latestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !oem.claims.contains(claim) && row(boxList, claim.code) == null;
            }
        }));
    }

    // The posts tab lists the stand-in's posts through RpcForumClient; a like changes what the stand-in returns next.
    @Test
    public void postsTabListsAndLikes() throws Exception {
        final String subject = "攻略" + System.nanoTime();
        // The returned post object is kept so the test can read its praisers after the like.
        final ForumApi.Post post = GameHost.server.forum.addPost(1, 1, subject, "新版本打法");
        login();
        ListView list = tabListing("资讯", subject);
        // The like count sits in the post's footer row, a later adapter row than the title;
        // footerOf finds it from the title onward.
        View praise = footerOf(list, subject).findViewById(R.id.forum_post_praise);
        assertEquals("0", ((TextView) praise).getText().toString());
        ((View) praise.getParent()).performClick();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server records the like under the logged-in player's openUid.
                return post.praisers.contains(game.lastLogin.getOpenUid());
            }
        }));
        ((Activity) list.getContext()).finish();
        MGMainActivity centre = openCentre();
        clickTab(centre, "资讯");
        final ListView again = (ListView) centre.findViewById(R.id.papa_listView);
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View footer = footerOf(again, subject);
                return footer != null && "1".equals(((TextView) footer.findViewById(R.id.forum_post_praise)).getText().toString());
            }
        }));
    }

    // The centre's web tab and the web advert load their pages with the "papa" bridge; the page's
    // account and change-account calls reach the SDK, and change account reaches the game.
    @Test
    public void webTabAndAdvertBridge() throws Exception {
        login();
        final List<String> changes = new ArrayList<String>();
        // Records every change-account call; reset to null in finally so later tests never reach
        // this listener.
        PPayCenter.initChangAccountCallback(new PPChangeAccountCallBack() {
            @Override
            public void onChangeAccount() {
                changes.add("change");
            }
        });
        try {
            // Kept as a controller rather than just the Activity so the test can pause and resume
            // it further down.
            ActivityController<MGMainActivity> controller = next(MGMainActivity.class, "用户中心");
            MGMainActivity centre = controller.get();
            clickTab(centre, "客服");
            WebView web = ((LJWebView) shown(centre).getView().findViewById(R.id.web)).getWebView();
            // getJavascriptInterface returns the object the SDK registered on this WebView under
            // the script name papa.
            Object papa = shadowOf(web).getJavascriptInterface("papa");
            String uid = "" + game.lastLogin.getOpenUid();
            assertEquals(uid, call(papa, "uid"));
            assertEquals(game.lastLogin.getToken(), call(papa, "token"));
            assertTrue(((String) call(papa, "getAccountJson")).contains(game.lastLogin.getToken()));
            call(papa, "startWechatApp", "wx_centre", "gh_centre", "pages/index");
            // The WeChat SDK logs its construction, and the log line shows the app id passed
            // through the bridge.
            assertTrue(wechatLog().contains("<init>, appId = wx_centre, checkSignature = true, launchMode = 2"));
            // With refreshWhenResume set, a pause and resume reloads the page; the reloaded URL
            // carries appkey, uid and token as query parameters.
            call(papa, "refreshWhenResume", true);
            controller.pause().resume();
            assertEquals(GameHost.server.root() + "/static/customer.html?appkey=" + PPayCenter.getAppKey() + "&uid=" + uid
                    + "&token=" + game.lastLogin.getToken(), shadowOf(web).getLastLoadedUrl());
            // The page's changeAccount must reach the registered callback exactly once and finish
            // the centre.
            call(papa, "changeAccount");
            assertEquals(1, changes.size());
            assertTrue(centre.isFinishing());

            // The web advert dialog registers the same papa bridge and loads the pay transfer page
            // from the same server root.
            PPayCenter.showWebAdDialog(game);
            WebView ad = ((LJWebView) GameHost.latestDialog().findViewById(R.id.webView)).getWebView();
            assertEquals(GameHost.server.root() + "/pay/pay_transfer", shadowOf(ad).getLastLoadedUrl());
            assertEquals(uid, call(shadowOf(ad).getJavascriptInterface("papa"), "uid"));
        } finally {
            PPayCenter.initChangAccountCallback(null);
        }
    }

    // A web page opened from the centre (ShareWebActivity) downloads a game from the stand-in through the
    // download table and installs it, shares a text and opens a mini-program, all through the "papa" bridge.
    @Test
    public void webPageDownloadsInstallsSharesAndOpensMiniProgram() throws Exception {
        login();
        // openGamesPage only creates the Activity, so the URL is checked first and the Activity is
        // then brought up to visible.
        ActivityController<ShareWebActivity> controller = openGamesPage();
        final ShareWebActivity web = controller.get();
        WebView view = ((LJWebView) web.findViewById(R.id.web)).getWebView();
        assertEquals(GameHost.server.root() + "/static/games.html", shadowOf(view).getLastLoadedUrl());
        controller.start().resume().visible();
        final Object papa = shadowOf(view).getJavascriptInterface("papa");
        assertEquals("" + game.lastLogin.getOpenUid(), call(papa, "uid"));

        // The bridge answers 1 when it accepts this call and the download call below.
        assertEquals(1, call(papa, "initDownloadFactory"));
        // The clock modulo 100000 gives a numeric id below 100000, so the file g<id>.apk is fresh
        // on each run.
        final String gameId = "" + System.nanoTime() % 100000;
        assertEquals(1, call(papa, "downloadGameByGameIdAndUrl", gameId, GameHost.server.root() + "/download/g" + gameId + ".apk", "20", "com.example.g" + gameId));
        // Polls the download table until this game's status reads 11; the server then lists the
        // file it served.
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Qualified as CentreJobsTest.call because inside this Callable a plain call(...)
                // would resolve to the Callable's own call method.
                return Integer.valueOf(11).equals(CentreJobsTest.call(papa, "inquiryGameStatus", gameId, "com.example.g" + gameId));
            }
        }));
        assertTrue(GameHost.server.oem.downloads.contains("g" + gameId + ".apk"));
        assertTrue(((String) call(papa, "findAllGames")).contains(gameId));
        // Installing first asks for the unknown-sources permission; once installs are allowed on
        // the package manager and RESULT_OK is returned, the Activity starts the install intent.
        ShadowActivity.IntentForResult allow = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(web).receiveResult(allow.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(web).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI names the downloaded file under a wufunsdk folder, as g<id> with no
        // extension.
        assertTrue(install.getData().toString().endsWith("/wufunsdk/g" + gameId));

        // The share call opens a system chooser that wraps an intent carrying the shared text as
        // EXTRA_TEXT.
        call(papa, "shareByAndroidNative", 1, "一起来玩");
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("一起来玩", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        call(papa, "startWechatApp", "wx_demo", "gh_demo", "pages/index");
        // No WeChat here: its SDK takes the app id and the request, and refuses them.
        List<String> wechat = wechatLog();
        assertTrue(wechat.contains("<init>, appId = wx_demo, checkSignature = true, launchMode = 2"));
        assertTrue(wechat.contains("sendReq failed for wechat app signature check failed"));
    }

    // Rule: the gift list loads its next page when the player asks for more.
    @Test
    public void giftListLoadsNextPage() throws Exception {
        OemApi oem = GameHost.server.oem;
        // One gift is added first and ten after it; the first page shows newest+9 but must not
        // reach the first-added gift, which only a later page brings.
        final String oldest = "第二页" + System.nanoTime();
        oem.addGift("旧礼包", oldest, 5);
        final String newest = "第一页" + System.nanoTime();
        for (int i = 0; i < 10; i++) {
            oem.addGift("新礼包", newest + i, 5);
        }
        login();
        final ListView list = tabListing("礼包", newest + 9);
        assertNull(row(list, oldest));
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll clicks the adapter's last row, the footer, again, until the
                // first-added gift appears in the list.
                list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();// the "加载更多" footer
                return row(list, oldest) != null;
            }
        }));
    }

    // Rule: each page keeps its own loading panel: after one page loaded, another page that was
    // loading at the same time still shows its empty panel.
    @Test
    public void loadingPanelsAreEachPagesOwn() throws Exception {
        ForumLoadingView loaded = new ForumLoadingView(game);
        ForumLoadingView empty = new ForumLoadingView(game);
        // Both panels are reset to loading, then given different end states before the main looper
        // runs any of their work.
        loaded.reset();
        empty.reset();
        loaded.change(ForumLoadingView.LOADING_SUCCESS);
        empty.change(ForumLoadingView.LOADING_FAILED_NO_REC);
        // The idle lets any delayed visibility change run before the panels are checked.
        GameHost.idle(100);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.loding_faile).getVisibility());
        assertEquals(View.GONE, loaded.findViewById(R.id.loding_faile).getVisibility());
    }

    // Rule: reporting from a comment's popup, in the posts and the gift lists, names the comment.
    @Test
    public void commentReportNamesTheComment() throws Exception {
        final List<Integer> reported = new ArrayList<Integer>();
        // Both adapters are used without a list: setOnCommentReply binds a view's click to a popup
        // whose report item passes the header's comment id to onCommentReport.
        ForumAdapter posts = new ForumAdapter(game);
        posts.setForumListener(new ForumAdapter.ForumListener() {
            @Override
            public void onCommentReport(int cid) {
                reported.add(cid);
            }
        });
        GiftAdapter gifts = new GiftAdapter(game);
        gifts.setForumListener(new GiftAdapter.ForumListener() {
            @Override
            public void onCommentReport(int cid) {
                reported.add(cid);
            }
        });
        // The icons are added to the game's content view so they sit in a window that a popup can
        // anchor on.
        ViewGroup screen = (ViewGroup) game.findViewById(android.R.id.content);
        View postIcon = new View(game);
        View giftIcon = new View(game);
        screen.addView(postIcon);
        screen.addView(giftIcon);
        // Only the first argument, the comment id (41 and 42), is checked; the order in reported
        // shows each report came through its own adapter.
        posts.setOnCommentReply(postIcon, new ForumAdapter.ViewBean.CommentHeader(41, "", "甲", 0, false, 1, false, 0, false, true, false));
        gifts.setOnCommentReply(giftIcon, new GiftAdapter.ViewBean.CommentHeader(42, "", "乙", 0, false, 1, false, 0, false, true, false));
        postIcon.performClick();
        shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.report).performClick();
        giftIcon.performClick();
        shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.report).performClick();
        assertEquals(Arrays.asList(41, 42), reported);
    }

    // Rule: the floating ball docks at the edge after the buoy's show_second seconds, not milliseconds.
    @Test
    public void floatingBallDocksAfterBuoySeconds() throws Exception {
        // buoy is read while logging in, so it is set just before login and cleared right after in
        // finally.
        AccountApi.buoy = Collections.<String, Object>singletonMap("show_second", 3);
        try {
            login();
        } finally {
            AccountApi.buoy = null;
        }
        // The centre is opened and torn down before the started service is read and created.
        next(MGMainActivity.class, "用户中心").pause().stop().destroy();
        Intent started = shadowOf(game.getApplication()).getNextStartedService();
        // Taken at creation: docking must take at least 3000 ms, which holds for 3 read as
        // seconds, whereas 3 read as milliseconds would dock almost at once.
        long created = System.currentTimeMillis();
        Robolectric.buildService(FloatWindowService.class, started).create();
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        final View img = windows.getViews().get(windows.getViews().size() - 1).findViewById(R.id.img);
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The docked state is detected by the image width equalling 25 dp converted to
                // pixels.
                return img.getLayoutParams().width == DensityUtil.dip2px(img.getContext(), 25);// the half ball at the edge
            }
        }));
        assertTrue(System.currentTimeMillis() - created >= 3000);
    }

    // Rule: the ball follows the SDK's hide broadcast, and its threads end when the service is destroyed.
    @Test
    public void floatingBallHidesOnBroadcastAndEndsWithService() throws Exception {
        login();
        next(MGMainActivity.class, "用户中心").pause().stop().destroy();
        Intent started = shadowOf(game.getApplication()).getNextStartedService();
        // Threads already running FloatWindowService code are taken before create, so only the
        // threads this service starts are checked.
        List<Thread> before = ballThreads();
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, started).create();
        GameHost.idle(1500);
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        View ball = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // This action string is the SDK's hide broadcast; idling the main looper delivers it to
        // the ball.
        game.sendBroadcast(new Intent("com.calrarex.android.sdk.hideFloat"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ball.getVisibility());

        List<Thread> threads = ballThreads();
        threads.removeAll(before);
        // The service must have started at least one thread of its own for the end check to mean
        // anything.
        assertFalse(threads.isEmpty());
        // After destroy, each new thread gets up to 3 seconds to end.
        service.destroy();
        for (Thread t : threads) {
            t.join(3000);
            assertFalse(t.isAlive());
        }
    }

    /**
     * Collects threads whose current stack has any frame in FloatWindowService or in a class whose
     * name starts with it, such as its inner and anonymous classes.
     */
    private static List<Thread> ballThreads() {
        List<Thread> found = new ArrayList<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith(FloatWindowService.class.getName())) {
                    found.add(e.getKey());
                    // One matching frame is enough; the break keeps a thread from being added once
                    // per frame.
                    break;
                }
            }
        }
        return found;
    }

    // Rule: a gift that ran out after it was listed is refused by the stand-in; its message reaches the player, no code.
    @Test
    public void claimOfGiftThatRanOutShowsServerMessage() throws Exception {
        final OemApi oem = GameHost.server.oem;
        final String title = "限量" + System.nanoTime();
        int id = oem.addGift("最后一份", title, 1);
        login();
        final ListView list = tabListing("礼包", title);
        // The count is set to zero after the list showed the gift, so the row still offers 领取 and
        // the refusal comes from the server.
        oem.gifts.get(id).count = 0;
        row(list, title).findViewById(R.id.actionButton).performClick();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "礼包已领完".equals(GameHost.latestToast());
            }
        }));
        GameHost.idle(300);
        // The latest dialog is the loading dialog, now dismissed; no code dialog was shown over
        // it.
        assertTrue(GameHost.latestDialog() instanceof LodingDialog);
        assertFalse(GameHost.latestDialog().isShowing());
        // No claim on the server refers to this gift's id.
        for (OemApi.Claim c : oem.claims) {
            assertFalse(c.oemId == id);
        }
        assertTrue(texts(row(list, title)).endsWith("领取"));
    }

    // Rule: leaving the gift box while its list still loads leaves the request's thread to end without a crash.
    @Test
    public void leavingGiftBoxWhileItLoads() throws Exception {
        login();
        final List<Throwable> crashes = new ArrayList<Throwable>();
        // An exception thrown on a background thread lands in crashes instead of ending the run;
        // the previous handler is restored in finally.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            synchronized (GameHost.server.oem) {// holds the stand-in's answer until the screen is gone
                // The whole lifecycle, from setup to destroy, runs while the server object's lock
                // is held, so the list request can only be answered after the screen is gone.
                Robolectric.buildActivity(OemListActivity.class).setup().pause().stop().destroy();
            }
            // The request thread then gets a second to finish; anything it throws is collected and
            // must leave crashes empty.
            GameHost.idle(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    // Rule: the account page's log-out call clears the account; the login screen opens, and a gift claim then asks to log in.
    @Test
    public void afterPageLogoutClaimAsksToLogIn() throws Exception {
        final String title = "新人" + System.nanoTime();
        GameHost.server.oem.addGift("新人礼包", title, 5);
        login();
        MGMainActivity centre = openCentre();
        clickTab(centre, "客服");
        WebView web = ((LJWebView) shown(centre).getView().findViewById(R.id.web)).getWebView();
        // logoutAccount from the web tab finishes the centre and starts PALoginActivity.
        call(shadowOf(web).getJavascriptInterface("papa"), "logoutAccount");
        assertTrue(centre.isFinishing());
        assertEquals(PALoginActivity.class.getName(), shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The centre is opened again through the game's button; with no account the claim stops at
        // 请先登录 and the server's claim count stays the same.
        final ListView list = tabListing("礼包", title);
        int claims = GameHost.server.oem.claims.size();
        row(list, title).findViewById(R.id.actionButton).performClick();
        GameHost.idle(300);
        assertEquals("请先登录", GameHost.latestToast());
        assertEquals(claims, GameHost.server.oem.claims.size());
    }

    // Rule: a download that fails is marked failed (6) in the download table, and the page is told.
    @Test
    public void failedGameDownloadIsMarkedFailed() throws Exception {
        login();
        ShareWebActivity web = openGamesPage().start().resume().visible().get();
        final WebView view = ((LJWebView) web.findViewById(R.id.web)).getWebView();
        final Object papa = shadowOf(view).getJavascriptInterface("papa");
        call(papa, "initDownloadFactory");
        final String gameId = "" + System.nanoTime() % 100000;
        // The file lies under /missing/ rather than /download/, and the download is expected to
        // fail.
        call(papa, "downloadGameByGameIdAndUrl", gameId, GameHost.server.root() + "/missing/g" + gameId + ".apk", "20", "com.example.g" + gameId);
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Integer.valueOf(6).equals(CentreJobsTest.call(papa, "inquiryGameStatus", gameId, "com.example.g" + gameId));
            }
        }));
        // The page is told by loading a javascript: URL that calls papaGameStatusNotify with the
        // id and the status.
        assertEquals("javascript:papaGameStatusNotify(" + gameId + ",6)", shadowOf(view).getLastLoadedUrl());
    }

    /**
     * Starts the game's login and blocks until its result arrives.
     */
    private void login() throws Exception {
        game.login();
        awaitLogin();
    }

    /**
     * Polls lastLogin, then requires code 1001; a caller that needs a new result must clear
     * game.lastLogin first, since a leftover result passes at once.
     */
    private void awaitLogin() throws Exception {
        assertTrue("no login result", GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.lastLogin != null;
            }
        }));
        assertEquals(1001, game.lastLogin.getCode());
    }

    /**
     * Presses the game's 用户中心 button and returns the centre already resumed.
     */
    private MGMainActivity openCentre() throws Exception {
        return next(MGMainActivity.class, "用户中心").get();
    }

    /** From the centre's web tab, the page asks to open the games page in ShareWebActivity; returns it created. */
    private ActivityController<ShareWebActivity> openGamesPage() throws Exception {
        MGMainActivity centre = openCentre();
        clickTab(centre, "客服");
        WebView tab = ((LJWebView) shown(centre).getView().findViewById(R.id.web)).getWebView();
        // goBrowser makes the tab start another Activity for the URL; that intent is taken from
        // the application's list of started activities.
        call(shadowOf(tab).getJavascriptInterface("papa"), "goBrowser", GameHost.server.root() + "/static/games.html");
        Intent open = shadowOf(game.getApplication()).getNextStartedActivity();
        // Built only up to create, so callers choose how far to bring it.
        return Robolectric.buildActivity(ShareWebActivity.class, open).create();
    }

    /** Clicks the visible view under root whose texts are exactly text. */
    private static void press(View root, String text) throws Exception {
        // A view is pressed only if it is visible, its whole joined text equals text, and
        // performClick returns true, meaning a click listener ran.
        if (root.getVisibility() == View.VISIBLE && texts(root).equals(text) && root.performClick()) {
            GameHost.idle(300);
            return;
        }
        // Otherwise the children are searched depth-first; an AssertionError from a child means
        // nothing matched there, so the next child is tried, and the first success returns.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                try {
                    press(((ViewGroup) root).getChildAt(i), text);
                    return;
                } catch (AssertionError ignored) {
                }
            }
        }
        throw new AssertionError("nothing to press: " + text);
    }

    /** The texts a user sees in a view tree, joined by " | ". */
    private static String texts(View view) {
        // Drops a trailing "|" and the one space before it, so "a | b |" becomes "a | b".
        return GameHost.texts(view).replaceAll(" ?\\|$", "");
    }

    /** A fresh view of the list's row whose texts hold text, or null. */
    private static View row(ListView list, String text) {
        // getView with a null convertView builds a new row each time, so the row always reflects
        // current adapter data; a list with no adapter yields null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (v != null && texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** The footer row (views, comments, likes) of the post whose title is subject. */
    private static View footerOf(ListView list, String subject) {
        // found latches once the title row is reached; the first row from there on that has a
        // praise view is returned, so a footer above the title is never picked.
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            found |= v != null && texts(v).contains(subject);
            if (found && v != null && v.findViewById(R.id.forum_post_praise) != null) {
                return v;
            }
        }
        return null;
    }

    /** Opens the centre on the tab and waits until its list shows a row holding text; returns the list. */
    private ListView tabListing(String tab, final String text) throws Exception {
        MGMainActivity centre = openCentre();
        clickTab(centre, tab);
        // papa_listView is looked up on the whole centre, so the tab just shown must be the one
        // holding that list.
        final ListView list = (ListView) centre.findViewById(R.id.papa_listView);
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, text) != null;
            }
        }));
        return list;
    }

    /** Presses the game's button, then builds the Activity it started, which must be a cls, up to resumed. */
    private <T extends Activity> ActivityController<T> next(Class<T> cls, String button) throws Exception {
        // Presses the button in the game's content view; the intent started must target cls before
        // setup() brings the Activity up to resumed and visible.
        press(game.findViewById(android.R.id.content), button);
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Gives the new Activity's startup work 200 ms to run before the caller checks it.
        GameHost.idle(200);
        return controller;
    }

    /** Calls a method of a page's bridge object, as the page's script would. */
    private static Object call(Object bridge, String method, Object... args) throws Exception {
        // Matches by name, argument count and @JavascriptInterface only, not argument types; the
        // first such method found is invoked.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);// the bridge classes are not public; WebView calls them all the same
                Object result = m.invoke(bridge, args);
                // Idles 300 ms so work the call posted runs before the caller checks its effects.
                GameHost.idle(300);
                return result;
            }
        }
        throw new AssertionError("the page has no " + method);
    }

    /** What the WeChat SDK logged: the app ids it was made with and the requests it refused. */
    private static List<String> wechatLog() {
        List<String> wechat = new ArrayList<String>();
        // Reads the messages Robolectric's ShadowLog captured under the WeChat SDK's tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            wechat.add(item.msg);
        }
        return wechat;
    }

    /** The fragment the centre shows now. */
    private static Fragment shown(MGMainActivity centre) {
        // Relies on the centre hiding every tab but the current one; returns null when every
        // fragment is hidden.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Presses the entry under mainTab whose text is exactly name; press then idles 300 ms.
     */
    private static void clickTab(MGMainActivity centre, String name) throws Exception {
        press(centre.findViewById(R.id.mainTab), name);
    }
}
