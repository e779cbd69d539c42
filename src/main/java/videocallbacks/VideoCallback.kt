package videocallbacks

/** Told when a video has played to its end, or failed and so ended. */
fun interface VideoCallback {
    fun onVideoEnded()
}
