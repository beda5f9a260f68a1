package app.freetrial

import android.view.View
import app.handlers.BaseDialogFragment

/** kind 1: a dialog's close button dismisses it. */
class CloseClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as BaseDialogFragment).dismiss()
        }
    }
}
