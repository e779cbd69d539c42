// Stand-in for Datadog session replay's DrawableToColorMapper (dd-sdk-android-session-replay 2.x),
// not served here. The mappers here only pass it on, so it has no members.
package com.datadog.android.sessionreplay.utils

interface DrawableToColorMapper
