/*
 * Shows an email-and-password sign-in form, checks the input locally, and sends it through
 * LoginViewModel to the repository with a Retrofit callback. The host activity must implement
 * LoginListener. It is captured in onAttach and receives the close, progress, forgot-password and
 * success events. A login click disables the button and shows progress, and every failure path
 * ends in onLoginFailed, which re-enables the button and hides progress. On success the token and
 * auth details go into the process-wide SessionManagement singleton before the host is notified.
 */
package co.telvemex.vaatsalyam.login;

import android.content.Context;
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
import co.telvemex.vaatsalyam.utils.SessionManagement;
import co.telvemex.vaatsalyam.utils.UIUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Callbacks the host activity supplies. onAttach rejects any context that does not implement
     * this, so mListener is set from onAttach until onDetach.
     */
    public interface LoginListener {
        void closeFragment();

        void showProgress(ConstraintLayout progressLayout);

        void hideProgress(ConstraintLayout progressLayout);

        void loadForgotPasswordScreen();

        void onLoginSuccess();
    }

    private final static String TAG = "LoginFragment";

    /**
     * Set when setupViewModel calls the app component's inject, through
     * LoginFragment_MembersInjector. It must be set before ViewModelProviders.of reads it.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    TextInputEditText mTvEmail;

    TextInputEditText mTvPassword;

    TextInputLayout mLayoutEmail;

    TextInputLayout mLayoutPassword;

    AppCompatButton mBtnLogin;

    TextView mLinkForgot;

    ConstraintLayout mProgressLayout;

    /**
     * Scoped to this fragment by ViewModelProviders.of(this, ...), so it is kept across
     * configuration changes of the fragment.
     */
    private LoginViewModel mViewModel = null;

    private LoginListener mListener;
    /**
     * The login token and auth details are written here when a login succeeds.
     */
    private SessionManagement mSession;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = SessionManagement.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Views are bound first so click listeners are in place, and the view model is injected
        // and fetched after them.
        initViews(view);
        setupViewModel();
        return view;
    }

    private void initViews(View view) {
        ImageView closeButton = view.findViewById(R.id.btn_close);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mTvEmail = view.findViewById(R.id.input_email);
        mTvPassword = view.findViewById(R.id.input_password);
        mLayoutEmail = view.findViewById(R.id.layout_email);
        mLayoutPassword = view.findViewById(R.id.layout_password);
        mLinkForgot = view.findViewById(R.id.link_forgot);
        mProgressLayout = view.findViewById(R.id.layout_progress);

        closeButton.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mLinkForgot.setOnClickListener(this);
    }

    private void setupViewModel() {
        // Without an activity there is no application to get the component from, so both injection
        // and the view model lookup are skipped.
        if (getActivity() == null) {
            return;
        }
        ((CustomApplication) getActivity().getApplication()).getAppComponent().inject(this);
        mViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(LoginViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means the click handlers can call mListener without a null check while
        // attached.
        if (context instanceof LoginListener) {
            mListener = (LoginListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement LoginListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference releases the detached activity. The callbacks check isAdded
        // before they use it.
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
            case R.id.btn_login: {
                /*Login the user in background*/
                UIUtils.hideSoftKeyboard(this, v);
                // Progress is shown and the button disabled before the request starts, and
                // onLoginFailed undoes both.
                mListener.showProgress(mProgressLayout);
                /*Prevent user from clicking login again*/
                mBtnLogin.setEnabled(false);
                onLogin();
                break;
            }
            case R.id.link_forgot: {
                mListener.loadForgotPasswordScreen();
                break;
            }
            default: {
                Log.e(TAG, "View click not handled for " + String.valueOf(v.getId()));
            }
        }
    }

    private void onLogin() {
        // A null Editable becomes an empty string. The email is trimmed and lower-cased, so
        // surrounding spaces and capital letters are removed, while the password is sent exactly
        // as typed.
        String email = mTvEmail.getText() == null ? "" :
                mTvEmail.getText().toString().trim().toLowerCase();
        String password = mTvPassword.getText() == null ? "" :
                mTvPassword.getText().toString();

        FragmentActivity activity = getActivity();

        // validate already shows its own field errors, so the empty message here only restores the
        // button and progress and shows no toast.
        if (!validate(email, password)) {
            onLoginFailed("");
            return;
        }

        // With no activity the request is not sent, and the generic login error message goes to
        // onLoginFailed.
        if (activity == null) {
            onLoginFailed(getString(R.string.error_login));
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
                Auth responseData = response.body();

                // An empty body is replaced by a blank Auth so that its getters below can be
                // called without a null check.
                if (responseData == null) {
                    responseData = new Auth();
                }

                // Only a status of exactly 200 counts as success. A 201 or 204 is treated as a
                // failure even though isSuccessful is true for it.
                if (code == 200 && response.isSuccessful()) {
                    /*Login successful*/
                    String token = response.headers().get("authorization");
                    token = token == null ? "" : token;
                    responseData.setToken(token);
                    // Session details are saved before the host is told of success, so they are
                    // already present when onLoginSuccess runs.
                    mSession.setAuthDetails(responseData);
                    mListener.onLoginSuccess();
                    mListener.hideProgress(mProgressLayout);
                } else {
                    // Retrofit gives no body for a non-2xx reply, so in that case the message
                    // comes from a fresh Auth. A blank message is replaced by the generic login
                    // error text.
                    String message = responseData.getMessage();
                    message = message.equals("") ? getString(R.string.error_login) : message;
                    onLoginFailed(message);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Auth> call, @NonNull Throwable t) {
                // Network and conversion errors arrive here. The error is logged even when the
                // fragment has already been removed.
                Log.e(TAG, "failed", t);
                if (!isAdded()) {
                    return;
                }
                String message = getString(R.string.error_login);
                onLoginFailed(message);
            }
        };

        // The call returns at once, and the result arrives only through the callback above.
        mViewModel.login(email, password, callback);
    }

    /**
     * Checks both fields instead of stopping at the first error, so every error shows at once.
     * Errors are cleared on fields that now pass.
     */
    private boolean validate(String email, String password) {
        boolean valid = true;

        // An empty email, or one that does not match the platform email pattern, is rejected.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mLayoutEmail.setError(getString(R.string.invalid_email));
            valid = false;
        } else {
            mLayoutEmail.setError(null);
        }

        if (password.isEmpty()) {
            mLayoutPassword.setError(getString(R.string.password_required));
            valid = false;
        } else {
            mLayoutPassword.setError(null);
        }

        return valid;
    }

    /**
     * Every failure path ends here. An empty message means no toast is shown, and the button is
     * re-enabled and progress hidden in all cases.
     */
    private void onLoginFailed(String message) {
        if (!message.equals("")) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        mBtnLogin.setEnabled(true);
        mListener.hideProgress(mProgressLayout);
    }

}
