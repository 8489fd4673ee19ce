/*
 * Builds LoginActivity under Robolectric with native graphics and then takes one of two paths:
 * without an email property it captures the start screen, and with one it registers that user,
 * logs in through the login fragment, starts the activity that login launches and captures that
 * instead. Every wait goes through TestSupport.idleUntil, which runs the main looper until its
 * condition holds.
 */
package co.telvemex.vaatsalyam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.telvemex.vaatsalyam.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: the backend stand-in on 127.0.0.1, the base-URL setting
 * pointed at it, and the manifest's launcher activity under CustomApplication. Prints the texts on
 * screen and saves a screenshot to target/screenshots/. With -Demail=... -Dpassword=... it signs
 * that user up on the stand-in and logs in through the login screen first.
 * Not part of the default test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Called first so that the base-URL property is already set when the app builds its
        // Retrofit, which reads the property at that moment.
        System.out.println("backend stand-in at " + TestSupport.backend().url());
        Activity shown = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String email = System.getProperty("email");
        if (email != null) {
            String password = System.getProperty("password", "");
            // The returned token is unused; the session comes from logging in on screen below.
            TestSupport.signUp(email, password, 1, 6, 2027);
            shown.findViewById(R.id.btn_login).performClick();
            TestSupport.idleUntil("login screen", () -> shown.findViewById(R.id.input_email) != null);
            View login = ((LoginActivity) shown).getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
            ((TextView) login.findViewById(R.id.input_email)).setText(email);
            ((TextView) login.findViewById(R.id.input_password)).setText(password);
            login.findViewById(R.id.btn_login).performClick();
            // peek leaves the started intent queued, so getNextStartedActivity on the next line
            // still gets it.
            TestSupport.idleUntil("home screen", () -> shadowOf(shown).peekNextStartedActivity() != null);
            Intent next = shadowOf(shown).getNextStartedActivity();
            // Robolectric records started activities without launching them, so the target class
            // is built here by name with the same intent.
            Activity home = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The baby-size text stays empty until the week details have arrived.
            TestSupport.idleUntil("week details", () -> !((TextView) home.findViewById(R.id.tv_baby_size)).getText().toString().isEmpty());
            show(home, "home");
        } else {
            show(shown, "start");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Keeps the looper running for one second so queued work such as image loads can finish
        // before the capture.
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.idleUntil("images", () -> System.currentTimeMillis() > settled);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped along with its whole subtree; otherwise the walk
        // goes depth first and prints each non-empty TextView, buttons and edit fields included,
        // indented by two spaces.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
