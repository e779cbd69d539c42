package logging

import timber.log.Timber

/**
 * The app's logger over Timber. The screens reach it under several names (AppLog.logger, Logger.instance,
 * Logger.ROOT, AppLogger, Logger.logger, Logger.tree); each name is this one object.
 */
object Logger {
    @JvmField val instance = this
    @JvmField val ROOT = this
    @JvmField val logger = this
    @JvmField val tree = this

    @JvmStatic fun i(message: String) = Timber.i(message)
    @JvmStatic fun e(message: String) = Timber.e(message)
    @JvmStatic fun w(message: String) = Timber.w(message)
    @JvmStatic fun error(t: Throwable, message: String) = Timber.e(t, message)

    fun info(message: String) = i(message)
    fun log(message: String) = i(message)
    fun warn(t: Throwable, message: String) = Timber.w(t, message)
    fun warn(message: String) = w(message)
    fun logException(t: Throwable, message: String) = error(t, message)
}
