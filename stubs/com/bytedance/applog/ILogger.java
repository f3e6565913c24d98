// Stand-in for the ad-attribution SDK's logger interface (com.bytedance.applog), which can't be had here.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
