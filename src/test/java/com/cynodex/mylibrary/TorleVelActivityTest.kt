/*
 * Runs TorleVelActivity, a subscription page, against the stub server and the in-memory analytics
 * stub. The tests check the prices it shows, the product list it asks the server for, its option
 * selection, and the ways subscribing fails. Each test first resets the server, stored
 * preferences, the subscription flag and the recorded events, then runs App.initSdks as after
 * consent. Pages open with a "from" extra of "home", which the first analytics event carries.
 * Prices load in the background, so tests wait for the loading view to go away before checking the
 * server's answer.
 */
package com.cynodex.mylibrary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.BillingListener
import app.billing.BillingManager
import app.billing.LaunchPurchaseAction
import app.state.AppState
import app.torlevel.PriceMapHandler
import app.torlevel.PurchaseResultCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.cynodex.App
import com.cynodex.mylibrary.bean.SkuInfo
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testutil.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class TorleVelActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The returned server is kept so tests can read the requests it received.
        server = AppTestSupport.reset()
        App.getInstance().initSdks() // after consent: sets BillingManager's analytics callback
    }

    private fun open() = Robolectric.buildActivity(TorleVelActivity::class.java, Intent().putExtra("from", "home")).setup().get()

    /**
     * Prices come from a background request; the loading view turning GONE marks that its answer
     * has been handled.
     */
    private fun waitForPrices(activity: TorleVelActivity) =
        AppTestSupport.waitFor("prices") { activity.getBinding().loading.visibility == View.GONE }

    /**
     * Reason of the most recent sub_fail event; last throws NoSuchElementException if none was
     * reported.
     */
    private fun lastReason() = MobclickAgent.events.last { it.first == "sub_fail" }.second["reason"]

    @Test
    fun pageShowsPricesAndSubscribeFailsWithoutPlay() {
        val activity = open()
        val b = activity.getBinding()
        // Before the server answers, both options already show default texts, with the first
        // option selected.
        assertEquals("3-day free trial\nthen 59.99USD/year", b.subOneInfo.text.toString())
        assertEquals("3-day free trial\nthen 5.99USD/week", b.subTwoInfo.text.toString())
        assertEquals(0, activity.selectedIndex)
        waitForPrices(activity)
        // The products request ends with the app version and language as its last query
        // parameters.
        assertTrue(server.requests().last { it.startsWith("/api/sub/products") }.endsWith("&version=1.0.0.2&language=en"))
        assertEquals(listOf("1year_sub_aiarte", "1week_sub_aiarte"), activity.skuIds)

        b.subTwoInfo.performClick()
        assertEquals(1, activity.selectedIndex)
        // Subscribe shows the loading view at once; idling the looper lets the billing failure
        // arrive and hide it again.
        b.subAction.performClick()
        assertEquals(View.VISIBLE, b.loading.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, b.loading.visibility)
        assertEquals("Google Play services are not available.", ShadowToast.getTextOfLatestToast())
        assertEquals("billing_unavailable", lastReason())
        // Exactly three events were reported, in this order: page shown, subscribe clicked,
        // subscribe failed.
        assertEquals(listOf("pay_page_sw", "sub_ck", "sub_fail"), AppTestSupport.eventNames())
        assertEquals("home", MobclickAgent.events[0].second["from"])

        // Back does nothing on this page; only the close button finishes it, and it sets
        // RESULT_OK.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        b.close.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun playPricesFillTheServerProducts() {
        val activity = open()
        waitForPrices(activity)
        // Set visible by hand, so the check below shows that handling the price map hides it.
        activity.setLoadingVisibility(View.VISIBLE)
        // Each SkuDetails is built from minimal JSON holding only the product id, type and price.
        val prices = mapOf("1year_sub_aiarte" to "$49.99", "1week_sub_aiarte" to "$4.99").mapValues { (id, price) ->
            SkuInfo.create(SkuDetails("""{"productId":"$id","type":"subs","price":"$price"}"""))
        }
        // PriceMapHandler is fed directly, in place of a price query answered by Play.
        PriceMapHandler(activity).invoke(prices)
        val b = activity.getBinding()
        assertEquals("3-day free trial\nthen $49.99/year", b.subOneInfo.text.toString())
        assertEquals("$4.99/week", b.subTwoInfo.text.toString()) // the server's weekly item has no free days
        // The first option stays checked once prices are filled in.
        assertTrue(b.subOneInfo.isChecked)
        assertEquals(View.GONE, b.loading.visibility)
    }

    @Test
    fun purchasesAndErrorsFromBillingReachThePage() {
        val activity = open()
        waitForPrices(activity)
        val manager = BillingManager.getInstance(activity)
        // Request count before the purchase, so only the requests it causes are compared.
        val before = server.requests().size
        // A test's own purchase, handed in as the library would: the server check refuses it
        activity.setLoadingVisibility(View.VISIBLE)
        val purchase = Purchase("""{"productId":"1year_sub_aiarte","purchaseState":0,"purchaseToken":"t1","acknowledged":true}""", "sig")
        // Response code 0 is OK in the billing library, so the purchase goes on to the server
        // check.
        BillingListener(manager).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(purchase))
        AppTestSupport.waitFor("server check") { "sub_fail" in AppTestSupport.eventNames() }
        // Exactly one request follows: the subscription check, which the stub server refuses.
        assertEquals(listOf("/api/subscription/check"), server.requests().drop(before))
        assertEquals("-13", lastReason())
        assertEquals("Subscription failed, please try again.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.getBinding().loading.visibility)
        assertFalse(AppState.isSubscribed)

        // A cancelled flow, and Subscribe's action once connected (sku not cached: its query fails here)
        BillingListener(manager).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), null)
        assertEquals("user_canceled", lastReason())
        // Invoked directly instead of through the Subscribe button, with the page as the purchase
        // callback's target and its lifecycle scope running the query.
        LaunchPurchaseAction(manager, "1year_sub_aiarte", activity, PurchaseResultCallback(activity), "subs", activity.lifecycleScope).invoke()
        // Polls until a new failure replaces the cancelled reason, because the query finishes in
        // the background.
        AppTestSupport.waitFor("query failure") { lastReason() != "user_canceled" }
        assertEquals("service_disconnected", lastReason())
    }
}
