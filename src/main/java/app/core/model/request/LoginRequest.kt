/*
 * Pairs a display id with a pin string, both required and non-null.
 */
package app.core.model.request

data class LoginRequest(
    val displayId: String,
    val pin: String
)
