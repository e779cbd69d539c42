/*
 * Immutable value describing one widget: display settings, timestamps kept as plain strings, and
 * nested YouTube and SpotLight item lists; only widget_data is optional, defaulting to null.
 */
package app.core.model

data class Widget(
    val caption: Boolean,
    val company_id: String,
    val createdAt: String,
    val deletedAt: String,
    val description: String,
    val id: String,
    val image: String,
    val isCustom: Boolean,
    val refreshRate: Int,
    val spotlightItemDuration: Long,
    val spotlightType: String,
    val title: String,
    val type: String,
    val updatedAt: String,
    val url: String,
    val widget_data: String? = null,
    val youtubeWidgets: List<YouTube>,
    val spotlightItems:ArrayList<SpotLight>,
    val spotlight_items_group: ArrayList<SpotLight>
)
