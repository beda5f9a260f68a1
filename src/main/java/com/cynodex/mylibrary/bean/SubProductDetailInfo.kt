/*
 * Gson model of one product entry from the server. Its length is given as duration plus
 * durationUnit, alongside free days, base item with its unit, extension data and a selected flag.
 * Note that "sort" arrives as a String, so a text comparison would place "10" before "9".
 */
package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName

class SubProductDetailInfo(
    @field:SerializedName(value = "itemId") val itemId: String,
    @field:SerializedName(value = "type") val type: String,
    @field:SerializedName(value = "duration") val duration: Int,
    @field:SerializedName(value = "durationUnit") val durationUnit: String,
    @field:SerializedName(value = "freeDays") val freeDays: Int,
    @field:SerializedName(value = "sort") val sort: String,
    @field:SerializedName(value = "extension") val extension: String,
    @field:SerializedName(value = "baseItem") val baseItem: String,
    @field:SerializedName(value = "baseItemUnit") val baseItemUnit: String,
    @field:SerializedName(value = "selected") val selected: Boolean
)
