/*
 * Three Int values, limit, page and total, compared by value as a data class.
 */
package app.core.model

data class Meta(
    val limit: Int,
    val page: Int,
    val total: Int
)
