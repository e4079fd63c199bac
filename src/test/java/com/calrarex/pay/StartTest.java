package com.calrarex.pay;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.calrarex.example.GameActivity;
import com.calrarex.example.GameHost;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.http.RPCClient;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's start: initConfig and init against the server stand-in, the start without PA_APP_KEY,
 * and the next start on the server roots cached by the first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    // init fetches the config (roots, agreement, switches) and the pay type, caches both, reports the
    // start and the activation, and pre-fetches the one-key login number.
    @Test
    public void initFetchesConfigAndPayTypeAndReportsStart() throws Exception {
        OneKeyLoginManager.setPhone("13800000001");
        final int before = GameHost.server == null ? 0 : GameHost.server.oem.clientMsgs.size();
        try {
            final GameActivity game = GameHost.startGame();
            final PrefUtil pref = PrefUtil.getInstance(game);
            assertTrue(GameHost.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !pref.getResourceUrl().isEmpty() && !pref.getPayType().isEmpty() && msgs(before).contains("\"type\":\"1\"");
                }
            }));
            String root = GameHost.server.root();
            assertTrue(pref.getResourceUrl(), pref.getResourceUrl().contains("\"sdk_function_url\":\"" + root + "\""));
            assertEquals(root + "/static/agreement.html", RPCClient.HTML_AGREEMENT);
            assertEquals("wx-stand-in", RPCClient.WECHAT_APP_ID);
            assertTrue(RPCClient.isShanYanOpen);
            assertTrue(pref.getPayType(), pref.getPayType().contains("\"pay_interface\":1"));
            assertTrue(msgs(before).contains("\"modeltype\":\"start_app\""));
            assertTrue(msgs(before).contains("\"app_key\":\"demo_app_key\""));
            assertTrue(ShadowLog.getLogsForTag("VVV").toString().contains("预取号： code==1000"));
        } finally {
            OneKeyLoginManager.setPhone(null);
        }
    }

    // Without PA_APP_KEY, init shows its toast and stops: no config, pay type or start report.
    @Test
    public void initWithoutAppKeyShowsToastAndStops() throws Exception {
        int before = GameHost.server == null ? 0 : GameHost.server.oem.clientMsgs.size();
        meta().remove("PA_APP_KEY");
        try {
            GameActivity game = GameHost.startGame();
            GameHost.idle(500);
            assertEquals("AndroidManifest.xml中未配置 PA_APP_KEY", GameHost.latestToast());
            assertEquals("", msgs(before));
            PrefUtil pref = PrefUtil.getInstance(game);
            assertEquals("", pref.getResourceUrl() + pref.getPayType());
        } finally {
            meta().putString("PA_APP_KEY", "demo_app_key");
        }
    }

    // A next start (a new process) first applies the roots the last start cached: with the manifest
    // root unreachable, the start still reaches the stand-in.
    @Test
    public void nextStartUsesCachedRoots() throws Exception {
        GameHost.startGame();
        final PrefUtil pref = PrefUtil.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pref.getResourceUrl().isEmpty();
            }
        }));
        Bundle meta = meta();
        meta.putString("PA_SERVER_ROOT", "http://127.0.0.1:1");
        for (String root : new String[]{"PAPA_ACCOUNTROOT", "PAPA_SDK_ROOT", "PAPAPAYROOT", "PAPA_ROOT_URL_LB"}) {
            Field f = RPCClient.class.getField(root);
            f.set(null, null);
        }
        final int before = GameHost.server.oem.clientMsgs.size();
        pref.putPayType("");
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return msgs(before).contains("\"modeltype\":\"start_app\"") && !pref.getPayType().isEmpty();
            }
        }));
        assertEquals(GameHost.server.root(), RPCClient.PAPA_ACCOUNTROOT);
    }

    // Each layout inflates: every view in it, the project's own widgets included, can be made.
    @Test
    public void everyLayoutInflates() throws Exception {
        GameActivity game = GameHost.startGame();
        LayoutInflater inflater = LayoutInflater.from(game);
        for (Field f : R.layout.class.getFields()) {
            try {
                inflater.inflate(f.getInt(null), new FrameLayout(game), false);
            } catch (Exception e) {
                throw new AssertionError("layout " + f.getName() + ": " + e, e);
            }
        }
    }

    private static Bundle meta() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** The /common/client_msg bodies the stand-in got since the count before. */
    private static String msgs(int before) {
        List<String> all = GameHost.server.oem.clientMsgs;
        return before >= all.size() ? "" : all.subList(before, all.size()).toString();
    }
}
