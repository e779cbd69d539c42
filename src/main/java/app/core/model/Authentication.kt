/*
 * Bundles two tokens and a display UUID alongside a list of errors.
 */
package app.core.model

import app.core.model.error.Error

data class Authentication(
    val error: List<Error>,
    val accessToken: String,
    val refreshToken: String,
    val displayUuid: String
)
