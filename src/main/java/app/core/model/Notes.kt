package app.core.model

import com.google.gson.annotations.SerializedName

/**
 * updatedAt stays a raw string; nothing here parses or checks its format.
 */
data class Notes(
    val updatedAt: String,
    @SerializedName("test") val test: String,
)
