package login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.core.model.request.Display
import app.core.model.request.LoginRequest
import app.core.model.request.ScreenStatus
import com.torvibex.ui.start.login.SingleLiveEvent
import data.AppRepository
import kotlinx.coroutines.Dispatchers
import logging.Logger
import util.Utils
import utils.SessionManager
import di.AppContext
import java.io.IOException
import java.net.HttpURLConnection
import kotlin.coroutines.CoroutineContext

/** Login, the display's theme and logout, against the backend. */
class LoginViewModel(private val repository: AppRepository) : ViewModel() {
    val themeResult = SingleLiveEvent<SingleLiveEvent.ThemeResult>()
    val loginResult = SingleLiveEvent<SingleLiveEvent.LoginResult>()
    val themeContext: CoroutineContext = Dispatchers.IO
    val loginContext: CoroutineContext = Dispatchers.IO

    private val store get() = SessionManager(AppContext.provider())

    /** On success the authentication is stored before Success is posted. */
    suspend fun login(request: LoginRequest) {
        loginResult.postValue(
            try {
                val response = repository.api.login(request)
                val authentication = response.body()?.data
                if (response.isSuccessful && authentication != null) {
                    store.setAuthentication(authentication)
                    Logger.i("API :-:-: Login > API-v1/auth/displayLogin > success")
                    SingleLiveEvent.LoginResult.Success
                } else {
                    SingleLiveEvent.LoginResult.Failure(AppRepository.errorMessage(response))
                }
            } catch (e: IOException) {
                Logger.error(e, "API :-:-: Login > API-v1/auth/displayLogin > failed")
                SingleLiveEvent.LoginResult.Failure(e.message)
            }
        )
    }

    suspend fun loadTheme() {
        try {
            val response = repository.api.getTheme()
            response.body()?.data?.src?.let { themeResult.postValue(SingleLiveEvent.ThemeResult.Success(it)) }
        } catch (e: IOException) {
            Logger.error(e, "API :-:-: Login > API-v2/theme > failed")
        }
    }

    /** Emits only when the server no longer accepts the stored session. */
    fun getUserScreenTheme(): LiveData<Int> = liveData(Dispatchers.IO) {
        try {
            val response = repository.api.getTheme()
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) emit(response.code())
        } catch (e: IOException) {
            Logger.error(e, "API :-:-: Download > API-v2/theme > failed")
        }
    }

    /**
     * Logs the display out on the server; true when it answered with success. The display is first
     * reported offline, as its screen's teardown would, while the token that the logout revokes holds.
     */
    suspend fun logout(displayUuid: String): Boolean = try {
        store.getDisplay()?.id?.let { repository.api.updateDisplayStatus(ScreenStatus(false, Utils.getCurrentTimestamp(), Display(it))) }
        repository.api.logout(displayUuid).isSuccessful
    } catch (e: IOException) {
        Logger.error(e, "API :-:-: API-v1/display/logout/{id} > failed")
        false
    }
}
