/*
 * Read-only ticker settings: text, colors and font size as strings, a Long duration, and style
 * flags.
 */
package app.core.model

data class Ticker(
    val bgColor: String,
    val content: String,
    val duration: Long,
    val fontSize: String,
    val isLoop: Boolean,
    val isBold: Boolean,
    val isItalic: Boolean,
    val isUnderLine: Boolean,
    val isRTL: Boolean,
    val orientation: String,
    val textColor: String
)
