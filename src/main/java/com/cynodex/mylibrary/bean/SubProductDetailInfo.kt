package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName as b_2

/**
 * sort is text, not a number, so ordering by it compares strings: "10" sorts before "9".
 */
class SubProductDetailInfo(
    @field:b_2(value = "itemId") val itemId: String,
    @field:b_2(value = "type") val type: String,
    @field:b_2(value = "duration") val duration: Int,
    @field:b_2(value = "durationUnit") val durationUnit: String,
    @field:b_2(value = "freeDays") val freeDays: Int,
    @field:b_2(value = "sort") val sort: String,
    @field:b_2(value = "extension") val extension: String,
    @field:b_2(value = "baseItem") val baseItem: String,
    @field:b_2(value = "baseItemUnit") val baseItemUnit: String,
    @field:b_2(value = "selected") val selected: Boolean
)
