/*
 * Looks up SkuDetails for skuIds of one type and refreshes manager.skuDetailsCache, which
 * LaunchPurchaseAction reads before launching a purchase. The cache is emptied first, so a failed
 * or empty query leaves it empty. On success each result is stored by sku both in the cache and,
 * after SkuInfo.create converts it, in the map passed to onSuccess.
 */
package app.billing

import android.util.Log
import com.cynodex.mylibrary.bean.SkuInfo
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
    Log.i("TorleVelSysManager_My", "querySkuDetails - type : $skuType")
    // 清除当前的skuDetails
    manager.skuDetailsCache.clear()

    // Copies skuIds so the list given to SkuDetailsParams does not share storage with the caller's
    // list.
    val cacheIds: List<String> = ArrayList(skuIds)
    // A null type throws after the cache is cleared, so the exception reaches the launching scope
    // and no callback runs.
    if (skuType == null) throw IllegalArgumentException("SKU type must be set")

    // 在IO线程中查询商品详情，并等待回调结果
    val skuDetailsResult = withContext(Dispatchers.IO) {
        val params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(cacheIds).build()
        manager.billingClient.querySkuDetails(params)
    }

    val responseCode = skuDetailsResult.billingResult.responseCode
    if (responseCode == 0) {
        // 成功
        val skuDetailsList: List<SkuDetails>? = skuDetailsResult.skuDetailsList
        // Logs -1 when the list is null.
        Log.i("TorleVelSysManager_My", "querySkuDetails - suc - size : ${skuDetailsList?.size ?: -1}")
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            // 没有找到对应的产品
            onFailure?.invoke(-20)
        } else {
            // 缓存商品详细信息
            val map = HashMap<String, SkuInfo>()
            for (skuDetails in skuDetailsList) {
                manager.skuDetailsCache[skuDetails.sku] = skuDetails
                map[skuDetails.sku] = SkuInfo.create(skuDetails)
            }
            onSuccess?.invoke(map)
        }
    } else {
        // 失败 responseCode 错误码 ，skuDetailsResult.billingResult.debugMessage 错误日志
        Log.i("TorleVelSysManager_My", "querySkuDetails - fail - code : $responseCode, ${skuDetailsResult.billingResult.debugMessage}")
        onFailure?.invoke(responseCode)
    }
}
