/*
 * Keeps the server's general info, mostly link addresses, in memory and in preferences for the
 * single INSTANCE. getGeneralInfo returns the memory copy when it has one. Otherwise it starts an
 * asynchronous reload and meanwhile returns the persisted copy. A successful load goes through
 * setGeneralInfo, which fills both stores. The login, registration and help getters prefer the
 * loaded values and fall back to built-in defaults when a value is null or empty.
 */
package com.selvevel.managers;

import android.util.Log;

import com.selvevel.SelvevelApplication;
import com.selvevel.base.BaseResponse;
import com.selvevel.models.GeneralInfo;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.utils.PreferencesUtils;

import retrofit2.Call;

public enum GeneralInfoManager {
    INSTANCE;

    private static final String LOG_TAG = "GeneralInfoManager";

    private static String loginLink = "https://www.weightwatchers.com/loginconsent/#/login/YOUR_WW_CLIENT_ID";
    private static String registrationLink = "https://www.weightwatchers.com/loginconsent/#/registration/YOUR_WW_CLIENT_ID";
    private static String helpLink = "http://www.help.example/troubleshooting-faqs/";

    private GeneralInfo generalInfo;

    public boolean isGeneralInfoLoaded() {
        // Besides checking, a call with no in-memory copy starts a network load as a side effect,
        // and a persisted copy alone counts as loaded.
        return getGeneralInfo() != null ? true : false;
    }

    public GeneralInfo getGeneralInfo() {
        if (generalInfo != null) {
            return generalInfo;
        }

        // Every call made while the memory copy is null starts another request. Its result arrives
        // later through setGeneralInfo, so this call still returns the older persisted value,
        // which may be null before the first success.
        loadGeneralInfo(new APICallback<BaseResponse>());
        return PreferencesUtils.getGeneralInfo(SelvevelApplication.getContext());
    }

    public void setGeneralInfo(GeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
        PreferencesUtils.saveGeneralInfo(SelvevelApplication.getContext(), generalInfo);
    }

    /**
     * Get and store the GeneralInfo object
     */
    public void loadGeneralInfo(final APICallback<BaseResponse> callback) {
        Call<GeneralInfo> call = RetrofitAPI.getService().getGeneralInfo(UserManager.INSTANCE.getToken(), region());

        call.enqueue(new APICallback<GeneralInfo>() {
            @Override
            public void onSuccess(GeneralInfo generalInfo) {
                setGeneralInfo(generalInfo);
                if (callback!=null) callback.onSuccess(new BaseResponse());
            }

            @Override
            public void onApiError(String code, String errorBody, boolean isServerError) {
                Log.w(LOG_TAG, code + " " + errorBody);
                // The empty object is kept only in memory, not saved. Later getGeneralInfo calls
                // return it and stop requesting, and the fallback getters then return their
                // defaults.
                generalInfo = new GeneralInfo();
                if (callback!=null) callback.onApiError(code, errorBody, isServerError);
            }
        });
    }

    /**
     * Always the built-in default, unlike getWWLoginLink, which prefers the loaded value.
     */
    public static String getLoginLink() {
        return loginLink;
    }

    public static String getRegistrationLink() {
        return registrationLink;
    }

    public String getWWLoginLink() {
        if (generalInfo != null && generalInfo.getWwLinkLogin() != null && !generalInfo.getWwLinkLogin().isEmpty()) {
            return generalInfo.getWwLinkLogin();
        } else return loginLink;
    }

    public String getWWRegistrationLink() {
        if (generalInfo != null && generalInfo.getWwLinkRegistration() != null && !generalInfo.getWwLinkRegistration().isEmpty()) {
            return generalInfo.getWwLinkRegistration();
        } else return registrationLink;
    }

    public String getAboutLink() {
        // Has no null check and starts no load, so the in-memory info must already be set by a
        // load or by setGeneralInfo; the terms and privacy getters share this rule.
        return generalInfo.getLinkAbout();
    }

    public String getHelpLink() {
        if (generalInfo != null && generalInfo.getLinkHelp() != null && !generalInfo.getLinkHelp().isEmpty()) {
            return generalInfo.getLinkHelp();
        } else return helpLink;
    }

    public String getTermsLink() {
        return generalInfo.getLinkTerms();
    }

    public String getPrivacyLink() {
        return generalInfo.getLinkPrivacy();
    }

    public int region() {
        // Always 0, so every general info request is sent with that region.
        return 0;
    }
}
