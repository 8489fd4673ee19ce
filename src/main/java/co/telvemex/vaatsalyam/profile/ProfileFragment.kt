/*
 * Shows and edits the signed-in user's profile: name, email, avatar, due date and date of birth.
 * onCreateView injects the view model factory, binds the views and observes the view model's
 * profileDetails, whose observer either fills the fields or shows a network error. The two date
 * fields open calendars through the host's ProfileListener. setDueDate and setDob keep the chosen
 * days on the view model, where updateProfile later reads them. The save menu item sends the
 * update, and the change-password link asks for a reset mail. The host activity must implement
 * ProfileListener, which onAttach checks.
 */
package co.telvemex.vaatsalyam.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.telvemex.vaatsalyam.CustomApplication
import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.data.remote.model.PasswordResetResponse
import co.telvemex.vaatsalyam.data.remote.model.UpdateProfileResponse
import co.telvemex.vaatsalyam.utils.GlideApp
import co.telvemex.vaatsalyam.utils.SessionManagement
import co.telvemex.vaatsalyam.utils.UIUtils

import com.prolificinteractive.materialcalendarview.CalendarDay

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles clicks for the date fields and both links itself, choosing the action by view id in
 * onClick.
 */
class ProfileFragment : Fragment(), View.OnClickListener {

    lateinit var mDataView: ScrollView
    lateinit var mEditName: EditText
    lateinit var mEditDueDate: EditText
    lateinit var mEditDob: EditText
    lateinit var mIvAvatar: ImageView
    lateinit var mLinkChangePwd: TextView
    lateinit var mTvEmail: TextView
    lateinit var mLinkCalculator: TextView

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var mViewModel: ProfileViewModel
    private lateinit var mSession: SessionManagement

    /**
     * Bundle key under which onSaveInstanceState writes mIsUpdating.
     */
    private val KEY_IS_UPDATING = "isUpdating"
    private val KEY_USER_DETAILS = "userDetails"

    /**
     * Request code that onActivityResult must see before it looks at a picked photo.
     */
    private val CODE_PHOTO_PICK = 1

    private var mListener: ProfileListener? = null
    /**
     * Name that updateProfile sends, and that is written to the session after a successful update.
     * It starts empty and takes the loaded name or a non-blank typed name.
     */
    var mName: String = ""
    private var mEmail: String? = null

