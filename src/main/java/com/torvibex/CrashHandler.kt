package com.torvibex

import timber.log.Timber

/** Logs an uncaught exception, then hands it to the handler that was there before. */
class CrashHandler : Thread.UncaughtExceptionHandler {
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Timber.e(throwable, "NeonApplication > uncaught exception on ${thread.name}")
        previous?.uncaughtException(thread, throwable)
    }
}
