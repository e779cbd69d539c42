/*
 * Holds one IP address string, which may be null and reassigned.
 */
package app.core.model

data class Connectivity(var ipAddress: String?)
