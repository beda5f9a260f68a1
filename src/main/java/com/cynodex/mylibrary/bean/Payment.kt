package com.cynodex.mylibrary.bean

import p7.b_2

/**
 * result defaults to null, so check isSuccess and null before reading it.
 */
internal class Payment (
    @field:b_2(value = "result") val result: PayInfo? = null
) : BaseResponse()
