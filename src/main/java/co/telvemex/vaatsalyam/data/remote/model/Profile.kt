/*
 * Holds a user profile whose id and due day, month and year are required.
 */
package co.telvemex.vaatsalyam.data.remote.model

data class Profile(val profilePicURL:String? = null, val dueMonth:Int, val name:String? = null,
                   val dateOfBirth:String?= null, val id:String, val dueDay:Int , val email:String? =null, val dueYear:Int )
