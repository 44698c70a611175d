/*
 * Wraps a single AnalyticsEventType so that AnalyticsManager.track(event) can dispatch it by type.
 */
package com.synetia.managers

data class Event(val eventType: AnalyticsEventType)
