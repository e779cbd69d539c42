/*
 * Sends Timber logs to Datadog. Building the tree initializes the Datadog SDK for the given
 * environment with tracking consent granted, enables the logs feature and then builds the logger.
 * Each log call then forwards its priority, message and throwable to that logger.
 */
package logging

import android.app.Application
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.log.Logs
import com.datadog.android.log.LogsConfiguration
import com.datadog.android.privacy.TrackingConsent
import com.torvibex.R
import timber.log.Timber

/** A Timber tree that starts Datadog for the environment and sends each log to Datadog's logs. */
class DatadogTree(application: Application, environment: String) : Timber.Tree() {
    private val logger: com.datadog.android.log.Logger

    init {
        Datadog.initialize(
            application,
            Configuration.Builder(application.getString(R.string.datadog_client_token), environment).build(),
            TrackingConsent.GRANTED
        )
        Logs.enable(LogsConfiguration.Builder().build())
        logger = com.datadog.android.log.Logger.Builder().build()
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // The tag is dropped; only the priority, the message and the throwable reach Datadog.
        logger.log(priority, message, t)
    }
}
