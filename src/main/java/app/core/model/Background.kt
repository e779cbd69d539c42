/*
 * Holds one background's string fields with an error list; every field is non-null, including
 * deletedAt.
 */
package app.core.model

import app.core.model.error.Error

data class Background(
    val error: List<Error>,
    val id: String,
    val src: String,
    val title: String,
    val link: String,
    val type: String,
    val createdAt: String,
    val updatedAt: String,
    val deletedAt: String
)
