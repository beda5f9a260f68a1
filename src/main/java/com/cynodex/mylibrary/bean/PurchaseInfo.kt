package com.cynodex.mylibrary.bean

import com.android.billingclient.api.Purchase
import u2.a_2

class PurchaseInfo {

    companion object {
        /**
         * optString returns an empty string for a missing key, so absent text fields come out as
         * "" rather than null.
         */
        fun create(purchase: Purchase): PurchaseInfo {
            val info = PurchaseInfo()
            // Only a stored state of 4 maps to 2. Any other value, including a missing key
            // (defaulting to 1), maps to 1.
            info.purchaseState =
                if (purchase.c.optInt("purchaseState", 1) == 4) 2 else 1
            val obfuscatedAccountId = purchase.c.optString("obfuscatedAccountId")
            val obfuscatedProfileId = purchase.c.optString("obfuscatedProfileId")
            info.accountIdentifiers = if (obfuscatedAccountId == null && obfuscatedProfileId == null) {
                null
            } else {
                a_2()
            }
            info.developerPayload = purchase.c.optString("developerPayload")
            // A missing key counts as acknowledged.
            info.isAcknowledged = purchase.c.optBoolean("acknowledged", true)
            info.isAutoRenewing = purchase.c.optBoolean("autoRenewing")
            info.orderId = purchase.c.optString("orderId")
            info.originalJson = purchase.a
            info.packageName = purchase.c.optString("packageName")
            info.purchaseTime = purchase.c.optLong("purchaseTime")
            info.purchaseToken = purchase.a()
            // A missing key gives a quantity of 1.
            info.quantity = purchase.c.optInt("quantity", 1)
            info.signature = purchase.b
            // skus is never null. "productIds" wins over "productId", and if neither key is
            // present, or "productIds" is not an array, the list stays empty.
            val skus = ArrayList<String>()
            if (purchase.c.has("productIds")) {
                val jsonSkuArray = purchase.c.optJSONArray("productIds")
                if (jsonSkuArray != null) {
                    for (i in 0 until jsonSkuArray.length()) {
                        skus.add(jsonSkuArray.optString(i))
                    }
                }
            } else if (purchase.c.has("productId")) {
                skus.add(purchase.c.optString("productId"))
            }
            info.skus = skus
            return info
        }
    }

    @JvmField
    var accountIdentifiers: a_2? = null
    @JvmField
    var developerPayload: String? = null
    @JvmField
    var isAcknowledged: Boolean? = null
    @JvmField
    var isAutoRenewing: Boolean? = null
    @JvmField
    var orderId: String? = null
    @JvmField
    var originalJson: String? = null
    @JvmField
    var packageName: String? = null
    @JvmField
    var purchaseState: Int? = null
    @JvmField
    var purchaseTime: Long? = null
    @JvmField
    var purchaseToken: String? = null
    @JvmField
    var quantity: Int? = null
    @JvmField
    var signature: String? = null
    @JvmField
    var skus: ArrayList<String>? = null
}
