/*
 * Spotlight entry with duration, position and timestamps; spotlightItem may hold another
 * SpotLight, forming a chain that ends in null.
 */
package app.core.model

data class SpotLight(
    val company_id: String,
    val createdAt: String,
    val deletedAt: String,
    val description: String,
    val duration: Long,
    val id: String,
    val image: String,
    val item_name: String,
    val position: Int,
    val spotlightItem: SpotLight?,
    val updatedAt: String,
    val widget_id: String

)
