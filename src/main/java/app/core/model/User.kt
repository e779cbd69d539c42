/*
 * Models one user account record as a single immutable value type with no behaviour of its own.
 */
package app.core.model

/**
 * As a data class it gets value-based equals, hashCode, copy and toString over every constructor
 * field; fields typed Any take any non-null value, so readers must check or cast their type before
 * use.
 */
data class User(
    val canvaUserId: String,
    val card_id: String,
    val contentTileView: Boolean,
    val createdAt: String,
    val cust_id: String,
    val deletedAt: Any,
    val emailAddress: String,
    val firstName: String,
    val fullName: Any,
    val google_id: Any,
    val id: String,
    val isActive: Boolean,
    val isCanvaConnected: Boolean,
    val isVerified: Boolean,
    val lastName: String,
    val otp: Any,
    val otp_verify: Boolean,
    val phoneNumber: Any,
    val profilePictureUrl: Any,
    val subscription_id: String,
    val token: String,
    val tokenExpiration: String,
    val updatedAt: String
)
