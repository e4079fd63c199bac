package com.pribetra.plugin.api;

import android.app.Activity;
import android.content.Intent;

import standin.ActivityResult;

/**
 * Stand-in for the Pribetra (heepay) pay plugin, which no registry serves: pay opens no cashier and
 * hands the activity's onActivityResult result code 4128 with an extra "respCode" of "-1" (not
 * paid), unless a test has set the next one ("01" paid, "00" failed) with setNextResult.
 */
public class PribetraPlugin {
    private static String nextRespCode;

    /** For tests: the respCode the next pay answers with. */
    public static void setNextResult(String respCode) {
        nextRespCode = respCode;
    }

    /** data is "tokenId,agentId,billNo,payType". */
    public static void pay(Activity activity, String data) {
        Intent result = new Intent().putExtra("respCode", nextRespCode == null ? "-1" : nextRespCode);
        nextRespCode = null;
        ActivityResult.post(activity, 0, 4128, result);
    }
}
