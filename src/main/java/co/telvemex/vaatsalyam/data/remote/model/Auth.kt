package co.telvemex.vaatsalyam.data.remote.model

import com.google.gson.Gson

/**
 * The user's details from login and signup. The token comes from the response header, not the
 * body; message carries the server's reason when it refuses.
 */
data class Auth(
    var token: String? = null,
    val email: String? = null,
    val username: String? = null,
    val week: Int = 0,
    val message: String = ""
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String): Auth = Gson().fromJson(json, Auth::class.java)
    }
}
