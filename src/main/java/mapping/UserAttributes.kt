/*
 * Turns a display into a map of its identifiers, type, company status, venue name and app version.
 * The company and venue entries are null when the display has no company or venue.
 */
package mapping

import app.core.model.Display

/** A display's user properties, as the identification services take them. */
object UserAttributes {
    @JvmStatic fun fromDisplay(display: Display): Map<String, Any?> = mapOf(
        "displayId" to display.displayId,
        "name" to display.name,
        "id" to display.id,
        "displayType" to display.displayType,
        "companyId" to display.companyId,
        "companyStatus" to display.company?.status,
        "venue" to display.venue?.name,
        "appVersion" to display.appVersion
    )
}

fun Display.toMap(): Map<String, Any?> = UserAttributes.fromDisplay(this)
