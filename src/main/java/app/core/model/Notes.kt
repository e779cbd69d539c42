package app.core.model

import l8.b_2

/**
 * updatedAt stays a raw string; nothing here parses or checks its format.
 */
data class Notes(
    val updatedAt: String,
    @b_2("test") val test: String,
)
