package co.telvemex.vaatsalyam.health

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.telvemex.vaatsalyam.data.DataRepository
import co.telvemex.vaatsalyam.data.Resource
import co.telvemex.vaatsalyam.data.Status
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity

import javax.inject.Inject

/**
 * View model for Yoga screen
 */
class YogaViewModel @Inject constructor(private val repository: DataRepository): ViewModel() {
    private var videoList: LiveData<Resource<List<VideoEntity>>>? = null
    private var currentSorting = 0

    fun getVideoList(sortOrder: Int): LiveData<Resource<List<VideoEntity>>>? {
        // A new sort order drops the cached list, so the next fetch uses the new order.
        this.sortOrder = sortOrder
        // The cached LiveData is reused only once it holds a value that is not a failed load.
        // Otherwise the repository is queried again.
        if (videoList == null || videoList?.value == null || videoList?.value?.status == Status.ERROR) {
            videoList = repository.getYogaVideos(sortOrder)
        }
        return videoList
    }

    var sortOrder: Int
        get() = currentSorting
        set(order) {
            // A new order drops the cached list.
            if (order != currentSorting) videoList = null
            currentSorting = order
        }
}
