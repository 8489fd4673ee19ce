/*
 * Room row for the weekDetails table, keyed by weekNum itself, so each week number holds at most
 * one row; only weeklyLetter may be null.
 */
package co.telvemex.vaatsalyam.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "weekDetails")
class WeekDetailsEntity(@field:PrimaryKey(autoGenerate = false)
                   var weekNum : Int,
                   var babySizeImgURL : String,
                   var babySizeDescription : String,
                   var weeklyLetter : String? = null,
                   var isCurrentWeek : Boolean)
