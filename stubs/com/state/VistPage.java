package com.state;

import android.content.Context;

/**
 * Stand-in for the statistics library's page visit point, which no registry serves: the page's
 * group and name, sent to the SDK's server as JSON inside a StatMainBean.
 */
public class VistPage {
    private String groupName;
    private String pageName;

    public VistPage(Context context) {
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
