/*
 * Two text fields that default to empty strings, so it can be built without arguments.
 */
package app.core.model

data class ServerRequest(
    val isServer: String = "",
    val ipAddress: String = ""
)
