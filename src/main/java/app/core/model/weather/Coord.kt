/*
 * Holds a latitude and longitude pair as non-null doubles.
 */
package app.core.model.weather

data class Coord(
    val lat: Double,
    val lon: Double
)
