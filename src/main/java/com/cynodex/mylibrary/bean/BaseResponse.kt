/*
 * Gson base class for server replies: isSuccess holds only when "ret" equals CODE_OK.
 */
package com.cynodex.mylibrary.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BaseResponse(@field:SerializedName(value = "ret") var code: Int = 0) {

    val isSuccess: Boolean
        get() = CODE_OK == code
}
