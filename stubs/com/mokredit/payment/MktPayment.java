package com.mokredit.payment;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the mokredit (mo9) pay Activity, which no registry serves: it shows no page and
 * finishes at once with RESULT_CANCELED, unless a test has set the next result code with
 * setNextResult (10 means paid to the caller).
 */
public class MktPayment extends Activity {
    private static Integer nextResult;

    /** For tests: the result code the next MktPayment finishes with. */
    public static void setNextResult(int resultCode) {
        nextResult = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(nextResult == null ? RESULT_CANCELED : nextResult);
        nextResult = null;
        finish();
    }
}
