package app.core.model

import com.google.gson.annotations.SerializedName

/**
 * Only ssid and securityType must be given; password and isHidden have defaults.
 */
data class WifiDetails(
    @SerializedName("ssid") val ssid: String,
    @SerializedName("security_type") val securityType: SecurityType,
    @SerializedName("password") val password: String = "",
    @SerializedName("is_hidden") val isHidden: Boolean = false
)
