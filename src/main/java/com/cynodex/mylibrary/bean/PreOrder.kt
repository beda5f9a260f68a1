/*
 * Gson model of a prepared order whose values make up a signed payment request; the JSON keys
 * "mchId", "nonceStr" and "extPackage" fill partnerId, nonce and packageValue, and signType is
 * declared with "MD5" as its default.
 */
package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName

class PreOrder(
    @field:SerializedName(value = "appId") val appId: String?,
    @field:SerializedName(value = "mchId") val partnerId: String,
    @field:SerializedName(value = "prepayId") val prepayId: String,
    @field:SerializedName(value = "timeStamp") val timeStamp: String?,
    @field:SerializedName(value = "nonceStr") val nonce: String,
    @field:SerializedName(value = "extPackage") val packageValue: String,
    @field:SerializedName(value = "sign") val sign: String,
    @field:SerializedName(value = "signType") val signType: String? = "MD5"
)
