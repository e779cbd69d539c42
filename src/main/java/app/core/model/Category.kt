/*
 * Immutable value whose deletedAt is typed Any, so readers must cast it.
 */
package app.core.model

data class Category(
    val createdAt: String,
    val deletedAt: Any,
    val id: String,
    val name: String,
    val updatedAt: String
)
