/*
 * Pairs a String id with a Long diff, and equality compares both fields.
 */
package app.core.model

data class FindPublication(
    val diff: Long,
    val id : String
)
