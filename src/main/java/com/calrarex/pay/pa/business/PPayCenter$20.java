/*
 * Click listener for a banner row: it hides the given layout at once and, half a second later,
 * opens the account page through IntentUtil with the Activity kept in PPayCenter.mContext.
 */
package com.calrarex.pay.pa.business;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.calrarex.pay.core.IntentUtil;

final
     class PPayCenter$20 implements View.OnClickListener {
        final LinearLayout llShow;
        PPayCenter$20(LinearLayout llShow) {
            this.llShow = llShow;
        }

        @Override
        public void onClick(View v) {

            // The Handler binds to the looper of the thread that delivers the click, so the
            // account page opens on that thread after 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    IntentUtil.getInstance(PPayCenter.mContext).goMGMainActivityAccount(PPayCenter.mContext);
                }
            }, 500);
            llShow.setVisibility(View.GONE);

        }
    }
