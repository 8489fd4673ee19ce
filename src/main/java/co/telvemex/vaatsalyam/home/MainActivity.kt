package co.telvemex.vaatsalyam.home

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.telvemex.vaatsalyam.BaseActivity
import co.telvemex.vaatsalyam.CustomApplication
import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.data.Resource
import co.telvemex.vaatsalyam.data.Status
import co.telvemex.vaatsalyam.data.local.entity.WeekDetailsEntity
import co.telvemex.vaatsalyam.data.remote.model.PregStatus
import co.telvemex.vaatsalyam.options.OptionScreenActivity
import co.telvemex.vaatsalyam.profile.ProfileActivity
import co.telvemex.vaatsalyam.utils.GlideApp
import co.telvemex.vaatsalyam.utils.SessionManagement

import com.google.android.material.navigation.NavigationView

import javax.inject.Inject

/*
 *  MainActivity - Activity to Show details of mother based current week of pregnancy.
 *
 */
class MainActivity: BaseActivity(), View.OnClickListener {

    private lateinit var mSession: SessionManagement

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var mViewModel: MainViewModel

    private var mPregStatus: PregStatus? = null
    var mDetailsObservable: LiveData<Resource<WeekDetailsEntity>>? = null

    private val KEY_WEEK_NUM = "weekNum"
    private val KEY_PREG_STATUS = "pregStatus"

    private var mWeekNum = 3

    lateinit var mTvWeekNum: TextView
    lateinit var mLblWeek: TextView
    lateinit var mIvPrev: ImageView
    lateinit var mIvNext: ImageView
    lateinit var mTvTrimesterOrWeeks: TextView
    lateinit var mTvDaysToGo: TextView
    lateinit var mIvBabySize: ImageView
    lateinit var mCardLetter: CardView
    private var mLetter: String? = null

    lateinit var mDrawerLayout: DrawerLayout
    lateinit var mTvUserName: TextView

    /* onCreate() - Function called when activity is created.
     * @param savedInstanceState: Parameters for the bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The session, view model and views must all be ready before showPregStatus() or
        // getPregStatusFromServer(), because both read them.
        mSession = SessionManagement.getInstance()
        setupViewModel()
        initViews()
        // Restored state skips the server call. The viewed week may differ from the current week
        // in mPregStatus.
        if (null != savedInstanceState) {
            if(savedInstanceState.containsKey(KEY_WEEK_NUM))
                mWeekNum = savedInstanceState.getInt(KEY_WEEK_NUM)
            if(savedInstanceState.containsKey(KEY_PREG_STATUS))
                mPregStatus = savedInstanceState.getParcelable(KEY_PREG_STATUS)
            showPregStatus()
        } else {
            getPregStatusFromServer()
        }
        initAd()
    }

    override fun onStart() {
        super.onStart()
        // This is checked each time the activity becomes visible, so a session that ends elsewhere
        // leads to logout.
        if(!mSession.isLoggedIn())
            logout()
    }

    /* setupViewModel() - Function to set up the ViewModelFactory for the activity
     */
    private fun setupViewModel() {
        (application as CustomApplication).appComponent.inject(this)
        // Injection must come first, because viewModelFactory is lateinit and is read here.
        mViewModel = ViewModelProviders.of(this,viewModelFactory).get(MainViewModel::class.java)
    }

    /* initViews() - Function to initialise the individual views.
     */
    fun initViews() {
        mProgressLayout = findViewById(R.id.layout_progress)
        showProgress()
        mTvWeekNum = findViewById(R.id.tv_week_num)
        mLblWeek = findViewById(R.id.lbl_week)
        mIvPrev = findViewById(R.id.iv_prev_week)
        mIvNext = findViewById(R.id.iv_next_week)
        mTvTrimesterOrWeeks = findViewById(R.id.tv_trimester)
        mTvDaysToGo = findViewById(R.id.tv_days_to_go)
        mIvBabySize = findViewById(R.id.iv_baby_size)
        mCardLetter = findViewById(R.id.cv_mail)
        mNetworkErrorLayout = findViewById(R.id.layout_network_error)
        mBtnRetry = findViewById(R.id.btn_retry)

        mIvPrev.setOnClickListener(this)
        mIvNext.setOnClickListener(this)
        mCardLetter.setOnClickListener(this)
        mBtnRetry.setOnClickListener(this)

        setupNavDrawer()
    }

