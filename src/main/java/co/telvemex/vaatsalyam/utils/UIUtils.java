/*
 * Static UI helpers: hiding the soft keyboard, formatting dates and times as text, parsing
 * day-month-year strings into CalendarDay values, and showing a snackbar. Month names come from a
 * string array read once when the class loads, so the application context must exist before first
 * use.
 */
package co.telvemex.vaatsalyam.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.telvemex.vaatsalyam.CustomApplication;
import co.telvemex.vaatsalyam.R;

import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Arrays;
import java.util.List;

public class UIUtils {

    private static List<String> monthsList = Arrays.asList(CustomApplication.getAppContext().getResources()
            .getStringArray(R.array.months_fullname_array));

    private UIUtils() {
    }



    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager)activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Returns quietly when the fragment has no activity, for example after it is detached.
     */
    public static void hideSoftKeyboard(Fragment fragment, View view) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        hideSoftKeyboard(activity, view);
    }

    public static String getMonthString(int monthValue){
        // Months are 1-based: 1 reads index 0, while 0 or 13 throws IndexOutOfBoundsException.
        return monthsList.get(monthValue - 1);
    }

    public static String getFormattedFullDate(int dayOfMonth, int month, int year){

        // For example, (5, 3, 2020) gives 5, a space, the third month name, then ", 2020".
        return String.valueOf(dayOfMonth) + ' ' + getMonthString(month) + ", " + String.valueOf(year);

    }

    public static String get24HourTimeString(int hour, int minute){
        String string = String.valueOf(hour) + ":";
        // Only the minutes get a leading zero: (9, 5) gives "9:05" and (14, 30) gives "14:30".
        if (minute < 10)string = string.concat("0");

        return string.concat(String.valueOf(minute));
    }


    public static CalendarDay getCalendarDayFromString(@NonNull String dateString){
        // The parts are read as day, month, year. A string with fewer than three parts throws, and
        // "-03-2020" has an empty day, so it returns null.
        String[] array = dateString.split("-");
        String dd = array[0];
        String mm = array[1];
        String yyyy = array[2];
        if (yyyy == null || mm == null || dd == null || yyyy.equals("")
                || mm.equals("") || dd.equals(""))return null;
        int month = Integer.parseInt(mm);
        int day = Integer.parseInt(dd);
        // "15-04-2020" becomes CalendarDay.from(2020, 4, 15). A month above 12 or a day above 31
        // gives null, and non-numeric parts throw NumberFormatException.
        if (month <= 12 && day <= 31){
            return CalendarDay.from(Integer.parseInt(yyyy), month, day);
        }else return null;
    }

    public static void showSnackbar(Activity activity, String message, String action){
        Context context = CustomApplication.getAppContext();
        Snackbar.make(activity.findViewById(android.R.id.content),
                message, Snackbar.LENGTH_INDEFINITE).setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).setActionTextColor(context.getResources().getColor(R.color.colorAccent)).show();
    }

}
