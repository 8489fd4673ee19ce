/*
 * Presents three health choices (meditation, yoga and food safety) and opens a separate activity
 * for each. initViews registers this fragment as the click listener on the three item views.
 * onClick then maps the clicked view id to the matching activity class.
 */
package co.telvemex.vaatsalyam.options

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.health.FoodSafetyActivity
import co.telvemex.vaatsalyam.health.MeditationActivity
import co.telvemex.vaatsalyam.health.YogaActivity

class HealthOptionsFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_health_options, container, false)
        initViews(view)
        return view
    }

    /**
     * Expects the inflated fragment_health_options layout, because each of the three item ids must
     * be found in rootView.
     */
    fun initViews(rootView: View) {
        val meditationOption = rootView.findViewById<View>(R.id.item_meditation)
        val yogaOption = rootView.findViewById<View>(R.id.item_yoga)
        val foodSafetyOption = rootView.findViewById<View>(R.id.item_food_safety)

        meditationOption.setOnClickListener(this)
        yogaOption.setOnClickListener(this)
        foodSafetyOption.setOnClickListener(this)
    }

    /**
     * Each Intent uses the hosting activity as its context, and a click from any other view
     * matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.item_meditation -> {
                startActivity(Intent(activity, MeditationActivity::class.java))
            }
            R.id.item_yoga -> {
                startActivity(Intent(activity, YogaActivity::class.java))
            }
            R.id.item_food_safety -> {
                startActivity(Intent(activity, FoodSafetyActivity::class.java))
            }
        }
    }
}
