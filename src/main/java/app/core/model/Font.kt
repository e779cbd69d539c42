/*
 * Six-string font record; even fontSize is stored as a String, not a number.
 */
package app.core.model

data class Font(
    val _id: String,
    val name: String,
    val src: String,
    val type: String,
    val textColor: String,
    val fontSize:String
)
