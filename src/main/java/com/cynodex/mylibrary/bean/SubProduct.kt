package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName as b_2

/**
 * result is declared non-null, so a failed response without it breaks that assumption.
 */
class SubProduct(
    @field:b_2(value = "result") val result: List<SubProductDetailInfo>
) : BaseResponse()
