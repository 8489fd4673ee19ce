/*
 * Shared base for screens that show an optional progress overlay and network-error overlay and can
 * end the user's session. Subclasses assign the layout fields, and each show or hide call does
 * nothing while its field is null. Showing the network error hides progress first, so the two
 * overlays never appear together.
 */
package co.telvemex.vaatsalyam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.telvemex.vaatsalyam.login.LoginActivity;
import co.telvemex.vaatsalyam.utils.NetworkUtils;
import co.telvemex.vaatsalyam.utils.SessionManagement;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    protected Button mBtnRetry;
    protected ConstraintLayout mProgressLayout;
    protected ConstraintLayout mNetworkErrorLayout;

    protected void showProgress() {
        if(mProgressLayout != null){
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if(mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    protected boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(this);
    }

    /**
     * Progress is hidden only when the error layout exists; with a null error layout the progress
     * overlay keeps its current state.
     */
    protected void showNetworkError() {
        if(mNetworkErrorLayout != null){
            hideProgress();
            mNetworkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNetworkError() {
        if(mNetworkErrorLayout != null) {
            mNetworkErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the stored session before opening login, then finishes this screen so back navigation
     * cannot return to it.
     */
    protected void logout() {
        SessionManagement.getInstance().clear();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
