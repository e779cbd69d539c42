/*
 * One weekday's schedule, with a numeric day, an active flag and hour ranges.
 */
package app.core.model

data class PublicationDay(
    val id: String,
    val isActive: Boolean,
    val publicationHours: List<PublicationHour>,
    val weekDay: Int
)
