/*
 * Adapts VAppGlideModule to Glide's GeneratedAppGlideModule: options, component registration and
 * the manifest parsing flag are forwarded unchanged to the one VAppGlideModule made in the
 * constructor. It excludes no module classes, and its request manager factory builds
 * GlideRequests, which is what makes the casts in GlideApp succeed.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import co.telvemex.vaatsalyam.utils.GlideRequests;
import co.telvemex.vaatsalyam.utils.VAppGlideModule;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Glide finds this class by name when it starts. It applies the app's VAppGlideModule and has
 * every request manager built as a GlideRequests, which GlideApp hands out.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final VAppGlideModule appGlideModule;

  /**
   * The context argument is not used; the wrapped module is created without it.
   */
  GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new VAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no module class is excluded.
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Each request manager gets the Glide instance, lifecycle, tree node and context that Glide
    // passes in, unchanged.
    return new RequestManagerRetriever.RequestManagerFactory() {
      @NonNull
      @Override
      public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
          @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
      }
    };
  }
}
