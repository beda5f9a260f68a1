/*
 * Callback that receives a map from SKU id to SkuInfo, pushes those prices to the activity, then
 * hides the loading view.
 */
package app.torlevel

import android.view.View
import com.cynodex.mylibrary.TorleVelActivity
import com.cynodex.mylibrary.bean.SkuInfo

internal class PriceMapHandler(private val activity: TorleVelActivity) : (Map<String, SkuInfo>) -> Unit {
    override fun invoke(map: Map<String, SkuInfo>) {
        activity.updatePriceInfo(map)
        activity.setLoadingVisibility(View.GONE)
    }
}
