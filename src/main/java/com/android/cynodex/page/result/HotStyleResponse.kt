/*
 * Holds the hot-style list from the "result" key, which is empty by default. It is parcelled as a
 * count followed by each HotStyleBean in turn.
 */
package com.android.cynodex.page.result

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.android.net.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
class HotStyleResponse(@SerializedName("result")
                       var hotStyleLists: MutableList<HotStyleBean> = mutableListOf()) : BaseResponse() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The leading count tells createFromParcel how many beans follow, and an empty list
            // writes only 0.
            writeInt(hotStyleLists.size)
            hotStyleLists.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<HotStyleResponse> {
        override fun createFromParcel(dest: Parcel): HotStyleResponse {
            val list = mutableListOf<HotStyleBean>()
            dest.run {
                // The range bound is computed once, so readInt takes only the count. For example,
                // a count of 3 leads to three beans being read in order.
                for (i in 0 until readInt()) {
                    list.add(HotStyleBean.createFromParcel(this))
                }
                return HotStyleResponse(list)
            }
        }

        override fun newArray(size: Int): Array<HotStyleResponse?> {
            return arrayOfNulls(size)
        }
    }
}
