package com.calrarex.example;

import android.app.Activity;
import android.app.Dialog;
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
        step("login", new Runnable() { public void run() { game.login(); } }, "login");
        step("user centre", new Runnable() { public void run() { com.calrarex.pay.pa.business.PPayCenter.userCenter(game); } }, null);
        step("pay 6", new Runnable() { public void run() { game.pay("6"); } }, null);
        step("create role", new Runnable() { public void run() { com.calrarex.pay.pa.business.PPayCenter.createRole("勇者", "1服"); } }, null);
        step("enter game", new Runnable() { public void run() { com.calrarex.pay.pa.business.PPayCenter.enterGame("勇者", "1服", "1", "100"); } }, null);
        step("check token", new Runnable() { public void run() { game.checkToken(); } }, "checkToken");
        step("log out", new Runnable() { public void run() { game.logout(); } }, null);
    }

    private void step(String name, Runnable action, String expected) {
        System.out.println("== " + name);
        try {
            play(action, expected);
        } catch (Throwable e) {
            System.out.println("[failed] " + e);
        }
    }

    private void play(Runnable action, final String expected) throws Exception {
        final int before = game.results.size();
        Dialog lastDialog = GameHost.latestDialog();
        action.run();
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
