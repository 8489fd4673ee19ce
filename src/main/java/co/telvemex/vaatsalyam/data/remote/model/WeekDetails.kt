package co.telvemex.vaatsalyam.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Class maps the model to be received from remote
 */
data class WeekDetails(
    @SerializedName("babySizeImgURL")
    val babySizeImgURL : String,
    @SerializedName("weeklyLetter")
    val weeklyLetter : String? = null,
    @SerializedName("isCurrentWeek")
    val isCurrentWeek : Boolean,
    @SerializedName("babySizeDescription")
    val babySizeDescription : String
)
