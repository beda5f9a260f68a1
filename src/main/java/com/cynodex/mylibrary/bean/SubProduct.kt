/*
 * Server reply carrying the list of SubProductDetailInfo entries under "result".
 */
package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName

class SubProduct(
    @field:SerializedName(value = "result") val result: List<SubProductDetailInfo>
) : BaseResponse()
