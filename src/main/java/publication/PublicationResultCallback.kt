package publication

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.torvibex.ui.dashboard.publication.PublicationActivity

/** Back from a settings screen: an update that waited for it is handed to the installer again. */
class PublicationResultCallback(@Suppress("unused") private val mode: Int, private val activity: PublicationActivity) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) = activity.installPendingUpdate()
}

/** Hands the downloaded update at pendingIntentUri, if there is one, to the package installer. */
internal fun PublicationActivity.installPendingUpdate() {
    val uri = pendingIntentUri ?: return
    startActivity(
        Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    )
}
