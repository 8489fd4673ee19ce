/*
 * Drives the health options menu and the yoga, meditation and food-safety screens through
 * Robolectric, each test with a fresh server from OwnBackend and a user due so that today is in
 * week twelve. Tests wait for the progress layout to turn GONE, then force a fixed-size layout of
 * the RecyclerView so its rows exist as children and their texts can be read. Stopping and
 * restarting the server, TestSupport.serve and goOffline switch between fresh data, stored rows,
 * empty answers and network errors.
 */
package co.telvemex.vaatsalyam.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.TestSupport;
import co.telvemex.vaatsalyam.options.OptionScreenActivity;

import com.sun.net.httpserver.HttpServer;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.MaterialScrollBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Health options, yoga and meditation videos, and the food-safety list, against their own backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {

    /**
     * Started before and stopped after each test; the error and offline tests also stop it, and
     * restart it, partway through.
     */
    @Rule
    public final TestSupport.OwnBackend server = new TestSupport.OwnBackend();

    @Before
    public void logIn() throws Exception {
        // Runs after the rule, so the user is registered on this test's server and its session is
        // stored before any screen starts.
        TestSupport.logInNewUser(12);
    }

    private static void waitForList(Activity activity) {
        // A load counts as finished once the progress layout is GONE.
        TestSupport.idleUntil("list", () -> activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
    }

    /** The texts of one view in each row the list shows. */
    private static List<String> rows(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        // Lays the list out at exactly 480 by 4000 pixels so its rows are bound and attached as
        // children; only rows that fit that height are read, and a row without the text view gives
        // an empty string.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    @Test
    public void healthOptionsOpenYogaMeditationAndFoodSafety() {
        // EXTRA_UID tells the options screen which option set to show, here the health options.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionScreenActivity.class)
                .putExtra(Intent.EXTRA_UID, OptionScreenActivity.Companion.getHEALTH_OPTIONS());
        try (ActivityController<OptionScreenActivity> controller = Robolectric.buildActivity(OptionScreenActivity.class, intent).setup()) {
            OptionScreenActivity activity = controller.get();
            int[] items = {R.id.item_yoga, R.id.item_meditation, R.id.item_food_safety};
            Class<?>[] screens = {YogaActivity.class, MeditationActivity.class, FoodSafetyActivity.class};
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own click.
            for (int i = 0; i < items.length; i++) {
                activity.findViewById(items[i]).performClick();
                assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void yogaVideosInEitherOrderAndATapOpensTheVideo() {
        try (ActivityController<YogaActivity> controller = Robolectric.buildActivity(YogaActivity.class).setup()) {
            YogaActivity activity = controller.get();
            assertEquals("Yoga", activity.getTitle().toString());
            waitForList(activity);
            // With no sort chosen the rows come shortest first, as the durations 5:00, 7:00 and
            // 15:00 show.
            assertEquals(List.of("Breathing for the back", "Gentle morning stretch", "Hip opening flow"),
                    rows(activity, R.id.rv_videos, R.id.tv_title));
            assertEquals(List.of("5:00", "7:00", "15:00"), rows(activity, R.id.rv_videos, R.id.tv_duration));

            // Flag 0 opens the app's database file read-write, so a row can be added to the videos
            // table directly.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("vaatsalyam.db").getPath(), null, 0);
            db.execSQL("INSERT INTO videos VALUES ('old', 'Stale', 1, 0, 'u', 't', 1, '0:01', 1)");
            ((Spinner) activity.findViewById(R.id.spinner_sorting)).setSelection(1);
            // Choosing item 1 re-sorts longest first; the wait needs both three rows and Hip
            // opening flow on top, so the row inserted above is expected not to appear.
            TestSupport.idleUntil("longest first", () -> rows(activity, R.id.rv_videos, R.id.tv_title).size() == 3
                    && rows(activity, R.id.rv_videos, R.id.tv_title).get(0).equals("Hip opening flow"));
            assertEquals(List.of("Hip opening flow", "Gentle morning stretch", "Breathing for the back"),
                    rows(activity, R.id.rv_videos, R.id.tv_title));
            db.close();

            String url = "https://videos.example.org/yoga-2";
            // Registers an activity for ACTION_VIEW on this URL so the package manager resolves
            // the intent that tapping the first row, Hip opening flow after the re-sort, is
            // expected to send.
            ResolveInfo player = new ResolveInfo();
            player.activityInfo = new ActivityInfo();
            player.activityInfo.packageName = "org.example.player";
            player.activityInfo.name = "Player";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), player);
            ((RecyclerView) activity.findViewById(R.id.rv_videos)).getChildAt(0).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
    }

    @Test
    public void meditationVideosShortestFirst() {
        try (ActivityController<MeditationActivity> controller = Robolectric.buildActivity(MeditationActivity.class).setup()) {
            MeditationActivity activity = controller.get();
            assertEquals("Meditation", activity.getTitle().toString());
            waitForList(activity);
            assertEquals(List.of("Calm evening", "Body scan"), rows(activity, R.id.rv_videos, R.id.tv_title));
        }
    }

    @Test
    public void foodsUnderLetterHeadersWithScrollbarAndSearch() {
        try (ActivityController<FoodSafetyActivity> controller = Robolectric.buildActivity(FoodSafetyActivity.class).setup()) {
            FoodSafetyActivity activity = controller.get();
            waitForList(activity);
            // Each first letter gets a header row before its foods, so seven foods under five
            // letters give twelve rows, positions 0 to 11.
            assertEquals(List.of("A", "Apple", "Avocado", "B", "Blue cheese", "C", "Carrot", "Coffee", "R", "Raw egg", "S", "Swordfish"),
                    headersAndNames(activity));

            MaterialScrollBar<?> bar = activity.findViewById(R.id.material_scrollbar);
            // The bar gets a 40 by 1200 layout so a touch has a position on it; y 1150 lies near
            // its bottom.
            bar.layout(0, 0, 40, 1200);
            long now = SystemClock.uptimeMillis();
            // A touch down near the bottom is expected to show the alphabet indicator with the
            // last section's letter, S.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 1150, 0));
            TextView indicator = (TextView) bar.getChildAt(0);
            assertTrue(indicator instanceof AlphabetIndicator);
            assertEquals("S", indicator.getText().toString());
            assertEquals(View.VISIBLE, indicator.getVisibility());
            RecyclerView list = activity.findViewById(R.id.rv_food);
            // Shrinking the list to 100 pixels and finding position 11, the last of the twelve
            // rows, still visible shows that the touch scrolled the list to its end.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 100);
            assertEquals(11, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());

            SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
            // Matching ignores case and looks anywhere in a name: CA keeps Avocado and Carrot,
            // drops Apple, Blue cheese, Coffee, Raw egg and Swordfish, and keeps only the headers
            // A and C that still have a food, four rows in all.
            search.setQuery("CA", false);
            TestSupport.idleUntil("filtered", () -> list.getAdapter().getItemCount() == 4);
            assertEquals(List.of("A", "Avocado", "C", "Carrot"), headersAndNames(activity));
        }
    }

    private static List<String> headersAndNames(Activity activity) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rv_food);
        // rows is called only for its layout side effect; a row that is itself a TextView, as the
        // headers are expected to be, is read directly, and other rows through tv_name.
        rows(activity, R.id.rv_food, R.id.tv_name);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.tv_name);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Returns the row whose tv_name equals the name; rows without tv_name are skipped, and no
     * match fails the test.
     */
    private static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_food);
        rows(activity, R.id.rv_food, R.id.tv_name);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aTappedFoodShowsItsLevelAndDescriptionAndBackReturns() {
        try (ActivityController<FoodSafetyActivity> controller = Robolectric.buildActivity(FoodSafetyActivity.class).setup()) {
            FoodSafetyActivity activity = controller.get();
            waitForList(activity);
            // Each case is a name, its expected safety label and its expected description; Carrot
            // has no description, so the fallback text is expected. The colours line up by index:
            // Avoid with danger, caution with warning, safe with safe.
            String[][] cases = {
                {"Blue cheese", "Avoid", "Soft mould-ripened cheese can carry listeria."},
                {"Coffee", "Eat with caution", "Keep to a cup or two a day."},
                {"Carrot", "Safe to eat", "Information not available"}};
            int[] colors = {R.color.colorDanger, R.color.colorWarning, R.color.colorSafe};
            for (int i = 0; i < cases.length; i++) {
                row(activity, cases[i][0]).performClick();
                // Runs the fragment transaction the click queued, so the details fragment exists
                // before it is looked up.
                activity.getSupportFragmentManager().executePendingTransactions();
                View details = activity.getSupportFragmentManager().findFragmentById(R.id.safety_fragment_container).getView();
                TextView label = details.findViewById(R.id.tv_safety);
                assertEquals(cases[i][0], activity.getTitle().toString());
                assertEquals(cases[i][1], label.getText().toString());
                // The label's background is expected to be a plain ColorDrawable of the level's
                // colour.
                assertEquals(activity.getColor(colors[i]), ((ColorDrawable) label.getBackground()).getColor());
                assertEquals(cases[i][2], ((TextView) details.findViewById(R.id.tv_description)).getText().toString());
                // Back pops the details fragment and the title returns to the list's, so the next
                // pass taps its food on the same list.
                activity.onBackPressed();
                activity.getSupportFragmentManager().executePendingTransactions();
                assertEquals("Food safety", activity.getTitle().toString());
            }
        }
    }

    @Test
    public void eachListShowsTheNetworkErrorAndRetryLoadsIt() throws Exception {
        // Stopped before any screen starts, so every first load fails.
        server.stop();
        List<ActivityController<? extends Activity>> screens = List.of(Robolectric.buildActivity(YogaActivity.class).setup(),
                Robolectric.buildActivity(MeditationActivity.class).setup(), Robolectric.buildActivity(FoodSafetyActivity.class).setup());
        for (ActivityController<? extends Activity> screen : screens) {
            TestSupport.idleUntil("network error", () -> screen.get().findViewById(R.id.layout_network_error).getVisibility() == View.VISIBLE);
        }
        ((SearchView) shadowOf(screens.get(2).get()).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("a", false);
        // A query was typed into the food screen's search while it showed the error; after the
        // restart, retry is still expected to load each list and hide the error.
        server.restart();
        for (ActivityController<? extends Activity> screen : screens) {
            Activity activity = screen.get();
            activity.findViewById(R.id.btn_retry).performClick();
            waitForList(activity);
            assertEquals(View.GONE, activity.findViewById(R.id.layout_network_error).getVisibility());
            // Each screen is closed right after its own check.
            screen.close();
        }
    }

    @Test
    public void anEmptyFoodListEndsTheProgress() throws Exception {
        // This server answers every call with an empty array; the progress must still end, with
        // the error layout hidden.
        HttpServer empty = TestSupport.serve("[]");
        try (ActivityController<FoodSafetyActivity> controller = Robolectric.buildActivity(FoodSafetyActivity.class).setup()) {
            waitForList(controller.get());
            assertEquals(View.GONE, controller.get().findViewById(R.id.layout_network_error).getVisibility());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void offlineTheStoredListsAreShown() throws Exception {
        Robolectric.buildActivity(YogaActivity.class).setup();
        Robolectric.buildActivity(FoodSafetyActivity.class).setup();
        TestSupport.idleUntil("stored", () -> {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("vaatsalyam.db").getPath(), null, 0);
            // The product of the two counts is above zero only when both tables hold at least one
            // row, so one query waits for both lists to be stored.
            try (android.database.Cursor count = db.rawQuery("SELECT (SELECT COUNT(*) FROM videos) * (SELECT COUNT(*) FROM foodsafety)", null)) {
                return count.moveToFirst() && count.getInt(0) > 0;
            } finally {
                db.close();
            }
        });
        // With the server stopped and no network, the rows shown next can only come from storage.
        server.stop();
        TestSupport.goOffline();
        try (ActivityController<YogaActivity> yoga = Robolectric.buildActivity(YogaActivity.class).setup();
             ActivityController<FoodSafetyActivity> food = Robolectric.buildActivity(FoodSafetyActivity.class).setup()) {
            waitForList(yoga.get());
            waitForList(food.get());
            assertEquals(3, rows(yoga.get(), R.id.rv_videos, R.id.tv_title).size());
            // Index 1 because index 0 is the A header.
            assertEquals("Apple", headersAndNames(food.get()).get(1));
        }
    }
}
