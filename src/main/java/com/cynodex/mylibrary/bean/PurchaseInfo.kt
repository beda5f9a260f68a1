/*
 * Builds a flat, Java-visible snapshot of a billing-library Purchase by re-parsing its original
 * JSON. Only create fills the fields, and every field is nullable until it does. Most values come
 * from the JSON with fixed defaults. The token, signature, account identifiers and the raw JSON
 * string come straight from the Purchase object.
 */
package com.cynodex.mylibrary.bean

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.AccountIdentifiers
import org.json.JSONObject

class PurchaseInfo {

    companion object {
        fun create(purchase: Purchase): PurchaseInfo {
            val info = PurchaseInfo()
            // The JSONObject constructor throws JSONException if originalJson is malformed, and
            // create does not catch it.
            val json = JSONObject(purchase.originalJson)
            // A raw purchaseState of 4 becomes 2. Any other value, or a missing key (which
            // defaults to 1), becomes 1.
            info.purchaseState =
                if (json.optInt("purchaseState", 1) == 4) 2 else 1
            val obfuscatedAccountId = json.optString("obfuscatedAccountId")
            val obfuscatedProfileId = json.optString("obfuscatedProfileId")
            info.accountIdentifiers = if (obfuscatedAccountId == null && obfuscatedProfileId == null) {
                null
            } else {
                purchase.accountIdentifiers
            }
            info.developerPayload = json.optString("developerPayload")
            // A missing "acknowledged" key counts as acknowledged (true), while a missing
            // "autoRenewing" key gives false.
            info.isAcknowledged = json.optBoolean("acknowledged", true)
            info.isAutoRenewing = json.optBoolean("autoRenewing")
            info.orderId = json.optString("orderId")
            info.originalJson = purchase.originalJson
            info.packageName = json.optString("packageName")
            info.purchaseTime = json.optLong("purchaseTime")
            info.purchaseToken = purchase.purchaseToken
            info.quantity = json.optInt("quantity", 1)
            info.signature = purchase.signature
            // "productIds" wins over "productId" when both keys exist. For example,
            // {"productId":"a"} gives ["a"], and a JSON with neither key leaves skus as an empty
            // list, never null.
            val skus = ArrayList<String>()
            if (json.has("productIds")) {
                val jsonSkuArray = json.optJSONArray("productIds")
                if (jsonSkuArray != null) {
                    for (i in 0 until jsonSkuArray.length()) {
                        skus.add(jsonSkuArray.optString(i))
                    }
                }
            } else if (json.has("productId")) {
                skus.add(json.optString("productId"))
            }
            info.skus = skus
            return info
        }
    }

    @JvmField
    var accountIdentifiers: AccountIdentifiers? = null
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
