/*
 * Gson model pairing an optional first-charge reward with the full list of PayItem offers.
 */
package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName

class PayInfo(
    @field:SerializedName("firstChargeReward") val firstChargeReward: PayItem?,
    @field:SerializedName("payItemList") val payItems: List<PayItem>
)
