/*
 * Dialog fragment over the shadow-user login layout that checks four views exist and wires the
 * submit button to LoginClickListener and the close icon to PopupClickListener. Its companion
 * keeps the tap count and last tap time that ClickHandler uses to decide when to open it; these
 * persist across instances.
 */
package app.ui.events

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aiartgenerator.cynodex.R
import androidx.viewbinding.ViewBindings
import databinding.ShadowUserLoginBinding
import app.handlers.BaseDialogFragment

class LoginDialog : BaseDialogFragment(R.layout.dialog_shadow_user_login) {
    var channel = "example_login"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds the layout's views; the first missing one is reported by its resource name
        var id = R.id.bg
        if ((ViewBindings.findChildViewById<View>(view, R.id.bg) as ConstraintLayout?) != null) {
            id = R.id.btn
            val btn = ViewBindings.findChildViewById<View>(view, R.id.btn) as TextView?
            if (btn != null) {
                id = R.id.btn_close
                val btnClose = ViewBindings.findChildViewById<View>(view, R.id.btn_close) as ImageView?
                if (btnClose != null) {
                    id = R.id.login_name
                    val loginName = ViewBindings.findChildViewById<View>(view, R.id.login_name) as EditText?
                    if (loginName != null) {
                        // The root view must be a ConstraintLayout, or this cast throws.
                        view as ConstraintLayout
                        val binding = ShadowUserLoginBinding(btn, btnClose, loginName)
                        btn.setOnClickListener(LoginClickListener(binding, this))
                        // PopupClickListener receives this dialog and code 0.
                        btnClose.setOnClickListener(PopupClickListener(this, 0))
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Not reset when the dialog closes; only ClickHandler writes these.
     */
    companion object {
        var clickCount = 0
        var lastClickTime = 0L
    }
}
