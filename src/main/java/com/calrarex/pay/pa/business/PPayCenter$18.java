/*
 * Click listener that dismisses the shared popup held in PPayCenter.mPopWindow.
 */
package com.calrarex.pay.pa.business;

import android.view.View;

 final
     class PPayCenter$18 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PPayCenter.mPopWindow.dismiss();
        }
    }
