/*
 * Bundles an optional view timestamp with nullable content, playlist, display, venue and company.
 */
package app.core.model.request

data class ViewRequest (
    val viewAt: Long?,
    val content: Content?,
    val playlist: Playlist?,
    val display: Display?,
    val venue: Venue?,
    val company: Company?
)
