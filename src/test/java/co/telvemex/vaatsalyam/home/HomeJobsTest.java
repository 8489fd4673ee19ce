/*
 * Robolectric tests of MainActivity as seen by a logged-in user. They cover the current week's
 * number, trimester, days to go and baby size, the previous and next week arrows, the weekly
 * letter card, the navigation drawer, a refused token, a network error with retry, and offline
 * display from the local database. Most tests log in a new user at a chosen week, launch the
 * activity and wait until the progress layout is GONE, which marks the end of a load. The server
 * rule lets a test stop and restart the backend partway through, to force a failure and then clear
 * it.
 */
package co.telvemex.vaatsalyam.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.TestSupport;
import co.telvemex.vaatsalyam.login.LoginActivity;
import co.telvemex.vaatsalyam.options.OptionScreenActivity;
import co.telvemex.vaatsalyam.profile.ProfileActivity;
import co.telvemex.vaatsalyam.utils.SessionManagement;


import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen as a logged-in user reaches it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Each test instance gets its own rule object. Tests call stop and restart on it to produce
     * network errors and then recover from them.
     */
    @Rule
    public final TestSupport.OwnBackend server = new TestSupport.OwnBackend();

    /**
     * Returns the TextView's text as a String, so that assertEquals can compare it with a literal.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ActivityController<MainActivity> launch() {
        // setup drives the activity through create, start and resume. The wait that follows means
        // callers get a screen whose week details have already loaded.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForWeek(controller.get());
        return controller;
    }

    private static void waitForWeek(MainActivity activity) {
        // The progress layout going GONE marks the end of any load, whether the first one or one
        // after an arrow click. It is also GONE after a network error, so callers that expect data
        // check the texts afterwards.
        TestSupport.idleUntil("week details", () -> activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
    }

    private static Intent started(MainActivity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check the
        // activities that were launched, one after another in order.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsThisWeeksStatusAndDetailsAndStoresThem() throws Exception {
        TestSupport.logInNewUser(20);
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            // Values for the current week 20, as shown on a fresh launch.
            assertEquals("20", text(activity, R.id.tv_week_num));
            assertEquals("weeks today", text(activity, R.id.lbl_week));
            assertEquals("Second trimester", text(activity, R.id.tv_trimester));
            assertEquals("144 days to go", text(activity, R.id.tv_days_to_go));
            assertEquals("Your baby is about the size of a banana.", text(activity, R.id.tv_baby_size));
            // The loaded week number is also written into the session.
            assertEquals(20, SessionManagement.getInstance().getWeeks());

            // Opens the app's own database file read-only. The query checks that week 20 was
            // stored with its description and that isCurrentWeek is 1.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(
                    activity.getDatabasePath("vaatsalyam.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor row = db.rawQuery("SELECT babySizeDescription, isCurrentWeek FROM weekDetails WHERE weekNum = ?", new String[] {"20"})) {
                assertTrue(row.moveToFirst());
                assertEquals("Your baby is about the size of a banana.", row.getString(0));
                assertEquals(1, row.getInt(1));
            } finally {
                db.close();
            }
        }
    }

    @Test
    public void arrowsBrowseWeeksAndOtherWeeksShowTheCurrentOne() throws Exception {
        TestSupport.logInNewUser(2);
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            // From the current week 2, the previous arrow shows week 1. On a week that is not the
            // current one, lbl_week reads "week" and the trimester line shows the current week
            // instead, as "2 weeks today".
            activity.findViewById(R.id.iv_prev_week).performClick();
            waitForWeek(activity);
            assertEquals("1", text(activity, R.id.tv_week_num));
            assertEquals("Your baby is about the size of a speck too small to see.", text(activity, R.id.tv_baby_size));
            assertEquals("week", text(activity, R.id.lbl_week));
            assertEquals("2 weeks today", text(activity, R.id.tv_trimester));
            // Week 1 has no previous week, so the arrow is INVISIBLE. That keeps its layout space,
            // unlike GONE. Days to go is hidden on this view as well.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_prev_week).getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_days_to_go).getVisibility());

            // Two clicks on next go 1 → 2 → 3. The wait after each click lets one load finish
            // before the next click starts another.
            activity.findViewById(R.id.iv_next_week).performClick();
            waitForWeek(activity);
            activity.findViewById(R.id.iv_next_week).performClick();
            waitForWeek(activity);
            assertEquals("3", text(activity, R.id.tv_week_num));
            assertEquals("Your baby is about the size of a pinhead.", text(activity, R.id.tv_baby_size));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_prev_week).getVisibility());
        }
    }

    @Test
    public void nextArrowHidesFromWeekFortyOne() throws Exception {
        // At week 41, next is hidden while previous stays visible, and week 41 still counts as
        // third trimester.
        TestSupport.logInNewUser(41);
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            assertEquals("41", text(activity, R.id.tv_week_num));
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_next_week).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_prev_week).getVisibility());
            assertEquals("Third trimester", text(activity, R.id.tv_trimester));
        }
    }

    @Test
    public void letterCardOpensTheWeeksLetterAndHidesWithoutOne() throws Exception {
        TestSupport.logInNewUser(4);
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            // Week 4 has a letter, so the card shows.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_mail).getVisibility());
            activity.findViewById(R.id.cv_mail).performClick();
            // The letter's HTML travels in EXTRA_HTML_TEXT. Building WeeklyLetterActivity from
            // that same intent checks that its WebView loads exactly that string.
            Intent letter = started(activity, WeeklyLetterActivity.class);
            assertTrue(letter.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("size of a poppy seed"));
            WeeklyLetterActivity shown = Robolectric.buildActivity(WeeklyLetterActivity.class, letter).setup().get();
            assertEquals(letter.getStringExtra(Intent.EXTRA_HTML_TEXT),
                    shadowOf((WebView) shown.findViewById(R.id.wv_letter)).getLastLoadDataWithBaseURL().data);

            // Week 3 has no letter, so the card goes GONE and takes no layout space.
            activity.findViewById(R.id.iv_prev_week).performClick();
            waitForWeek(activity);
            assertEquals(View.GONE, activity.findViewById(R.id.cv_mail).getVisibility());
        }
    }

    @Test
    public void drawerShowsTheUserAndOpensProfileHealthAndLogout() throws Exception {
        // logInNewUser returns the email. With no username set, the drawer header shows that
        // email.
        String email = TestSupport.logInNewUser(10);
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            NavigationView nav = activity.findViewById(R.id.nav_view);
            TextView name = nav.getHeaderView(0).findViewById(R.id.tv_name);
            assertEquals(email, name.getText().toString());
            SessionManagement.getInstance().setUsername("Ada");
            // Pausing and then resuming refreshes the header from the session, so it picks up the
            // new username.
            controller.pause().resume();
            assertEquals("Ada", name.getText().toString());

            // Each menu item starts one activity, checked in order. The health item passes
            // HEALTH_OPTIONS as the int extra EXTRA_UID; a missing extra would read as -1 and fail
            // the check.
            nav.getMenu().performIdentifierAction(R.id.link_profile, 0);
            started(activity, ProfileActivity.class);
            nav.getMenu().performIdentifierAction(R.id.link_health, 0);
            assertEquals(OptionScreenActivity.Companion.getHEALTH_OPTIONS(),
                    started(activity, OptionScreenActivity.class).getIntExtra(Intent.EXTRA_UID, -1));
            // Logout opens login, clears the session and finishes the home screen.
            nav.getMenu().performIdentifierAction(R.id.action_logout, 0);
            started(activity, LoginActivity.class);
            assertFalse(SessionManagement.getInstance().isLoggedIn());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void refusedTokenEndsTheSession() {
        // The session holds the token "expired", which the backend refuses. launch() is not used
        // here, because the week never loads; instead the test waits for the activity to log out
        // and finish.
        SessionManagement.getInstance().setAuthDetails(new co.telvemex.vaatsalyam.data.remote.model.Auth("expired", "a@b.c", "", 3, ""));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            TestSupport.idleUntil("logout", () -> activity.isFinishing());
            started(activity, LoginActivity.class);
            assertFalse(SessionManagement.getInstance().isLoggedIn());
        }
    }

    @Test
    public void networkErrorShowsAndRetryLoadsOnceTheServerIsBack() throws Exception {
        TestSupport.logInNewUser(12);
        // The server is stopped before the launch, so the very first load fails.
        server.stop();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            retryOnceTheServerIsBack(activity);

            // The server is stopped again before a click on next, so this time a browse load is
            // the one that fails. The retry still lands on week 12, the current week, and not week
            // 13.
            server.stop();
            activity.findViewById(R.id.iv_next_week).performClick();
            retryOnceTheServerIsBack(activity);
        }
    }

    /** Waits for the network error, restarts the server and retries: week 12, the current one, shows. */
    private void retryOnceTheServerIsBack(MainActivity activity) throws Exception {
        // On failure the error layout shows and the progress layout is hidden.
        TestSupport.idleUntil("network error", () -> activity.findViewById(R.id.layout_network_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_progress).getVisibility());
        // The restart has to come before the retry click, since the retry sends a new request.
        server.restart();
        activity.findViewById(R.id.btn_retry).performClick();
        waitForWeek(activity);
        assertEquals("12", text(activity, R.id.tv_week_num));
        assertEquals("Your baby is about the size of a lime.", text(activity, R.id.tv_baby_size));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_network_error).getVisibility());
    }

    @Test
    public void offlineTheStoredWeekIsShownWhenTheScreenComesBack() throws Exception {
        TestSupport.logInNewUser(30);
        try (ActivityController<MainActivity> controller = launch()) {
            // With the server stopped and the device offline, the recreated screen can only show
            // week 30 from what the first launch stored.
            server.stop();
            TestSupport.goOffline();
            controller.recreate();
            MainActivity activity = controller.get();
            waitForWeek(activity);
            assertEquals("30", text(activity, R.id.tv_week_num));
            assertEquals("Your baby is about the size of a cucumber.", text(activity, R.id.tv_baby_size));
            assertEquals("Third trimester", text(activity, R.id.tv_trimester));
        }
    }
}
