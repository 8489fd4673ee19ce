/*
 * Holds pregnancy progress mapped from JSON keys and passes it between Android components as a
 * Parcelable, so the parcel constructor must read fields in the same order writeToParcel writes
 * them.
 */
package co.telvemex.vaatsalyam.data.remote.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PregStatus(@SerializedName("daysToGo")
                      val daysToGo: String = "", @SerializedName("currentWeek")
                      val currentWeek: Int, @SerializedName("trimester")
                      val trimester: String = "") : Parcelable {
    /**
     * The !! reads make a null string in the parcel throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    /**
     * Field order here must match the constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(daysToGo)
        parcel.writeInt(currentWeek)
        parcel.writeString(trimester)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Creator through the static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PregStatus> {
        override fun createFromParcel(parcel: Parcel): PregStatus {
            return PregStatus(parcel)
        }

        override fun newArray(size: Int): Array<PregStatus?> {
            return arrayOfNulls(size)
        }
    }
}
