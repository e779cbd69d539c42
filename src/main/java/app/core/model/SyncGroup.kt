/*
 * Named group of Sync entries; only its syncGroup list can be reassigned.
 */
package app.core.model

data class SyncGroup(
    val id: String,
    val name: String,
    var syncGroup: ArrayList<Sync>
)
