package app.billing

import android.text.TextUtils
import androidx.fragment.app.t0_2
import com.cynodex.mylibrary.bean.SkuInfo
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import u2.c0_2
import u2.f_2
import u2.l_2
import u2.s_2
import u2.t_2
import u2.z_2

/**
 * 查询上架的商品详细信息
 */
internal suspend fun querySkuDetailsTask(
    skuType: String?,
    manager: BillingManager,
    skuIds: List<String>,
    onFailure: ((Int) -> Unit)?,
    onSuccess: ((Map<String, SkuInfo>) -> Unit)?
) {
    t0_2.k("TorleVelSysManager_My", "querySkuDetails - type : $skuType")
    // 清除当前的skuDetails
    manager.skuDetailsCache.clear()

    // Copied so the request holds its own list, not the caller's.
    val cacheIds: List<String> = ArrayList(skuIds)
    // This check runs after the cache is cleared, so a null type still empties the cache before
    // throwing.
    if (skuType == null) throw IllegalArgumentException("SKU type must be set")

    // 在IO线程中查询商品详情，并等待回调结果
    val skuDetailsResult = withContext(Dispatchers.IO) {
        val skuDetailsRequest = l_2()
        skuDetailsRequest.a = skuType
        skuDetailsRequest.b = cacheIds

        val billingClient = manager.billingClient
        val deferred = CompletableDeferred<u2.n>()
        val skuDetailsResponseListener = f_2(deferred)

        // Each branch ends in a listener report or a throw, because await below suspends until
        // deferred holds a result.
        if (!billingClient.a()) {
            skuDetailsResponseListener.a(
                s_2.l, null
            )
        } else {
            val requestType = skuDetailsRequest.a
            val skusList = skuDetailsRequest.b
            if (TextUtils.isEmpty(requestType)) {
                x4.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
                skuDetailsResponseListener.a(
                    s_2.f, null
                )
            } else if (skusList != null) {
                val arrayList = ArrayList<t_2>()
                for (sku in skusList) {
                    // A single blank SKU aborts the whole query with an exception, not an
                    // onFailure call.
                    if (TextUtils.isEmpty(sku)) {
                        throw IllegalArgumentException("SKU must be set.")
                    }
                    arrayList.add(t_2(sku))
                }
                // A null return makes the listener receive billingClient.d() as the result.
                if (billingClient
                        .e(
                            z_2(
                                billingClient,
                                requestType,
                                arrayList,
                                skuDetailsResponseListener
                            ), 30000L, c0_2(skuDetailsResponseListener),
                            billingClient.b()
                        ) == null
                ) {
                    skuDetailsResponseListener.a(
                        billingClient.d(), null
                    )
                }
            } else {
                x4.a_2.f(
                    "BillingClient", "Please fix the input params. The list of SKUs can't be empty - set SKU list or SkuWithOffer list."
                )
                skuDetailsResponseListener.a(
                    s_2.e, null
                )
            }
        }

        deferred.await()
    }

    val responseCode = skuDetailsResult.a.a
    // Code 0 is success; a null or empty list is still reported as -20, never as an empty map.
    if (responseCode == 0) {
        // 成功
        val skuDetailsList: List<SkuDetails>? = skuDetailsResult.b
        t0_2.k("TorleVelSysManager_My", "querySkuDetails - suc - size : ${skuDetailsList?.size ?: -1}")
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            // 没有找到对应的产品
            onFailure?.invoke(-20)
        } else {
            // 缓存商品详细信息
            val map = HashMap<String, SkuInfo>()
            // Duplicate SKUs in the response keep the last entry in both the cache and the
            // returned map.
            for (skuDetails in skuDetailsList) {
                manager.skuDetailsCache[skuDetails.sku] = skuDetails
                map[skuDetails.sku] = SkuInfo.create(skuDetails)
            }
            onSuccess?.invoke(map)
        }
    } else {
        // 失败 responseCode 错误码 ，skuDetailsResult.a.b 错误日志
        t0_2.k("TorleVelSysManager_My", "querySkuDetails - fail - code : $responseCode, ${skuDetailsResult.a.b}")
        // Nonzero codes pass through unchanged, and the cache stays empty after clearing.
        onFailure?.invoke(responseCode)
    }
}
