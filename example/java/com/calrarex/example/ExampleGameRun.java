package com.calrarex.example;

import android.app.Activity;
import android.app.Dialog;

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
        }
        Activity next;
        while ((next = GameHost.launchNext()) != null) {
            show(next.getClass().getSimpleName(), next);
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
