/*
 * Adapts the billing library's purchase callback to the manager's purchaseListener: an OK result
 * passes the purchase list on, and any other response code goes to onBillingError.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/** Passes purchase updates to the manager's current purchase listener. */
class BillingListener(private val manager: BillingManager) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // The purchase list may be null and is passed on as it is; with no listener set,
            // nothing happens.
            manager.purchaseListener?.onPurchasesUpdated(purchases)
        } else {
            manager.purchaseListener?.onBillingError(result.responseCode)
        }
    }
}
