package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName as b_2

/**
 * The property name yuanqi differs from its key "qty", so search by the key when tracing the
 * field.
 */
class PayItem(
    @field:b_2(value = "itemId") val itemId: String,
    @field:b_2(value = "totalFee") val totalFee: Double,
    @field:b_2(value = "qty") val yuanqi: Int,
    @field:b_2(value = "select") val select: Int
)
