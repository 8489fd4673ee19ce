package co.telvemex.vaatsalyam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.BackendServer;
import co.telvemex.vaatsalyam.data.remote.model.Auth;
import co.telvemex.vaatsalyam.di.NetworkServiceModule;
import co.telvemex.vaatsalyam.utils.SessionManagement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.rules.ExternalResource;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The backend stand-in for the tests, and waiting for the app's calls to come back. */
public final class TestSupport {

    private static BackendServer backend;
    private static int users;

    private TestSupport() {
    }

    /** Starts the shared backend stand-in once and points the app's base-URL setting at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return use(backend);
    }

    /** Points the app's base-URL setting, and the calls below, at this server. */
    public static BackendServer use(BackendServer server) {
        System.setProperty(NetworkServiceModule.BASE_URL_PROPERTY, server.url());
        return server;
    }

    /**
     * A backend stand-in of the test's own, which the test may stop and restart; afterwards the
     * shared one serves again.
     */
    public static final class OwnBackend extends ExternalResource {
        private BackendServer server;

        @Override
        protected void before() throws IOException {
            server = use(BackendServer.start(0));
        }

        @Override
        protected void after() {
            server.stop();
            backend();
        }

        public void stop() {
            server.stop();
        }

        public void restart() throws IOException {
            server.restart();
        }
    }

    /** A server of the test's own that answers every call with this JSON; the base-URL setting points at it. */
    public static HttpServer serve(String json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(NetworkServiceModule.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    private static String url() {
        String url = System.getProperty(NetworkServiceModule.BASE_URL_PROPERTY);
        return url != null ? url : backend().url();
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

    /** Picks a date (month 1 to 12) in the calendar dialog that is showing, and confirms it. */
    public static void pick(int year, int month, int day) {
        idleUntil("calendar", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the app see no active network. */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** A new email address on each call, so that tests never share a user. */
    public static String newEmail() {
        return "user" + (++users) + "-" + System.nanoTime() + "@example.com";
    }

    /** Registers a user on the backend and returns the response's authorization token. */
    public static String signUp(String email, String password, int day, int month, int year) throws IOException {
        Request request = new Request.Builder().url(url() + "users/signup")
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
        Request request = new Request.Builder().url(url() + path).header("Authorization", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** A due date (day, month 1 to 12, year) that makes today fall in this week of pregnancy. */
    public static int[] dueDateForWeek(int week) {
        java.util.Calendar due = java.util.Calendar.getInstance();
        due.add(java.util.Calendar.DAY_OF_YEAR, 280 - ((week - 1) * 7 + 3));
        return new int[] {due.get(java.util.Calendar.DAY_OF_MONTH), due.get(java.util.Calendar.MONTH) + 1, due.get(java.util.Calendar.YEAR)};
    }

    /** Registers a user due so that today is in this week, and stores the session as a login would. */
    public static String logInNewUser(int week) throws IOException {
        int[] due = dueDateForWeek(week);
        return logInNewUser(due[0], due[1], due[2]);
    }

    /** Registers a user and stores the session as a login would. */
    public static String logInNewUser(int day, int month, int year) throws IOException {
        String email = newEmail();
        Auth auth = new Auth(signUp(email, "secret123", day, month, year), email, "", 0, "");
        SessionManagement.getInstance().setAuthDetails(auth);
        return email;
    }
}
