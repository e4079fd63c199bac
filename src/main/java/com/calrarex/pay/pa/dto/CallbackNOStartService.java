package com.calrarex.pay.pa.dto;

/**
 * Called when the pay result dialog closes without bringing back the floating ball.
 */
public interface CallbackNOStartService {

    void noStartService();
}
