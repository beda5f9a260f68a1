package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName as b_2

/**
 * result is declared non-null even though this inherits the same code and isSuccess as failed
 * responses.
 */
class PreOrderResponse(
    @field:b_2(value = "result") val result: PreOrder
) : BaseResponse()
