package viewmodel

import com.torvibex.ui.dashboard.publication.PublicationActivity
import logging.Logger

/**
 * Takes a request's result: 4 the downloaded contents' report (recorded contents are not sent
 * again), 5 the erasing of contents, 6 a status report.
 */
class ResponseHandler(private val mode: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        Logger.i("Publication > response $mode > $result")
        if (mode == 4 && result == true) PublicationActivity.downloadedContents.clear()
    }
}
