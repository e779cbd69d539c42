package viewmodel

import androidx.lifecycle.LiveDataScope
import app.core.model.request.DownloadedRequests
import download.DownloadViewModel
import kotlin.coroutines.Continuation

/** The liveData block that reports the downloaded contents and emits whether they were recorded. */
class SendLocalContentsTask(
    private val viewModel: DownloadViewModel,
    private val request: DownloadedRequests,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (LiveDataScope<Boolean>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Boolean>) = scope.emit(viewModel.sendLocalContents(request))
}
