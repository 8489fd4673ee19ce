/*
 * Shows a sorted list of yoga videos fetched through YogaViewModel, with a spinner to pick the
 * sort order and a retry button after a failed load. onCreate injects dependencies and obtains the
 * view model before wiring the views, since the spinner starts at the view model's stored
 * sortOrder. Each spinner selection or retry detaches the current LiveData and asks the view model
 * again, and getVideos observes at most one LiveData at a time, held in mCurrentObservable.
 * Successful data fills VideoAdapter and hides the progress and error layouts, while any other
 * status that is not loading shows the network error layout.
 */
package co.telvemex.vaatsalyam.health

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.telvemex.vaatsalyam.BaseActivity
import co.telvemex.vaatsalyam.CustomApplication
import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.data.Resource
import co.telvemex.vaatsalyam.data.Status
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity
import co.telvemex.vaatsalyam.utils.Constants

import javax.inject.Inject

/**
 * Activity for displaying Yoga videos
 */
class YogaActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Supplied by the application component in setupViewModel, so it must not be read before that
     * call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var mViewModel: YogaViewModel
    /**
     * The LiveData being observed now; getVideos does nothing while it is non-null, so callers
     * that want a fresh load clear it first.
     */
    private var mCurrentObservable: LiveData<Resource<List<VideoEntity>>>? = null
    private lateinit var mAdapter: VideoAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSpinner: Spinner


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yoga)
        setTitle(getString(R.string.title_yoga))
        // Must come before initViews, which reads mViewModel.sortOrder to set the spinner.
        setupViewModel()
        initViews()
    }

    fun initViews() {
        mProgressLayout = findViewById(R.id.layout_progress)

        // Progress stays visible until an observed load succeeds with data.
        showProgress()

        mNetworkErrorLayout = findViewById(R.id.layout_network_error)
        mBtnRetry = findViewById(R.id.btn_retry)
        mBtnRetry.setOnClickListener(this)

        mSpinner = findViewById(R.id.spinner_sorting)
        val sortingDropDownList = ArrayAdapter.createFromResource(this,
                R.array.videoSortOrder, android.R.layout.simple_spinner_item)
        sortingDropDownList
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mSpinner.adapter = sortingDropDownList
        mSpinner.setSelection(mViewModel.sortOrder)
        mSpinner.onItemSelectedListener = this

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        mAdapter = VideoAdapter(this)
        mRecyclerView = findViewById(R.id.rv_videos)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter
    }

    private fun setupViewModel() {
        (application as CustomApplication).appComponent.inject(this)
        mViewModel = ViewModelProviders.of(this, viewModelFactory).get(YogaViewModel::class.java)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        getVideos(mViewModel.sortOrder)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 1 picks descending order, and every other position, including the first, falls
        // back to ascending; detaching first lets getVideos pass its guard.
        when (position) {
            1 -> {
                mCurrentObservable?.removeObservers(this)
                mCurrentObservable = null
                getVideos(Constants.SORT_ORDER_DESC)
            }
            else -> {
                mCurrentObservable?.removeObservers(this)
                mCurrentObservable = null
                getVideos(Constants.SORT_ORDER_ASC)
            }
        }
    }

    private fun getVideos(sortOrder: Int) {
        // Keeps a second observer from being stacked on top of an active load.
        if (mCurrentObservable != null) {
            return
        }

        mCurrentObservable = mViewModel.getVideoList(sortOrder)

        mCurrentObservable?.observe(this, Observer { resource ->
            when {
                // A success whose data is null changes nothing, so progress stays shown.
                resource != null && resource.status == Status.SUCCESS -> {
                    resource.data?.let { data ->
                        mAdapter.setVideoList(data)
                        hideProgress()
                        hideNetworkError()
                    }
                }
                // An error or any other status that is not loading shows the retry layout, and
                // loading updates are ignored.
                resource.status != Status.LOADING -> {
                    showNetworkError()
                }
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_retry -> {
                // Progress is shown before the request so the retry gives immediate feedback. The
                // failed LiveData is dropped first, because getVideos returns early while one is set.
                showProgress()
                mCurrentObservable?.removeObservers(this)
                mCurrentObservable = null
                getVideos(mViewModel.sortOrder)
            }
        }
    }
}
