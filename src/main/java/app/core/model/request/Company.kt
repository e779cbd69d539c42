/*
 * Holds a single string id, with equality by value from the data class.
 */
package app.core.model.request

data class Company(
    val id: String
)
