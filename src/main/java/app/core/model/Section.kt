/*
 * Immutable section record with integer width and height, aspect ratio text, an image and
 * timestamps.
 */
package app.core.model

data class Section(
    val aspectRatio: String,
    val createdAt: String,
    val deletedAt: Any,
    val height: Int,
    val id: String,
    val image: String,
    val name: String,
    val updatedAt: String,
    val value: String,
    val width: Int
)
