/*
 * Reacts to the answer from the splash screen's privacy agreement view, which receives this object
 * as its callback. Both answers remove that view; only agreement continues into the app, while
 * refusal just closes the splash activity.
 */
package com.android.cynodex.splash

import analytics.AnalyticsTracker
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.android.cynodex.App
import app.splash.CynoDexDataStore
import kotlinx.coroutines.launch

class PrivacyAgreementCallback(private val activity: SplashActivity) : (Boolean) -> Unit {
    override fun invoke(agreeState: Boolean) {
        if (agreeState) {
            App.getInstance().initSdks()

            activity.lifecycleScope.launch {
                CynoDexDataStore.saveIsUserAgreePolicy()
            }
            SplashActivity.removeSplashView(activity)
            SplashActivity.navigateToMain(activity)

            // The event is still logged after navigation, because finish only schedules the
            // activity's destruction and does not stop this method.
            val tracker = AnalyticsTracker
            val bundle = Bundle()
            bundle.putString("privacy_dialog_agree", "default")
            tracker.logEvent("click", bundle)
        } else {
            SplashActivity.removeSplashView(activity)
            activity.finish()
        }
    }

}
