/*
 * Runs the app's SDK start-up under Robolectric and follows billing from there. initSdks
 * configures the analytics, attribution and crash SDKs and a BillingManager, whose connect attempt
 * can be seen only in the BillingClient log. A purchase query on a shared MainScope reports its
 * response code through a callback. handleSubPurchase then sends a found purchase to the stub
 * server's subscription check, and the refusal leaves AppState.isSubscribed false.
 */
package com.android.cynodex

import android.os.Looper
import android.util.Log
import app.billing.BillingManager
import app.billing.PurchaseCheckLauncher
import app.billing.QueryPurchaseLauncher
import app.state.AppState
import callback.BillingCallback
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.tencent.bugly.crashreport.CrashReport
import com.tenjin.android.TenjinSDK
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testutil.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class AppBillingStartTest {

    @Test
    fun sdksStartBillingConnectsAndPurchasesGoToTheServerCheck() {
        val server = AppTestSupport.reset()
        val app = App.getInstance()
        ShadowLog.setLoggable("BillingClient", Log.VERBOSE) // the library logs only for loggable tags
        app.initSdks()
        // Drains the main looper so that the work initSdks posted there has run before the SDK
        // states are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(UMConfigure.isInit)
        assertEquals(TenjinSDK.AppStoreType.googleplay, TenjinSDK.getInstance(app, "YOUR_TENJIN_API_KEY").appStore)
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID())
        val manager = BillingManager.getInstance(app)
        assertTrue(manager.billingCallback is BillingCallback)
        // connect reached the library, which finds no Play billing service here
        assertTrue(ShadowLog.getLogsForTag("BillingClient").any { it.msg.contains("unavailable") })

        // On setup OK the app runs this query; the client is not connected here, so its code comes back
        val scope = MainScope()
        val check = PurchaseCheckLauncher(app, scope)
        val codes = mutableListOf<Int>()
        QueryPurchaseLauncher(scope, { codes.add(it) }, "subs", manager, check).invoke()
        AppTestSupport.waitFor("purchase query") { codes.isNotEmpty() }
        assertEquals(listOf(BillingResponseCode.SERVICE_DISCONNECTED), codes)

        // Purchases the query finds go through handleSubPurchase to the server check, which refuses
        val purchase = Purchase("""{"productId":"1year_sub_aiarte","purchaseState":0,"purchaseToken":"t1","acknowledged":true}""", "sig")
        // Only requests made after this count are compared, so start-up traffic to the stub server
        // is left out.
        val before = server.requests().size
        runBlocking { manager.handleSubPurchase(listOf(purchase), check) }
        // The check runs in coroutines launched on scope; once its Job has no children, the server
        // reply has been handled.
        AppTestSupport.waitFor("server check") { scope.coroutineContext[Job]!!.children.none() }
        assertEquals(listOf("/api/subscription/check"), server.requests().drop(before))
        assertFalse(AppState.isSubscribed)
    }
}
