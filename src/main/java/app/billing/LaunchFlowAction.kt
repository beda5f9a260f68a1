/*
 * Function object that, when called, looks up its sku in the manager's cache and starts the
 * purchase flow for the entry it finds.
 */
package app.billing

import android.app.Activity

class LaunchFlowAction(private val billingManager: BillingManager,
                       private val sku: String,
                       private val activity: Activity,
                       private val failureListener: ((Int) -> Unit)? = null,
                       private val skuType: String)
    : (Map<*,*>) -> Unit {

    /**
     * The map argument is ignored; with no cached entry for sku nothing launches and
     * failureListener is not called.
     */
    override fun invoke(skuDetailsMap: Map<*, *>) {
        val skuDetails = billingManager.skuDetailsCache[sku]
        if (skuDetails != null) {
            BillingManager.launchBillingFlow(billingManager, activity, skuDetails, failureListener)
        }
    }
}
