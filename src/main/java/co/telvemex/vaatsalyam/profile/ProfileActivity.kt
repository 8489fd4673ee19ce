/*
 * Hosts the profile screen by putting a ProfileFragment in the container under a fixed tag, then
 * answering that fragment's requests to pick dates or open the due-date calculator. Each date
 * picker is a CalendarDialogFragment with min and max bounds in its arguments. The chosen day
 * comes back through selectDate, which reads mDateSelectionPurpose (set when the picker opened) to
 * pass it to the fragment as a due date or a birth date. The calculator is added on top of the
 * profile fragment with a back stack entry, so popping the stack shows the profile again.
 */
package co.telvemex.vaatsalyam.profile

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import co.telvemex.vaatsalyam.BaseActivity
import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.login.CalculateDueDateFragment
import co.telvemex.vaatsalyam.utils.Constants
import co.telvemex.vaatsalyam.utils.SessionManagement
import co.telvemex.vaatsalyam.utils.calendarUtils.CalendarDialogFragment

import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Calendar

class ProfileActivity : BaseActivity(), ProfileFragment.ProfileListener, CalendarDialogFragment.DateSelectListener,
        CalculateDueDateFragment.CalculatorListener {

    private var mFragmentManager: FragmentManager? = null
    private var mSession: SessionManagement? = null
    private val TAG_PROFILE = "profile"

    private val PURPOSE_DUE_DATE = 0
    private val PURPOSE_DOB = 1

    /**
     * Set by whichever method opened the picker and read later in selectDate, because the dialog's
     * callback receives only the day; a stale value would send the day to the wrong field.
     */
    private var mDateSelectionPurpose = PURPOSE_DUE_DATE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        title = getString(R.string.title_profile)

        mProgressLayout = findViewById(R.id.layout_progress)
        mNetworkErrorLayout = findViewById(R.id.layout_network_error)
        mBtnRetry = findViewById(R.id.btn_retry)
        // Retry rebuilds the profile fragment from scratch by replacing whatever the container
        // holds.
        mBtnRetry.setOnClickListener {
            showProgress()
            showProfileFragment()
        }

        mSession = SessionManagement.getInstance()

        mFragmentManager = supportFragmentManager

        showProgress()
        showProfileFragment()

    }

    private fun showProfileFragment() {
        val fragmentTransaction = mFragmentManager!!.beginTransaction()
        // Unlike loadFragment's add, replace drops the current fragment; selectDate uses the tag
        // to find this one later.
        fragmentTransaction.replace(R.id.profile_fragment_container, ProfileFragment(), TAG_PROFILE)
        fragmentTransaction.commit()
    }

    override fun showCalendarWithDueDateRange(day: CalendarDay?) {

        mDateSelectionPurpose = PURPOSE_DUE_DATE

        val maxDateCalendar = Calendar.getInstance()
        val todayDate = CalendarDay.today()

        // CalendarDay months are shifted down by one here and back up below, so CalendarDay month
        // 3 becomes Calendar month index 2; the upper bound is today plus Constants.WEEKS_IN_PREG
        // weeks.
        maxDateCalendar.set(todayDate.year, todayDate.month - 1, todayDate.day)
        maxDateCalendar.add(Calendar.WEEK_OF_YEAR, Constants.WEEKS_IN_PREG)

        val maxDate = CalendarDay.from(maxDateCalendar.get(Calendar.YEAR),
                maxDateCalendar.get(Calendar.MONTH) + 1,
                maxDateCalendar.get(Calendar.DAY_OF_MONTH))

        // Both pickers pass the same final argument, so only mDateSelectionPurpose tells a due
        // date from a birth date.
        showCalendarDialog(day, todayDate, maxDate, CalendarDialogFragment.mDaySelected)

    }

    override fun showCalendarForDob(day: CalendarDay?) {

        mDateSelectionPurpose = PURPOSE_DOB

        val minDateCalendar = Calendar.getInstance()
        val todayDate = CalendarDay.today()

        minDateCalendar.set(todayDate.year, todayDate.month - 1, todayDate.day)
        // Birth dates may range from 80 years before today up to today.
        minDateCalendar.add(Calendar.YEAR, -80)

        val minDate = CalendarDay.from(minDateCalendar.get(Calendar.YEAR),
                minDateCalendar.get(Calendar.MONTH) + 1,
                minDateCalendar.get(Calendar.DAY_OF_MONTH))

        showCalendarDialog(day, minDate, todayDate, CalendarDialogFragment.mDaySelected)
    }


    override fun showCalendarDialog(day: CalendarDay?, minDay: CalendarDay, maxDay: CalendarDay, callingPurpose: Int) {
        val calendarDialogFragment = CalendarDialogFragment()

        val bundle = Bundle()
        bundle.putParcelable(Constants.EXTRA_DATE, day)
        bundle.putParcelable(Constants.EXTRA_MIN_DATE, minDay)
        bundle.putParcelable(Constants.EXTRA_MAX_DATE, maxDay)
        bundle.putInt(Constants.EXTRA_DATE_SELECTION, callingPurpose)

        calendarDialogFragment.arguments = bundle

        // The dialog's tag is the instance's toString, so each shown dialog gets its own tag.
        calendarDialogFragment.show(mFragmentManager, calendarDialogFragment.toString())
    }

    override fun selectDate(selectedDay: CalendarDay?) {
        Log.d("date", selectedDay.toString())
        try {

            // If a fragment under this tag is not a ProfileFragment, the cast throws and the catch
            // below handles it.
            val fragment = mFragmentManager!!.findFragmentByTag(TAG_PROFILE) as ProfileFragment?
            if (fragment != null && selectedDay != null) {

                if (mDateSelectionPurpose == PURPOSE_DUE_DATE)
                    fragment.setDueDate(selectedDay)
                else if (mDateSelectionPurpose == PURPOSE_DOB)
                    fragment.setDob(selectedDay)

            }

            // The calculator was added over the profile fragment, so findFragmentById returns it
            // while it is open; popping it returns to the profile once the date has been passed
            // on.
            val frag = mFragmentManager!!.findFragmentById(R.id.profile_fragment_container)
            if (frag is CalculateDueDateFragment)
                mFragmentManager!!.popBackStack()

        } catch (e: Exception) {
            Log.e("ProfileActivity", e.message.toString())
        }
    }

    private fun loadFragment(fragment: Fragment, tag: String) {
        val fragmentTransaction = mFragmentManager!!.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // add keeps the profile fragment alive underneath, and the back stack entry lets
        // closeFragment or selectDate remove the added fragment.
        fragmentTransaction.add(R.id.profile_fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit()
    }

    override fun loadDueDateCalculatorFragment() {
        // The calculator's date is a due date, whichever picker was opened before.
        mDateSelectionPurpose = PURPOSE_DUE_DATE
        val dueDateCalcFragment = CalculateDueDateFragment()
        loadFragment(dueDateCalcFragment, dueDateCalcFragment.toString())
    }

    override fun closeFragment() {
        // Does nothing if the manager was never set.
        mFragmentManager?.popBackStack()
    }

    /**
     * This override and the progress and error overrides below delegate unchanged to BaseActivity.
     */
    override fun showProgress() {
        super.showProgress()
    }

    override fun hideProgress() {
        super.hideProgress()

    }

    override fun showNetworkError() {
        super.showNetworkError()

    }

    override fun hideNetworkError() {
        super.hideNetworkError()

    }


}
