package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName as b_2

/**
 * result defaults to null, so check isSuccess and null before reading it.
 */
internal class Payment (
    @field:b_2(value = "result") val result: PayInfo? = null
) : BaseResponse()
