/*
 * Checks the app's data beans. Each Parcelable must round-trip through a Parcel unchanged,
 * PurchaseInfo and SkuInfo must read the billing JSON with their defaults, and both BaseResponse
 * classes must count only code 200 as success. Round trips compare the Gson JSON of the original
 * and the copy, so the result does not depend on the beans' equals, and they also check that the
 * reader used up every byte written.
 */
package com.cynodex.mylibrary.bean

import android.os.Parcel
import android.os.Parcelable
import app.handlers.PaintResponse
import app.handlers.TaskInfo
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.cynodex.page.result.*
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeansTest {

    /** Writes, reads back through the creator, and checks the reader took exactly what was written. */
    private fun <T : Parcelable> assertRoundTrip(value: T, creator: Parcelable.Creator<T>) {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Rewinds to the start, so the creator reads what was just written.
        parcel.setDataPosition(0)
        val copy = creator.createFromParcel(parcel)
        // Zero bytes left means the reader read as many bytes as the writer wrote; a field written
        // but never read would leave data behind.
        assertEquals(0, parcel.dataAvail())
        assertEquals(Gson().toJson(value), Gson().toJson(copy))
    }

    @Test
    fun beansComeBackFromAParcelUnchanged() {
        val task = TaskInfo("t1", listOf("u1", "u2"), 1)
        assertRoundTrip(task, TaskInfo.CREATOR)
        assertRoundTrip(PaintResponse(task), PaintResponse.CREATOR)
        // TaskInfo and PaintResponse are passed a CREATOR field; the other beans pass their
        // companion object, which must implement Parcelable.Creator.
        assertRoundTrip(FreeTrialResponse(FreeTrialBean("cat", mutableListOf("u"), "c1", 2)), FreeTrialResponse)
        val styles = mutableListOf(HotStyleBean("s1", mutableListOf("a"), "One"), HotStyleBean("s2", mutableListOf(), "Two"))
        assertRoundTrip(HotStyleResponse(styles), HotStyleResponse)
        // An empty response is checked too, so the default-constructed bean also round-trips.
        assertRoundTrip(HotStyleResponse(), HotStyleResponse)
        assertRoundTrip(ImageResponse(mutableListOf("x", "y")), ImageResponse)
    }

    @Test
    fun purchaseInfoReadsThePurchaseJsonWithItsDefaults() {
        val full = PurchaseInfo.create(Purchase("""{"orderId":"o1","productId":"x","productIds":["a","b"],"purchaseTime":5,
            "purchaseState":4,"purchaseToken":"tok","quantity":2,"acknowledged":false,"autoRenewing":true}""", "sig"))
        // Every field set in the JSON is read back as given, including the productIds array as
        // skus.
        assertEquals(listOf("o1", "tok", "sig", 2, 2, 5L, false, true, listOf("a", "b")), with(full) {
            listOf(orderId, purchaseToken, signature, purchaseState, quantity, purchaseTime, isAcknowledged, isAutoRenewing, skus) })
        // Missing keys give "", 0, state 1, quantity 1 and acknowledged; a lone productId is the sku.
        val bare = PurchaseInfo.create(Purchase("""{"productId":"x"}""", "s"))
        assertEquals(listOf("", "", 0L, 1, 1, true, false, listOf("x")), with(bare) {
            listOf(orderId, developerPayload, purchaseTime, purchaseState, quantity, isAcknowledged, isAutoRenewing, skus) })
        // A productIds given as a string instead of an array gives no skus, and with no productId
        // there is no fallback.
        assertEquals(emptyList<String>(), PurchaseInfo.create(Purchase("""{"productIds":"a"}""", "s")).skus)
    }

    @Test
    fun skuInfoReadsTheSkuJsonAndFallsBackToThePrice() {
        val plain = SkuInfo.create(SkuDetails("""{"productId":"s1","type":"subs","price":"$1","price_amount_micros":100}"""))
        // Without original_price keys, originalPrice and its micros fall back to price and
        // price_amount_micros, and the missing title and introductory values take their defaults.
        assertEquals(listOf("s1", "subs", "$1", "$1", 100L, 100L, "", 0L, 0), with(plain) {
            listOf(sku, type, price, originalPrice, priceAmountMicros, originalPriceAmountMicros, title,
                introductoryPriceAmountMicros, introductoryPriceCycles) })
        val discounted = SkuInfo.create(SkuDetails("""{"productId":"s","type":"subs","price":"$1",
            "original_price":"$3","original_price_micros":300}"""))
        // When the original_price keys are present, they are used instead of the price.
        assertEquals(listOf("$3", 300L), listOf(discounted.originalPrice, discounted.originalPriceAmountMicros))
    }

    @Test
    fun onlyCode200IsSuccess() {
        // Both BaseResponse classes accept code 200 only, so 0, 201 and 404 are all failures.
        assertEquals(listOf(true, false, false), listOf(200, 0, 201).map { BaseResponse(it).isSuccess })
        assertEquals(listOf(true, false, false), listOf(200, 0, 404).map { com.android.net.BaseResponse(it).isSuccess() })
        // A BaseResponse built with no code is not a success.
        assertEquals(false, BaseResponse().isSuccess)
    }
}
