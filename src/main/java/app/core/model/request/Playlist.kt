/*
 * Holds one string id, compared by value through the data class.
 */
package app.core.model.request

data class Playlist(
    val id: String
)
