package co.telvemex.vaatsalyam.data;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Exposes cached data first, then fetches from the network when shouldFetch allows, and
 * republishes from the database after saving.
 */
public abstract class NetworkBoundResource <ResultType, RequestType> {

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    /**
     * Must run on the main thread because setValue is used.
     */
    @MainThread
    NetworkBoundResource() {
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // Detached right away so the fetch decision uses only the first emitted value.
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                // No fetch: every later database change is published as success.
                result.addSource(dbSource,
                        newData -> result.setValue(Resource.success(newData)));
            }
        });
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        // While the request is in flight, cached data is shown with a loading status.
        result.addSource(dbSource,
                newData -> result.setValue(Resource.loading(newData)));
        Call<RequestType> call = createCall();
        call.enqueue(new Callback<RequestType>() {

            @Override
            public void onResponse(Call<RequestType> call, Response<RequestType> response) {
                Log.d("URL called - ", "Success - " + call.request().url());
                Log.d("Response ", response.toString());

                // Network request completed; cache the response.
                result.removeSource(dbSource);
                // An error status has no body to save; it is published as a failure.
                if (!response.isSuccessful()) {
                    publishError(dbSource, response.message());
                    return;
                }
                // The DB source is detached before saving, so rows written by the save do not emit
                // as loading.
                saveResultAndReInit(response.body());
            }

            @Override
            public void onFailure(Call<RequestType> call, Throwable t) {
                Log.e("URL called - ", "Fail - " + call.request().url());
                Log.e("Error ", t.toString());

                publishError(dbSource, t.getMessage());
            }

        });
    }

    /**
     * After a failure the cached data stays visible, tagged with the error message.
     */
    @MainThread
    private void publishError(final LiveData<ResultType> dbSource, String message) {
        onFetchFailed();
        result.removeSource(dbSource);
        result.addSource(dbSource,
                newData -> result.setValue(Resource.error(message, newData)));
    }

    /**
     * The save runs off the main thread, and the reload is attached back on it in onPostExecute.
     */
    @MainThread
    final void saveResultAndReInit(final RequestType requestResult) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                saveCallResult(requestResult);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // loadFromDb is called again, so a new LiveData is attached; later DB changes also
                // emit success.
                result.addSource(loadFromDb(),
                        newData -> {
                            result.setValue(Resource.success(newData));
                        });
            }
        }.execute();
    }

    /**
     * Called when the fetch fails.
     */
    @MainThread
    protected void onFetchFailed() {
    }

    /**
     * Returns a LiveData object that represents the resource that's implemented
     * in the base class.
     */
    public final LiveData<Resource<ResultType>> getAsLiveData() {
        return result;
    }

    // Called to save the result of the API response into the database.
    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    // Called with the data in the database to decide whether it should be
    // fetched from the network.
    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    // Called to get the cached data from the database.
    @NonNull
    @MainThread
    protected abstract LiveData<ResultType> loadFromDb();

    // Called to create the API call.
    @NonNull
    @MainThread
    protected abstract Call<RequestType> createCall();

}
