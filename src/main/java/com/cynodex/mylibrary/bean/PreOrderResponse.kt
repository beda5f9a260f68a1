/*
 * Server reply carrying one PreOrder under the JSON key "result".
 */
package com.cynodex.mylibrary.bean

import com.google.gson.annotations.SerializedName

class PreOrderResponse(
    @field:SerializedName(value = "result") val result: PreOrder
) : BaseResponse()
