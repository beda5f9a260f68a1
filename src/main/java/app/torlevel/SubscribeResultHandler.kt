/*
 * Reports the result of a subscription check and always hides the loading view first. On success
 * it sends a sub_success bundle with the source to the billing callback and records a Tenjin
 * event. It then shows the success layout with its animation and runs activity.helper three
 * seconds later. On failure it sends sub_fail with reason -13 and shows a toast.
 */
package app.torlevel

import android.os.Bundle
import android.view.View
import android.util.Log
import app.billing.BillingManager
import app.state.AppState
import com.aiartgenerator.cynodex.R
import com.cynodex.mylibrary.TorleVelActivity
import com.android.billingclient.api.Purchase
import com.tenjin.android.TenjinSDK

/**
 * Called with the purchase from the server check. Success is read from AppState.isSubscribed, not
 * from the argument, which may be null.
 */
internal class SubscribeResultHandler(private val activity: TorleVelActivity) :
    (Purchase?) -> Unit {
    override fun invoke(skus: Purchase?) {
        activity.setLoadingVisibility(View.GONE)
        if (AppState.isSubscribed) {
            val source = activity.fromSource
            // If billingCallback is null, no bundle is sent, but the rest of the success path
            // still runs.
            BillingManager.getInstance(activity).billingCallback?.onBundleReceived(Bundle().apply {
                putString("from", source)
            }, "sub_success")
            TenjinSDK.getInstance(activity, "YOUR_TENJIN_API_KEY")
                .eventWithName("SubscribeSuc")
            Log.i("TorleVelSysManager_my", "reportSubscribeSuc: SubscribeSuc")
            val string = activity.getString(com.umeng.umzid.R.string.app_name)
            activity.getBinding().successText.text =
                activity.getString(R.string.be_vip_success, string)
            activity.getBinding().successLayout.visibility = View.VISIBLE
            activity.getBinding().successAnimation.playAnimation()
            // The delayed task is posted on successLayout, so it runs on the UI thread about 3000
            // ms after the animation starts.
            activity.getBinding().successLayout.postDelayed(activity.helper, 3000)
        } else {
            BillingManager.getInstance(activity).billingCallback?.onBundleReceived(Bundle().apply {
                putString("reason", "-13")
            }, "sub_fail")
            TorleVelActivity.showToast(activity, activity.getString(R.string.subscribe_fail))
        }
    }
}
