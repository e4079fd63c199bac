package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog SDK's logger, which no registry serves.
 */
public interface ILogger {
    void log(String msg, Throwable throwable);
}
