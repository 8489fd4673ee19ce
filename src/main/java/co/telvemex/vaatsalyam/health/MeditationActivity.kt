/*
 * Shows a list of meditation videos whose order the user picks in a spinner, with progress and
 * network-error states handled by BaseActivity. onCreate injects the ViewModel factory and builds
 * the ViewModel before initViews, because initViews reads the stored sort order to preselect the
 * spinner. Loading starts from the spinner's selection callbacks: each change drops the current
 * LiveData and calls getVideos, which asks the ViewModel for a list in that order and observes it.
 * mCurrentObservable acts as a guard, so a new request is made only after it has been cleared, as
 * the retry button also does.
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

class MeditationActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {

    private lateinit var mAdapter: VideoAdapter

    /**
     * Null means no list is being observed; getVideos checks it to avoid attaching a second
     * observer.
     */
    private var mCurrentObservable: LiveData<Resource<List<VideoEntity>>>? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var mViewModel: MeditationViewModel

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSpinner: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_meditation)
        title = getString(R.string.title_meditation)

        setupViewModel()
        initViews()
    }

    fun initViews() {
        mProgressLayout = findViewById(R.id.layout_progress)
        showProgress()

        mNetworkErrorLayout= findViewById(R.id.layout_network_error)

        mBtnRetry = findViewById(R.id.btn_retry)
        mBtnRetry.setOnClickListener(this)

        mSpinner = findViewById(R.id.spinner_sorting)
        val spinnerAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.videoSortOrder,
            android.R.layout.simple_spinner_item
        )
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mSpinner.adapter = spinnerAdapter
        // The stored sort order is used directly as the spinner position. It is set before the
        // listener is attached, and the first fetch comes from the selection callbacks, since
        // onCreate never calls getVideos itself.
        mSpinner.setSelection(mViewModel.getSortOrder())
        mSpinner.onItemSelectedListener = this

        val layoutManager = LinearLayoutManager(this)
        mAdapter = VideoAdapter(this@MeditationActivity)

        mRecyclerView = findViewById(R.id.rv_videos)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter
    }

    private fun setupViewModel() {
        (application as CustomApplication).appComponent.inject(this)
        mViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(MeditationViewModel::class.java)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Returns at once if a list is already being observed, because mCurrentObservable is not
        // cleared here.
        getVideos(mViewModel.getSortOrder())
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 1 asks for descending order and every other position for ascending; for
        // example, position 0 loads SORT_ORDER_ASC. The old observable is cleared first, otherwise
        // getVideos would return without fetching.
        if (position == 1) {
            mCurrentObservable?.removeObservers(this)
            mCurrentObservable = null
            getVideos(Constants.SORT_ORDER_DESC)
        } else {
            mCurrentObservable?.removeObservers(this)
            mCurrentObservable = null
            getVideos(Constants.SORT_ORDER_ASC)
        }
    }

    private fun getVideos(sortOrder: Int) {
        // Skip when a video list is already being observed
        if (mCurrentObservable != null) {
            return
        }

        mCurrentObservable =
            mViewModel.getVideoList(sortOrder)

        // The observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        mCurrentObservable?.observe(this, object : Observer<Resource<List<VideoEntity>>> {
            override fun onChanged(resource: Resource<List<VideoEntity>>?) {
                when {
                    resource?.status == Status.SUCCESS -> {
                        // A SUCCESS with null data changes nothing: the when ends at this branch
                        // and no error is shown.
                        resource.data?.let {
                            mAdapter.setVideoList(it)
                            hideProgress()
                            hideNetworkError()
                        }
                    }
                    // Reached for any status other than SUCCESS and LOADING, and also for a null
                    // resource, since a null status is not equal to LOADING.
                    resource?.status != Status.LOADING -> {
                        showNetworkError()
                    }
                }
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_retry -> {

                // Progress is shown again before refetching, because the observer only ever hides
                // it.
                showProgress()
                // The failed LiveData is dropped first, because getVideos returns at once while an
                // observable is still held.
                mCurrentObservable?.removeObservers(this)
                mCurrentObservable = null
                getVideos(mViewModel.getSortOrder())
            }
        }
    }
}
