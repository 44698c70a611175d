package com.synetia.managers

/** storing mapping between the different parameter keys and raw Strings that will be sent to firebase */
enum class AnalyticsParameterKeys(val rawValue: String) {
    SCREEN_NAME("screen_name")
}
