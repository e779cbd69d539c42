package screen

import androidx.lifecycle.LiveDataScope
import kotlin.coroutines.Continuation

/** The liveData block that erases the contents recorded for this display and emits the result. */
class DeleteAllContentsTask(
    private val viewModel: ScreenViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (LiveDataScope<Boolean>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Boolean>) = scope.emit(viewModel.deleteAllContents())
}
