/*
 * Robolectric tests of how LoginActivity starts. With no stored session it shows
 * LoginOptionsFragment in login_fragment_container, and the login and signup buttons swap in
 * LoginFragment and SignupFragment. Once TestSupport.logInNewUser has run, it instead starts
 * MainActivity and finishes itself. TestSupport.backend runs before each test. Each activity is
 * built in try-with-resources, so its controller is closed even when an assertion fails.
 */
package co.telvemex.vaatsalyam.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import co.telvemex.vaatsalyam.CustomApplication;
import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.TestSupport;
import co.telvemex.vaatsalyam.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {

    @Before
    public void backend() {
        TestSupport.backend();
    }

    @Test
    public void launcherShowsOptionsWhoseButtonsOpenLoginAndSignup() {
        // Fails early if Robolectric did not create the app's CustomApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        try (ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity activity = controller.get();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container)
                    instanceof LoginOptionsFragment);

            activity.findViewById(R.id.btn_login).performClick();
            // The swap is awaited rather than checked right after the click, so a transaction
            // still pending at that moment does not fail the test.
            TestSupport.idleUntil("login screen", () ->
                    activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) instanceof LoginFragment);

            // Going back must restore the options screen before btn_signup can be found;
            // executePendingTransactions applies that pending pop at once.
            activity.onBackPressed();
            activity.getSupportFragmentManager().executePendingTransactions();
            activity.findViewById(R.id.btn_signup).performClick();
            TestSupport.idleUntil("signup screen", () ->
                    activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) instanceof SignupFragment);
        }
    }

    @Test
    public void storedSessionGoesStraightToHome() throws Exception {
        // The arguments are day, month and year of the due date, here 1 June 2027, the order
        // ProfileJobsTest uses when it passes the same array to getFormattedFullDate.
        TestSupport.logInNewUser(1, 6, 2027);
        try (ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup()) {
            // The intent started during setup must name MainActivity, and the login screen must be
            // finishing rather than shown.
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(controller.get().isFinishing());
        }
    }
}
