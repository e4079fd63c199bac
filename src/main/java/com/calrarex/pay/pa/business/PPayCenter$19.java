/*
 * Runnable that, when run, dismisses the popup stored in PPayCenter.mPopWindow.
 */
package com.calrarex.pay.pa.business;

 final
     class PPayCenter$19 implements Runnable {
        @Override
        public void run() {
            PPayCenter.mPopWindow.dismiss();
        }
    }
