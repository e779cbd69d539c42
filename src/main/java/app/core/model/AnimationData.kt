/*
 * Pairs a label with an optional value that defaults to null.
 */
package app.core.model

data class AnimationData(
    val label: String,
    val value: String? = null,
)
