/*
 * Pairs one Content item with a download time string; both may be null, and id defaults to null
 * when omitted.
 */
package app.core.model.request

data class DownloadedRequest(
    val downloadedAt: String?,
    val content: Content?,
    val id:Long?=null
)
