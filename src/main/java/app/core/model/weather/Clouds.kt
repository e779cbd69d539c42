/*
 * Holds one non-null integer cloud field, named all.
 */
package app.core.model.weather

data class Clouds(
    val all: Int
)
