/*
 * Describes a company record read from JSON with Gson. Annotated properties take the server's key,
 * and unannotated ones use the property name as the key. Only image, isAppDeleteContent and status
 * are declared nullable.
 */
package app.core.model

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any receive whatever Gson builds for the JSON value, such as a String, Double
 * or map, so callers must check the type before use.
 */
data class Company(
    val category: Category,
    val clientId: Any,
    val clientSecret: Any,
    @SerializedName("company_tier")
    val companyTier: Any,
    val createdAt: String,
    @SerializedName("credit_display")
    val creditDisplay: Any,
    @SerializedName("cust_id")
    val customerId: Any,
    val deletedAt: Any,
    val id: String,
    val image: String?,
    val isAppDeleteContent: Boolean?,
    val isPastDue: Boolean,
    val isRestart: Boolean,
    val name: String,
    // The server-side key is spelled "premimumFeature"
    @SerializedName("premimumFeature")
    val premiumFeature: Premium,
    @SerializedName("service_type")
    val serviceType: Any,
    @SerializedName("space_storage")
    val spaceStorage: String,
    @SerializedName("subscription_id")
    val subscriptionId: Any,
    val updatedAt: String,
    @SerializedName("useraccessType")
    val userAccessType: Any,
    val status: String?
)
