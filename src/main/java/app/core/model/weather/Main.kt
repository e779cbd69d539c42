/*
 * Groups current, feels-like, minimum and maximum temperatures as doubles with integer humidity
 * and pressure.
 */
package app.core.model.weather

data class Main(
    val feels_like: Double,
    val humidity: Int,
    val pressure: Int,
    val temp: Double,
    val temp_max: Double,
    val temp_min: Double
)
