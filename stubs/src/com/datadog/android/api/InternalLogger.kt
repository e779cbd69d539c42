// Stand-in for Datadog's InternalLogger (com.datadoghq:dd-sdk-android-core 2.x), not served here:
// the SDK's own logger that it hands to the mappers. No caller here logs through it.
package com.datadog.android.api

interface InternalLogger
