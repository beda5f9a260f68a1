/*
 * Holds a task's ID, image URLs and status. Gson field names let it be parsed from JSON, and
 * Parcelable support lets it be passed in a Bundle or Intent.
 */
package app.handlers

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TaskInfo(@SerializedName("taskId") var taskId: String,
               @SerializedName("imageUrls") var imageUrls: List<String>,
               @SerializedName("taskStatus") var taskStatus: Int
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them: ID, URL list, status. A null string
     * or list throws at the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(taskId)
        // Any change to this order needs the same change in the Parcel constructor.
        out.writeStringList(imageUrls)
        out.writeInt(taskStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TaskInfo> {
        override fun createFromParcel(parcel: Parcel): TaskInfo {
            return TaskInfo(parcel)
        }

        override fun newArray(size: Int): Array<TaskInfo?> {
            return arrayOfNulls(size)
        }
    }
}
