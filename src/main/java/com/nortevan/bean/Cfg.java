package com.nortevan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The game's remote config, as the server's config answer sends it.
 */
public class Cfg {

    /**
     * 0 skips the privacy agreement at start; any other value shows it.
     */
    @SerializedName("is_show_privacy")
    private int isShowPrivacy;

    /**
     * The page the privacy agreement dialog shows.
     */
    @SerializedName("agreement_terms_url")
    private String agreementTermsUrl;

    @SerializedName("privacy_agreement_url")
    private String privacyAgreementUrl;

    @SerializedName("team_of_service_url")
    private String teamOfServiceUrl;

    /**
     * Customer service page.
     */
    @SerializedName("cs_url")
    private String csUrl;

    @SerializedName("can_change_phone")
    private boolean canChangePhone;

    @SerializedName("can_register_common")
    private boolean canRegisterCommon;

    @SerializedName("can_visitor_login")
    private boolean canVisitorLogin;

    public int getIsShowPrivacy() {
        return isShowPrivacy;
    }

    public String getAgreementTermsUrl() {
        return agreementTermsUrl;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getTeamOfServiceUrl() {
        return teamOfServiceUrl;
    }

    public String getCsUrl() {
        return csUrl;
    }

    public boolean isCanChangePhone() {
        return canChangePhone;
    }

    public boolean isCanRegisterCommon() {
        return canRegisterCommon;
    }

    public boolean isCanVisitorLogin() {
        return canVisitorLogin;
    }
}
