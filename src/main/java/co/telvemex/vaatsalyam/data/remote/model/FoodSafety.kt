/*
 * Holds one food's safety entry; every field is nullable and defaults to null.
 */
package co.telvemex.vaatsalyam.data.remote.model

data class FoodSafety(
    val foodName: String? = null,
    val safetyLevel: Int? = null,
    val description: String? = null,
    val id: String? = null,
    val isActive: Boolean? = null
)
