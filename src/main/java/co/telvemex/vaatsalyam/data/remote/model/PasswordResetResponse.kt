package co.telvemex.vaatsalyam.data.remote.model

/**
 * All three fields are nullable and default to null, so any may be missing.
 */
data class PasswordResetResponse(
    val emailId: String? = null,
    val message: String? = null,
    val userName: String? = null
)
