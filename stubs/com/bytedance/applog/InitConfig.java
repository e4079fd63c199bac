package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog SDK's InitConfig, which no registry serves: it keeps the app
 * id and channel that AppLog.init records.
 */
public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setLogger(ILogger logger) {
    }
}
