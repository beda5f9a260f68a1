/*
 * Starts a purchase for one SKU when invoked, reusing the SkuDetails already cached on the manager
 * when present and otherwise handing the work to BillingManager.queryPurchasesAsync.
 */
package app.billing

import android.app.Activity
import kotlinx.coroutines.CoroutineScope

internal class LaunchPurchaseAction(
    private val manager: BillingManager,
    private val skuId: String,
    private val activity: Activity,
    private val onFailure: ((Int) -> Unit)?,
    private val skuType: String,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        val cachedSkuDetails = manager.skuDetailsCache[skuId]
        if (cachedSkuDetails != null) {
            BillingManager.launchBillingFlow(manager, activity, cachedSkuDetails, onFailure)
        } else {
            // The fallback builds a one-item list from skuId and passes the same manager,
            // activity, onFailure and skuType on to LaunchFlowAction and ResultForwarder.
            val skuList = listOf(skuId)
            BillingManager.queryPurchasesAsync(
                manager,
                skuList,
                scope,
                LaunchFlowAction(manager, skuId, activity, onFailure, skuType),
                ResultForwarder(onFailure),
                skuType
            )
        }
    }
}
