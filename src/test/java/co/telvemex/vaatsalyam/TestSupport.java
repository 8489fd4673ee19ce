package co.telvemex.vaatsalyam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import co.telvemex.vaatsalyam.data.remote.model.Auth;
import co.telvemex.vaatsalyam.di.NetworkServiceModule;
import co.telvemex.vaatsalyam.utils.SessionManagement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The backend stand-in for the tests, and waiting for the app's calls to come back. */
public final class TestSupport {

    private static BackendServer backend;
    private static int users;

    private TestSupport() {
    }

    /** Starts the backend stand-in once and points the app's base-URL setting at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(NetworkServiceModule.BASE_URL_PROPERTY, backend.url());
        return backend;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A new email address on each call, so that tests never share a user. */
    public static String newEmail() {
        return "user" + (++users) + "-" + System.nanoTime() + "@example.com";
    }

    /** Registers a user on the backend and returns the response's authorization token. */
    public static String signUp(String email, String password, int day, int month, int year) throws IOException {
        Request request = new Request.Builder().url(backend().url() + "users/signup")
                .post(new FormBody.Builder().add("emailId", email).add("password", password)
                        .add("day", String.valueOf(day)).add("month", String.valueOf(month))
                        .add("year", String.valueOf(year)).build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.header("authorization");
        }
    }

    /** Calls the backend as the app would with this token, and returns the JSON body. */
    public static JsonObject get(String path, String token) throws IOException {
        Request request = new Request.Builder().url(backend().url() + path).header("Authorization", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Registers a user and stores the session as a login would. */
    public static String logInNewUser(int day, int month, int year) throws IOException {
        String email = newEmail();
        Auth auth = new Auth(signUp(email, "secret123", day, month, year), email, "", 0, "");
        SessionManagement.getInstance().setAuthDetails(auth);
        return email;
    }
}
