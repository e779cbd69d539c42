package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A confirm dialog: a title, a message, and OK running onConfirm; Cancel only closes it. The
 * publication screen's confirm dialogs are this class too.
 */
class PermissionDialogFragment(
    @StringRes private val title: Int,
    @StringRes private val message: Int,
    private val cancelable: Boolean = true
) : DialogFragment() {
    var onConfirm: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = cancelable
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> dismiss() }
            .create()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    companion object {
        private const val TAG = "confirm_dialog"
    }
}
