/*
 * Routes a click to one of four actions picked by type, casting handler to the class that action
 * needs, so a handler that does not match its type fails with a ClassCastException. Type 0 counts
 * quick taps on the about screen in counters held by LoginDialog's companion and opens that dialog
 * on the fifth. Type 1 clears in the editor, type 2 logs an analytics event and refreshes the
 * free-trial prompt, and any other type dismisses the permissions dialog before calling its
 * listener.
 */
package app.ui.events

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsTracker
import com.android.cynodex.page.about.AboutUsFragment
import com.android.cynodex.page.create.EditorViewManager
import app.freetrial.FreeTrialDialog
import app.handlers.PermissionsDialogFragment

class ClickHandler(private val handler: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Five taps, each within 800 ms of the previous one, open the shadow login dialog
                val fragment = handler as AboutUsFragment
                val activity = fragment.activity as AppCompatActivity
                val currentTimeMillis = System.currentTimeMillis()
                // Taps at 0, 500 and 1400 ms give counts 1, 2, then 1 again, because 900 ms passed
                // since the last tap.
                if (currentTimeMillis - LoginDialog.lastClickTime > 800L) {
                    LoginDialog.clickCount = 1
                } else {
                    LoginDialog.clickCount++
                }
                LoginDialog.lastClickTime = currentTimeMillis
                if (LoginDialog.clickCount >= 5) {
                    val dialog = LoginDialog()
                    dialog.gravity = Gravity.CENTER
                    dialog.outsideCancelable = false
                    val fragmentManager = activity.supportFragmentManager
                    dialog.show(fragmentManager, "ShadowUserLoginDialog")
                    // Starting again at 1 means four more quick taps reopen the dialog.
                    LoginDialog.clickCount = 1
                }
            }
            1 -> EditorViewManager.onClearClick(handler as EditorViewManager, view)
            2 -> {
                val dialog = handler as FreeTrialDialog
                val bundle = Bundle()
                bundle.putString("free_trial_change_keyword", "default")
                AnalyticsTracker.logEvent("click", bundle)
                dialog.refreshPrompt()
            }
            else -> {
                val dialog = handler as PermissionsDialogFragment
                dialog.dismiss()
                // When no listener is set, the dialog is only dismissed.
                dialog.listener?.onGrant()
            }
        }
    }
}
