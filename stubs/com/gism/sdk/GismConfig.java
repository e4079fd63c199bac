package com.gism.sdk;

import android.content.Context;

/**
 * Stand-in for the Gism (UC) SDK's GismConfig, which no registry serves: it keeps the app id,
 * name and channel that GismSDK.init records.
 */
public class GismConfig {
    String appId;
    String appName;
    String appChannel;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
