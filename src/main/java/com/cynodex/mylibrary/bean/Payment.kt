/*
 * Server reply wrapping PayInfo under "result"; result stays null when the key is absent.
 */
package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName

internal class Payment (
    @field:SerializedName(value = "result") val result: PayInfo? = null
) : BaseResponse()
