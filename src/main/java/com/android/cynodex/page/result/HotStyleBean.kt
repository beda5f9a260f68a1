/*
 * Holds one hot style that Gson fills from the annotated keys, and moves it through a Parcel as a
 * string, a string list and a string. HotStyleResponse writes several of these beans back to back,
 * so the write order here and the read order in createFromParcel must stay the same.
 */
package com.android.cynodex.page.result

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HotStyleBean(@SerializedName("styleCode")
                   var styleCode: String,
                   @SerializedName("imageUrls")
                   var imageUrls: MutableList<String>,
                   @SerializedName("name")
                   var name: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(styleCode)
            writeStringList(imageUrls)
            writeString(name)
        }
    }

    companion object CREATOR : Parcelable.Creator<HotStyleBean> {
        override fun createFromParcel(dest: Parcel): HotStyleBean {
            return dest.run {
                // If a value in the Parcel is null, the non-null assertions throw instead of
                // building a partial bean.
                HotStyleBean(readString()!!, createStringArrayList()!!, readString()!!)
            }
        }

        override fun newArray(size: Int): Array<HotStyleBean?> {
            return arrayOfNulls(size)
        }
    }
}
