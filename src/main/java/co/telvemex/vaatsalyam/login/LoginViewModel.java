/*
 * A view model shared by the login and signup screens. It passes each request and its Retrofit
 * callback directly to DataRepository and holds no state besides the repository. It caches no
 * results, so each caller receives its outcome only through the callback it passed in.
 */
package co.telvemex.vaatsalyam.login;

import androidx.lifecycle.ViewModel;

import co.telvemex.vaatsalyam.data.DataRepository;
import co.telvemex.vaatsalyam.data.remote.model.Auth;
import co.telvemex.vaatsalyam.data.remote.model.PasswordResetResponse;

import javax.inject.Inject;

import retrofit2.Callback;

public class LoginViewModel extends ViewModel {

    private final DataRepository repository;

    @Inject
    public LoginViewModel(DataRepository repository) {
        this.repository = repository;
    }

    /**
     * The due date travels as separate day, month and year ints, which SignupFragment takes from a
     * CalendarDay.
     */
    public void signup(String email, String password, int dueDay,
                       int dueMonth, int dueYear, Callback<Auth> callback) {

        repository.signup(email, password, dueDay, dueMonth, dueYear, callback);
    }

    public void login(String email, String password, Callback<Auth> callback) {
      repository.login(email, password, callback);
    }

    public void sendPwdResetMail(String email, Callback<PasswordResetResponse> callback) {
        repository.sendResetPwdMail(email, callback);
    }
}
