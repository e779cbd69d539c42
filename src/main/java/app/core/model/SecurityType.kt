package app.core.model

import com.google.gson.annotations.SerializedName

/**
 * Neither label nor value has a default, so both must be passed.
 */
data class SecurityType(
    @SerializedName("label")
    val label: String,
    @SerializedName("value")
    val value: String
)
