/*
 * Room row for the foodsafety table, keyed by a caller-supplied string id since autoGenerate is
 * false; safetyLevel defaults to 0 and isActive to false.
 */
package co.telvemex.vaatsalyam.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "foodsafety")
class FoodSafetyEntity(@field:PrimaryKey(autoGenerate = false)
                   var id : String,
                   var foodName : String,
                   var safetyLevel : Int = 0,
                   var description : String? = null,
                   var isActive : Boolean = false)
