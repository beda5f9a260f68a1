/*
 * Holds a free-trial result that Gson fills from the keys named in the SerializedName annotations,
 * and moves it through a Parcel. A Parcel is read by position, so writeToParcel and
 * createFromParcel must handle the four fields in the same order: string, string list, string,
 * int.
 */
package com.android.cynodex.page.result

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FreeTrialBean(@SerializedName("keywords")
                    var keywords: String,
                    @SerializedName("imageUrls")
                    var imageUrls: MutableList<String>,
                    @SerializedName("code")
                    var code: String,
                    @SerializedName("resolutionCode")
                    var resolutionCode: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(keywords)
            writeStringList(imageUrls)
            writeString(code)
            writeInt(resolutionCode)
        }
    }

    companion object CREATOR :
        Parcelable.Creator<FreeTrialBean> {
        /**
         * Fields are read back in write order, and a null string or list in the Parcel makes the
         * non-null assertion throw NullPointerException.
         */
        override fun createFromParcel(dest: Parcel): FreeTrialBean {
            return dest.run {
                FreeTrialBean(readString()!!,
                    createStringArrayList()!!,
                    readString()!!,readInt())
            }
        }

        override fun newArray(size: Int): Array<FreeTrialBean?> {
            return arrayOfNulls(size)
        }
    }
}
