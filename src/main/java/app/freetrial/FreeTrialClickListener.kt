package app.freetrial

import android.view.View

/** kind 0: the dialog's Cancel closes it. */
class FreeTrialClickListener(private val dialog: FreeTrialDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> dialog.dismiss()
        }
    }
}
