/*
 * Item record with category, dietary options and optional prices; Gson maps snake_case keys onto
 * camelCase properties.
 */
package app.core.model

import com.google.gson.annotations.SerializedName as b_2

data class PosCustomId(
    val __v: Int,
    val _id: String,
    val calories: String,
    @b_2("category_name")
    val categoryName: String,
    val company_id: String,
    val createdAt: String,
    val deletedAt: Any,
    val description: String,
    val id: String,
    @b_2("dietary_options")
    val dietaryOptions: String,
    @b_2("item_name")
    val itemName: String,
    val prices: List<Price>?,
    val updatedAt: String
)
