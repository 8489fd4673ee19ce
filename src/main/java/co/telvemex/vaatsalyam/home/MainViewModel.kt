/*
 * Hands pregnancy status and per-week details from DataRepository to the home screen.
 */
package co.telvemex.vaatsalyam.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.telvemex.vaatsalyam.data.DataRepository
import co.telvemex.vaatsalyam.data.Resource
import co.telvemex.vaatsalyam.data.local.entity.WeekDetailsEntity
import co.telvemex.vaatsalyam.data.remote.model.PregStatus

import javax.inject.Inject

class MainViewModel @Inject constructor( private val repository: DataRepository): ViewModel() {
    private var pregStatus: LiveData<PregStatus>? = null

    fun getPregStatus(): LiveData<PregStatus>? {
        // The status LiveData is reused once it holds a value; until then each call fetches again
        // from the repository.
        if (pregStatus == null || pregStatus?.value == null) {
            pregStatus = repository.getPregStatus()
        }
        return pregStatus
    }

    /**
     * Not cached, so each call returns a new repository LiveData.
     */
    fun getWeekDetails(weekNum: Int): LiveData<Resource<WeekDetailsEntity>>? = repository.getWeekDetails(weekNum)
}
