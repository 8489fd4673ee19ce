/*
 * Shows one food item's safety rating and description. The item comes in through setDetails and is
 * read only when onCreateView builds the views, so it must be set before the fragment's view is
 * created. The rating picks a label and a background colour, and a missing description falls back
 * to a stock message. While this fragment's menu is prepared, it hides the search action.
 */
package co.telvemex.vaatsalyam.health

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity
import co.telvemex.vaatsalyam.utils.Constants

class FoodSafetyDetailsFragment : Fragment() {

    /**
     * The item is held only in this field. Nothing here writes it to the fragment's arguments or
     * saved state, so a rebuilt view reads whatever the field holds at that moment.
     */
    var mFoodItem: FoodSafetyEntity? = null

    fun setDetails(foodItem: FoodSafetyEntity) {
        mFoodItem = foodItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_food_safety_details, container, false)
        initViews(rootView)
        return rootView
    }

    private fun initViews(rootView: View) {

        val textViewSafety: TextView = rootView.findViewById(R.id.tv_safety)
        val textViewDescription: TextView = rootView.findViewById(R.id.tv_description)

        // A null item, or a safety level that matches none of the three constants, sets nothing,
        // so the label keeps the text and colour from the layout.
        when (mFoodItem?.safetyLevel) {
            Constants.SAFETY_SAFE -> {
                textViewSafety.text =getString(R.string.food_safe)
                // From API 23 the colour is resolved against the activity theme; earlier versions
                // only offer the one-argument getColor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    textViewSafety.setBackgroundColor(resources.getColor(R.color.colorSafe,activity!!.theme))
                } else {
                    textViewSafety.setBackgroundColor(resources.getColor(R.color.colorSafe))
                }
            }

            Constants.SAFETY_WARNING -> {
                textViewSafety.text = getString(R.string.food_warning)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    textViewSafety.setBackgroundColor(resources.getColor(R.color.colorWarning,activity!!.theme))
                } else {
                    textViewSafety.setBackgroundColor(resources.getColor(R.color.colorWarning))
                }
            }
            Constants.SAFETY_DANGER -> {
                textViewSafety.text =getString(R.string.food_danger)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    textViewSafety.setBackgroundColor(resources.getColor(R.color.colorDanger,activity!!.theme))
                } else {
                    textViewSafety.setBackgroundColor(resources.getColor(R.color.colorDanger))
                }
            }
        }

        val description: String? = mFoodItem?.description

        // Null, empty and whitespace-only descriptions all show the not-available message.
        if (description.isNullOrBlank())
            textViewDescription.text = getString(R.string.info_not_available)
        else
            textViewDescription.text = description
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        menu?.findItem(R.id.action_search)?.isVisible = false
    }
}
