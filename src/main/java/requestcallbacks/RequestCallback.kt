package requestcallbacks

import coil.request.ErrorResult
import coil.request.ImageRequest
import java.io.File
import logging.Logger

/**
 * ImageContent's Coil listener: logs a failed load of the file. mode is the number the caller
 * passes with it (23: ImageContent) and data the request's data.
 */
class RequestCallback(private val file: File, private val mode: Int, private val data: Any?) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        Logger.w("IMAGE :-:-: ImageContent > Coil > ${file.name} > onError > ${result.throwable.message}")
    }
}
