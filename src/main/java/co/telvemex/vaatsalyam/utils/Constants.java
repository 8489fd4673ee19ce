/*
 * Holds app-wide constants: pregnancy length in weeks, integer codes for video types, safety
 * levels, sort order and reminder timing, intent extra keys for date picking, network timeouts and
 * the REST base address.
 */
package co.telvemex.vaatsalyam.utils;

import java.util.concurrent.TimeUnit;

public class Constants {

    public static final int WEEKS_IN_PREG = 40;

    public static final int VIDEO_TYPE_YOGA = 0;
    public static final int VIDEO_TYPE_MEDITATION = 1;

    public static final String EXTRA_MIN_DATE = "minDate";
    public static final String EXTRA_MAX_DATE = "maxDate";
    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_DATE_SELECTION = "dateSelection";

    public static final int SAFETY_SAFE = 0;
    public static final int SAFETY_WARNING = 1;
    public static final int SAFETY_DANGER = 2;

    public static final int SORT_ORDER_ASC = 0;
    public static final int SORT_ORDER_DESC = 1;

    /**
     * The reminder codes run from 0 to 3, and 3 means no reminder.
     */
    public static final int REMINDER_TYPE_A_DAY_BEFORE = 0;
    public static final int REMINDER_TYPE_ONE_HOUR_BEFORE = 1;
    public static final int REMINDER_TYPE_THIRTY_MIN_BEFORE = 2;
    public static final int REMINDER_TYPE_NEVER = 3;

    /**
     * All three timeouts are counts of seconds: 20, then MINUTES.toSeconds(4), which gives 240,
     * then 30.
     */
    public static final long API_CONNECT_TIMEOUT = TimeUnit.SECONDS.toSeconds(20);
    public static final long API_WRITE_TIMEOUT = TimeUnit.MINUTES.toSeconds(4);
    public static final long API_READ_TIMEOUT = TimeUnit.SECONDS.toSeconds(30);

    public static final String BASE_URL = "https://203.0.113.10:8080/Vaatsalyam/rest/";


}
