/*
 * Robolectric tests for two rules: how the food-safety list adapter lays out lettered sections and
 * filters them, and how the yoga video sort order is kept and applied. The first test feeds an
 * adapter directly and reads its rows back through a text rendering. The second drives
 * YogaActivity: it checks that the spinner choice survives recreation, then sets order 0 on the
 * view model and watches the video list that the view model returns.
 */
package co.telvemex.vaatsalyam.health;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import androidx.lifecycle.LiveData;

import co.telvemex.vaatsalyam.R;
import co.telvemex.vaatsalyam.TestSupport;
import co.telvemex.vaatsalyam.data.Resource;
import co.telvemex.vaatsalyam.data.Status;
import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity;
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** SafetyAdapter's sections and filter, and the video sort order kept across recreation and set on the view model. */
@RunWith(RobolectricTestRunner.class)
public class HealthRulesTest {

    /**
     * Renders the adapter's rows as one string. A row of view type 0 becomes "[c]" and any other
     * row becomes " c", where c is getCharacterForElement. For example, Apple then apricot gives
     * "[A] A[a] a", so the string shows both where the headers fall and the letter of each row.
     */
    private static String items(SafetyAdapter adapter) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            text.append(adapter.getItemViewType(i) == 0 ? "[" + adapter.getCharacterForElement(i) + "]" : " " + adapter.getCharacterForElement(i));
        }
        return text.toString();
    }

    private static FoodSafetyEntity food(String name) {
        // Passes the name as both of the first two constructor arguments and keeps every other
        // argument fixed, so only the name varies between foods.
        return new FoodSafetyEntity(name, name, 0, null, true);
    }

    @Test
    public void sectionsStartWheneverTheFirstLetterChangesAndFilterIgnoresCase() {
        SafetyAdapter adapter = new SafetyAdapter(RuntimeEnvironment.getApplication(), item -> { });
        // Even before a list is set, position 0 already answers 'A'.
        assertEquals('A', adapter.getCharacterForElement(0));
        List<FoodSafetyEntity> foods = new ArrayList<>(List.of(food("Apple"), food("apricot"), food("Bread"), food("Avocado")));
        adapter.setFoodList(foods);
        // Apple and apricot differ in case, so each gets its own header. Avocado comes after Bread
        // and gets a fresh A header, because the list is shown in the given order. Four foods give
        // eight rows.
        assertEquals("[A] A[a] a[B] B[A] A", items(adapter));

        // "AP" keeps Apple and apricot, so matching ignores case: two foods plus two headers give
        // 4 rows. Filter.filter works asynchronously, hence the wait that follows.
        adapter.getFilter().filter("AP");
        TestSupport.idleUntil("filtered", () -> adapter.getItemCount() == 4);
        assertEquals("[A] A[a] a", items(adapter));
        adapter.getFilter().filter("");
        // An empty constraint brings back all four foods, which gives 8 rows again.
        TestSupport.idleUntil("all again", () -> adapter.getItemCount() == 8);
    }

    @Test
    public void chosenSortOrderSurvivesRecreationAndASetOrderIsTheOneFetched() throws Exception {
        TestSupport.backend();
        TestSupport.logInNewUser(12);
        try (ActivityController<YogaActivity> controller = Robolectric.buildActivity(YogaActivity.class).setup()) {
            ((Spinner) controller.get().findViewById(R.id.spinner_sorting)).setSelection(1);
            TestSupport.idleUntil("sorted", () -> controller.get().mViewModel.getSortOrder() == 1);
            // Recreation builds a new activity. The spinner still reading 1 afterwards shows that
            // the choice was restored and not reset to 0.
            controller.recreate();
            assertEquals(1, ((Spinner) controller.get().findViewById(R.id.spinner_sorting)).getSelectedItemPosition());

            YogaViewModel viewModel = controller.get().mViewModel;
            viewModel.setSortOrder(0);
            LiveData<Resource<List<VideoEntity>>> videos = viewModel.getVideoList(0);
            // An observer makes the LiveData active, so that its value gets filled in for the
            // check that follows.
            videos.observeForever(resource -> { });
            // With order 0, the first video is expected to be "Breathing for the back". The wait
            // only passes on a SUCCESS resource whose data is already set.
            TestSupport.idleUntil("shortest first", () -> videos.getValue() != null && videos.getValue().status == Status.SUCCESS
                    && videos.getValue().data.get(0).getTitle().equals("Breathing for the back"));
        }
    }
}
