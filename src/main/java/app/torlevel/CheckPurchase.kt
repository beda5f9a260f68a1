/*
 * Hands the purchases to the BillingManager singleton's subscription handler and passes the result
 * it reports to a PurchaseCheckLauncher tied to the activity's lifecycle scope and a
 * SubscribeResultHandler.
 */
package app.torlevel

import androidx.lifecycle.lifecycleScope
import app.billing.BillingManager
import app.billing.PurchaseCheckLauncher
import com.cynodex.mylibrary.TorleVelActivity
import com.android.billingclient.api.Purchase

suspend fun checkPurchase(activity: TorleVelActivity, purchases: List<Purchase>) {
    val instance = BillingManager.getInstance(activity)
    instance.handleSubPurchase(purchases) { result ->
        PurchaseCheckLauncher(activity, activity.lifecycleScope, SubscribeResultHandler(activity))
            .invoke(result)
    }
}
