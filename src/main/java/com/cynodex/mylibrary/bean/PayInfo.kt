package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName as b_2

/**
 * firstChargeReward may be null, but payItems is declared non-null.
 */
class PayInfo(
    @field:b_2("firstChargeReward") val firstChargeReward: PayItem?,
    @field:b_2("payItemList") val payItems: List<PayItem>
)
