/*
 * Holds a list of strings from the "result" key, empty by default, and parcels it as a single
 * string list.
 */
package com.android.cynodex.page.result

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.android.net.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
class ImageResponse(@SerializedName("result")
                    var imageLists: MutableList<String> = mutableListOf()) : BaseResponse() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(imageLists)
    }

    companion object CREATOR : Parcelable.Creator<ImageResponse> {
        override fun createFromParcel(dest: Parcel): ImageResponse {
            return dest.run {
                // createStringArrayList reads back what writeStringList wrote, and a null list
                // makes the assertion throw.
                ImageResponse(createStringArrayList()!!)
            }
        }

        override fun newArray(size: Int): Array<ImageResponse?> {
            return arrayOfNulls(size)
        }
    }
}
