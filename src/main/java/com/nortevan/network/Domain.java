/*
 * Maps each backend service to its base URL in four environments: release, sandbox, prepare and
 * feature. getURL picks an entry by environment name and falls back to the release URL when the
 * chosen entry is empty. A JVM system property can override the result for every service.
 */
package com.nortevan.network;

enum Domain {
    CONFIG(
            "https://api.vendor.example",
            "https://apisandbox.vendor.example",
            "https://api-pre.vendor.example",
            "https://api-feature.vendor.example"
    ),
    AUTH(
            "https://api.vendor.example",
            "https://apisandbox.vendor.example",
            "https://api-pre.vendor.example",
            "https://api-feature.vendor.example"
    ),
    USER(
            "https://api.vendor.example",
            "https://apisandbox.vendor.example",
            "https://api-pre.vendor.example",
            "https://api-feature.vendor.example"
    ),
    ORDER(
            "https://api.vendor.example",
            "https://apisandbox.vendor.example",
            "https://api-pre.vendor.example",
            "https://api-feature.vendor.example"
    ),
    LOG(
            "https://sdklog.vendor.example",
            "https://sdklogsandbox.vendor.example",
            "https://api-pre.vendor.example",
            "https://api-feature.vendor.example"
    ),
    REPORT(
            "https://api.vendor.example",
            "https://apisandbox.vendor.example",
            "https://api-pre.vendor.example",
            "https://api-feature.vendor.example"
    ),
    REPORT_WS(
            "wss://ws.vendor.example:9090",
            "wss://wssandbox.vendor.example:9090",
            "",
            ""
    ),
    MSG(
            "https://msgservice.vendor.example",
            "https://msgsandbox.vendor.example",
            "",
            ""
    ),
    AD(
            "https://api.vendor.example",
            "https://apisandbox.vendor.example",
            "",
            ""
    ),

    LOG_HB(
            "https://sdkhb.vendor.example",
            "https://sdkhb.vendor.example",
            "",
            ""
    );

    private String release;

    private String sandbox;

    private String prepare;

    private String feature;

    Domain(String release, String sandbox, String prepare, String feature) {
        this.release = release;
        this.sandbox = sandbox;
        this.prepare = prepare;
        this.feature = feature;
    }

    /**
     * env is matched case-insensitively, so "Sandbox" and "SANDBOX" both select sandbox; any other
     * name throws IllegalArgumentException, and a null env fails at toLowerCase with a
     * NullPointerException.
     */
    public String getURL(String env) {
        String url = "";
        switch (env.toLowerCase()) {
            case "release":
                url = this.release;
                break;
            case "sandbox":
                // An empty sandbox, prepare or feature entry falls back to release; e.g. MSG asked
                // for "prepare" gets its release URL because its prepare entry is empty.
                url = sandbox.equals("") ? this.release : sandbox;
                break;
            case "prepare":
                url = prepare.equals("") ? this.release : prepare;
                break;
            case "feature":
                url = feature.equals("") ? this.release : feature;
                break;
            default:
                throw new IllegalArgumentException("Env is not support");
        }
        // The goat.api.url system property points every service at one server (ws:// form for REPORT_WS).
        String localUrl = System.getProperty("goat.api.url");
        // For REPORT_WS only the leading "http" is swapped, so an https prefix becomes wss and an
        // http prefix becomes ws; every other service uses the property value unchanged.
        if (localUrl != null) url = this == REPORT_WS ? localUrl.replaceFirst("^http", "ws") : localUrl;
        return url;
    }
}
