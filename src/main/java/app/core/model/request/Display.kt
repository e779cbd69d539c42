/*
 * Holds one string id; ScreenStatus can carry it, or null in its place.
 */
package app.core.model.request

data class Display(
    val id: String
)
