/*
 * Central data access for the app. Sign-up, login, password reset and profile update go straight
 * to the Retrofit API and report through a callback the caller supplies. Pregnancy status and
 * profile reads post into a fresh MutableLiveData from their own Retrofit callbacks. Week details,
 * yoga and meditation videos, and food safety entries go through NetworkBoundResource: the DAO
 * cache is read first and refreshed from the network. Authenticated reads take their token from
 * the shared SessionManagement singleton and make a request only when that session reports a
 * login. Private transform helpers turn network models into entities before they are stored.
 */
package co.telvemex.vaatsalyam.data;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import co.telvemex.vaatsalyam.data.local.VaatsalyamDao;
import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity;
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity;
import co.telvemex.vaatsalyam.data.local.entity.WeekDetailsEntity;
import co.telvemex.vaatsalyam.data.remote.ApiRequestInterface;
import co.telvemex.vaatsalyam.data.remote.model.Auth;
import co.telvemex.vaatsalyam.data.remote.model.FoodSafety;
import co.telvemex.vaatsalyam.data.remote.model.PasswordResetResponse;
import co.telvemex.vaatsalyam.data.remote.model.PregStatus;
import co.telvemex.vaatsalyam.data.remote.model.Profile;
import co.telvemex.vaatsalyam.data.remote.model.UpdateProfileResponse;
import co.telvemex.vaatsalyam.data.remote.model.Video;
import co.telvemex.vaatsalyam.data.remote.model.WeekDetails;
import co.telvemex.vaatsalyam.utils.Constants;
import co.telvemex.vaatsalyam.utils.NetworkUtils;
import co.telvemex.vaatsalyam.utils.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network enabled Repository for all data manipulation
 */
@Singleton
public class DataRepository {
    /**
     * The application context is used only for the connectivity checks in the shouldFetch
     * decisions.
     */
    private final Context mApplicationContext;
    private final SessionManagement mSession;
    private final VaatsalyamDao mDao;
    private final ApiRequestInterface mApiRequestInterface;

    /**
     * The session is not injected but taken from SessionManagement.getInstance(), so the token and
     * login flag are whatever that shared instance holds when each method runs.
     */
    @Inject
    public DataRepository(Context applicationContext, VaatsalyamDao vaatsalyamDao, ApiRequestInterface apiRequestInterface) {
        mApplicationContext = applicationContext;
        mSession = SessionManagement.getInstance();
        mDao = vaatsalyamDao;
        mApiRequestInterface = apiRequestInterface;
    }

    /**
     * Logs the request URL at debug level, then enqueues the call, so the result and any failure
     * reach the caller only through the supplied callback.
     */
    public void signup(String email, String password, int dueDay, int dueMonth, int dueYear, Callback<Auth> callback) {
        Call<Auth> call = mApiRequestInterface.signup(email, password, dueDay, dueMonth, dueYear);
        Log.d("DataRepo", "URL called - " + call.request().url());
        call.enqueue(callback);
    }

    /**
     * Same log-then-enqueue pattern as signup, with no session token involved.
     */
    public void login(String email, String password, Callback<Auth> callback) {
        Call<Auth> call = mApiRequestInterface.login(email, password);
        Log.d("DataRepo", "URL called - " + call.request().url());
        call.enqueue(callback);
    }

    /**
     * Same log-then-enqueue pattern, with no session token involved.
     */
    public void sendResetPwdMail(String email, Callback<PasswordResetResponse> callback) {
        Call<PasswordResetResponse> call = mApiRequestInterface.sendResetPwdMail(email);
        Log.d("DataRepo", "URL called - " + call.request().url());
        call.enqueue(callback);
    }

