package span

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import com.android.cynodex.splash.WebViewActivity

/** Opens the privacy policy page when tapped. */
class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebViewActivity.openPrivacyPolicy(context)
    }
}
