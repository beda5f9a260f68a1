package com.android.net

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Base of the server's answers; only code 200 counts as success.
 */
open class BaseResponse(@SerializedName("code") var code: Int = 0) : Parcelable {

    fun isSuccess() = code == 200

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
    }
}
