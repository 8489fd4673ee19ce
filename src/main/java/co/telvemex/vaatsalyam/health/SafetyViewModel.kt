package co.telvemex.vaatsalyam.health

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.telvemex.vaatsalyam.data.DataRepository
import co.telvemex.vaatsalyam.data.Resource
import co.telvemex.vaatsalyam.data.Status
import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity
import javax.inject.Inject

class SafetyViewModel @Inject constructor(
        private val repository: DataRepository
) : ViewModel() {

    private var foodList: LiveData<Resource<List<FoodSafetyEntity>>>? = null

    fun getFoodList(): LiveData<Resource<List<FoodSafetyEntity>>>? {
        // Fetches once and reuses the result, but fetches again while the cached LiveData has no
        // value yet or holds a failed load.
        if (foodList == null || foodList!!.value == null || foodList!!.value!!.status == Status.ERROR) {
            foodList = repository.getFoodSafetyList()
        }
        return foodList
    }

}
