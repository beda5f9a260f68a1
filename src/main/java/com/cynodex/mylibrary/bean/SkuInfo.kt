/*
 * Builds a flat, Java-visible snapshot of a billing-library SkuDetails by re-parsing its original
 * JSON. Only create fills the fields. Missing string keys come back as empty strings, and missing
 * numbers come back as 0 through the optString, optLong and optInt defaults. The sku and type are
 * taken from the SkuDetails object itself, not from the JSON.
 */
package com.cynodex.mylibrary.bean

import com.android.billingclient.api.SkuDetails
import org.json.JSONObject

class SkuInfo {

    companion object {
        fun create(skuDetail: SkuDetails): SkuInfo {
            val info = SkuInfo()
            // The JSONObject constructor throws JSONException on malformed originalJson, and
            // create lets it propagate.
            val json = JSONObject(skuDetail.originalJson)
            info.description = json.optString("description")
            info.freeTrialPeriod = json.optString("freeTrialPeriod")
            info.iconUrl = json.optString("iconUrl")
            info.introductoryPrice = json.optString("introductoryPrice")
            info.introductoryPriceAmountMicros =
                json.optLong("introductoryPriceAmountMicros")
            info.introductoryPriceCycles = json.optInt("introductoryPriceCycles")
            info.introductoryPricePeriod = json.optString("introductoryPricePeriod")
            info.originalJson = skuDetail.originalJson
            // The original price falls back to the current price when "original_price" is absent.
            // For example, a JSON holding only price "$1.99" and price_amount_micros 1990000 gives
            // originalPrice "$1.99" and originalPriceAmountMicros 1990000, so both pairs match.
            info.originalPrice =
                if (json.has("original_price")) json.optString("original_price") else json.optString(
                    "price"
                )
            info.originalPriceAmountMicros =
                if (json.has("original_price_micros")) json.optLong("original_price_micros") else json.optLong(
                    "price_amount_micros"
                )
            info.price = json.optString("price")
            // Amounts in micros are the price times 1,000,000, so 1990000 means 1.99 in
            // priceCurrencyCode.
            info.priceAmountMicros = json.optLong("price_amount_micros")
            info.priceCurrencyCode = json.optString("price_currency_code")
            info.sku = skuDetail.sku
            info.subscriptionPeriod = json.optString("subscriptionPeriod")
            info.title = json.optString("title")
            info.type = skuDetail.type
            return info
        }
    }

    @JvmField
    var description: String? = null
    @JvmField
    var freeTrialPeriod: String? = null
    @JvmField
    var iconUrl: String? = null
    @JvmField
    var introductoryPrice: String? = null
    @JvmField
    var introductoryPriceAmountMicros: Long? = null
    @JvmField
    var introductoryPriceCycles: Int? = null
    @JvmField
    var introductoryPricePeriod: String? = null
    @JvmField
    var originalJson: String? = null
    @JvmField
    var originalPrice: String? = null
    @JvmField
    var originalPriceAmountMicros: Long? = null
    @JvmField
    var price: String? = null
    @JvmField
    var priceAmountMicros: Long? = null
    @JvmField
    var priceCurrencyCode: String? = null
    @JvmField
    var sku: String? = null
    @JvmField
    var subscriptionPeriod: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    var type: String? = null
}
