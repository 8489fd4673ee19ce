/*
 * Carries a password-reset reply and builds it from a JSON string through Gson.
 */
package co.telvemex.vaatsalyam.data.remote.model

import com.google.gson.Gson

data class PasswordResetResponse(
    val emailId: String? = null,
    val message: String? = null,
    val userName: String? = null
) {
    companion object {
        /**
         * JvmStatic lets Java callers invoke fromJson directly on the class.
         */
        @JvmStatic
        fun fromJson(json: String): PasswordResetResponse = Gson().fromJson(json, PasswordResetResponse::class.java)
    }
}
