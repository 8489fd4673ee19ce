/*
 * Keeps the signed-in user's session in one private SharedPreferences file, reached through a
 * lazily created shared instance. init must run before any other instance method, because it sets
 * the preferences and the single editor they all share. Setters stage values on that editor and
 * commit synchronously, and getters fall back to defaults when a key is absent.
 */
package co.telvemex.vaatsalyam.utils;

import android.content.Context;
import android.content.SharedPreferences;

import co.telvemex.vaatsalyam.data.remote.model.Auth;

public class SessionManagement {
    private static SessionManagement INSTANCE;
    private Context context;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private final String KEY_NAME = "name";
    private final String KEY_EMAIL = "email";
    private final String KEY_PACKAGE = "package";
    private final String KEY_WEEKS = "weeks";
    private final String KEY_TOKEN = "token";

    public SessionManagement() {
    }

    public synchronized static SessionManagement getInstance() {
        // Synchronized so that two threads calling at first use cannot each create an instance.
        if (INSTANCE == null) INSTANCE = new SessionManagement();
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not held alive.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(SHARED_PREFS.USER, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setAuthDetails(Auth auth) {
        editor.putString(KEY_TOKEN, auth.getToken());
        editor.putString(KEY_EMAIL, auth.getEmail());
        editor.putString(KEY_NAME, auth.getUsername());
        editor.putInt(KEY_WEEKS, auth.getWeek());
        editor.commit();
    }

    public void clear() {
        // Removes every key in this file, the token included, so isLoggedIn returns false
        // afterward.
        editor.clear();
        editor.commit();
    }

    public String getAuthToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public String getUsername() {
        return prefs.getString(KEY_NAME, "");
    }

    public void setUsername(String name){
        editor.putString(KEY_NAME, name).commit();
    }

    public String getEmail() {
        return prefs.getString(KEY_EMAIL, "");
    }

    public Boolean getPackage() {
        return prefs.getBoolean(KEY_PACKAGE, false);
    }

    public void setWeeks(int weeks) {
        editor.putInt(KEY_WEEKS, weeks);
        editor.commit();
    }

    public int getWeeks() {
        // Returns 3 weeks when nothing has been stored.
        return prefs.getInt(KEY_WEEKS, 3);
    }

    public Boolean isLoggedIn() {
        String token = getAuthToken();
        return token != null && !token.equals("");
    }

    public static class SHARED_PREFS {
        public static final String USER = "SHARED_PREFS_USER";
    }
}
