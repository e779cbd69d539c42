/*
 * Data class for one display record, grouping its company, connectivity, venue, notes and errors.
 * Gson's SerializedName, imported as b_2, binds the socket_id and socket_status keys to camel-case
 * properties.
 */
package app.core.model

import app.core.model.error.Error

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only id and lastContentCheck are var, so they alone can change after construction. appVersion
 * and deletedAt are typed Any, so they keep whatever type they are given.
 */
data class Display (
    val error: List<Error>,
    val activeHours: Int,
    val appVersion: Any,
    val aspectRatio: String,
    val company: Company,
    val companyId: String,
    val connectivity: Connectivity,
    val createdAt: String,
    val deletedAt: Any,
    val details: String,
    val displayId: String,
    val displayType: String,
    var id: String,
    val isCustomUpdate: Boolean,
    val isSyncGroup: Boolean,
    val isUpdate: Boolean,
    val image: String,
    var lastContentCheck: String,
    val lastHealthCheck: String,
    val name: String,
    val notes: List<Notes>,
    val pin: String,
    val kioskPin: String,
    @b_2("socket_id") val socketId: String,
    @b_2("socket_status") val socketStatus: String,
    val status: String,
    val trialStatus: String?,
    val updatedAt: String,
    val venue: Venue,
    @b_2("wifiDetails") val wifiDetails: String?
)
