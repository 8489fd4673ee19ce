/*
 * Hosts the sign-in flow and is the listener for every screen in it: login options, login, signup,
 * password reset, due date calculator, a calendar dialog and a congratulations screen. Fragments
 * report through their listener interfaces, and the activity either stacks a new fragment into one
 * container, pops the top one, or leaves for MainActivity and finishes. A stored logged-in session
 * skips the flow at start. Fragment tags double as lookup keys, which selectDate uses to hand a
 * picked date to the signup screen.
 */
package co.telvemex.vaatsalyam.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.home.MainActivity;
import co.telvemex.vaatsalyam.utils.Constants;
import co.telvemex.vaatsalyam.utils.SessionManagement;
import co.telvemex.vaatsalyam.utils.calendarUtils.CalendarDialogFragment;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class LoginActivity extends AppCompatActivity
        implements LoginOptionsFragment.LoginOptionsListener,
        LoginFragment.LoginListener,
        SignupFragment.SignupListener,
        SignupCongratulationsFragment.CongratulationsListener,
        ForgotPasswordFragment.ForgotListener,
        CalculateDueDateFragment.CalculatorListener,
        CalendarDialogFragment.DateSelectListener
{

    // tags that are used to identify the fragments in the fragment manager
    private final String TAG_OPTIONS = "options";
    private final String TAG_LOGIN = "login";
    private final String TAG_FORGOT = "forgot";
    private final String TAG_SIGNUP = "signup";
    private final String TAG_CALCULATE = "calculate";
    private final String TAG_CALENDAR = "calendar";
    private final String TAG_CONGRATULATE = "congratulate";

    private FragmentManager mFragmentManager;
    private SessionManagement mSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mFragmentManager = getSupportFragmentManager();
        mSession = SessionManagement.getInstance();
        // The session returns a Boolean that may be null, and null counts as logged out.
        Boolean isLoggedIn = mSession.isLoggedIn();
        if (isLoggedIn != null && isLoggedIn) {
            navigateToMainScreen();
        } else {
            showLoginOptions();
        }
    }

    public void showLoginOptions() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Uses replace without the back stack, so the options screen is the root and Back from it
        // leaves the activity.
        ft.replace(R.id.login_fragment_container, new LoginOptionsFragment(), TAG_OPTIONS);
        ft.commit();
    }

    @Override
    public void loadLoginScreen() {
        loadFragment(new LoginFragment(), TAG_LOGIN);
    }

    @Override
    public void loadSignupScreen() {
        loadFragment(new SignupFragment(), TAG_SIGNUP);
    }

    @Override
    public void loadForgotPasswordScreen() {
        loadFragment(new ForgotPasswordFragment(), TAG_FORGOT);
    }

    @Override
    public void loadDueDateCalculatorFragment() {
        loadFragment(new CalculateDueDateFragment(), TAG_CALCULATE);
    }

    private void loadFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adds rather than replaces, so earlier screens stay in the container underneath; each
        // back stack entry is named by its tag, and closeFragment pops the newest.
        ft.add(R.id.login_fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void showCalendarDialog(CalendarDay date, CalendarDay minDate,
                                   CalendarDay maxDate, int dateSelection) {
        CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(Constants.EXTRA_DATE, date);
        args.putParcelable(Constants.EXTRA_MIN_DATE, minDate);
        args.putParcelable(Constants.EXTRA_MAX_DATE, maxDate);
        args.putInt(Constants.EXTRA_DATE_SELECTION, dateSelection);
        // Dates and limits travel as parcelable arguments, so they survive the dialog being
        // recreated.
        calendarDialogFragment.setArguments(args);
        calendarDialogFragment.show(mFragmentManager, TAG_CALENDAR);
    }

    @Override
    public void showProgress(ConstraintLayout progressLayout) {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress(ConstraintLayout progressLayout) {
        // INVISIBLE hides the overlay but keeps its layout space, unlike GONE.
        progressLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoginSuccess() {
        navigateToMainScreen();
    }

    @Override
    public void onSignupSuccess() {
        // Signup leads to the congratulations screen, which calls continueToMainScreen, rather
        // than straight to the main screen.
        congratulate();
    }

    @Override
    public void continueToMainScreen() {
        navigateToMainScreen();
    }

    @Override
    public void closeFragment() {
        // Only fragments added by loadFragment are on the stack, so the options root is never
        // popped here.
        mFragmentManager.popBackStack();
    }

    private void navigateToMainScreen() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing removes the login flow, so Back from the main screen does not return to it.
        finish();
    }

    private void congratulate() {
        loadFragment(new SignupCongratulationsFragment(), TAG_CONGRATULATE);
    }

    @Override
    public void selectDate(CalendarDay date) {
        Log.d("date", date.toString());
        // Any exception is only logged, and the picked date is then dropped.
        try {
            SignupFragment signupFragment = (SignupFragment)
                    mFragmentManager.findFragmentByTag(TAG_SIGNUP);
            // No signup screen is present when the dialog came from elsewhere, so the date is only
            // passed on if one was found.
            if (signupFragment != null) {
                signupFragment.setDueDate(date);
            }
            // The fragment on top of the container decides whether a back step is needed.
            Fragment currFragment = mFragmentManager.findFragmentById(R.id.login_fragment_container);
            if (currFragment instanceof CalculateDueDateFragment) {
                // If the date selection dialog was loaded from due date calculator,
                // go back to previous fragment
                mFragmentManager.popBackStack();
            }

        } catch (Exception e) {
            Log.e("LoginActivity", e.getMessage());
        }
    }
}
