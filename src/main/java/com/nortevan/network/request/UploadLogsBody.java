/*
 * Body of LogHbService.uploadHbLogs, posted to /sdkhblog/v1/ with the log text under log_content.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class UploadLogsBody {

    @SerializedName("log_content")
    private String logContent;

    public UploadLogsBody(String logContent) {
        this.logContent = logContent;
    }
}
