// Stand-in for Datadog's TrackingConsent (com.datadoghq:dd-sdk-android-core 2.x), not served here:
// only GRANTED lets data through.
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED, NOT_GRANTED, PENDING }
