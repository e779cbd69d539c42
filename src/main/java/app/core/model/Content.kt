/*
 * Holds one uploaded item's metadata, including size, duration, dimensions, URLs and status, in
 * read-only properties.
 */
package app.core.model

/**
 * Only width and height have defaults (1920 and 1080) when omitted, and both still accept an
 * explicit null.
 */
data class Content(
    val accessType: String,
    val createdAt: String,
    val deletedAt: Any,
    val duration: Long,
    val fileSize: Long,
    val height: Int?= 1080,
    val id: String,
    val mimeType: String,
    val rating: Any,
    val s3Key: String,
    val signedUrl: String,
    val src: String,
    val status: String,
    val subtitleUrl: String?,
    val thumbnailUrl: String,
    val title: String,
    val type: String,
    val uploadedAt: String,
    val width: Int?=1920
)
