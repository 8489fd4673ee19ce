package co.telvemex.vaatsalyam.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // Counts an active network as connected once it is connected; it does not check that the
        // network reaches the internet.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
