package com.torvibex

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

/** Logs when the app as a whole comes to the foreground or goes to the background. */
class AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) = Timber.i("NeonApplication > app in foreground")

    override fun onStop(owner: LifecycleOwner) = Timber.i("NeonApplication > app in background")
}
