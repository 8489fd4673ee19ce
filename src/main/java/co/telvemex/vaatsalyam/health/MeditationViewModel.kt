package co.telvemex.vaatsalyam.health

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.telvemex.vaatsalyam.data.DataRepository
import co.telvemex.vaatsalyam.data.Resource
import co.telvemex.vaatsalyam.data.Status
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity
import javax.inject.Inject

/**
 * Caches one repository LiveData per sort order so that configuration changes reuse it.
 */
class MeditationViewModel @Inject constructor(
        private val repository: DataRepository
) : ViewModel() {

    private var videoList: LiveData<Resource<List<VideoEntity>>>? = null
    private var currentSorting: Int = 0


    fun getVideoList(sortOrder: Int): LiveData<Resource<List<VideoEntity>>>? {
        // A new sort order drops the cached list, forcing a reload in that order.
        setSortOrder(sortOrder)
        // Also reloads when the cached LiveData has not yet emitted a value or holds a failed load.
        if (videoList == null || videoList!!.value == null || videoList!!.value!!.status == Status.ERROR) {
            videoList = repository.getMeditationVideos(sortOrder)
        }
        return videoList
    }

    fun setSortOrder(order: Int) {
        // A new order drops the cached list.
        if (order != currentSorting) videoList = null
        currentSorting = order
    }

    fun getSortOrder(): Int {
        return currentSorting
    }
}
