/*
 * Wraps one FreeTrialBean taken from the "result" key. Parcelling is handed off to that bean, so
 * the response writes nothing of its own to the Parcel.
 */
package com.android.cynodex.page.result

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.android.net.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
class FreeTrialResponse(@SerializedName("result")
                        var freeTrial: FreeTrialBean) : BaseResponse() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        freeTrial.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<FreeTrialResponse> {
        /**
         * The bean starts at the current Parcel position because writeToParcel puts nothing before
         * it.
         */
        override fun createFromParcel(dest: Parcel): FreeTrialResponse {
            return dest.run {
                FreeTrialResponse(FreeTrialBean.createFromParcel(this))
            }
        }

        override fun newArray(size: Int): Array<FreeTrialResponse?> {
            return arrayOfNulls(size)
        }
    }
}
