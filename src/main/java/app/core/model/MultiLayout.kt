/*
 * Long duration and Int position, with an optional Layout and two optional string ids.
 */
package app.core.model

data class MultiLayout(
    val duration: Long,
    val layouts: Layout?,
    val multiMenuId: String?,
    val position: Int,
    val publicationUniqueItemId: String?
)
