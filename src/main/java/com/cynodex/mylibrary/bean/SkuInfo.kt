package com.cynodex.mylibrary.bean

import com.android.billingclient.api.SkuDetails

class SkuInfo {

    companion object {
        /**
         * Missing numeric keys come back as 0, and missing text keys as "".
         */
        fun create(skuDetail: SkuDetails): SkuInfo {
            val info = SkuInfo()
            info.description = skuDetail.b.optString("description")
            info.freeTrialPeriod = skuDetail.b.optString("freeTrialPeriod")
            info.iconUrl = skuDetail.b.optString("iconUrl")
            info.introductoryPrice = skuDetail.b.optString("introductoryPrice")
            // Micros amounts are millionths of the currency unit, so 1990000 means 1.99.
            info.introductoryPriceAmountMicros =
                skuDetail.b.optLong("introductoryPriceAmountMicros")
            info.introductoryPriceCycles = skuDetail.b.optInt("introductoryPriceCycles")
            info.introductoryPricePeriod = skuDetail.b.optString("introductoryPricePeriod")
            info.originalJson = skuDetail.a
            // Without "original_price", the current "price" is used, so originalPrice equals price
            // when no discount data exists.
            info.originalPrice =
                if (skuDetail.b.has("original_price")) skuDetail.b.optString("original_price") else skuDetail.b.optString(
                    "price"
                )
            // Falls back to "price_amount_micros" in the same way, keeping it consistent with
            // originalPrice.
            info.originalPriceAmountMicros =
                if (skuDetail.b.has("original_price_micros")) skuDetail.b.optLong("original_price_micros") else skuDetail.b.optLong(
                    "price_amount_micros"
                )
            info.price = skuDetail.b.optString("price")
            info.priceAmountMicros = skuDetail.b.optLong("price_amount_micros")
            info.priceCurrencyCode = skuDetail.b.optString("price_currency_code")
            info.sku = skuDetail.a()
            info.subscriptionPeriod = skuDetail.b.optString("subscriptionPeriod")
            info.title = skuDetail.b.optString("title")
            info.type = skuDetail.b()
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
