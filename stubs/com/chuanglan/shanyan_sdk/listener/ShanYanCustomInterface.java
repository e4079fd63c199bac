package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ShanYan one-key login SDK's custom view click listener, which no registry serves.
 */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
