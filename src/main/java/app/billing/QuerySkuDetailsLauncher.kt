package app.billing

import com.cynodex.mylibrary.bean.SkuInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Holds a queryPurchasesAsync call for skuIds so it runs only when invoked, inside the given
 * scope.
 */
class QuerySkuDetailsLauncher(
    private val manager: BillingManager,
    private val skuIds: List<String>,
    private val scope: CoroutineScope,
    private val onSuccess: ((Map<String, SkuInfo>) -> Unit)?,
    private val onFailure: ((Int) -> Unit)?,
    private val skuType: String,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        manager.queryPurchasesAsync(
            skuIds,
            scope,
            onSuccess,
            onFailure,
            skuType
        )
    }

}
