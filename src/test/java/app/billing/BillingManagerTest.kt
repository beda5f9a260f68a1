/*
 * Runs the app's BillingManager against the real billing client under Robolectric, where no
 * billing service is reachable. One test checks that connect posts the setup result to the main
 * looper and then reports that a reconnect is needed. The other checks that a SKU query and a
 * billing flow pass the client's disconnect codes on to their callbacks, and that
 * handleSubPurchase hands on only purchases that are already acknowledged.
 */
package app.billing

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The real billing 4.0.0 client: no Play Store here, so setup answers BILLING_UNAVAILABLE. */
@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    /**
     * Looked up through getInstance with the application on each access, not stored in a field.
     */
    private val manager get() = BillingManager.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun connectHandsTheSetupCodeToTheMainThread() {
        var answer: Pair<Int, Boolean>? = null
        // connect runs on a worker thread and join waits for it; answer still being null
        // afterwards shows the result was posted, not delivered inline.
        thread {
            manager.connect({ fail("no Play here") }, { answer = it to (Looper.myLooper() == Looper.getMainLooper()) })
        }.join()
        assertNull(answer)
        // Draining the main looper delivers the code, and the flag shows the callback ran on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE to true, answer)
        assertTrue(manager.needsReconnect())
    }

    @Test
    fun queryAndFlowReportTheClientsCodesAndOnlyAcknowledgedPurchasesPass() {
        manager.skuDetailsCache.clear()
        val codes = mutableListOf<Int>()
        // Setup never succeeded, so both the query and the flow report SERVICE_DISCONNECTED and
        // nothing enters the cache.
        BillingManager.queryPurchasesAsync(manager, listOf("1week_sub_aiarte"), MainScope(), { fail("no Play here") }, { codes.add(it) }, "subs")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.skuDetailsCache.isEmpty())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sku = SkuDetails("""{"productId":"1week_sub_aiarte","type":"subs","price":"$4.99"}""")
        BillingManager.launchBillingFlow(manager, activity, sku) { codes.add(it) }
        assertEquals(listOf(BillingResponseCode.SERVICE_DISCONNECTED, BillingResponseCode.SERVICE_DISCONNECTED), codes)

        // Acknowledged: kept; pending (state 4): left out; not acknowledged: its acknowledgement fails here
        val purchases = listOf("0,true" to "a", "4,false" to "b", "0,false" to "c").map { (s, token) ->
            val (state, acked) = s.split(",")
            Purchase("""{"productId":"1week_sub_aiarte","purchaseState":$state,"purchaseToken":"$token","acknowledged":$acked}""", "sig")
        }
        var valid: List<Purchase>? = null
        // handleSubPurchase suspends, so runBlocking waits until its callback has the filtered
        // list.
        runBlocking { manager.handleSubPurchase(purchases) { valid = it } }
        assertEquals(listOf("a"), valid?.map { it.purchaseToken })
    }
}
