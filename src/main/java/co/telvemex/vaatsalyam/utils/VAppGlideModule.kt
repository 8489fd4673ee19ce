/*
 * Registers the app's Glide module without adding configuration of its own.
 */
package co.telvemex.vaatsalyam.utils

import com.bumptech.glide.module.AppGlideModule

class VAppGlideModule : AppGlideModule() {
}
