/*
 * Wraps the API response, in which Gson maps the JSON field "result" into a TaskInfo. The response
 * is made Parcelable by delegating to TaskInfo. Only that TaskInfo is written to the parcel, and
 * the CREATOR rebuilds the response from it.
 */
package app.handlers

import android.os.Parcel
import android.os.Parcelable
import com.android.net.BaseResponse
import com.google.gson.annotations.SerializedName

class PaintResponse(
    @SerializedName(value = "result")
    var paintbean: TaskInfo
) : BaseResponse() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        paintbean.writeToParcel(out, flags)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaintResponse> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PaintResponse> {
        override fun createFromParcel(parcel: Parcel): PaintResponse {
            return PaintResponse(TaskInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<PaintResponse?> {
            return arrayOfNulls(size)
        }
    }

}
