/*
 * Static entry point that forwards to Glide.with for a Context, an activity or a fragment and
 * casts the result to GlideRequests. The cast succeeds only while the registered request manager
 * factory builds GlideRequests, as GeneratedAppGlideModuleImpl does.
 */
package co.telvemex.vaatsalyam.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point to Glide that hands out the app's {@link GlideRequests}.
 */
public final class GlideApp {

  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }
}
