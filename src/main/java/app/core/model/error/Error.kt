/*
 * Holds one error's numeric code, detail text and title as an immutable value.
 */
package app.core.model.error

data class Error(
    val code: Int,
    val detail: String,
    val title: String
)
