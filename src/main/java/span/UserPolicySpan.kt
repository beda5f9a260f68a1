package span

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import com.android.cynodex.splash.WebViewActivity

/** Opens the user agreement page when tapped. */
class UserPolicySpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebViewActivity.openUserAgreement(context)
    }
}
