/*
 * Shows a sign-up form with email, password and due date, validates it locally, and sends it
 * through LoginViewModel to the repository with a Retrofit callback. The host activity must
 * implement SignupListener and also opens the calendar dialog. A picked date comes back through
 * the public setDueDate, which fills mDueDay and the date field. A signup click disables the
 * button and shows progress, and every failure path ends in onSignupFailed, which restores both.
 * On success the token and auth details go into SessionManagement before the host is notified.
 * Failure messages are parsed from the raw error body.
 */
package co.telvemex.vaatsalyam.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import co.telvemex.vaatsalyam.CustomApplication;
import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.data.remote.model.Auth;
import co.telvemex.vaatsalyam.utils.Constants;
import co.telvemex.vaatsalyam.utils.SessionManagement;
import co.telvemex.vaatsalyam.utils.UIUtils;
import co.telvemex.vaatsalyam.utils.calendarUtils.CalendarDialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Host callbacks. showCalendarDialog receives the current selection, the allowed date range
     * and a request code, and setDueDate is the public way back in for a picked date.
     */
    public interface SignupListener {
        void closeFragment();

        void showProgress(ConstraintLayout progressLayout);

        void hideProgress(ConstraintLayout progressLayout);

        void loadDueDateCalculatorFragment();

        void onSignupSuccess();

        void showCalendarDialog(CalendarDay selectedDate,
                                CalendarDay minDate, CalendarDay maxDate, int requestCode);
    }


    private final static String TAG = "SignupFragment";
    private final String KEY_USERS = "users";

    /**
     * Set through SignupFragment_MembersInjector when setupViewModel calls the app component's
     * inject.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    TextInputEditText mTvEmail;

    TextInputEditText mTvPassword;

    TextInputEditText mTvDueDate;

    TextInputLayout mLayoutEmail;

    TextInputLayout mLayoutPassword;

    TextInputLayout mLayoutDueDate;

    AppCompatButton mBtnSignup;

    TextView mLinkCalculator;

    TextView mLinkPrivacy;

    ConstraintLayout mProgressLayout;

    /**
     * The chosen due date, null until setDueDate runs. validate rejects the form while it is null,
     * so onSignup reads its fields only after a date has been set.
     */
    CalendarDay mDueDay = null;

    /*Listener to Signup actions*/
    private SignupListener mListener;

    /*SessionManagement object*/
    private SessionManagement mSession;

    private LoginViewModel mViewModel = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = SessionManagement.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        initViews(view);
        setupViewModel();
        return view;
    }

    private void initViews(View view) {
        ImageView closeButton = view.findViewById(R.id.btn_close);
        mBtnSignup = view.findViewById(R.id.btn_signup);
        mTvEmail = view.findViewById(R.id.input_email);
        mTvPassword = view.findViewById(R.id.input_password);
        mTvDueDate = view.findViewById(R.id.input_duedate);
        mLayoutEmail = view.findViewById(R.id.layout_email);
        mLayoutPassword = view.findViewById(R.id.layout_password);
        mLayoutDueDate = view.findViewById(R.id.layout_duedate);
        mProgressLayout = view.findViewById(R.id.layout_progress);
        mLinkCalculator = view.findViewById(R.id.tv_calculate_duedate);
        mLinkPrivacy = view.findViewById(R.id.link_policy);

        // Focusing the date field opens the calendar instead of the keyboard. The click listener
        // set below handles taps on the field once it already has focus.
        mTvDueDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FragmentActivity activity = getActivity();
                    // The keyboard is hidden only when an activity is present. The calendar is
                    // requested either way.
                    if (activity != null) {
                        UIUtils.hideSoftKeyboard(getActivity(), v);
                    }
                    showCalendarWithDueDateRange();
                }
            }
        });
        mTvDueDate.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        mBtnSignup.setOnClickListener(this);
        mLinkCalculator.setOnClickListener(this);
        mLinkPrivacy.setOnClickListener(this);
    }

    private void setupViewModel() {
        if (getActivity() == null) {
            return;
        }
        ((CustomApplication) getActivity().getApplication()).getAppComponent().inject(this);
        // The owner is this fragment, so this screen gets its own LoginViewModel instance,
        // separate from the one used by LoginFragment.
        mViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(LoginViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means the click handlers can call mListener without a null check while
        // attached.
        if (context instanceof SignupListener) {
            mListener = (SignupListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SignupListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close: {
                UIUtils.hideSoftKeyboard(this, v);
                mListener.closeFragment();
                break;
            }
            case R.id.btn_signup: {
                UIUtils.hideSoftKeyboard(this, v);
                // Progress is shown and the button disabled before the request starts, and
                // onSignupFailed undoes both.
                mListener.showProgress(mProgressLayout);
                /*Prevent user from clicking signup again*/
                mBtnSignup.setEnabled(false);
                onSignup();
                break;
            }
            case R.id.input_duedate: {
                Log.d("due", "clicked");
                UIUtils.hideSoftKeyboard(this, v);
                showCalendarWithDueDateRange();
                break;
            }
            case R.id.tv_calculate_duedate: {
                mListener.loadDueDateCalculatorFragment();
                break;
            }
            case R.id.link_policy: {
                // The privacy policy address comes from a string resource and opens in whatever
                // app handles ACTION_VIEW for it.
                Uri link = Uri.parse(getString(R.string.link_privacy));
                Intent intent = new Intent(Intent.ACTION_VIEW, link);
                startActivity(intent);
                break;
            }
            default: {
                Log.e(TAG, "View click not handled for " + String.valueOf(v.getId()));
            }
        }
    }

    private void onSignup() {

        // A null Editable becomes an empty string. The email is trimmed and lower-cased, and the
        // password is kept as typed.
        final String email = mTvEmail.getText() == null ? "" :
                mTvEmail.getText().toString().trim().toLowerCase();
        final String password = mTvPassword.getText() == null ? "" :
                mTvPassword.getText().toString();

        FragmentActivity activity = getActivity();

        // Validation covers email, password and due date and shows its own field errors, so no
        // toast is shown here.
        if (!validate(email, password)) {
            onSignupFailed("");
            return;
        }

        // With no activity the request is not sent, and the generic signup error goes to
        // onSignupFailed.
        if (activity == null) {
            onSignupFailed(getString(R.string.error_signup));
            return;
        }

        Callback<Auth> callback = new Callback<Auth>() {
            @Override
            public void onResponse(@NonNull Call<Auth> call, @NonNull Response<Auth> response) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) {
                    return;
                }
                int code = response.code();
                // Only a status of exactly 200 counts as success. Any other code, including other
                // 2xx codes, takes the error branch.
                if (code == 200 && response.isSuccessful()) {
                    /*Signup successful*/
                    String token = response.headers().get("authorization");
                    token = token == null ? "" : token;
                    Auth responseData = response.body();
                    if (responseData == null) {
                        responseData = new Auth();
                    }
                    responseData.setToken(token);
                    // Session details are saved before the host is told of success, so they are
                    // already present when onSignupSuccess runs.
                    mSession.setAuthDetails(responseData);
                    mListener.onSignupSuccess();
                    /*Hiding progress dialog*/
                    mListener.hideProgress(mProgressLayout);
                } else {
                    // Retrofit gives no body for a non-2xx reply, so the server's message is
                    // parsed from the raw error body instead. A missing body or a parse failure
                    // falls back to a blank Auth and then to the generic signup error.
                    ResponseBody errorBody = response.errorBody();
                    Auth auth = null;

                    if (errorBody != null) {
                        try {
                            // string() reads the whole error stream, so the body can be read only
                            // once.
                            auth = Auth.fromJson(errorBody.string());
                        } catch (Exception e) {
                            // ignored
                        }
                    }

                    if (auth == null) {
                        auth = new Auth();
                    }

                    String message = auth.getMessage();
                    message = message.equals("") ? getString(R.string.error_signup) : message;

                    onSignupFailed(message);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Auth> call, @NonNull Throwable t) {
                Log.e(TAG, "failed", t);
                if (!isAdded()) {
                    return;
                }
                String message = getString(R.string.error_signup);
                onSignupFailed(message);
            }
        };

        // validate has already confirmed that mDueDay is set. The month is sent in CalendarDay's
        // own numbering, which showCalendarWithDueDateRange treats as starting at 1.
        mViewModel.signup(email, password,
                mDueDay.getDay(), mDueDay.getMonth(), mDueDay.getYear(), callback);

    }

    private boolean validate(String email, String password) {
        boolean valid = true;

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mLayoutEmail.setError(getString(R.string.invalid_email));
            valid = false;
        } else {
            mLayoutEmail.setError(null);
        }


        // Passwords must be 8 to 20 characters long, inclusive. For example, 7 or 21 characters
        // fail, while 8 or 20 pass.
        if (password.isEmpty() || (password.length() < 8 || password.length() > 20)) {
            mLayoutPassword.setError(getString(R.string.invalid_password));
            valid = false;
        } else {
            mLayoutPassword.setError(null);
        }

        // A due date is required, and one can only be set through setDueDate.
        if (mDueDay == null) {
            mLayoutDueDate.setError(getString(R.string.invalid_duedate));
            valid = false;
        } else {
            mLayoutDueDate.setError(null);
        }

        return valid;
    }


    @SuppressWarnings("unused")
    private void storeUserInServer() {

        Boolean loggedIn = mSession.isLoggedIn();
        String message = getString(R.string.error_signup);

        if (!loggedIn) {
            onSignupFailed(message);
            return;
        }
    }

    /**
     * Every failure path ends here. An empty message means no toast is shown, and the button is
     * re-enabled and progress hidden in all cases.
     */
    private void onSignupFailed(String message) {
        if (!message.equals("")) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        mBtnSignup.setEnabled(true);
        mListener.hideProgress(mProgressLayout);
    }

    /**
     * Writes to mTvDueDate, so it has to be called after onCreateView has bound the views.
     */
    public void setDueDate(CalendarDay date) {
        mDueDay = date;
        String dueDateString = UIUtils.getFormattedFullDate(
                mDueDay.getDay(), mDueDay.getMonth(), mDueDay.getYear());
        mTvDueDate.setText(dueDateString);
    }

    /**
     * The picker allows dates from today up to today plus Constants.WEEKS_IN_PREG weeks, with the
     * current choice passed as the selection.
     */
    private void showCalendarWithDueDateRange() {
        Calendar dueCalendar = Calendar.getInstance();
        CalendarDay selectedDate = CalendarDay.today();
        // CalendarDay months start at 1 here, while java.util.Calendar months start at 0. A
        // CalendarDay month of 3 becomes Calendar index 2, and the +1 below converts it back.
        dueCalendar.set(
                selectedDate.getYear(),
                selectedDate.getMonth() - 1,
                selectedDate.getDay());
        // Adding whole weeks lets Calendar carry over month and year boundaries, so a range that
        // starts late in the year can end in the next year.
        dueCalendar.add(Calendar.WEEK_OF_YEAR, Constants.WEEKS_IN_PREG);
        CalendarDay maxDate = CalendarDay.from(
                dueCalendar.get(Calendar.YEAR),
                dueCalendar.get(Calendar.MONTH) + 1,
                dueCalendar.get(Calendar.DAY_OF_MONTH)
        );

        // mDueDay is passed even while it is still null, before any date has been chosen.
        mListener.showCalendarDialog(mDueDay, selectedDate, maxDate, CalendarDialogFragment.mDaySelected);
    }

}
