/*
 * Robolectric tests that start at LoginActivity and move through its fragments by clicking views:
 * login, signup, forgot password and the due-date calculator. After each click a test waits until
 * the expected fragment sits in login_fragment_container. Accounts are created directly through
 * TestSupport.signUp, so the screens start with known credentials. Results are checked through
 * errors on TextInputLayouts, toasts, the intent that starts MainActivity, the session, and the
 * profile that the backend returns.
 */
package co.telvemex.vaatsalyam.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.TestSupport;
import co.telvemex.vaatsalyam.home.MainActivity;
import co.telvemex.vaatsalyam.utils.SessionManagement;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in, sign up, forgot password and the due-date calculator, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void launch() {
        TestSupport.backend();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.close();
    }

    private Fragment top() {
        // Returns the fragment currently in the container. The navigation helpers and the checks
        // all read the visible screen through it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
    }

    /**
     * Clicks a view on the current fragment, waits until the container holds an instance of the
     * given class, then returns that fragment's root view so the caller can type into it.
     */
    private View open(int button, Class<? extends Fragment> screen) {
        top().getView().findViewById(button).performClick();
        TestSupport.idleUntil(screen.getSimpleName(), () -> screen.isInstance(top()));
        return top().getView();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(View screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /**
     * Returns null when the layout shows no error.
     */
    private static CharSequence error(View screen, int layout) {
        return ((TextInputLayout) screen.findViewById(layout)).getError();
    }


    /**
     * Keeps idling until the given wall-clock milliseconds have passed. Tests use it to show that
     * nothing happened, or to let a late reply arrive.
     */
    private static void idleFor(long millis) {
        long until = System.currentTimeMillis() + millis;
        TestSupport.idleUntil("a moment", () -> System.currentTimeMillis() > until);
    }

    private void waitForToast() {
        TestSupport.idleUntil("a toast", () -> ShadowToast.getLatestToast() != null);
    }

    private void assertHomeStarted() {
        // peekNextStartedActivity waits without removing the intent. getNextStartedActivity then
        // takes it, and the test checks that it targets MainActivity.
        TestSupport.idleUntil("home screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registeredUserLogsInAndTheTokenIsStored() throws Exception {
        String email = TestSupport.newEmail();
        String token = TestSupport.signUp(email, "secret123", 1, 6, 2027);
        View login = open(R.id.btn_login, LoginFragment.class);
        // The email is typed upper-cased with spaces around it, yet login succeeds and the session
        // holds the email exactly as it was signed up.
        type(login, R.id.input_email, "  " + email.toUpperCase() + " ");
        type(login, R.id.input_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();

        assertHomeStarted();
        assertTrue(SessionManagement.getInstance().isLoggedIn());
        assertEquals(email, SessionManagement.getInstance().getEmail());
        // The stored token must work with getprofile and must differ from the signup token, so
        // login issues its own token.
        assertEquals(email, TestSupport.get("users/getprofile", SessionManagement.getInstance().getAuthToken())
                .get("email").getAsString());
        assertFalse(token.equals(SessionManagement.getInstance().getAuthToken()));
    }

    @Test
    public void loginChecksFieldsAndShowsRefusal() throws Exception {
        View login = open(R.id.btn_login, LoginFragment.class);
        // A malformed email and an empty password both get errors, and the button stays enabled.
        // After 300 ms there is still no toast, which means no request was sent.
        type(login, R.id.input_email, "not-an-email");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.invalid_email), error(login, R.id.layout_email));
        assertEquals(activity.getString(R.string.password_required), error(login, R.id.layout_password));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        idleFor(300);
        assertNull("nothing was sent", ShadowToast.getLatestToast());

        String email = TestSupport.newEmail();
        TestSupport.signUp(email, "secret123", 1, 6, 2027);
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // The button is disabled while the request runs and enabled again after the refusal toast.
        // The earlier email error has been cleared.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        waitForToast();
        assertEquals(activity.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertNull(error(login, R.id.layout_email));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(SessionManagement.getInstance().isLoggedIn());
    }

    @Test
    public void signupWithPickedDueDateCongratulatesThenGoesHome() throws Exception {
        Calendar due = Calendar.getInstance();
        // The due date is set 100 days ahead, which makes it a future date.
        due.add(Calendar.DAY_OF_YEAR, 100);
        String email = TestSupport.newEmail();
        View signup = open(R.id.btn_signup, SignupFragment.class);
        type(signup, R.id.input_email, email);
        type(signup, R.id.input_password, "12345678");
        signup.findViewById(R.id.input_duedate).performClick();
        // pick takes months numbered 1 to 12, while Calendar's are 0-based; so month index 0
        // (January) is passed as 1.
        TestSupport.pick(due.get(Calendar.YEAR), due.get(Calendar.MONTH) + 1, due.get(Calendar.DAY_OF_MONTH));
        signup.findViewById(R.id.btn_signup).performClick();

        TestSupport.idleUntil("congratulations", () -> top() instanceof SignupCongratulationsFragment);
        JsonObject profile = TestSupport.get("users/getprofile", SessionManagement.getInstance().getAuthToken());
        assertEquals(email, profile.get("email").getAsString());
        assertEquals(due.get(Calendar.DAY_OF_MONTH), profile.get("dueDay").getAsInt());
        // The profile stores dueMonth from 1 to 12 as well, so the same +1 applies.
        assertEquals(due.get(Calendar.MONTH) + 1, profile.get("dueMonth").getAsInt());
        assertEquals(due.get(Calendar.YEAR), profile.get("dueYear").getAsInt());
        top().getView().findViewById(R.id.btn_continue).performClick();
        assertHomeStarted();
    }

    @Test
    public void signupChecksFieldsAndShowsTheServersMessage() throws Exception {
        View signup = open(R.id.btn_signup, SignupFragment.class);
        type(signup, R.id.input_email, TestSupport.newEmail());
        // A 7-character password fails. In this file, 8 and 20 characters pass and 21 fails. With
        // no due date picked, that field shows its own error.
        type(signup, R.id.input_password, "1234567");
        signup.findViewById(R.id.btn_signup).performClick();
        // The email is well-formed, so its layout shows no error.
        assertNull(error(signup, R.id.layout_email));
        assertEquals(activity.getString(R.string.invalid_password), error(signup, R.id.layout_password));
        assertEquals(activity.getString(R.string.invalid_duedate), error(signup, R.id.layout_duedate));
        type(signup, R.id.input_password, "123456789012345678901");
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals(activity.getString(R.string.invalid_password), error(signup, R.id.layout_password));

        String taken = TestSupport.newEmail();
        TestSupport.signUp(taken, "secret123", 1, 6, 2027);
        type(signup, R.id.input_email, taken);
        type(signup, R.id.input_password, "12345678901234567890");
        signup.findViewById(R.id.input_duedate).performClick();
        Calendar today = Calendar.getInstance();
        // Today counts as a valid due date; the refusal that follows comes from the server, not
        // from a field check.
        TestSupport.pick(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        signup.findViewById(R.id.btn_signup).performClick();
        waitForToast();
        // The server's message appears in the toast. The screen stays on signup with the button
        // enabled so the user can try again.
        assertEquals("An account for " + taken + " already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(signup.findViewById(R.id.btn_signup).isEnabled());
        assertTrue(top() instanceof SignupFragment);
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() throws Exception {
        String email = TestSupport.newEmail();
        TestSupport.signUp(email, "secret123", 1, 6, 2027);
        open(R.id.btn_login, LoginFragment.class);
        View forgot = open(R.id.link_forgot, ForgotPasswordFragment.class);
        // "nobody@" fails the local email check, so no request is sent and the button stays
        // enabled.
        type(forgot, R.id.input_email, "nobody@");
        forgot.findViewById(R.id.btn_reset).performClick();
        assertEquals(activity.getString(R.string.invalid_email), error(forgot, R.id.layout_email));
        assertTrue(forgot.findViewById(R.id.btn_reset).isEnabled());

        type(forgot, R.id.input_email, email);
        forgot.findViewById(R.id.btn_reset).performClick();
        waitForToast();
        assertEquals("A password reset link was sent to " + email, ShadowToast.getTextOfLatestToast());
        assertNull(error(forgot, R.id.layout_email));
        // After a successful request the button is enabled again.
        assertTrue("the mail can be sent again", forgot.findViewById(R.id.btn_reset).isEnabled());
    }

    /** Closes the login activity while a request is in flight, then lets its reply arrive. */
    private void leaveBeforeTheReply() {
        // Closing while the request is in flight means any reply reaches a screen that is already
        // gone.
        controller.close();
        idleFor(1000);
    }

    @Test
    public void repliesArrivingAfterTheScreenWasLeftAreDropped() throws Exception {
        String email = TestSupport.newEmail();
        TestSupport.signUp(email, "secret123", 1, 6, 2027);
        View login = open(R.id.btn_login, LoginFragment.class);
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        leaveBeforeTheReply();

        // A fresh launch gives the next flow its own activity.
        launch();
        open(R.id.btn_login, LoginFragment.class);
        View forgot = open(R.id.link_forgot, ForgotPasswordFragment.class);
        type(forgot, R.id.input_email, email);
        forgot.findViewById(R.id.btn_reset).performClick();
        leaveBeforeTheReply();

        launch();
        View signup = open(R.id.btn_signup, SignupFragment.class);
        type(signup, R.id.input_email, TestSupport.newEmail());
        type(signup, R.id.input_password, "secret123");
        ((SignupFragment) top()).setDueDate(CalendarDay.today());
        signup.findViewById(R.id.btn_signup).performClick();
        leaveBeforeTheReply();
        // None of the three late replies logged the user in or showed a toast.
        assertFalse(SessionManagement.getInstance().isLoggedIn());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void calculatorFillsSignupDueDateFortyWeeksAfterLastPeriod() {
        View signup = open(R.id.btn_signup, SignupFragment.class);
        View calculator = open(R.id.tv_calculate_duedate, CalculateDueDateFragment.class);
        // The last period is set 30 days ago. Picking it in the calculator closes the calculator
        // and returns to signup.
        Calendar period = Calendar.getInstance();
        period.add(Calendar.DAY_OF_YEAR, -30);
        calculator.findViewById(R.id.input_lmp).performClick();
        TestSupport.pick(period.get(Calendar.YEAR), period.get(Calendar.MONTH) + 1, period.get(Calendar.DAY_OF_MONTH));

        TestSupport.idleUntil("calculator closed", () -> top() instanceof SignupFragment);
        // The due date is the last period plus 280 days, which is 40 weeks. It shows as "day
        // MonthName, year", where the 0-based Calendar month indexes the month-name array
        // directly.
        period.add(Calendar.DAY_OF_YEAR, 280);
        String[] months = activity.getResources().getStringArray(R.array.months_fullname_array);
        assertEquals(period.get(Calendar.DAY_OF_MONTH) + " " + months[period.get(Calendar.MONTH)] + ", " + period.get(Calendar.YEAR),
                ((TextView) signup.findViewById(R.id.input_duedate)).getText().toString());
    }
}
