/*
 * Shows a food safety list in a fragment container and opens a details fragment over it when an
 * item is picked. onCreate looks up the layouts, shows progress, injects and builds the
 * SafetyViewModel, then puts the list fragment in the container. loadData watches the view model's
 * list. Once a result is no longer loading, it either passes a non-empty list to the fragment
 * tagged as the list or shows the network error layout. The retry button shows progress and runs
 * the same load again.
 */
package co.telvemex.vaatsalyam.health

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.telvemex.vaatsalyam.BaseActivity
import co.telvemex.vaatsalyam.CustomApplication
import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.data.Resource
import co.telvemex.vaatsalyam.data.Status
import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity

import javax.inject.Inject

class FoodSafetyActivity : BaseActivity(), FoodSafetyFragment.OnFragmentInteractionListener,
    View.OnClickListener {
    lateinit var mViewModel : SafetyViewModel

    @Inject
    lateinit var viewModelFactory : ViewModelProvider.Factory

    private var mFragmentManager : FragmentManager? = null
    private val TAG_LIST = "list"
    private val TAG_DETAILS = "details"
    private var mFoodList : LiveData<Resource<List<FoodSafetyEntity>>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_safety)
        initViews()
        setupViewModel()

        // Popping the details fragment returns to the list, so the list title is set again here;
        // showing details had replaced the title with the food name.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.safety_fragment_container)
            if (fragment is FoodSafetyFragment) {
                title = resources.getString(R.string.title_food_safety)
            }
        }

        // This must be set before showSafetyListFragment, which dereferences it with !!.
        mFragmentManager = supportFragmentManager
        showSafetyListFragment()
    }

    private fun setupViewModel() {
        (application as CustomApplication).appComponent.inject(this)
        mViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(SafetyViewModel::class.java)
    }

    private fun initViews() {
        mProgressLayout = findViewById(R.id.layout_progress)
        showProgress()

        mNetworkErrorLayout = findViewById(R.id.layout_network_error)
        mBtnRetry = findViewById(R.id.btn_retry)
        mBtnRetry.setOnClickListener(this)
    }

    private fun showSafetyListFragment() {
        showProgress()
        val transaction = mFragmentManager!!.beginTransaction()
        val fragment = FoodSafetyFragment()
        title = resources.getString(R.string.title_food_safety)
        // The list uses replace with no back stack entry, so showing it is not a step that a pop
        // can undo.
        transaction.replace(R.id.safety_fragment_container, fragment, TAG_LIST)
        transaction.commit()
    }

    private fun showSafetyDetailsFragment(foodItem : FoodSafetyEntity) {
        val transaction = mFragmentManager!!.beginTransaction()
        val fragment = FoodSafetyDetailsFragment()
        fragment.setDetails(foodItem)
        title = foodItem.foodName
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // add, not replace, leaves the list fragment in the container underneath, so the pop in
        // closeFragment shows it again.
        transaction.add(R.id.safety_fragment_container, fragment, TAG_DETAILS)
            .addToBackStack(TAG_DETAILS).commit()
    }

    override fun closeFragment() {
        mFragmentManager?.popBackStack()
    }

    override fun loadData() {
        // A retry stops observing the earlier, failed list before observing the new one.
        mFoodList?.removeObservers(this)
        mFoodList = mViewModel.getFoodList()
        mFoodList?.observe(this, Observer<Resource<List<FoodSafetyEntity>>> { resource ->
            if (resource.status != Status.LOADING) {
                if (resource.status == Status.SUCCESS) {
                    val list = resource.data
                    // A null or empty successful list is not passed to the fragment, but the
                    // progress and error layouts are still hidden.
                    if (!list.isNullOrEmpty()) {
                        (mFragmentManager!!.findFragmentByTag(TAG_LIST) as FoodSafetyFragment)
                            .showData(list)
                    }
                    hideProgress()
                    hideNetworkError()
                } else {
                    // Every status that is neither loading nor success is shown as a network
                    // error.
                    showNetworkError()
                }
            }
        })
    }

    override fun itemClick(foodItem : FoodSafetyEntity) {
        showSafetyDetailsFragment(foodItem)
    }

    override fun onClick(v : View?) {
        if (v?.id == R.id.btn_retry) {
            // Progress stays visible until a successful result hides it.
            showProgress()
            loadData()
        }
    }
}
