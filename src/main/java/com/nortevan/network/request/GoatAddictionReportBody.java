package com.nortevan.network.request;

/**
 * The play time sent with the addiction report, as JSON.
 */
public class GoatAddictionReportBody {

    private int duration;

    public GoatAddictionReportBody(int duration) {
        this.duration = duration;
    }
}
