package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A confirm dialog: a title, a message, and OK running onConfirm; Cancel only closes it. The
 * publication screen's confirm dialogs are this class too. Title, message and cancelable travel in
 * the arguments, so Android can recreate the dialog with a recreated screen; onConfirm does not,
 * and a restored dialog without it closes itself.
 */
class PermissionDialogFragment() : DialogFragment() {
    constructor(@StringRes title: Int, @StringRes message: Int, cancelable: Boolean = true) : this() {
        arguments = bundleOf(TITLE to title, MESSAGE to message, CANCELABLE to cancelable)
    }

    var onConfirm: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = requireArguments().getBoolean(CANCELABLE, true)
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getInt(TITLE))
            .setMessage(requireArguments().getInt(MESSAGE))
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> dismiss() }
            .create()
    }

    override fun onStart() {
        super.onStart()
        if (onConfirm == null) dismiss()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    companion object {
        private const val TAG = "confirm_dialog"
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val CANCELABLE = "cancelable"
    }
}
