/*
 * Wraps a Play Billing client in one shared instance that connects, fetches product details into a
 * shared cache, starts purchase flows and acknowledges subscription purchases. Callers first call
 * connect, which reports success at once when the client is ready or else posts the setup result
 * to the main thread, while setupOk records that outcome for needsReconnect. queryPurchasesAsync
 * then fills skuDetailsCache inside a caller-given coroutine scope, and launchBillingFlow takes
 * one SkuDetails to open the purchase screen. handleSubPurchase narrows a purchase list to
 * purchased items that are, or become, acknowledged.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class BillingManager(context: Context) {

    var purchaseListener: PurchaseListener? = null

    companion object InstanceProvider {
        /**
         * Double-checked locking reads the volatile field without a lock and again inside
         * synchronized, so concurrent first calls build a single instance; the context from the
         * first call is kept and later contexts are ignored.
         */
        fun getInstance(context: Context) : BillingManager = instance ?: synchronized(this) {
            instance ?: BillingManager(context).also { instance = it }
        }

        @Volatile
        private var instance: BillingManager? = null



        /**
         * Only a non-OK response code from starting the flow reaches failureListener; on OK
         * nothing is invoked here, so the purchase outcome does not come back through this method.
         */
        fun launchBillingFlow(billingManager: BillingManager,
                              activity: Activity,
                              skuDetails: SkuDetails,
                              failureListener: ((Int) -> Unit)? = null) {
            val skuDetailsList = ArrayList<SkuDetails>().apply {
                add(skuDetails)
            }

            val flowParamsBuilder = BillingFlowParams.newBuilder().apply {
                setSkuDetails(skuDetailsList[0])
            }


            billingManager.billingClient.launchBillingFlow(activity, flowParamsBuilder.build()).also { result ->
                Log.i("TorleVelSysManager_My", "launchBillingFlow - result - code : ${result.responseCode}")
                // For example, a code of ITEM_ALREADY_OWNED goes straight to failureListener,
                // while OK calls nothing.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    failureListener?.invoke(result.responseCode)
                }
            }
        }



        /**
         * Fetches product details, not purchases, for inappSkus of the given skuType; the work
         * runs in scope, so the listeners run on that scope's dispatcher and neither is called if
         * the scope is cancelled first.
         */
        fun queryPurchasesAsync(
                            billingManager: BillingManager,
                            inappSkus: List<String>,
                            scope: CoroutineScope,
                            successListener: ((Map<String, SkuDetails>) -> Unit)? = null,
                            failureListener: ((Int) -> Unit)? = null,
                            skuType: String) {

            scope.launch {
                val params = SkuDetailsParams.newBuilder()
                        .setSkusList(inappSkus)
                        .setType(skuType)
                        .build()
                // querySkuDetails is the suspending extension, so the coroutine waits here until
                // the service answers.
                val skuDetailsResult = billingManager.billingClient.querySkuDetails(params)
                val billingResult = skuDetailsResult.billingResult
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        // Cache the details so a later purchase flow can look them up by sku
                        skuDetailsResult.skuDetailsList?.forEach { item ->
                            billingManager.skuDetailsCache[item.sku] = item
                        }
                        // The whole cache is passed, so the map also holds entries from earlier
                        // queries, including other sku types, and an OK result with a null list
                        // still calls successListener with the existing cache.
                        successListener?.invoke(billingManager.skuDetailsCache)
                    }
                    else -> {
                        Log.i("TorleVelSysManager_My", "queryPurchase - else - responseCode : ${billingResult.responseCode} ${billingResult.debugMessage}")
                        failureListener?.invoke(billingResult.responseCode)
                    }
                }
            }

    }
    }


    val billingClient: BillingClient
    /**
     * Keyed by sku string and written from coroutines, hence a concurrent map; entries are only
     * added or replaced here, never removed.
     */
    val skuDetailsCache = ConcurrentHashMap<String, SkuDetails>()
    /**
     * Bound to the main looper so connect delivers setup results on the UI thread whatever thread
     * the billing service calls back on.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var billingCallback: BillingCallback? = null
    /** False until a setup finishes OK, and again after the service disconnects. */
    private var setupOk = false

    /**
     * True before the first successful setup, after a failed setup and after a disconnect.
     */
    fun needsReconnect() = !setupOk


    interface BillingCallback {
        fun onBundleReceived(bundle: Bundle, type: String)
    }

    interface PurchaseListener {
        fun onPurchasesUpdated(purchases: List<Purchase>?)
        fun onBillingError(responseCode: Int)
    }

    /**
     * The library requires enablePendingPurchases before build; the purchases listener is given
     * this manager.
     */
    init {
        billingClient = BillingClient.newBuilder(context)
                .setListener(BillingListener(this))
                .enablePendingPurchases().build()
    }



    /**
     * Asks the client on every read, so the answer follows the current connection; a client that
     * is not connected returns a non-OK code and this reads false.
     */
    val isSubscriptionReady: Boolean
        get() {
            val responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode
            return responseCode == BillingClient.BillingResponseCode.OK
        }

    fun connect(onSuccess: (() -> Unit), onFailed: ((Int) -> Unit) ) {
        // A ready client short-circuits: onSuccess runs synchronously on the calling thread and
        // setupOk is left unchanged.
        if (billingClient.isReady) {
            Log.i("TorleVelSysManager_My","connect - isReady")
            onSuccess()
        } else {

            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: com.android.billingclient.api.BillingResult) {
                    // setupOk is written on the billing callback thread before the result is
                    // posted, so needsReconnect can change before the callbacks run.
                    setupOk = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    mainHandler.post(BillingResultDelivery(billingResult, onSuccess, onFailed))
                }

                // Only logged; neither onSuccess nor onFailed is called and no reconnect is
                // attempted here (needsReconnect reports it).
                override fun onBillingServiceDisconnected() {
                    setupOk = false
                    Log.i("TorleVelSysManager_My","onBillingServiceDisconnected")
                }
            })

        }
    }


    /**
     * Carries one setup result to the main thread and calls exactly one callback: success for OK,
     * otherwise failed with the response code.
     */
    private class BillingResultDelivery(
        private val billingResult: com.android.billingclient.api.BillingResult,
        private val success: () -> Unit,
        private val failed: (Int) -> Unit
    ) : Runnable {
        override fun run() {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                success.invoke()
            } else {
                failed.invoke(billingResult.responseCode)
            }
        }
    }



    /**
     * Acknowledgements run one after another in list order, each on Dispatchers.IO, and the
     * listener is called once at the end even when the resulting list is empty.
     */
    suspend fun handleSubPurchase(
        currentPurchases: List<Purchase>,
        purchaseListener: ((List<Purchase>) -> Unit)? = null

    ) {
        val validPurchases = mutableListOf<Purchase>()
        currentPurchases.forEach {
            // Pending or unspecified purchases are dropped without acknowledgement, so they never
            // reach the listener.
            if (it.purchaseState != Purchase.PurchaseState.PURCHASED) {
                return@forEach
            }
            if (it.isAcknowledged) {
                validPurchases.add(it)
            } else {
                // Unacknowledged purchases only count once the acknowledgement succeeds
                val params = AcknowledgePurchaseParams.newBuilder()
                params.setPurchaseToken(it.purchaseToken)
                // A failed acknowledgement only leaves that purchase out of the result; no error
                // is reported and no retry is made.
                val ackPurchaseResult = withContext(Dispatchers.IO) {
                    billingClient.acknowledgePurchase(params.build())
                }
                if (ackPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    validPurchases.add(it)
                }
            }
        }
        Log.i("TorleVelSysManager_My", "queryPurchase - result - size : ${validPurchases.size}")

        purchaseListener?.let { it.invoke(validPurchases) }
    }

}
