package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName as b_2

/**
 * Several property names differ from their keys (partnerId from "mchId", nonce from "nonceStr",
 * packageValue from "extPackage"). signType falls back to "MD5" only when a Kotlin caller omits
 * the argument.
 */
class PreOrder(
    @field:b_2(value = "appId") val appId: String?,
    @field:b_2(value = "mchId") val partnerId: String,
    @field:b_2(value = "prepayId") val prepayId: String,
    @field:b_2(value = "timeStamp") val timeStamp: String?,
    @field:b_2(value = "nonceStr") val nonce: String,
    @field:b_2(value = "extPackage") val packageValue: String,
    @field:b_2(value = "sign") val sign: String,
    @field:b_2(value = "signType") val signType: String? = "MD5"
)
