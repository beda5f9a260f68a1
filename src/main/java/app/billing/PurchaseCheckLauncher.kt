/*
 * Verifies Play purchases against the backend and reports one that passed. Invoking it launches a
 * single coroutine in the given scope that checks each purchase in order, sets the shared AppState
 * subscription flag on any success, and finally hands the last successful purchase, or null, to
 * the optional callback.
 */
package app.billing

import android.content.Context
import android.util.Log
import app.network.ApiClient
import app.state.AppState
import com.cynodex.mylibrary.subsystem.GpSubsPurchase
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class PurchaseCheckLauncher(
    private val context: Context,
    private val scope: CoroutineScope,
    private val action: ((Purchase?) -> Unit)? = null
) : (List<Purchase>) -> Unit {

    override fun invoke(purchases: List<Purchase>) {
        val context = context
        scope.launch {
            // Stays null when the list is empty or no check succeeds; a later success overwrites
            // an earlier one.
            var runPurchaseItem: Purchase? = null
            for (item in purchases) {
                try {
                    val jsonParams = GpSubsPurchase(
                        item.originalJson,
                        item.signature,
                        context.applicationInfo.packageName
                    )

                    val request = Gson().toJson(jsonParams).toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()
                    )

                    // Only the network call moves to the IO dispatcher; the loop waits for each
                    // result, so the checks run one after another.
                    val result = withContext(Dispatchers.IO) { ApiClient.api.checkSubscription(request) }

                    if (result.isSuccess()) {
                        Log.i(
                            "TorleVelHelper", "sub-check-suc"
                        )
                        //共享有效的订阅
                        AppState.isSubscribed = true
                        runPurchaseItem = item
                    }
                } catch (e: Exception) {

                }
            }
            action?.invoke(runPurchaseItem)
        }
    }
}
