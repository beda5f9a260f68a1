package com.cynodex.mylibrary.bean

import p7.b_2

/**
 * firstChargeReward may be null, but payItems is declared non-null.
 */
class PayInfo(
    @field:b_2("firstChargeReward") val firstChargeReward: PayItem?,
    @field:b_2("payItemList") val payItems: List<PayItem>
)
