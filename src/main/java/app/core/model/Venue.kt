/*
 * Holds one venue record as read from JSON with Gson, where each property maps to a JSON key of
 * the same name except the two annotated through the b_2 alias of SerializedName.
 */
package app.core.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Properties typed Any accept whatever JSON value type arrives, so callers must check the runtime
 * type before use.
 */
data class Venue(
    val city: String,
    val clientId: Any,
    val clientSecret: Any,
    val country: String,
    val createdAt: String,
    val deletedAt: Any,
    val emailAddress: String,
    val fullName: String,
    val id: String,
    val image: String,
    val name: String,
    val patientQueFeed: String,
    val phoneNumber: String,
    @b_2("service_type")
    val serviceType: Any,
    val state: String,
    val streetAddress: String,
    val suite: Any,
    val territory: Any,
    val timezone: String,
    val title: String,
    val updatedAt: String,
    @b_2("useraccessType")
    val userAccessType: Any,
    val zipCode: String
)
