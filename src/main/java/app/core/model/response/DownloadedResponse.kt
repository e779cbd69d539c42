/*
 * Carries an optional error, a download time string and the downloaded content.
 */
package app.core.model.response

import app.core.model.request.Content

data class DownloadedResponse (
    val errors: Error?,
    val downloadedAt: String?,
    val content: Content?
)
