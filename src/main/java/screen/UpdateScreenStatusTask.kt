package screen

import androidx.lifecycle.LiveDataScope
import app.core.model.request.ScreenStatus
import kotlin.coroutines.Continuation

/** The liveData block that reports the screen's status and emits whether the server took it. */
class UpdateScreenStatusTask(
    private val viewModel: ScreenViewModel,
    private val status: ScreenStatus,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (LiveDataScope<Boolean>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Boolean>) = scope.emit(viewModel.updateScreenStatus(status))
}
