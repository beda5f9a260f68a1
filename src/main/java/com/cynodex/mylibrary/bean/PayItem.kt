/*
 * Gson model of one purchasable offer: the JSON key "qty" fills yuanqi, and "select" is kept as a
 * raw Int.
 */
package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName

class PayItem(
    @field:SerializedName(value = "itemId") val itemId: String,
    @field:SerializedName(value = "totalFee") val totalFee: Double,
    @field:SerializedName(value = "qty") val yuanqi: Int,
    @field:SerializedName(value = "select") val select: Int
)
