package app.torlevel

import android.view.View
import com.cynodex.mylibrary.TorleVelActivity
import com.cynodex.mylibrary.bean.SkuInfo
import kotlin.jvm.functions.Function1

/**
 * Shows the fetched prices first, then hides the loading indicator.
 */
internal class PriceMapHandler(private val activity: TorleVelActivity) : Function1<Map<String, SkuInfo>, Unit> {
    override fun invoke(map: Map<String, SkuInfo>) {
        TorleVelActivity.updatePriceInfo(activity, map)
        activity.setLoadingVisibility(View.GONE)
    }
}
