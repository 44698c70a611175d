package com.synetia.managers

/** storing mapping between the event types and raw Strings that will be sent to firebase */
enum class AnalyticsEventName(val rawValue: String) {
    SCREEN_VIEW("screenview")
}
