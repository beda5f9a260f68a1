/*
 * Loads the subscription products for the activity. It shows the loading view and displays fixed
 * fallback prices for the first two current products. It then fetches the product list from the
 * server on the IO dispatcher, sending the package name, version name and a language tag. On
 * success the list replaces subProducts. Whether or not the request succeeds, the first two item
 * ids are added to skuIds and querySkuDetails runs.
 */
package app.torlevel

import android.content.pm.PackageManager
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import app.concurrent.AppUtils
import app.network.ApiClient
import com.aiartgenerator.cynodex.R
import com.cynodex.mylibrary.TorleVelActivity
import com.cynodex.mylibrary.bean.SkuInfo
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun initPremiumData(activity: TorleVelActivity) {
    activity.setLoadingVisibility(View.VISIBLE)

    // Default prices shown before the server product list is loaded
    val sku_weekly = activity.subProducts[0].itemId
    val sku_monthly = activity.subProducts[1].itemId
    val skuInfo = mapOf<String, SkuInfo>(
        sku_weekly to SkuInfo().apply {
            price = "59.99USD"
        },
        sku_monthly to SkuInfo().apply {
            price = "5.99USD"
        }
    )
    activity.updatePriceInfo(skuInfo)

    try {
        val response = withContext(Dispatchers.IO) {
            val serverChannel = activity.application.applicationInfo.packageName
            // Falls back to an empty string when the package lookup throws or returns no version
            // name.
            val gpAppVersion = try {
                val packageManager: PackageManager? = activity.packageManager
                val packageInfo = packageManager?.getPackageInfo(activity.packageName, 0)
                packageInfo?.versionName
            } catch (e: Exception) {
                null
            } ?: ""
            val resources: Resources = activity.application.resources
            val language = resources.getString(R.string.mi_current_language)
            var countryLanguage = "English"
            // Scans the first 29 language entries and matches pair[1] + pair[2] against the
            // current language string. For example, parts "pt" and "BR" give "pt-BR", and an empty
            // pair[2] gives pair[1] alone. With no match, "English" is kept.
            for (i in 0 until 29) {
                val pair = AppUtils.languages[i]
                if (TextUtils.equals(pair[1] + pair[2], language)) {
                    countryLanguage =
                        if (TextUtils.isEmpty(pair[2])) pair[1] else "" + pair[1] + "-" + pair[2]
                    break
                }
            }
            ApiClient.api.getSubProducts(serverChannel, gpAppVersion, countryLanguage)
        }
        if (response.isSuccess) {
            // skuIds is cleared only on success, so after a failure the ids in the finally block
            // are added to whatever skuIds already holds.
            activity.skuIds.clear()
            activity.subProducts = response.result
        }
    } catch (ignored: Exception) {
        // Keep the current product list when the request fails
    } finally {
        activity.subProducts.take(2)
            .map { it.itemId }.run {
                activity.skuIds.addAll(this)
            }
        activity.querySkuDetails()
    }
}
