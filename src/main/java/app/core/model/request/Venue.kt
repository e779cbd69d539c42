/*
 * Holds one string id, compared by value like the other id holders.
 */
package app.core.model.request

data class Venue(
    val id: String
)
