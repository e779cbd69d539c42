/*
 * Holds a required password and an optional meeting id, which defaults to null.
 */
package app.core.model

data class Zoom(
    val meetingId: String? = null,
    val password: String
)
