/*
 * Label and value pair, which Gson reads from the JSON keys label and value.
 */
package app.core.model

import com.google.gson.annotations.SerializedName as b_2

data class SecurityType(
    @b_2("label")
    val label: String,
    @b_2("value")
    val value: String
)
