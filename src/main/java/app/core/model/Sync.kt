/*
 * Holds a reassignable id and role next to a fixed Displays value.
 */
package app.core.model

data class Sync(
    var id: String,
    var role: String,
    val display: Displays,
)
