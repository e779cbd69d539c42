/*
 * Records a boolean status with a Long time and a Display that may be null.
 */
package app.core.model.request

data class ScreenStatus(
    val status: Boolean,
    val time: Long,
    val display: Display?
)
