package com.calrarex.pay.callback;

import android.os.Bundle;

/**
 * Requests from the user-centre fragments to their activity.
 */
public interface FragmentCallBack {

    void callbackFunChart(Bundle bundle);

    void callbackClassifyTipsVisible(Bundle bundle);

    void callbackDownloadCenterVisible(Bundle bundle);

    void callbackFunSimulator(Bundle bundle);

    void callbackClassify(Bundle bundle);

    void callbackForumWelcome(Bundle bundle);

    void callbackUnReadMessage(Bundle bundle);

    void callbackSetTab(Bundle args);

    void callbackPlayVideo(Bundle args);
}
