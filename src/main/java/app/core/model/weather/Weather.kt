/*
 * Describes one weather condition by integer id, main label, description and icon string.
 */
package app.core.model.weather

data class Weather(
    val description: String,
    val icon: String,
    val id: Int,
    val main: String
)
