/*
 * Inflates the agreement layout into this FrameLayout and wires its agree and decline views to the
 * callback with true or false. Nothing disables the views, so each tap calls the callback again.
 */
package widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.aiartgenerator.cynodex.R

/** The first-run agreement: Agree reports true, Decline false. */
class PrivacyAgreementView(activity: Activity, callback: (Boolean) -> Unit) : FrameLayout(activity) {
    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_privacy_agreement, this, true)
        findViewById<View>(R.id.privacy_agree).setOnClickListener { callback(true) }
        findViewById<View>(R.id.privacy_decline).setOnClickListener { callback(false) }
    }
}
