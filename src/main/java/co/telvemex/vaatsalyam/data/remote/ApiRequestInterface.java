/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface. Each method maps to
 * one relative path and returns an unexecuted Call whose response body becomes the named model
 * type. Account actions (signup, login, reset mail) post form fields with no token. The profile,
 * pregnancy status, week details, videos and food safety calls send the caller's token in the
 * Authorization header. Every method sets the same User-Agent header.
 */
package co.telvemex.vaatsalyam.data.remote;

import co.telvemex.vaatsalyam.data.remote.model.Auth;
import co.telvemex.vaatsalyam.data.remote.model.FoodSafety;
import co.telvemex.vaatsalyam.data.remote.model.PasswordResetResponse;
import co.telvemex.vaatsalyam.data.remote.model.PregStatus;
import co.telvemex.vaatsalyam.data.remote.model.Profile;
import co.telvemex.vaatsalyam.data.remote.model.UpdateProfileResponse;
import co.telvemex.vaatsalyam.data.remote.model.Video;
import co.telvemex.vaatsalyam.data.remote.model.WeekDetails;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiRequestInterface {

    @FormUrlEncoded
    @Headers("User-Agent: Preg-App")
    @POST("users/signup")
    Call<Auth> signup(
            @Field("emailId") String emailId,
            @Field("password") String passwd,
            @Field("day") int day,
            @Field("month") int month,
            @Field("year") int year
    );

    @FormUrlEncoded
    @Headers("User-Agent: Preg-App")
    @POST("users/login")
    Call<Auth> login(
            @Field("emailId") String emailId,
            @Field("password") String passwd);

    @FormUrlEncoded
    @Headers("User-Agent: Preg-App")
    @POST("users/passwordresetmail")
    Call<PasswordResetResponse> sendResetPwdMail(
            @Field("emailId") String emailId);

    /**
     * The token string is sent as the Authorization header value exactly as passed; nothing here
     * adds a prefix.
     */
    @GET("users/getprofile")
    @Headers("User-Agent: Preg-App")
    Call<Profile> getProfile(
            @Header("Authorization") String token);

    /**
     * Unlike signup, the due date goes as three String fields (dueYear, dueMonth, dueDay) plus
     * dateOfBirth, so callers supply them already formatted.
     */
    @FormUrlEncoded
    @Headers("User-Agent: Preg-App")
    @POST("users/updateprofile")
    Call<UpdateProfileResponse> updateProfile(
            @Header("Authorization") String token,
            @Field("name") String name,
            @Field("dueYear") String year,
            @Field("dueMonth") String month,
            @Field("dueDay") String day,
            @Field("dateOfBirth") String dob);

    @GET("datamanager/getpregstatus")
    @Headers("User-Agent: Preg-App")
    Call<PregStatus> getPregStatus(
            @Header("Authorization") String token);

    /**
     * weekNum is written into the path, so 12 requests datamanager/getweekdetails/12 relative to
     * the base URL.
     */
    @GET("datamanager/getweekdetails/{weekNum}")
    @Headers("User-Agent: Preg-App")
    Call<WeekDetails> getWeekDetails(
            @Header("Authorization") String token,
            @Path("weekNum") int weekNum);


    /**
     * Both ints fill the path in order, so (token, 1, 0) requests datamanager/getvideos/1/0, and
     * the body is read as a list.
     */
    @GET("datamanager/getvideos/{videoType}/{sortOrder}")
    @Headers("User-Agent: Preg-App")
    Call<List<Video>> getVideos(
            @Header("Authorization") String token,
            @Path("videoType") int videoType,
            @Path("sortOrder") int sortOrder);

    @GET("cms/getfoodsafety")
    @Headers("User-Agent: Preg-App")
    Call<List<FoodSafety>> getFoodSafety(
            @Header("Authorization") String token);
}
