/*
 * Holds one error's title, detail text and integer code, none of them nullable.
 */
package app.core.model.response

data class Error (
    val title: String,
    val detail: String,
    val code: Int
)
