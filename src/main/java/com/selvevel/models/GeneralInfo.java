/*
 * Gson-mapped response of web links and contact details. The UK fields have initializers that Gson
 * keeps when their JSON keys are missing, because the class has an implicit no-argument
 * constructor. The non-UK fields stay null unless the response supplies them. Only the non-UK
 * fields have getters here.
 */
package com.selvevel.models;

import com.selvevel.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GeneralInfo extends BaseResponse {
    @SerializedName("ww_link_login")
    private String wwLinkLogin;

    @SerializedName("ww_link_registration")
    private String wwLinkRegistration;

    @SerializedName("link_about")
    private String linkAbout;

    @SerializedName("link_help")
    private String linkHelp;

    @SerializedName("link_terms")
    private String linkTerms;

    @SerializedName("link_privacy")
    private String linkPrivacy;

    /**
     * The UK defaults below apply only while the response omits these keys; a present key
     * overwrites them.
     */
    @SerializedName("link_about_uk")
    private String linkAboutUK = "https://www.scales-vendor.example/quick-user-guide";

    @SerializedName("link_help_uk")
    private String linkHelpUK = "https://www.scales-vendor.example/troubleshooting-faqs";

    @SerializedName("link_terms_uk")
    private String linkTermsUK = "https://www.scales-vendor.example/terms-of-service";

    @SerializedName("link_privacy_uk")
    private String linkPrivacyUK = "https://www.scales-vendor.example/privacy-policy";

    @SerializedName("contact_phone_uk")
    private String contactNumberUK = "00000000000";

    @SerializedName("contact_email_uk")
    private String contactEmailUK = "info@scales-vendor.example";

    @SerializedName("contact_phone")
    private String contactNumber;

    @SerializedName("contact_email")
    private String contactEmail;

    /**
     * Each getter returns the raw field, so it returns null when the response lacked that key.
     */
    public String getWwLinkLogin() {
        return wwLinkLogin;
    }

    public String getWwLinkRegistration() {
        return wwLinkRegistration;
    }

    public String getLinkAbout() {
        return linkAbout;
    }

    public String getLinkHelp() {
        return linkHelp;
    }

    public String getLinkTerms() {
        return linkTerms;
    }

    public String getLinkPrivacy() {
        return linkPrivacy;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }

}
