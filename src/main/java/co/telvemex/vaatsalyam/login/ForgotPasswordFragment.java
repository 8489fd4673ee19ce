/*
 * Shows a password-reset form within the login flow: the user types an email, the reset button
 * validates it and asks LoginViewModel to send a reset mail, and the server's reply message
 * appears as a toast. The hosting context must implement ForgotListener, which supplies back
 * navigation and the progress overlay; onAttach enforces this. The ViewModel is created with the
 * injected factory once the app component has injected this fragment in onCreateView, so
 * resetPassword relies on the view having been built. While a request is pending the button is
 * disabled and the overlay shown; each outcome restores both.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import co.telvemex.vaatsalyam.CustomApplication;
import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.data.remote.model.PasswordResetResponse;
import co.telvemex.vaatsalyam.utils.UIUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = "ForgotPasswordFragment";

    TextInputLayout mLayoutEmail;
    TextInputEditText mTvEmail;
    ConstraintLayout mProgressLayout;
    AppCompatButton mBtnReset;
    /**
     * Stays null until setupViewModel finds an attached activity.
     */
    private LoginViewModel mViewModel = null;
    /**
     * Set in onAttach and cleared in onDetach, which is why the network callbacks check isAdded
     * before using it.
     */
    private ForgotListener mListener;

    /**
     * Filled by the app component's inject call in setupViewModel and used only to create the
     * LoginViewModel.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // Views and click listeners are bound before the ViewModel is set up, and both are ready
        // when the view is returned.
        initViews(rootView);
        setupViewModel();
        return rootView;
    }

    private void initViews(View rootView) {
        ImageView backButton = rootView.findViewById(R.id.btn_back);
        mTvEmail = rootView.findViewById(R.id.input_email);
        mLayoutEmail = rootView.findViewById(R.id.layout_email);
        mProgressLayout = rootView.findViewById(R.id.layout_progress);
        mBtnReset = rootView.findViewById(R.id.btn_reset);
        mBtnReset.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void setupViewModel() {
        // With no activity there is no application to reach the component through, so injection
        // and ViewModel creation are both skipped.
        if(getActivity() == null) {
            return;
        }
        ((CustomApplication)getActivity().getApplication()).getAppComponent().inject(this);
        // Reads viewModelFactory, so the inject call just above must come first; passing this
        // fragment scopes the ViewModel to it, so it survives configuration changes.
        mViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so later calls on mListener need no type check.
        if (context instanceof ForgotListener) {
            mListener = (ForgotListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ForgotListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached fragment from holding the activity.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UIUtils.hideSoftKeyboard(this, view);
                mListener.closeFragment();
                break;
            case R.id.btn_reset:
                UIUtils.hideSoftKeyboard(this, view);
                // Overlay and disabled button come before the request, so a second tap cannot send
                // another while one is pending.
                mListener.showProgress(mProgressLayout);
                mBtnReset.setEnabled(false);
                resetPassword();
                break;
            default:
                // Only the back and reset buttons get this listener, so other ids are only logged.
                Log.e(TAG, "View click not handled for " + String.valueOf(view.getId()));
        }
    }

    public void resetPassword() {
        String email = mTvEmail.getText() == null ? "" : mTvEmail.getText().toString().trim().toLowerCase();
        if (!validate(email)) {
            // An empty message shows no toast; the field error set by validate is the only
            // feedback, and the button and overlay are restored.
            onResetFailed("");
            return;
        }

        Callback<PasswordResetResponse> callback = new Callback<PasswordResetResponse>() {
            @Override
            public void onResponse(Call<PasswordResetResponse> call, Response<PasswordResetResponse> response) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) {
                    return;
                }
                mBtnReset.setEnabled(true);
                mListener.hideProgress(mProgressLayout);
                // An error status carries its message in the error body. An unreadable body or a
                // missing message ends up in the catch and is only logged, with no toast.
                try {
                    PasswordResetResponse body = response.isSuccessful() ? response.body()
                            : PasswordResetResponse.fromJson(response.errorBody().string());
                    String message = body.getMessage();
                    if (message != null) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception while reading response body");
                }
            }

            @Override
            public void onFailure(Call<PasswordResetResponse> call, Throwable t) {
                Log.e(TAG, "failed", t);
                // Logging happens before the isAdded check, so failures are recorded even after
                // the screen is gone.
                if (!isAdded()) {
                    return;
                }
                mBtnReset.setEnabled(true);
                mListener.hideProgress(mProgressLayout);
                // A transport failure always gets the generic network message, unlike onResponse,
                // which shows the server's text.
                Toast.makeText(getActivity(), getString(R.string.error_network_connection), Toast.LENGTH_SHORT).show();
            }
        };

        // The outcome reaches this fragment only through the callback, which restores the button
        // and overlay in both its methods.
        mViewModel.sendPwdResetMail(email, callback);
    }

    private boolean validate(String email) {
        boolean isValid = true;

        if (!email.isEmpty() && (Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            // Clearing removes an error left by an earlier failed attempt.
            mLayoutEmail.setError(null);
        } else {
            mLayoutEmail.setError(getString(R.string.invalid_email));
            isValid = false;
        }
        return isValid;
    }

    private void onResetFailed(String message) {
        // A non-empty message shows as a long toast; either way the button and overlay are
        // restored.
        if (!message.equals("")) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        mBtnReset.setEnabled(true);
        mListener.hideProgress(mProgressLayout);
    }

    /**
     * LoginActivity implements this by popping its back stack and toggling the overlay's
     * visibility.
     */
    public interface ForgotListener {

        void closeFragment();

        void showProgress(ConstraintLayout progressLayout);

        void hideProgress(ConstraintLayout progressLayout);
    }
}
