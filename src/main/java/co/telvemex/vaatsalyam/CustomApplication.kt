/*
 * Builds the Dagger application component at process start, then keeps the application context in
 * a static field and passes it to SessionManagement. getAppContext works only after onCreate has
 * run, because the lateinit field is unset until then.
 */
package co.telvemex.vaatsalyam

import android.content.Context

import androidx.multidex.MultiDexApplication

import co.telvemex.vaatsalyam.di.AppModule
import co.telvemex.vaatsalyam.di.ApplicationComponent
import co.telvemex.vaatsalyam.di.DaggerApplicationComponent
import co.telvemex.vaatsalyam.utils.SessionManagement

import javax.inject.Singleton

class CustomApplication  : MultiDexApplication() {

    protected lateinit var mApplicationComponent: ApplicationComponent

    companion object {
    private lateinit var mAppContext: Context

        @JvmStatic
        fun getAppContext(): Context {
            return mAppContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        initializeComponent()
    }

    private fun initializeComponent() {
        mApplicationComponent = DaggerApplicationComponent.builder().appModule(
            AppModule(this)
        ).build()

        // Assigned before SessionManagement.init, so a getAppContext call made during that init
        // already sees a value.
        mAppContext = applicationContext
        SessionManagement.getInstance().init(mAppContext)
    }

    @get:Singleton
    val appComponent: ApplicationComponent
        get() = mApplicationComponent
}
