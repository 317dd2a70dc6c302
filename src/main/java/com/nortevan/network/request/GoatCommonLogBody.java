/*
 * Body for LogService.commonLog, posted to /api/v1/log/common with the logs text and mode.
 */
package com.nortevan.network.request;

/**
 * Request body, sent as JSON.
 */
public class GoatCommonLogBody {

    private String logs;

    private String mode;

    public GoatCommonLogBody(String logs, String mode) {
        this.logs = logs;
        this.mode = mode;
    }
}
