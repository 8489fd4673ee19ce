/*
 * Holds one video record; only videoId must be given, the rest default to null, zero or false.
 */
package co.telvemex.vaatsalyam.data.remote.model

data class Video(
    val videoId : String,
    val title : String? = null,
    val trimesterNumber : Int = 0,
    val videoDurationString : String? = null,
    val videoDuration : Long = 0,
    val videoURL : String? = null,
    val isActive : Boolean = false,
    val thumbnailURL : String? = null
)
