package app.billing

import android.text.TextUtils
import androidx.fragment.app.t0_2
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import u2.b0_2
import u2.e_2
import u2.s_2

/**
 * Queries purchases of skuType inside scope. Only "subs" results can reach onPurchases.
 */
internal class QueryPurchaseLauncher(
    private val scope: CoroutineScope,
    private val onFailure: ((Int) -> Unit)?,
    private val skuType: String,
    private val manager: BillingManager,
    private val onPurchases: ((List<Purchase>) -> Unit)?
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        scope.launch {
            // 在IO线程中查询购买记录，并等待回调结果
            val result = withContext(Dispatchers.IO) {
                val billingClient = manager.billingClient
                val deferred = CompletableDeferred<u2.k_2>()
                val queryResult = e_2(deferred)
                // Each branch reports to queryResult, since await below waits on deferred.
                if (!billingClient.a()) {
                    queryResult.a(s_2.l, x4.m_2.d)
                } else if (TextUtils.isEmpty(skuType)) {
                    x4.a_2.f("BillingClient", "Please provide a valid SKU type.")
                    queryResult.a(s_2.f, x4.m_2.d)
                } else if (billingClient.e(
                        com.android.billingclient.api.c_2(
                            billingClient,
                            skuType,
                            queryResult
                        ), 30000L, b0_2(queryResult, 0),
                        billingClient.b()
                    ) == null
                ) {
                    queryResult.a(billingClient.d(), x4.m_2.d)
                }
                deferred.await()
            }

            val responseCode = result.a.a
            if (responseCode == 0) {
                // 成功
                val purchaseList = result.b
                // 判空
                if (purchaseList.isEmpty()) {
                    t0_2.k("TorleVelSysManager_My", "queryPurchase - fail - empty")
                    // An empty list is reported as failure -21, not as success with no purchases.
                    onFailure?.invoke(-21)
                } else {
                    // Non-empty results of any type other than "subs" are dropped, and neither
                    // callback runs.
                    when (skuType) {
                        "subs" -> {
                            // handleSubPurchase still runs when onPurchases is null.
                            manager.handleSubPurchase(purchaseList) {
                                onPurchases?.invoke(it)
                            }
                        }
                    }
                }
            } else {
                // 失败 responseCode 错误码
                t0_2.k("TorleVelSysManager_My", "queryPurchase - fail - code : $responseCode")

                // Nonzero codes reach onFailure unchanged, unlike the -21 used for an empty
                // result.
                onFailure?.invoke(responseCode)
            }
        }
    }
}
