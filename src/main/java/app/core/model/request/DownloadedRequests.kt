/*
 * Pairs a download time string with many Content items; contents defaults to an empty list rather
 * than null.
 */
package app.core.model.request

data class DownloadedRequests(
    val downloadedAt: String?,
    val contents: List<Content> = listOf()
)
