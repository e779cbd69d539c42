/*
 * All three fields have defaults, so SyncReceiver() needs no arguments.
 */
package app.core.model

data class SyncReceiver(
    val serverIp: String = "",
    val position: Int = 0,
    val zone: String  = ""
)
