/*
 * Shows a landing screen with a center-cropped background image and two buttons that hand
 * navigation to the host activity. onAttach enforces that the host implements
 * LoginOptionsListener. Clicks go to loadLoginScreen or loadSignupScreen, and the fragment keeps
 * no state besides the listener.
 */
package co.telvemex.vaatsalyam.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.utils.GlideApp;

public class LoginOptionsFragment extends Fragment implements
    View.OnClickListener {

  public interface LoginOptionsListener {
    void loadLoginScreen();

    void loadSignupScreen();
  }


  private LoginOptionsListener mListener;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_login_options, container, false);

    ImageView mLoginBackground = view.findViewById(R.id.bg_login);

    FragmentActivity activity = getActivity();

    // Glide loads the image only when an activity is present, because the request is bound to it.
    // Otherwise the image view is left empty.
    if (activity != null) {
      GlideApp.with(activity)
          .load(R.drawable.happy_pregnant_woman)
          .centerCrop()
          .into(mLoginBackground);
    }

    View btnLogin = view.findViewById(R.id.btn_login);
    btnLogin.setOnClickListener(this);

    View btnSignup = view.findViewById(R.id.btn_signup);
    btnSignup.setOnClickListener(this);

    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof LoginOptionsListener) {
      mListener = (LoginOptionsListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement LoginOptionsListener");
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
      case R.id.btn_login: {
        // Each click checks the listener first, so a click that arrives after onDetach does
        // nothing.
        if (mListener != null) {
          mListener.loadLoginScreen();
        }
        break;
      }
      case R.id.btn_signup: {
        if (mListener != null) {
          mListener.loadSignupScreen();
        }
        break;
      }
      default: {
        // Any other view that has this fragment as its click listener is only logged.
        Log.e("LoginOptions", "View click not handled for " + String.valueOf(v.getId()));
      }
    }
  }
}
