/*
 * Wi-Fi network settings whose Gson names map snake_case keys; constructor defaults leave password
 * empty and isHidden false.
 */
package app.core.model

import com.google.gson.annotations.SerializedName as b_2

data class WifiDetails(
    @b_2("ssid") val ssid: String,
    @b_2("security_type") val securityType: SecurityType,
    @b_2("password") val password: String = "",
    @b_2("is_hidden") val isHidden: Boolean = false
)
