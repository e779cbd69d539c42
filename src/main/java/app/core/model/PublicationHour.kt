/*
 * One time range within a day, with both ends kept as text.
 */
package app.core.model

data class PublicationHour(
    val from: String,
    val id: String,
    val to: String
)
