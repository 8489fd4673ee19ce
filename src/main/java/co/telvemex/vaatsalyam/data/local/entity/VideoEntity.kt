/*
 * Room row for the videos table, keyed by a caller-supplied string id since autoGenerate is false.
 * Duration is stored both as a Long and as durationString text, which this class does not keep in
 * sync.
 */
package co.telvemex.vaatsalyam.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "videos")
class VideoEntity(@field:PrimaryKey(autoGenerate = false)
                   var id: String,
                   var title: String = "",
                   var trimesterNum: Int = 0,
                   var videoType: Int?  = null,
                   var videoUrl: String?  = null,
                   var thumbnailURL: String?  = null,
                   var duration: Long  = 0L,
                   var durationString: String ="",
                   var isActive: Boolean = false)
