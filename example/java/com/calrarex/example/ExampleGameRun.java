package com.calrarex.example;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.calrarex.pay.R;
import com.calrarex.pay.core.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The README's start command: runs the example game under Robolectric with the server stand-in,
 * plays the game's calls one after another, launches each Activity the SDK starts and prints what
 * the SDK shows and what reaches the game's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    private GameActivity game;

    @Test
    public void play() throws Exception {
        // The stand-in's accounts count as already verified, so login runs through without the real-name form.
        server.AccountApi.requireRealName = false;
        game = GameHost.startGame();
        System.out.println("[server] " + GameHost.server.root());
        GameHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !GameHost.server.oem.clientMsgs.isEmpty() && !PrefUtil.getInstance(game).getResourceUrl().isEmpty();
            }
        });
        System.out.println("[server config cached] " + PrefUtil.getInstance(game).getResourceUrl());
        for (String msg : GameHost.server.oem.clientMsgs) {
            System.out.println("[server got report] " + msg);
        }
        show("game", game);
        step("登录", "login");
        step("用户中心", null);
        step("支付6元", null);
        step("创建角色", null);
        step("进入游戏", null);
        for (String role : server.AccountApi.roles) {
            System.out.println("[server got role] " + role);
        }
        step("校验令牌", "checkToken");
        step("注销", null);
    }

    /** Presses the game's button, then shows what follows. */
    private void step(String button, String expected) {
        System.out.println("== " + button);
        try {
            play(button, expected);
        } catch (Throwable e) {
            System.out.println("[failed] " + e);
        }
    }

    private void play(String button, final String expected) throws Exception {
        final int before = game.results.size();
        Dialog lastDialog = GameHost.latestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && button.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        if (expected != null) {
            GameHost.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return game.results.size() > before && game.results.get(game.results.size() - 1).startsWith(expected);
                }
            });
        }
        GameHost.idle(500);
        Dialog dialog = GameHost.latestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("[dialog] " + GameHost.texts(dialog.getWindow().getDecorView()));
            if (dialog.findViewById(R.id.et_name) != null) {
                // The real-name form: the player types a name and an id number and confirms.
                ((EditText) dialog.findViewById(R.id.et_name)).setText("张三");
                ((EditText) dialog.findViewById(R.id.et_code)).setText("110101199001011234");
                dialog.findViewById(R.id.btn_comit).performClick();
                GameHost.idle(1500);
            }
        }
        Activity next;
        while ((next = GameHost.launchNext()) != null) {
            show(next.getClass().getSimpleName(), next);
            if (next.findViewById(R.id.startPay) != null) {
                // The cashier: the player pays with the chosen channel, and goes back to the game from the result.
                next.findViewById(R.id.startPay).performClick();
                Dialog result = GameHost.awaitDialog(R.id.backGame);
                System.out.println("[dialog] " + GameHost.texts(result.getWindow().getDecorView()));
                result.findViewById(R.id.backGame).performClick();
            }
            next.finish();
            GameHost.idle(200);
        }
        if (GameHost.latestToast() != null) {
            System.out.println("[toast] " + GameHost.latestToast());
        }
        for (int i = before; i < game.results.size(); i++) {
            System.out.println("[callback] " + game.results.get(i));
        }
    }

    private static void show(String name, Activity activity) {
        System.out.println("[screen " + name + "] " + activity.getTitle() + ": " + GameHost.texts(activity.getWindow().getDecorView()));
    }
}
