/*
 * Wraps two API calls as suspend functions that give true only for a successful response.
 * IOExceptions are logged and become false, while other exceptions propagate. The liveData tasks
 * emit these results.
 */
package screen

import androidx.lifecycle.ViewModel
import app.core.model.request.ScreenStatus
import data.AppRepository
import logging.Logger
import java.io.IOException

/** The screen's status reports and the erasing of its recorded contents. */
class ScreenViewModel(private val repository: AppRepository) : ViewModel() {
    suspend fun updateScreenStatus(status: ScreenStatus): Boolean = try {
        repository.api.updateDisplayStatus(status).isSuccessful
    } catch (e: IOException) {
        Logger.error(e, "API :-:-: API-v1/display-status > failed")
        false
    }

    suspend fun deleteAllContents(): Boolean = try {
        repository.api.deleteAllContents().isSuccessful
    } catch (e: IOException) {
        Logger.error(e, "API :-:-: API-v1/displayLocalContents/deleteAll > failed")
        false
    }
}
