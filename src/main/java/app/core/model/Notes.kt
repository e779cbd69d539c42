/*
 * Note record; Gson reads the test property from the JSON key test.
 */
package app.core.model

import com.google.gson.annotations.SerializedName as b_2

data class Notes(
    val updatedAt: String,
    @b_2("test") val test: String,
)
