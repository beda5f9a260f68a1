package app.billing

import com.cynodex.mylibrary.bean.SkuInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds a querySkuDetailsTask call for skuIds so it runs only when invoked, inside the given
 * scope.
 */
class QuerySkuDetailsLauncher(
    private val manager: BillingManager,
    private val skuIds: List<String>,
    private val scope: CoroutineScope,
    private val onSuccess: ((Map<String, SkuInfo>) -> Unit)?,
    private val onFailure: ((Int) -> Unit)?,
    private val skuType: String,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            querySkuDetailsTask(skuType, manager, skuIds, onFailure, onSuccess)
        }
    }

}
