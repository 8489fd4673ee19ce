/*
 * Runs DataRepository, built from the module factories without the Dagger component, against a
 * fresh server per test and a user due so that today is in week eight. Each test turns a
 * repository LiveData into the list of values it emitted, then checks the first or last one;
 * stopping the server and reporting no network decide whether a fetch can succeed and whether one
 * is made.
 */
package co.telvemex.vaatsalyam.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.lifecycle.LiveData;

import co.telvemex.vaatsalyam.TestSupport;
import co.telvemex.vaatsalyam.data.local.VaatsalyamDao;
import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity;
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity;
import co.telvemex.vaatsalyam.data.local.entity.WeekDetailsEntity;
import co.telvemex.vaatsalyam.data.remote.ApiRequestInterface;
import co.telvemex.vaatsalyam.data.remote.model.PregStatus;
import co.telvemex.vaatsalyam.di.DataServiceModule;
import co.telvemex.vaatsalyam.di.DataServiceModule_ProvideAppDatabaseFactory;
import co.telvemex.vaatsalyam.di.DataServiceModule_ProvideDaoFactory;
import co.telvemex.vaatsalyam.di.NetworkServiceModule;
import co.telvemex.vaatsalyam.di.NetworkServiceModule_ProvideApiServiceFactory;
import co.telvemex.vaatsalyam.di.NetworkServiceModule_ProvideOkHttpClientFactory;
import co.telvemex.vaatsalyam.di.NetworkServiceModule_ProvideRetrofitFactory;
import co.telvemex.vaatsalyam.home.MainViewModel;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetworkBoundResource's fetch, cache and error paths over the real Room database, and the transforms. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryRulesTest {

    @Rule
    public final TestSupport.OwnBackend server = new TestSupport.OwnBackend();

    @Before
    public void logIn() throws Exception {
        // The rule's before runs first, so this user is registered on this test's server; week
        // eight matches the week the tests fetch.
        TestSupport.logInNewUser(8);
    }

    /** The repository as the app's modules build it. */
    private static DataRepository repository() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkServiceModule network = new NetworkServiceModule();
        // No scoping wrapper is used, so each call builds a new client, Retrofit and API, and
        // Retrofit reads the base-URL property now; a repository built after TestSupport.serve
        // therefore calls that server.
        ApiRequestInterface api = NetworkServiceModule_ProvideApiServiceFactory.proxyProvideApiService(network,
                NetworkServiceModule_ProvideRetrofitFactory.proxyProvideRetrofit(network,
                        NetworkServiceModule_ProvideOkHttpClientFactory.create(network).get()));
        DataServiceModule data = new DataServiceModule();
        VaatsalyamDao dao = DataServiceModule_ProvideDaoFactory.proxyProvideDao(data,
                DataServiceModule_ProvideAppDatabaseFactory.proxyProvideAppDatabase(data, app));
        return DataRepository_Factory.newDataRepository(app, dao, api);
    }

    /** Observes until a value that is not LOADING arrives; returns every value seen. */
    private static <T> List<Resource<T>> settle(LiveData<Resource<T>> live) {
        List<Resource<T>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, so the LiveData is active without any activity.
        live.observeForever(seen::add);
        // Waiting ends at the first value that is not LOADING.
        TestSupport.idleUntil("a result", () -> !seen.isEmpty() && seen.get(seen.size() - 1).status != Status.LOADING);
        return seen;
    }

    @Test
    public void fetchShowsLoadingThenTheSavedRow() {
        // Week eight is not cached yet, so the first value is LOADING without data and the last is
        // the fetched row.
        List<Resource<WeekDetailsEntity>> seen = settle(repository().getWeekDetails(8));
        assertEquals(Status.LOADING, seen.get(0).status);
        assertNull(seen.get(0).data);
        Resource<WeekDetailsEntity> last = seen.get(seen.size() - 1);
        assertEquals(Status.SUCCESS, last.status);
        assertEquals("Your baby is about the size of a raspberry.", last.data.getBabySizeDescription());
        assertEquals(8, last.data.getWeekNum());
    }

    @Test
    public void offlineTheCachedRowIsServedWithoutACall() {
        // This call caches week eight; with the server then stopped and no network, a SUCCESS with
        // the same text can only come from that cache.
        settle(repository().getWeekDetails(8));
        server.stop();
        TestSupport.goOffline();
        List<Resource<WeekDetailsEntity>> seen = settle(repository().getWeekDetails(8));
        assertEquals(Status.SUCCESS, seen.get(seen.size() - 1).status);
        assertEquals("Your baby is about the size of a raspberry.", seen.get(seen.size() - 1).data.getBabySizeDescription());
    }

    @Test
    public void failedFetchKeepsTheCachedRowWithTheError() {
        // Week 42 is expected to fail at the server, giving ERROR.
        assertEquals("an error status is an error", Status.ERROR, last(settle(repository().getWeekDetails(42))).status);
        settle(repository().getWeekDetails(8));
        server.stop();
        // The network is still reported up but the server is down, so the fetch fails: ERROR with
        // a message, still carrying the cached row.
        Resource<WeekDetailsEntity> last = last(settle(repository().getWeekDetails(8)));
        assertEquals(Status.ERROR, last.status);
        assertNotNull(last.message);
        assertEquals("Your baby is about the size of a raspberry.", last.data.getBabySizeDescription());

        TestSupport.goOffline();
        // Week nine was never cached, so even offline a fetch is made and fails, leaving no data.
        last = last(settle(repository().getWeekDetails(9)));
        assertEquals("offline without a cached row a fetch is still tried", Status.ERROR, last.status);
        assertNull(last.data);
    }

    private static <T> Resource<T> last(List<Resource<T>> seen) {
        return seen.get(seen.size() - 1);
    }

    @Test
    public void statusWithAValueIsReusedAndOneWithoutIsAskedAgain() {
        MainViewModel viewModel = new MainViewModel(repository());
        LiveData<PregStatus> first = viewModel.getPregStatus();
        // first was never observed and holds no value, so asking again builds a new one.
        assertNotSame(first, viewModel.getPregStatus());
        LiveData<PregStatus> second = viewModel.getPregStatus();
        second.observeForever(status -> { });
        TestSupport.idleUntil("status", () -> second.getValue() != null);
        // second now holds a value, so it is handed back unchanged.
        assertSame(second, viewModel.getPregStatus());
        assertEquals(8, second.getValue().getCurrentWeek());
    }

    @Test
    public void videosComeInTheChosenOrderPerTypeAndFoodsWithoutAnIdAreDropped() throws Exception {
        DataRepository repository = repository();
        // Sort option 1 puts Hip opening flow, the longest yoga video, first; meditation with
        // option 0 has two videos.
        List<VideoEntity> yoga = last(settle(repository.getYogaVideos(1))).data;
        assertEquals("Hip opening flow", yoga.get(0).getTitle());
        assertEquals(3, yoga.size());
        assertEquals(2, last(settle(repository.getMeditationVideos(0))).data.size());

        HttpServer foods = TestSupport.serve("[{\"id\":\"f1\",\"foodName\":\"Apple\",\"safetyLevel\":0,\"isActive\":true},"
                + "{\"foodName\":\"No id\",\"safetyLevel\":2,\"isActive\":true}]");
        try {
            // A new repository, since the one above was built before serve moved the base URL.
            List<FoodSafetyEntity> list = last(settle(repository().getFoodSafetyList())).data;
            assertEquals(1, list.size());
            assertEquals("Apple", list.get(0).getFoodName());
        } finally {
            // OwnBackend's after then points the base URL back at the shared server.
            foods.stop(0);
        }
    }
}
