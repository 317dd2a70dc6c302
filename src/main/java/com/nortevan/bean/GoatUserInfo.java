/*
 * Holds the signed-in user's account details as Gson maps them from the user-info answer, each
 * field bound to its JSON key through @SerializedName. A key missing from the answer leaves the
 * Java default: null strings, false booleans, and 0 for authStatus, which reads as not verified.
 */
package com.nortevan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's account details, as the server's user-info answer sends them.
 */
public class GoatUserInfo {

    @SerializedName("goat_account")
    private String goatAccount;

    @SerializedName("phone")
    private String phone;

    /**
     * The annotation, not the field name, decides the mapping, so the camel-case weChatBind still
     * reads the key wechat_bind.
     */
    @SerializedName("wechat_bind")
    private boolean weChatBind;

    /**
     * 0 not verified, 1 verified, 2 being checked, 3 rejected.
     */
    @SerializedName("auth_status")
    private int authStatus;

    @SerializedName("auto_report_account")
    private boolean autoReportAccount;

    public String getGoatAccount() {
        return goatAccount;
    }

    public void setGoatAccount(String goatAccount) {
        this.goatAccount = goatAccount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isWeChatBind() {
        return weChatBind;
    }

    public void setWeChatBind(boolean weChatBind) {
        this.weChatBind = weChatBind;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * Takes any int; nothing here limits it to the four documented states.
     */
    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public boolean isAutoReportAccount() {
        return autoReportAccount;
    }

    public void setAutoReportAccount(boolean autoReportAccount) {
        this.autoReportAccount = autoReportAccount;
    }
}
