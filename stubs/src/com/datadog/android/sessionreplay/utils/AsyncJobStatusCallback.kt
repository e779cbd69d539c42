// Stand-in for Datadog session replay's AsyncJobStatusCallback (dd-sdk-android-session-replay 2.x),
// not served here. No caller here starts an asynchronous job, so it has no members.
package com.datadog.android.sessionreplay.utils

interface AsyncJobStatusCallback
