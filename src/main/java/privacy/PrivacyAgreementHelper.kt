package privacy

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.splash.CynoDexDataStore
import kotlinx.coroutines.flow.first

object PrivacyAgreementHelper {
    /**
     * Runs onAgreed when the user has already accepted the policy; otherwise adds the agreement
     * view, which reports the choice itself.
     */
    suspend fun showIfNeeded(container: ViewGroup, view: View, activity: Activity, onAgreed: () -> Unit) {
        if (CynoDexDataStore.userAgreePolicy.first()) {
            onAgreed()
        } else {
            container.addView(view)
        }
    }
}
