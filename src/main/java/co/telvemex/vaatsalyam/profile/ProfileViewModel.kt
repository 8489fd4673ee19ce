/*
 * Backs the profile screen. Profile data is read as LiveData straight from DataRepository, while
 * profile updates and password-reset mails are handed to the repository with a Retrofit callback,
 * so their results reach the caller through that callback rather than through LiveData.
 */
package co.telvemex.vaatsalyam.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.telvemex.vaatsalyam.data.DataRepository
import co.telvemex.vaatsalyam.data.remote.model.PasswordResetResponse
import co.telvemex.vaatsalyam.data.remote.model.Profile
import co.telvemex.vaatsalyam.data.remote.model.UpdateProfileResponse

import com.prolificinteractive.materialcalendarview.CalendarDay

import javax.inject.Inject

import retrofit2.Callback

class ProfileViewModel @Inject constructor(private val repository: DataRepository) : ViewModel() {

    val profileDetails: LiveData<Profile>
        get() = repository.profileDetails

    /**
     * Holds chosen dates in the ViewModel, which outlives its fragment across configuration
     * changes.
     */
    var mDob: CalendarDay? = null
    var mDueDay: CalendarDay? = null

    fun updateData(name: String?, day: String?, month: String?, year: String?, dobString: String?, callback: Callback<UpdateProfileResponse>) {
        repository.updateProfile(name, day, month, year, dobString, callback)
    }

    fun sendPwdResetMail(email: String, callback: Callback<PasswordResetResponse>) {
        repository.sendResetPwdMail(email, callback)
    }
}
