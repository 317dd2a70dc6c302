// Stand-in for ByteDance's AppLog analytics SDK (com.bytedance.applog): the logger hook that InitConfig carries.
package com.bytedance.applog;

/**
 * Receives AppLog's own log lines.
 */
public interface ILogger {
    void log(String msg, Throwable throwable);
}