    internal var mIsUpdating = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the save item never shows.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_profile, container, false)
        // The view model must exist before getData observes it, and the views must be bound before
        // the observer writes to them, so these three calls keep this order.
        setupViewModel()
        initViews(rootView)
        getData()
        mSession = SessionManagement.getInstance()
        return rootView
    }

    private fun setupViewModel() {
        (activity!!.application as CustomApplication).appComponent.inject(this)
        mViewModel = ViewModelProviders.of(this, viewModelFactory).get(ProfileViewModel::class.java)
    }

    private fun initViews(rootView: View) {
        // The progress indicator stays up until the observer either hides it with the data or
        // calls showError.
        mListener?.showProgress()
        mDataView = rootView.findViewById(R.id.scrollview)
        mEditName = rootView.findViewById(R.id.edit_name)
        mIvAvatar = rootView.findViewById(R.id.iv_photo)
        mTvEmail = rootView.findViewById(R.id.tv_email)
        mLinkChangePwd = rootView.findViewById(R.id.link_change_pwd)
        mEditDueDate = rootView.findViewById(R.id.edit_duedate)
        mEditDob = rootView.findViewById(R.id.edit_dob)
        mLinkCalculator = rootView.findViewById(R.id.tv_calculate_duedate)

        // Both a focus listener and a click listener open the calendar. A focusable field takes
        // its first tap as focus, and later taps arrive as clicks, so each path is needed.
        mEditDueDate.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                activity?.let { UIUtils.hideSoftKeyboard(it, v) }
                mListener?.showCalendarWithDueDateRange(mViewModel.mDueDay)
            }
        }
        mEditDob.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                activity?.let { UIUtils.hideSoftKeyboard(it, v) }
                mListener?.showCalendarForDob(mViewModel.mDob)
            }
        }
        mEditDueDate.setOnClickListener(this)
        mEditDob.setOnClickListener(this)
        mLinkChangePwd.setOnClickListener(this)
        mLinkCalculator.setOnClickListener(this)
    }

    private fun getData() {
        // The observer is tied to this fragment's lifecycle. A null value is treated as a failed
        // load.
        mViewModel.profileDetails.observe(this, Observer { userDetails ->
            if (userDetails != null) {
                // A blank name leaves the field's current text in place. A loaded name is also the
                // one an update sends while the field is blank.
                userDetails.name?.run {
                    if (!isBlank()) {
                        mEditName.setText(this)
                        mName = this
                    }
                }
                mEmail = userDetails.email
                mEmail?.let {
                    if (!it.isBlank()) {
                        mTvEmail.text = it
                    }
                }
                // Without a URL, the bundled drawable is shown, cropped to a circle like a loaded
                // photo.
                val profilePicURL = userDetails.profilePicURL
                if (!profilePicURL.isNullOrBlank()) {
                    GlideApp.with(this@ProfileFragment).load(profilePicURL).circleCrop().into(mIvAvatar)
                } else {
                    GlideApp.with(this@ProfileFragment).load(R.drawable.ic_pregnant_freepik)
                        .circleCrop().into(mIvAvatar)
                }
                // The due date is shown only when year, month and day are all positive. For
                // example, dueMonth 0 leaves the field and the view model's mDueDay unchanged.
                if(userDetails.dueYear>0 && userDetails.dueMonth >0 && userDetails.dueDay > 0) {
                    val dueDate =
                        CalendarDay.from(userDetails.dueYear, userDetails.dueMonth, userDetails.dueDay)
                    setDueDate(dueDate)
                }
                // A date of birth that UIUtils cannot parse into a CalendarDay is skipped
                // silently.
                userDetails.dateOfBirth?.run {
                    if (isNotBlank()) {
                        UIUtils.getCalendarDayFromString(this)?.run {
                            setDob(this)
                        }
                    }
                }

                // Only a loaded profile reveals the scroll view and clears any earlier network
                // error.
                mListener?.hideProgress()
                mDataView.visibility = View.VISIBLE
                mListener?.hideNetworkError()
            } else {
                showError()
            }
        })
    }

    /**
     * The view model keeps the day, so the calendar reopens on it and updateProfile sends it.
     */
    fun setDueDate(selectedDay: CalendarDay) {
        mViewModel.mDueDay = selectedDay
        val date = UIUtils.getFormattedFullDate(selectedDay.day, selectedDay.month, selectedDay.year)
        mEditDueDate.setText(date)
    }

    fun setDob(selectedDay: CalendarDay) {
        mViewModel.mDob = selectedDay
        val date = UIUtils.getFormattedFullDate(selectedDay.day, selectedDay.month, selectedDay.year)
        mEditDob.setText(date)
    }

    /**
     * The content is hidden so that a failed load shows only the host's network error.
     */
    fun showError() {
        mListener?.hideProgress()
        mDataView.visibility = View.GONE
        mListener?.showNetworkError()
    }

    /**
     * Nothing happens, and no progress is shown, until a non-blank email has been loaded.
     */
    fun resetPassword() {
        val email = mEmail
        if (email.isNullOrBlank()) return
        mListener?.showProgress()
        val resetPwdCallback = object : Callback<PasswordResetResponse> {
            override fun onResponse(
                call: Call<PasswordResetResponse>,
                response: Response<PasswordResetResponse>
            ) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded) return
                mListener?.hideProgress()
                try {
                    // An error status carries its message in the error body. An unreadable body is
                    // caught and only logged, so no toast appears.
                    val responseBody = if (response.isSuccessful) response.body()!!
                        else PasswordResetResponse.fromJson(response.errorBody()!!.string())
                    responseBody.message?.let {
                        Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Log.e("Profile", "Exception while reading response body")
                }
            }

            // The failure is logged before the isAdded check, so it is recorded even after the
            // screen was left.
            override fun onFailure(call: Call<PasswordResetResponse>, t: Throwable) {
                Log.e("Profile", "failed", t)
                if (!isAdded) return
                mListener?.hideProgress()
                Toast.makeText(activity, getString(R.string.error_network_connection), Toast.LENGTH_SHORT).show()
            }
        }
        mViewModel.sendPwdResetMail(email, resetPwdCallback)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.edit_duedate -> {
                Log.d("due", "clicked")
                // This UIUtils overload takes the fragment itself rather than the activity used in
                // the focus listeners.
                UIUtils.hideSoftKeyboard(this, v)
                mListener?.showCalendarWithDueDateRange(mViewModel.mDueDay)
            }

            R.id.link_change_pwd -> {
                resetPassword()
            }

            R.id.tv_calculate_duedate -> {
                mListener?.loadDueDateCalculatorFragment()
            }

            R.id.edit_dob -> {
                Log.d("dob", "clicked")
                UIUtils.hideSoftKeyboard(this, v)
                mListener?.showCalendarForDob(mViewModel.mDob)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ProfileListener) {
            mListener = context
        } else {
            // A host without ProfileListener fails at attach time rather than at its first
            // callback.
            throw RuntimeException("$context must implement ProfileListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that later network callbacks skip their listener calls through the safe
        // calls.
        mListener = null
    }

    /**
     * Sends the current name, due date and date of birth through the view model, then reports the
     * outcome in a toast.
     */
    fun updateProfile() {
        mListener?.showProgress()
        val updateCallback = object : Callback<UpdateProfileResponse> {
            override fun onFailure(call: Call<UpdateProfileResponse>, t: Throwable) {
                Log.e("Profile", "failed", t)
                mListener?.hideProgress()
                activity?.let { Toast.makeText(it, "Please check network and retry", Toast.LENGTH_SHORT).show() }
            }

            override fun onResponse(
                call: Call<UpdateProfileResponse>,
                response: Response<UpdateProfileResponse>
            ) {
                // Success needs exactly 200 plus a non-null body. For example, a 201 reply counts
                // as failure and shows the retry toast.
                val statusCode = response.code()
                val responseBody = response.body()
                if (statusCode == 200 && response.isSuccessful && responseBody != null) {
                    // The session name changes only after the server accepts the update.
                    mSession.setUsername(mName)
                    mListener?.hideProgress()
                    activity?.let { Toast.makeText(it, "Profile updated", Toast.LENGTH_SHORT).show() }
                } else {
                    Log.e("Profile", "failed")
                    mListener?.hideProgress()
                    activity?.let { Toast.makeText(it, "Please check network and retry", Toast.LENGTH_SHORT).show() }
                }
            }
        }

        // A blank field keeps the previous mName, the loaded name until one is saved, so a blank
        // name is never sent over a set one.
        if (!mEditName.text.isNullOrBlank()) {
            mName = mEditName.text.toString()
        }
        // With no due day chosen, day, month and year are all sent as null.
        val dueDate = mViewModel.mDueDay
        val day = dueDate?.day?.toString()
        val month = dueDate?.month?.toString()
        val year = dueDate?.year?.toString()
        val dob = mViewModel.mDob
        // The date of birth is sent as day-month-year without zero padding. For example, day 5,
        // month 3, year 1990 gives "5-3-1990".
        val dobDate = if(dob!=null) {
            "${dob.day}-${dob.month}-${dob.year}"
        } else null
        mViewModel.updateData(mName, day, month, year, dobDate, updateCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_UPDATING, mIsUpdating)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Adds the save item that onOptionsItemSelected handles.
        inflater?.inflate(R.menu.menu_save, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> {
                // Returning true marks the item as handled, so it is not passed further.
                updateProfile()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful photo-pick result with data goes on. Other request codes, a cancel or
        // a null intent are ignored.
        if(requestCode == CODE_PHOTO_PICK && resultCode == Activity.RESULT_OK && data!=null) {
            val uri = data.data
            if (uri != null) {
                // The path returned here is not stored or shown.
                getRealPathFromURIPath(uri)
            }
        }
    }

    /**
     * Returns the "_data" column of the first row for the URI, or the URI's own path when no
     * cursor is returned, or null when there is no such row or column. The cursor is closed
     * either way.
     */
    fun getRealPathFromURIPath(contentURI: Uri): String? {
        // With no activity, cursor is null, and the URI's own path is returned instead.
        val cursor: Cursor? = activity?.contentResolver?.query(contentURI, null, null, null, null)
        val path = if (cursor == null) {
            contentURI.path
        } else {
            val idx = cursor.getColumnIndex("_data")
            if (cursor.moveToFirst() && idx >= 0) cursor.getString(idx) else null
        }
        cursor?.close()
        return path
    }

    /**
     * Callbacks the host activity provides for progress, network errors, the two calendars and the
     * due date calculator.
     */
    interface ProfileListener{
        fun showProgress()
        fun hideProgress()
        fun showNetworkError()
        fun hideNetworkError()
        fun showCalendarWithDueDateRange(day: CalendarDay?)
        fun showCalendarForDob(day: CalendarDay?)
        fun loadDueDateCalculatorFragment()
    }
}