    /* getPregStatusFromServer()- Function to get pregnancy weeks from server.
     */
    fun getPregStatusFromServer() {
        mViewModel.getPregStatus()?.observe(this,

            object: Observer<PregStatus> {
                override fun onChanged(status: PregStatus?) {

                    // A null status counts as a failure. If the session has also ended, logout
                    // runs, and the network error is still shown after it.
                    if(null == status) {
                        if(!mSession.isLoggedIn())
                            logout()
                        showNetworkError()
                    }
                    else {
                        mPregStatus = status
                        // The current week is also stored in the session, and browsing starts from
                        // it.
                        mWeekNum = mPregStatus!!.currentWeek
                        mSession.setWeeks(mWeekNum)
                        showPregStatus()
                    }
                }
            }
        )
    }

    /* showPregStatus() - Function to finally display gathered details about the pregnancy.
     */
    fun showPregStatus() {
        showWeekNum()
        getWeekDetails()
    }

    /* showWeekNum()- Function to display the week number progress.
     */
    fun showWeekNum() {
        // Display Week
        mTvWeekNum.text = mWeekNum.toString()
        // At week 1 the previous arrow is hidden, and from week 41 on the next arrow is hidden.
        // That stops stepping below week 1 or past 41.
        if (1 == mWeekNum) {
            mIvPrev.visibility = View.INVISIBLE
            mIvNext.visibility = View.VISIBLE
        } else if (mWeekNum >= 41) {
            mIvPrev.visibility = View.VISIBLE
            mIvNext.visibility = View.INVISIBLE
        } else {
            mIvPrev.visibility = View.VISIBLE
            mIvNext.visibility = View.VISIBLE
        }

        // Hide trimester/days to go if viewing a week other than the current one
        val currentWeek = mPregStatus?.currentWeek
        // Trimester and days to go show only while viewing the server's current week. For any
        // other week, such as viewing 10 when currentWeek is 12, the line reads "12 " plus the
        // weeks-today text; with no current week it is empty.
        if (currentWeek == null || mWeekNum != currentWeek) {
            mTvDaysToGo.visibility = View.INVISIBLE
            if (1 == mWeekNum)
                mLblWeek.text = resources.getString(R.string.week)
            else
                mLblWeek.text = resources.getString(R.string.weeks)

            var lblWeeksToGo = ""
            if (currentWeek != null) {
                lblWeeksToGo = "$currentWeek " + when (currentWeek) {
                    1 -> resources.getString(R.string.week_today)
                    else -> resources.getString(R.string.weeks_today)
                }
            }

            mTvTrimesterOrWeeks.text = lblWeeksToGo

        } else {
            mTvTrimesterOrWeeks.text = mPregStatus?.trimester
            mTvDaysToGo.visibility = View.VISIBLE
            if (1 == mWeekNum)
                mLblWeek.text = resources.getString(R.string.week_today)
            else
                mLblWeek.text = resources.getString(R.string.weeks_today)
            mTvDaysToGo.text = mPregStatus?.daysToGo
        }

        // animate week progress bar
        val progressAnimator = ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.week_progress), "progress", mWeekNum)
        progressAnimator.duration = 1500L
        progressAnimator.interpolator = DecelerateInterpolator()
        progressAnimator.start()
    }

    /* getWeekDetails()- Function to get the details for the weekly size of baby and weekly letter.
     */
    fun getWeekDetails() {
        // The LiveData is created once per week and reused. A week change must call
        // removeDetailsObservers() first, or this keeps observing the old week's data and mWeekNum
        // is never fetched.
        if(null == mDetailsObservable)
            mDetailsObservable = mViewModel.getWeekDetails(mWeekNum)
        mDetailsObservable!!.observe(this,
            object:Observer<Resource<WeekDetailsEntity>> {
                override fun onChanged(response: Resource<WeekDetailsEntity>?) {
                    // Only SUCCESS with non-null data hides the progress and error views. Loading
                    // leaves the progress showing; an error shows the network error.
                    if (response?.status == Status.SUCCESS) {
                        response.data?.let {
                            // Display weekly letter (if available)
                            mLetter = it.weeklyLetter
                            // A null or blank letter hides the card, so showLetter() is only
                            // reachable when there is a letter.
                            if (mLetter.isNullOrBlank()) {
                                mCardLetter.visibility = View.GONE
                            } else {
                                mCardLetter.visibility = View.VISIBLE
                            }

                            // Display baby size description
                            findViewById<TextView>(R.id.tv_baby_size).text = it.babySizeDescription
                            // Display baby size image using Glide
                            GlideApp.with(this@MainActivity)
                                    .load(it.babySizeImgURL)
                                    .error(R.drawable.gradient)
                                    .centerCrop()
                                    .into(mIvBabySize)
                            hideProgress()
                            hideNetworkError()
                        }
                    } else if (response?.status == Status.ERROR) {
                        showNetworkError()
                    }
                }
            })
    }

    /* onResume()- Function to update user details on any changes made
     */
    override fun onResume() {
        super.onResume()
        showUserDetailInNav()
    }

    /* removeDetailsObservers()- Function to remove weekly letter displaying observers
     */
    fun removeDetailsObservers() {
        // Inside run, `this` is the LiveData, so the activity is passed explicitly as the
        // lifecycle owner.
        mDetailsObservable?.run {
            removeObservers(this@MainActivity)
            mDetailsObservable = null
        }
    }

    /* onClick() - Overriden function to handle button clicks
     * @param v: View on which the onClick has occurred
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_prev_week -> {
                showProgress()
                // Observers are dropped before the week changes, so getWeekDetails() builds a new
                // LiveData for the new mWeekNum.
                removeDetailsObservers()
                // There is no bounds check here. Only the arrow visibility in showWeekNum() keeps
                // the week at 1 or above, because an INVISIBLE view receives no clicks.
                --mWeekNum
                showPregStatus()
            }

            R.id.iv_next_week -> {
                showProgress()
                removeDetailsObservers()
                ++mWeekNum
                showPregStatus()
            }

            R.id.cv_mail -> {
                showLetter()
            }

            R.id.btn_retry -> {
                // Retry repeats the status request, and its observer then reloads the week
                // details, with the failed details dropped first.
                showProgress()
                removeDetailsObservers()
                getPregStatusFromServer()
            }
        }
    }

    fun initAd() {
    }

    /* setupNavDrawer() - Function to set up the side navigation drawer.
     */
    private fun setupNavDrawer() {
        // Set up the toolbar.
        setSupportActionBar(findViewById(R.id.toolbar))

        val actionBar = supportActionBar
        actionBar?.run {
            // Set the Home button to open the Navigation Drawer.
            setDisplayHomeAsUpEnabled(true)
            // Set icon for the home button.
            setHomeAsUpIndicator(R.drawable.ic_menu)
        }

        // Set up the Navigation Drawer.
        mDrawerLayout = findViewById(R.id.layout_drawer)

        val navView = findViewById<NavigationView>(R.id.nav_view)
        navView.setNavigationItemSelectedListener {
            // The drawer closes before any navigation. Returning true marks every item as handled.
            mDrawerLayout.closeDrawers()
            when (it.itemId) {
                R.id.link_profile -> { startActivity(Intent(this, ProfileActivity::class.java)) }
                R.id.link_health -> {
                    val i = Intent(this, OptionScreenActivity::class.java)
                    // OptionScreenActivity reads which option set to show from EXTRA_UID.
                    i.putExtra(Intent.EXTRA_UID, OptionScreenActivity.HEALTH_OPTIONS)
                    startActivity(i)
                }
                R.id.action_logout -> { logout() }
            }
            true
        }

        // Get reference to the user name text view inside the Navigation Drawer.
        mTvUserName = navView.getHeaderView(0).findViewById(R.id.tv_name)
        showUserDetailInNav()
    }

    /* showUserDetailInNav() - Function to display user details on the side navigation drawer
     */
    private fun showUserDetailInNav() {
        if (mSession.isLoggedIn()) {
            val username = mSession.getUsername()
            val email = mSession.getEmail()
            // The username is preferred over the email. If both are empty, the previous text
            // stays.
            if (!TextUtils.isEmpty(username)) {
                mTvUserName.text = username
            } else {
                // Email if the user has not set a username
                if (!TextUtils.isEmpty(email)) {
                    mTvUserName.text = email
                }
            }
        }
    }

    /* onOptionsItemSelected(item: MenuItem) - Overriden function to handle Action Bar item clicks.
     * @param item: MenuItem which was clicked
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> { // Open the Navigation Drawer when the Home button is clicked.
                                   mDrawerLayout.openDrawer(GravityCompat.START)
                                   true
            }
            else -> { super.onOptionsItemSelected(item) }
        }
    }

    /* showLetter() - Function to show Weekly letter in a new activity
     */
    fun showLetter() {
        val i = Intent(this, WeeklyLetterActivity::class.java)
        // mLetter holds the letter from the latest successful week details.
        i.putExtra(Intent.EXTRA_HTML_TEXT, mLetter)
        startActivity(i)
    }

    /* onSaveInstanceState(outState: Bundle)- Overriden function to handle instance save state
     * @param outState: Bundle to save the instance state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The viewed week and the status are saved so a recreated activity restores the same week
        // without a server call.
        outState.putInt(KEY_WEEK_NUM, mWeekNum)
        outState.putParcelable(KEY_PREG_STATUS, mPregStatus)
        super.onSaveInstanceState(outState)
    }
}
