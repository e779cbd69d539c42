/*
 * Holds a mutable ArrayList of Content items, so holders can add or remove entries after
 * construction.
 */
package app.core.model.request

data class FileDeleteRequest(
    val contents: ArrayList<Content>
)
