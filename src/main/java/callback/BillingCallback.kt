package callback

import analytics.AnalyticsTracker
import android.os.Bundle
import app.billing.BillingManager

/** Reports each billing event to analytics under its type. */
class BillingCallback : BillingManager.BillingCallback {
    override fun onBundleReceived(bundle: Bundle, type: String) {
        AnalyticsTracker.logEvent(type, bundle)
    }
}
