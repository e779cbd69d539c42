/*
 * Three string fields; priority is a String, so numeric ordering requires parsing first.
 */
package app.core.model

data class Layout(
    val id: String,
    val priority: String,
    val value: String
)
