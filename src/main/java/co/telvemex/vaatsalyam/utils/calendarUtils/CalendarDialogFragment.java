package co.telvemex.vaatsalyam.utils.calendarUtils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import co.telvemex.vaatsalyam.utils.Constants;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

/* This class displays the platform DatePickerDialog as a dialog fragment */

public class CalendarDialogFragment extends AppCompatDialogFragment implements DatePickerDialog.OnDateSetListener {


    public static final int mLmpSelected = 0;
    public static final int mDaySelected = 1;
    int mDateSelection;
    CalendarDay mSelectedDay, mRangeMinDate, mRangeMaxDate;
    DateSelectListener mListener;

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        // Read the preselected date, the allowed range and the selection mode from the arguments

        if (getArguments() != null) {
            mSelectedDay = getArguments().getParcelable(Constants.EXTRA_DATE);
            mRangeMinDate = getArguments().getParcelable(Constants.EXTRA_MIN_DATE);
            mRangeMaxDate = getArguments().getParcelable(Constants.EXTRA_MAX_DATE);
            // Without arguments this line never runs and mDateSelection keeps its field default 0,
            // which is mLmpSelected.
            mDateSelection = getArguments().getInt(Constants.EXTRA_DATE_SELECTION, mDaySelected);
        }

        // Use the current date as the default date in the picker
        if (mSelectedDay == null)
            mSelectedDay = CalendarDay.today();

        int year = mSelectedDay.getYear();
        // CalendarDay months run 1 to 12 and Calendar months 0 to 11, so one is subtracted here
        // and added back when a date is picked.
        int month = mSelectedDay.getMonth();
        int day = mSelectedDay.getDay();
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, (month - 1), day);

        /* Set minimum and maximum date the user can select */
        /* The minimum date is only applied when mRangeMinDate is != null */
        if (mRangeMinDate != null) {
            Calendar calendar = Calendar.getInstance();
            // Only the date is set; the time of day stays at the current time.
            calendar.set(mRangeMinDate.getYear(), mRangeMinDate.getMonth() - 1, mRangeMinDate.getDay());
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }

        /* The maximum date is only applied when mRangeMaxDate is != null */
        if (mRangeMaxDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mRangeMaxDate.getYear(), mRangeMaxDate.getMonth() - 1, mRangeMaxDate.getDay());
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        return datePickerDialog;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement DateSelectListener; any other host makes attaching fail.
        if (context instanceof DateSelectListener) {
            mListener = (DateSelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement DateSelectListener");
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (mDateSelection) {
            case mLmpSelected: {
                // The picked date is the last menstrual period; the due date is 40 weeks later
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth);
                // Adding 40 weeks is 280 days and rolls over month and year as needed, e.g. 1 Jan
                // in a non-leap year gives 8 Oct.
                cal.add(Calendar.WEEK_OF_YEAR, Constants.WEEKS_IN_PREG);
                //Convert Calendar to CalendarDay
                mSelectedDay = CalendarDay.from(cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH));
                break;
            }
            case mDaySelected: {
                mSelectedDay = CalendarDay.from(year, month + 1, dayOfMonth);
                break;
            }
        }
        // With any other mDateSelection value neither case runs, so the preselected date, or
        // today, is passed on.
        mListener.selectDate(mSelectedDay);
    }

    public interface DateSelectListener {
        void selectDate(CalendarDay selectedDate);
    }
}
