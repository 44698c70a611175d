package com.synetia.managers

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.synetia.managers.AnalyticsEventName.SCREEN_VIEW
import com.synetia.managers.AnalyticsEventType.ScreenView
import com.synetia.managers.AnalyticsParameterKeys.SCREEN_NAME
import com.selvevel.SelvevelApplication
import com.selvevel.base.BaseFragment
import com.google.firebase.analytics.FirebaseAnalytics

/** Sending and managing analytics events with Firebase.
 */
object AnalyticsManager {
    //region Properties

    private val mFirebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(SelvevelApplication.getContext())

    /** a map to determine the correct name we assigned to each screen.
     * AS A GUIDELINE, THIS NAMES SHOULD BE UNIQUE (identified intuitively by humans at a glance without ambiguity) */
    private val screenNames: HashMap<String, String> = hashMapOf(
        // activities
        "SplashActivity" to "Splash",
        "IntroActivity" to "Intro",
        "StartActivity" to "Start",
        "LogInActivity" to "Login",
        "RegisterActivity" to "Register",
        "SetupScaleActivity" to "Setup Scale",
        "SelectUserSlotActivity" to "Select User Slot",
        "FirstReadingActivity" to "Fist Reading",
        "SyncGoogleFitActivity" to "Sync Google Fit",
        "ScaleConnectActivity" to "Scale Connect",
        "ReadingsActivity" to "Readings",
        "ReadingDetailActivity" to "Reading Detail",
        "ReadingDeleteActivity" to "Delete Reading",
        "ReadingSuccessActivity" to "Reading Success",
        "SettingsActivity" to "Settings",
        "EditProfileActivity" to "Edit Profile",
        "WebViewActivity" to "Web View",
        "PDFViewerActivity" to "PDF View",
        "EditHeightActivity" to "Edit Height",
        "GoalWeightActivity" to "Goal Weight",
        "AddManualDataActivity" to "Add Manual Data",
        "EditScaleActivity" to "Edit Scale",
        "GraphDetailActivity" to "Graph Detail",
        "ContactUsActivity" to "Contact Us",
        // fragments
        "AccountFragment" to "Account",
        "DashboardFragment" to "Dashboard",
        "SetupProfileStep1Fragment" to "Setup - Birth Date",
        "SetupProfileStep2Fragment" to "Setup - Gender & Photo",
        "SetupProfileStep3Fragment" to "Setup - Height",
        "MyScalesFragment" to "My Scales"
    )

    //endregion

    //region Public Methods

    /** track an event for screenviews easier and faster with less boilerplate code */
    fun track(activity: Activity) {
        track(activity, null)
    }

    /** @see track(activity) */
    fun track(activity: Activity, screenName: String?) {
        track(
            Event(
                ScreenView(
                    if (screenName == null)
                        activity.localClassName
                            .split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            .takeIf { it.isNotEmpty() }?.last() ?: ""
                    else "",
                    screenName
                )
            )
        )
    }

    /** @see track(Activity) */
    fun track(fragment: BaseFragment) {
        track(fragment, null)
    }

    /** @see track(fragment) */
    fun track(fragment: BaseFragment, screenName: String?) {
        track(Event(ScreenView(fragment.TAG, screenName)))
    }

    /** dispatches an analytics event: a screenview is logged under its mapped name, or its own screen name */
    fun track(event: Event) {
        when (val type = event.eventType) {
            is ScreenView -> track(screenNames[type.fileName] ?: type.screenName)
        }
    }

    //endregion

    //region Private Methods

    /** log a screenview event on firebase. */
    private fun track(screenName: String?) {
        val name = screenName ?: ""

        if (TextUtils.isEmpty(name))
            return

        logEvent(
            SCREEN_VIEW, hashMapOf(
                SCREEN_NAME to name
            )
        )
    }

    /** sending an analytics event to Firebase */
    private fun logEvent(name: AnalyticsEventName, parameters: Map<AnalyticsParameterKeys, String>) {
        if (parameters.isEmpty()) {
            return
        }

        val parametersBundle = Bundle()

        for (entry in parameters.entries) {
            parametersBundle.putString(entry.key.rawValue, entry.value)
        }
        mFirebaseAnalytics.logEvent(name.rawValue, parametersBundle)
    }

    //endregion
}
