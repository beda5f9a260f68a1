/*
 * Navigates up from the given cancel dialog when its cancel listener fires.
 */
package app.handlers

import androidx.navigation.fragment.findNavController

class DialogCancelListener(private val dialog :CancelDialogFragment) :CancelDialogFragment.CancelListener{

    override fun cancel() {
        dialog.findNavController().navigateUp()
    }

}
