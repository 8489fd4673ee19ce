/*
 * Robolectric tests of ProfileActivity for a new user logged in through TestSupport before each
 * test. They cover loading the profile, editing the name and dates, the due-date calculator,
 * failed saves and loads, and the password link. TestSupport.get reads what the server then holds,
 * so each save is checked both on screen and on the server. open builds the activity and waits
 * until loading ends, save clicks the save item and waits for its toast, and stop closes whichever
 * controller is left open.
 */
package co.telvemex.vaatsalyam.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.TestSupport;
import co.telvemex.vaatsalyam.login.CalculateDueDateFragment;
import co.telvemex.vaatsalyam.utils.SessionManagement;
import co.telvemex.vaatsalyam.utils.UIUtils;

import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile as the drawer opens it for a logged-in user, against its own backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * JUnit makes a new test instance per method, so each test gets a fresh server; tests call its
     * stop and restart to make the network fail and recover.
     */
    @Rule
    public final TestSupport.OwnBackend server = new TestSupport.OwnBackend();
    private String email;
    /**
     * Day, month and year of the due date the user logged in with, in that order, as the asserts
     * against dueDay, dueMonth and dueYear show.
     */
    private int[] due;
    /**
     * Null until a test builds the activity, hence the check in stop; a test that reopens keeps
     * only its latest controller here.
     */
    private ActivityController<ProfileActivity> controller;
    private ProfileActivity activity;

    @Before
    public void logIn() throws Exception {
        due = TestSupport.dueDateForWeek(10);
        email = TestSupport.logInNewUser(due[0], due[1], due[2]);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.close();
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        activity = controller.get();
        // setup returns before the profile has loaded, so the tests read fields only after the
        // progress layout is hidden.
        TestSupport.idleUntil("profile", () -> activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    private void save() {
        // Clearing old toasts first makes the wait end on this save's toast, not on one left from
        // an earlier save in the same test.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        TestSupport.idleUntil("a toast", () -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void showsTheProfileWithItsDatesAndAvatar() {
        open();
        assertEquals(email, text(R.id.tv_email));
        // The due date shows in getFormattedFullDate's form, for example "5 January, 2027" for (5,
        // 1, 2027).
        assertEquals(UIUtils.getFormattedFullDate(due[0], due[1], due[2]), text(R.id.edit_duedate));
        // No birth date was set at login, so the field starts empty.
        assertEquals("", text(R.id.edit_dob));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollview).getVisibility());
        // The avatar is awaited rather than asserted at once, as its drawable may be set after the
        // progress layout hides.
        TestSupport.idleUntil("avatar", () -> ((ImageView) activity.findViewById(R.id.iv_photo)).getDrawable() != null);
    }

    @Test
    public void editedNameAndPickedDatesAreSavedAndShownOnReopening() throws Exception {
        open();
        ((TextView) activity.findViewById(R.id.edit_name)).setText("Ada");
        Calendar newDue = Calendar.getInstance();
        // A due date 50 days from today; Calendar's MONTH is 0-based, hence the + 1 for pick,
        // which takes a month from 1 to 12.
        newDue.add(Calendar.DAY_OF_YEAR, 50);
        activity.findViewById(R.id.edit_duedate).performClick();
        TestSupport.pick(newDue.get(Calendar.YEAR), newDue.get(Calendar.MONTH) + 1, newDue.get(Calendar.DAY_OF_MONTH));
        activity.findViewById(R.id.edit_dob).performClick();
        TestSupport.pick(1990, 3, 5);
        // The field shows the formatted date, while the server receives the numeric form checked
        // below.
        assertEquals("5 March, 1990", text(R.id.edit_dob));
        save();

        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Ada", SessionManagement.getInstance().getUsername());
        JsonObject saved = TestSupport.get("users/getprofile", SessionManagement.getInstance().getAuthToken());
        assertEquals("Ada", saved.get("name").getAsString());
        // Stored as unpadded day-month-year: 5 March 1990 becomes "5-3-1990", the form
        // getCalendarDayFromString reads back.
        assertEquals("5-3-1990", saved.get("dateOfBirth").getAsString());
        assertEquals(newDue.get(Calendar.DAY_OF_MONTH), saved.get("dueDay").getAsInt());
        assertEquals(newDue.get(Calendar.MONTH) + 1, saved.get("dueMonth").getAsInt());
        assertEquals(newDue.get(Calendar.YEAR), saved.get("dueYear").getAsInt());

        // Reopening builds a new activity, so the values below come from a fresh load, not from
        // the fields just edited.
        controller.close();
        open();
        assertEquals("Ada", text(R.id.edit_name));
        assertEquals("5 March, 1990", text(R.id.edit_dob));
        assertEquals(UIUtils.getFormattedFullDate(newDue.get(Calendar.DAY_OF_MONTH), newDue.get(Calendar.MONTH) + 1,
                newDue.get(Calendar.YEAR)), text(R.id.edit_duedate));

        ((TextView) activity.findViewById(R.id.edit_name)).setText("");
        // A second save with the name field cleared; the server must still hold "Ada" afterwards.
        save();
        assertEquals("a blank field keeps the loaded name", "Ada",
                TestSupport.get("users/getprofile", SessionManagement.getInstance().getAuthToken()).get("name").getAsString());
    }

    @Test
    public void savingWithoutABirthDateSendsNoneAndKeepsTheDueDate() throws Exception {
        open();
        ((TextView) activity.findViewById(R.id.edit_name)).setText("Bea");
        save();
        JsonObject saved = TestSupport.get("users/getprofile", SessionManagement.getInstance().getAuthToken());
        assertEquals("Bea", saved.get("name").getAsString());
        // No birth date was picked, so the saved profile must have no dateOfBirth key at all.
        assertFalse(saved.has("dateOfBirth"));
        // Compared with the due date from login, so saving with an untouched due field must keep
        // it.
        assertEquals(due[0], saved.get("dueDay").getAsInt());
        assertEquals(due[1], saved.get("dueMonth").getAsInt());
        assertEquals(due[2], saved.get("dueYear").getAsInt());
    }

    @Test
    public void calculatorFillsTheDueDateAndCloses() {
        open();
        // A birth date picked before opening the calculator; the final assert checks that it
        // survives the trip to the calculator and back.
        activity.findViewById(R.id.edit_dob).performClick();
        TestSupport.pick(1991, 7, 9);
        activity.findViewById(R.id.tv_calculate_duedate).performClick();
        TestSupport.idleUntil("calculator", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.profile_fragment_container) instanceof CalculateDueDateFragment);
        // The last period is set 60 days ago; the expected due date adds 280 days to it, which is
        // 220 days from today.
        Calendar period = Calendar.getInstance();
        period.add(Calendar.DAY_OF_YEAR, -60);
        activity.getSupportFragmentManager().findFragmentById(R.id.profile_fragment_container)
                .getView().findViewById(R.id.input_lmp).performClick();
        TestSupport.pick(period.get(Calendar.YEAR), period.get(Calendar.MONTH) + 1, period.get(Calendar.DAY_OF_MONTH));

        // Picking the date alone must bring ProfileFragment back, with no further click.
        TestSupport.idleUntil("profile again", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.profile_fragment_container) instanceof ProfileFragment);
        period.add(Calendar.DAY_OF_YEAR, 280);
        assertEquals(UIUtils.getFormattedFullDate(period.get(Calendar.DAY_OF_MONTH), period.get(Calendar.MONTH) + 1,
                period.get(Calendar.YEAR)), text(R.id.edit_duedate));
        assertEquals("9 July, 1991", text(R.id.edit_dob));
    }

    @Test
    public void failedSaveShowsTheRetryMessageAndChangesNothing() throws Exception {
        open();
        // The server stops only after the profile has loaded, so only the save fails.
        server.stop();
        ((TextView) activity.findViewById(R.id.edit_name)).setText("Cy");
        save();
        assertEquals("Please check network and retry", ShadowToast.getTextOfLatestToast());
        // The session name stays empty, so a failed save must not copy the typed name into the
        // session.
        assertEquals("", SessionManagement.getInstance().getUsername());
        server.restart();
        // Once restarted, the server still has no name for the user, so the failed request changed
        // nothing there.
        assertFalse(TestSupport.get("users/getprofile", SessionManagement.getInstance().getAuthToken()).has("name"));
    }

    @Test
    public void unreachableServerShowsTheErrorAndRetryLoadsTheProfile() throws Exception {
        server.stop();
        // The server is down before the activity is built, so open is not used; the test waits for
        // the error layout instead.
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        activity = controller.get();
        TestSupport.idleUntil("network error", () -> activity.findViewById(R.id.layout_network_error).getVisibility() == View.VISIBLE);
        server.restart();
        activity.findViewById(R.id.btn_retry).performClick();
        // Both layouts must be hidden, so the wait ends only once the retried load has finished.
        TestSupport.idleUntil("profile", () -> activity.findViewById(R.id.layout_network_error).getVisibility() == View.GONE
                && activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        assertEquals(email, text(R.id.tv_email));
    }

    @Test
    public void changePasswordLinkShowsTheServersMessage() {
        open();
        activity.findViewById(R.id.link_change_pwd).performClick();
        TestSupport.idleUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        // The toast carries the server's message with the user's email, and the progress layout
        // must be hidden again afterwards.
        assertEquals("A password reset link was sent to " + email, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_progress).getVisibility());
    }
}
