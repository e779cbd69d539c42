package app.core.model.request

/**
 * A content reported by its id; the id is null when a downloaded file had no content.
 */
data class Content(
    val id: String?
)
