/*
 * Hosts option screens in one fragment container and chooses which screen to show from an integer
 * passed in the launching intent's EXTRA_UID. Only HEALTH_OPTIONS leads to a fragment being
 * placed. TOOL_OPTIONS, the default when the extra is absent, leaves the container as the layout
 * defines it.
 */
package co.telvemex.vaatsalyam.options

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import co.telvemex.vaatsalyam.R

class OptionScreenActivity : AppCompatActivity() {

    private lateinit var mFragmentManager: FragmentManager
    private var mScreenShown: Int = TOOL_OPTIONS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_option_screen)
        mFragmentManager = supportFragmentManager
        // The screen to show is passed in the UID extra
        if (intent.hasExtra(Intent.EXTRA_UID)) {
            // The default repeats TOOL_OPTIONS, so a missing or non-int extra resolves to the
            // tools screen.
            mScreenShown = intent.getIntExtra(Intent.EXTRA_UID, TOOL_OPTIONS)
        }
        if (mScreenShown == HEALTH_OPTIONS) {
            showHealthOptions()
        }
    }

    private fun showHealthOptions() {
        val transaction = mFragmentManager.beginTransaction()
        val healthOptionsFragment = HealthOptionsFragment()
        // replace removes any fragment already in the container, and the fragment's toString()
        // serves as its tag.
        transaction.replace(R.id.options_fragment_container, healthOptionsFragment,
            healthOptionsFragment.toString())
        transaction.commit()
    }

    companion object {
        val HEALTH_OPTIONS = 0
        val TOOL_OPTIONS = 1
    }
}
