package publication

import com.torvibex.ui.dashboard.publication.PublicationActivity
import core.AppUtils

/**
 * Whether the display's company lets the screen play. For "expired" and "deactive" the screen's
 * own checkCompanyStatus drops the publication and holds the details panel; the helpers that would
 * start or advance playback ask this first, so none of them gets past that check.
 */
internal fun PublicationActivity.playAllowed(): Boolean = !AppUtils.isBlocked(this)