    /**
     * Returns a new LiveData on each call. When the session is not logged in, nothing is enqueued
     * and the LiveData never gets a value, so observers see no emission at all rather than null.
     */
    public LiveData<PregStatus> getPregStatus(){
        final MutableLiveData<PregStatus> status = new MutableLiveData<>();
        String token = mSession.getAuthToken();
        if(mSession.isLoggedIn()) {
            Call<PregStatus> call = mApiRequestInterface.getPregStatus(token);
            call.enqueue(new Callback<PregStatus>() {
                @Override
                public void onResponse(@NonNull Call<PregStatus> call, @NonNull Response<PregStatus> response) {
                    int responseCode = response.code();

                    // Only a 200 publishes the body; every other code, and any transport failure,
                    // publishes null.
                    switch (responseCode) {
                        case 200:
                            PregStatus pregStatus = response.body();
                            status.postValue(pregStatus);
                            break;
                        // There is no break here, so a 401 clears the session and then falls into
                        // the default branch, which also logs and posts null.
                        case 401:
                            mSession.clear();
                        default:
                            Log.e("PregStatus", "Response code " + responseCode + response.body());
                            status.postValue(null);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PregStatus> call, @NonNull Throwable t) {
                    Log.e("PregStatus", "Failed getting data", t);
                    status.postValue(null);
                }
            });
        }
        return status;
    }

    /**
     * Returns null, not an empty LiveData, when the session is not logged in, so callers must
     * check before observing. Otherwise the resource emits loading, then loading with the cached
     * row if a fetch starts, then success once the fetched row is saved and reloaded.
     */
    public LiveData<Resource<WeekDetailsEntity>> getWeekDetails(final int weekNumber) {
        final String token = mSession.getAuthToken();

        if(mSession.isLoggedIn()) {
            return new NetworkBoundResource<WeekDetailsEntity, WeekDetails>() {

                @Override
                protected void saveCallResult(@NonNull WeekDetails item) {
                    // The entity is built with the requested weekNumber rather than a value from
                    // the response, the same number loadFromDb queries with.
                    WeekDetailsEntity weekDetailsEntity = new WeekDetailsEntity(
                            weekNumber,
                            item.getBabySizeImgURL(),
                            item.getBabySizeDescription(),
                            item.getWeeklyLetter(),
                            item.isCurrentWeek());
                    mDao.insertWeekDetails(weekDetailsEntity);
                }

                @Override
                protected boolean shouldFetch(@Nullable WeekDetailsEntity data) {
                    // Any connectivity forces a refresh even when a row is cached; offline, a
                    // fetch is tried only when nothing is cached. For example, online with week 12
                    // cached still fetches, while offline with it serves the cache as success.
                    return NetworkUtils.isNetworkConnected(mApplicationContext) || (data == null);
                }

                @NonNull
                @Override
                protected LiveData<WeekDetailsEntity> loadFromDb() {
                    return mDao.getWeekDetails(weekNumber);
                }

                @NonNull
                @Override
                protected Call<WeekDetails> createCall() {
                    return mApiRequestInterface.getWeekDetails(token, weekNumber);
                }
            }.getAsLiveData();
        }
        return null;
    }

    /**
     * Both public video methods delegate to getVideos and differ only in the type constant passed
     * on.
     */
    public LiveData<Resource<List<VideoEntity>>> getYogaVideos(final int sortOrder) {
        return getVideos(Constants.VIDEO_TYPE_YOGA, sortOrder);
    }

    public LiveData<Resource<List<VideoEntity>>> getMeditationVideos(final int sortOrder) {
        return getVideos(Constants.VIDEO_TYPE_MEDITATION, sortOrder);
    }

    private LiveData<Resource<List<VideoEntity>>> getVideos(final int videoType, final int sortOrder) {
        final String token = mSession.getAuthToken();

        if(mSession.isLoggedIn()) {
            return new NetworkBoundResource<List<VideoEntity>, List<Video>>() {
                @Override
                protected void saveCallResult(@NonNull List<Video> item) {
                    // A null or empty response leaves the existing cache untouched; only a
                    // non-empty list replaces the stored videos of this type.
                    if(item != null && !item.isEmpty()) {
                        List<VideoEntity> videoEntityList = transformVideo(item, videoType);
                        //delete the stale videos
                        mDao.deleteVideos(videoType);
                        //store the latest videos
                        mDao.insertVideos(videoEntityList);
                    }
                }

                @Override
                protected boolean shouldFetch(@Nullable List<VideoEntity> data) {
                    // Unlike week details, an empty cached list counts as missing, so being
                    // offline with zero stored videos still tries a fetch.
                    return NetworkUtils.isNetworkConnected(mApplicationContext) || (data == null) || (data.size() == 0);
                }

                @NonNull
                @Override
                protected LiveData<List<VideoEntity>> loadFromDb() {
                    // Picks the DAO query ordered by duration; any value other than
                    // SORT_ORDER_DESC gives ascending order.
                    if(sortOrder == Constants.SORT_ORDER_DESC) {
                        return mDao.getVideosDescendingDuration(videoType);
                    }
                    else {
                        return mDao.getVideosAscendingDuration(videoType);
                    }
                }

                @NonNull
                @Override
                protected Call<List<Video>> createCall() {
                    // The sortOrder goes to the server too, but the order observers see comes from
                    // the DAO query after the save.
                    return mApiRequestInterface.getVideos(token, videoType, sortOrder);
                }
            }.getAsLiveData();
        }
        return null;
    }

    /**
     * Returns null when the session is not logged in, like the other cached reads.
     */
    public LiveData<Resource<List<FoodSafetyEntity>>> getFoodSafetyList() {
        final String token = mSession.getAuthToken();

        if(mSession.isLoggedIn()) {
            return new NetworkBoundResource<List<FoodSafetyEntity>, List<FoodSafety>>() {
                @Override
                protected void saveCallResult(@NonNull List<FoodSafety> item) {
                    // Entries are inserted without clearing the table first, unlike videos; what
                    // happens to existing rows with the same id depends on the DAO's insert.
                    if(item != null && !item.isEmpty()) {
                        List<FoodSafetyEntity> foodSafetyEntityList = transformFoodSafety(item);
                        //store the foodSafety list
                        mDao.insertFoodSafetyEntities(foodSafetyEntityList);
                    }
                }

                @Override
                protected boolean shouldFetch(@Nullable List<FoodSafetyEntity> data) {
                    return NetworkUtils.isNetworkConnected(mApplicationContext) || (data == null) || (data.size() == 0);
                }

                @NonNull
                @Override
                protected LiveData<List<FoodSafetyEntity>> loadFromDb() {
                        return mDao.getFoodSafetyList();
                }

                @NonNull
                @Override
                protected Call<List<FoodSafety>> createCall() {
                    return mApiRequestInterface.getFoodSafety(token);
                }
            }.getAsLiveData();
        }
        return null;
    }

    /**
     * Like getPregStatus, this LiveData never emits when the session is logged out, and non-200
     * responses post null. Unlike getPregStatus, a 401 here does not clear the session.
     */
    public LiveData<Profile> getProfileDetails() {
        final MutableLiveData<Profile> profileDetails = new MutableLiveData<>();
        String token = mSession.getAuthToken();
        if(mSession.isLoggedIn()) {
            Call<Profile> call = mApiRequestInterface.getProfile(token);
            call.enqueue(new Callback<Profile>() {
                @Override
                public void onResponse(Call<Profile> call, Response<Profile> response) {
                    int responseCode = response.code();

                    switch (responseCode) {
                        case 200:
                            Profile profile = response.body();
                            profileDetails.postValue(profile);
                            break;
                        default:
                            Log.e("Profile", "Response code " + responseCode + response.body());
                            profileDetails.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<Profile> call, Throwable t) {
                    Log.e("Profile", "Failed getting data", t);
                    profileDetails.postValue(null);
                }
            });
        }
        return profileDetails;
    }

    /**
     * Enqueues with whatever token the session holds, with no isLoggedIn check. The date parts are
     * handed to the API in year, month, day order, the reverse of this method's parameters.
     */
    public void updateProfile(final String name, final String dueDay, final String dueMonth, final String dueYear, final String dob, Callback<UpdateProfileResponse> callback) {
        Call<UpdateProfileResponse> call = mApiRequestInterface.updateProfile(mSession.getAuthToken(), name, dueYear,
                dueMonth, dueDay, dob);
        Log.d("DataRepo", "URL called - " + call.request().url());
        call.enqueue(callback);
    }

    /*************** Transformations Start **********************/

    private VideoEntity transformVideo(Video videoNetwork, int videoType) {
        // Returns null for a null input. A null title or a null formatted duration becomes an
        // empty string, and the other fields are copied unchanged. For example, title null and
        // duration string "05:30" give an entity with title "" and "05:30".
        VideoEntity transformedVideo = null;
        if(videoNetwork != null) {
            String title = videoNetwork.getTitle();
            String formattedDuration = videoNetwork.getVideoDurationString();
            title = (title == null)? "" : title;
            formattedDuration = (formattedDuration == null)? "" : formattedDuration;

            transformedVideo = new VideoEntity(videoNetwork.getVideoId(),
                    title,
                    videoNetwork.getTrimesterNumber(),
                    videoType,
                    videoNetwork.getVideoURL(),
                    videoNetwork.getThumbnailURL(),
                    videoNetwork.getVideoDuration(),
                    formattedDuration,
                    videoNetwork.isActive());
        }
        return transformedVideo;
    }

    /**
     * Builds a new list and skips the nulls transformVideo returns, so the result can be shorter
     * than the input but holds no null.
     */
    private List<VideoEntity> transformVideo(List<Video> videoListNetwork, int videoType) {
        List<VideoEntity> videoEntityList = new ArrayList<>();
        for(Video videoNetwork: videoListNetwork) {
            VideoEntity videoEntity = transformVideo(videoNetwork, videoType);
            if(videoEntity != null) {
                videoEntityList.add(videoEntity);
            }
        }

        return videoEntityList;
    }

    /**
     * Returns null, dropping the entry, when the input or its id is null; the other fields are
     * copied as given.
     */
    private FoodSafetyEntity transformFoodSafety(FoodSafety foodSafetyNetwork) {
        FoodSafetyEntity transformedFoodSafety = null;
        if(foodSafetyNetwork != null) {
            String id = foodSafetyNetwork.getId();
            if(id != null) {
                transformedFoodSafety = new FoodSafetyEntity(id,
                        foodSafetyNetwork.getFoodName(),
                        foodSafetyNetwork.getSafetyLevel(),
                        foodSafetyNetwork.getDescription(),
                        foodSafetyNetwork.isActive());
            }
        }
        return transformedFoodSafety;
    }

    /**
     * Same filtering as the video list. For example, three items where one has a null id give a
     * two-element list.
     */
    private List<FoodSafetyEntity> transformFoodSafety(List<FoodSafety> foodSafetyListNetwork) {
        List<FoodSafetyEntity> foodSafetyEntityList = new ArrayList<>();
        for(FoodSafety foodSafetyNetwork: foodSafetyListNetwork) {
            FoodSafetyEntity foodSafetyEntity = transformFoodSafety(foodSafetyNetwork);
            if(foodSafetyEntity != null) {
                foodSafetyEntityList.add(foodSafetyEntity);
            }
        }

        return foodSafetyEntityList;
    }

    /******************Transformations End*******************/
}
