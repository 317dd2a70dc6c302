package com.nortevan.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's update-app answer. The update screen shows when the installed version code is
 * below either version. It travels in the "GoatUpdate" intent extra, so it is Serializable.
 */
public class GoatUpdateApp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Below this version code the update is offered.
     */
    @SerializedName("update_version")
    private int updateVersion;

    /**
     * Below this version code the update is required.
     */
    @SerializedName("force_update_version")
    private int forceUpdateVersion;

    /**
     * Where the new package is downloaded from.
     */
    @SerializedName("update_url")
    private String updateUrl;

    /**
     * What the new version brings, shown to the player.
     */
    @SerializedName("update_content")
    private String updateContent;

    public int getUpdateVersion() {
        return updateVersion;
    }

    public int getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
