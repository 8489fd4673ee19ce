/*
 * Carries the isSuccess flag of a profile update, defaulting to false.
 */
package co.telvemex.vaatsalyam.data.remote.model

import com.google.gson.annotations.SerializedName

data class UpdateProfileResponse(@SerializedName("isSuccess")
                                 val isSuccess: Boolean = false)
