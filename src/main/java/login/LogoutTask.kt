package login

import androidx.lifecycle.LiveDataScope
import kotlin.coroutines.Continuation

/** The liveData block that logs the display out on the server and emits whether it answered. */
class LogoutTask(
    private val viewModel: LoginViewModel,
    private val displayUuid: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (LiveDataScope<Boolean>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Boolean>) = scope.emit(viewModel.logout(displayUuid))
}
