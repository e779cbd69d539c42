/*
 * Immutable value of four strings, compared field by field as a data class.
 */
package app.core.model

data class AppInformation(
    val id: String,
    val appVersion: String,
    val platform: String,
    val createdAt: String
)
