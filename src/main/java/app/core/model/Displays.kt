/*
 * Mutable display record holding id, displayId and a nullable connectivity.
 */
package app.core.model

data class Displays(
    var id: String,
    var displayId: String,
    var connectivity: Connectivity?
) {
}
