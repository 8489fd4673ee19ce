/*
 * Lets the user pick a last menstrual period date. Tapping or focusing the date field hides the
 * keyboard and asks the host activity to open a calendar dialog. That dialog is limited to the
 * span from Constants.WEEKS_IN_PREG weeks ago up to today. The fragment keeps no result itself:
 * the host, which must implement CalculatorListener, shows the dialog and also closes the fragment
 * when back is pressed.
 */
package co.telvemex.vaatsalyam.login

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.utils.Constants
import co.telvemex.vaatsalyam.utils.UIUtils
import co.telvemex.vaatsalyam.utils.calendarUtils.CalendarDialogFragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.Calendar

class CalculateDueDateFragment : Fragment(), View.OnClickListener {

    private lateinit var mTvDate: TextView
    /**
     * Set in onAttach and cleared in onDetach, so the host is only reachable through it while the
     * fragment is attached.
     */
    private var mListener: CalculatorListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_calculate_duedate, container, false)
        initViews(view)
        return view
    }

    private fun initViews(rootView: View) {
        val backButton: ImageView = rootView.findViewById(R.id.btn_back)
        mTvDate = rootView.findViewById(R.id.input_lmp)
        // If the field takes focus on touch, Android delivers the first tap as a focus change
        // rather than a click, so gaining focus also opens the calendar; later taps arrive through
        // onClick.
        mTvDate.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                activity?.run { UIUtils.hideSoftKeyboard(this, v) }
                showCalendarWithLMPRange()
            }
        }

        mTvDate.setOnClickListener(this)
        backButton.setOnClickListener(this)
    }

    /**
     * Throws a RuntimeException unless the host implements CalculatorListener, since every action
     * here is forwarded to it.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is CalculatorListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement CalculatorListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.btn_back -> {
                UIUtils.hideSoftKeyboard(this, view)
                mListener!!.closeFragment()
            }
            R.id.input_lmp -> {
                UIUtils.hideSoftKeyboard(this, view)
                showCalendarWithLMPRange()
            }
            else -> Log.e(TAG, "View click not handled for " + view.id)
        }
    }

    /**
     * Copies today's date into a java.util.Calendar, steps back by the pregnancy length in weeks,
     * and converts the result back to a CalendarDay.
     */
    private fun showCalendarWithLMPRange() {
        val calendar = Calendar.getInstance()
        val today = CalendarDay.today()
        // CalendarDay months are treated as 1-based and Calendar months as 0-based, so month 3
        // becomes index 2 here and gets 1 added again when building minDate.
        calendar.set(today.year, today.month - 1, today.day)
        // The last menstrual period can lie at most 40 weeks before today
        calendar.add(Calendar.WEEK_OF_YEAR, -Constants.WEEKS_IN_PREG)

        val minDate: CalendarDay =
            CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH))
        // No date is preselected, the allowed range runs from minDate to today, and the purpose
        // code lets the host tell which picker result comes back.
        mListener?.showCalendarDialog(null, minDate, today, CalendarDialogFragment.mLmpSelected)
    }

    interface CalculatorListener {
        fun closeFragment()
        /**
         * date is the preselected day or null, minDate and maxDate bound the choice, and
         * callingPurpose is a code such as CalendarDialogFragment.mLmpSelected.
         */
        fun showCalendarDialog(date: CalendarDay?, minDate: CalendarDay, maxDate: CalendarDay,
                               callingPurpose: Int)
    }

    companion object {
        private val TAG: String = "CalculateDueDateFrag"
    }
}
