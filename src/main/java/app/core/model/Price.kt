/*
 * Immutable price record, with price and quantity held as text rather than as numbers.
 */
package app.core.model

data class Price(
    val PosCustomId: String,
    val __v: Int,
    val _id: String,
    val createdAt: String,
    val deletedAt: Any,
    val id: String,
    val price: String,
    val quantity: String,
    val status: String,
    val updatedAt: String,
    val venue_id: String
)
