package app.ui.events

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.Toast
import databinding.ShadowUserLoginBinding

/** Reports the entered name under the dialog's channel and closes it; a blank name is refused. */
class LoginClickListener(private val binding: ShadowUserLoginBinding, private val dialog: LoginDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val name = binding.loginName.text.toString().trim()
        if (name.isEmpty()) {
            Toast.makeText(view.context, binding.loginName.hint, Toast.LENGTH_SHORT).show()
            return
        }
        AnalyticsTracker.logEvent(dialog.channel, Bundle().apply { putString("name", name) })
        dialog.dismiss()
    }
}
