/*
 * Logs a free_trial_close analytics event, with params_free_trial set to default, each time the
 * dialog it is attached to is dismissed.
 */
package app.freetrial

import analytics.AnalyticsTracker
import android.content.DialogInterface
import android.os.Bundle

/** Reports each close of the free-trial dialog. */
class FreeTrialDismissListener(private val dialog: FreeTrialDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        val bundle = Bundle()
        bundle.putString("params_free_trial", "default")
        AnalyticsTracker.logEvent("free_trial_close", bundle)
    }
}
