package com.synetia.managers

sealed class AnalyticsEventType {
    /** @property fileName - class name of the screen, used to look up its mapped screen name
     * @property screenName - for dynamic cases of screenviews (showing inside a fragment), this will hold the screen name value. */
    class ScreenView(val fileName: String, val screenName: String?) : AnalyticsEventType()
}
