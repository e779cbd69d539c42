/*
 * Wraps a list of Error values in one immutable object.
 */
package app.core.model.error

data class ErrorList(
    val errors: List<Error>
)
