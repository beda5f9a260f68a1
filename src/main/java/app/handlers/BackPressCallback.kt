/*
 * Handles back presses on the result page, and the callback is enabled from the start. When image
 * URLs are present it navigates up at once. Otherwise it shows a cancel dialog, and that dialog's
 * listener leaves the page.
 */
package app.handlers

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.android.cynodex.page.result.ResultFragment

class BackPressCallback(private val fragment:ResultFragment) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {

        if (fragment.hasImageUrls) {
            fragment.findNavController().navigateUp()
        } else {
            CancelDialogFragment()
                .apply {
                    // The listener holds the dialog itself, so navigateUp runs on the dialog's own
                    // nav controller.
                    listener = BackPressDialogListener(this)
                }
                .show(fragment.childFragmentManager, "res")
        }

    }

    class BackPressDialogListener(private val dialog :CancelDialogFragment) :CancelDialogFragment.CancelListener{

        override fun cancel() {
            dialog.findNavController().navigateUp()
        }

    }

}
