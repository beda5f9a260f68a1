/*
 * When invoked, launches a coroutine in scope that fetches purchases of skuType through the
 * billing client's suspend queryPurchasesAsync on Dispatchers.IO, then resumes in the scope's own
 * context to report. A response code of 0 with a non-empty list goes to manager.handleSubPurchase
 * for the subs type. An empty list or a non-zero code goes to onFailure instead.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class QueryPurchaseLauncher(
    private val scope: CoroutineScope,
    private val onFailure: ((Int) -> Unit)?,
    private val skuType: String,
    private val manager: BillingManager,
    private val onPurchases: ((List<Purchase>) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // 在IO线程中查询购买记录，并等待回调结果
            val result = withContext(Dispatchers.IO) {
                manager.billingClient.queryPurchasesAsync(skuType)
            }

            val responseCode = result.billingResult.responseCode
            // 0 matches the billing library's OK response code; any other code, including negative
            // ones, is forwarded unchanged.
            if (responseCode == 0) {
                // 成功
                val purchaseList = result.purchasesList
                // 判空
                if (purchaseList.isEmpty()) {
                    Log.i("TorleVelSysManager_My", "queryPurchase - fail - empty")
                    onFailure?.invoke(-21)
                } else {
                    when (skuType) {
                        "subs" -> {
                            // onPurchases gets the list that handleSubPurchase hands back, which
                            // may differ from purchaseList.
                            manager.handleSubPurchase(purchaseList) {
                                onPurchases?.invoke(it)
                            }
                        }
                    }
                }
            } else {
                // 失败 responseCode 错误码
                Log.i("TorleVelSysManager_My", "queryPurchase - fail - code : $responseCode")

                onFailure?.invoke(responseCode)
            }
        }
    }
}
