/*
 * Lists food safety entries in a RecyclerView with an alphabet scroll bar and a search box that
 * filters the list. The host activity must implement OnFragmentInteractionListener, or onAttach
 * throws. When the view is made, the fragment asks the host to loadData, and the list appears once
 * showData is handed the entries. Search text goes to the current adapter's filter. Row clicks
 * come back through AdapterCallback and are passed on to the host's itemClick.
 */
package co.telvemex.vaatsalyam.health

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity

import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import com.turingtechnologies.materialscrollbar.MaterialScrollBar

class FoodSafetyFragment : Fragment(), SafetyAdapter.AdapterCallback {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mMaterialScrollBar: MaterialScrollBar<Any>
    private lateinit var mAdapter: SafetyAdapter
    /**
     * Set in onAttach and cleared in onDetach, so calls made while detached are silently dropped.
     */
    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_food_safety, container, false)
        initViews(rootView)
        setHasOptionsMenu(true)
        // Called after initViews, so the RecyclerView already has its layout manager if the host
        // answers by calling showData straight away.
        mListener?.loadData()
        return rootView
    }

    private fun initViews(rootView: View) {
        val layoutManager = LinearLayoutManager(activity)
        mRecyclerView = rootView.findViewById(R.id.rv_food)
        mRecyclerView.layoutManager = layoutManager
        mMaterialScrollBar = rootView.findViewById(R.id.material_scrollbar)
        mMaterialScrollBar.setIndicator(AlphabetIndicator(activity), false)
    }

    /**
     * A new adapter is built on each call, so any filter applied to an earlier list is dropped.
     * The search callbacks filter nothing until this has run at least once.
     */
    fun showData(foodList: List<FoodSafetyEntity>) {
        mAdapter = SafetyAdapter(activity!!, this)
        mRecyclerView.adapter = mAdapter
        mAdapter.setFoodList(foodList)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener)
            mListener = context
        else
            throw RuntimeException(
                "$context must implement OnFragmentInteractionListener"
            )
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_search, menu)
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        // Lifts the SearchView's default width limit, so the expanded box can take all the space
        // the action bar gives it.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Both callbacks filter the same way, so the list narrows on every keystroke and again
            // on submit. Returning false leaves the SearchView to run its own default handling as
            // well.
            override fun onQueryTextSubmit(query: String): Boolean {
                if (::mAdapter.isInitialized) mAdapter.filter.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (::mAdapter.isInitialized) mAdapter.filter.filter(newText)
                return false
            }
        })
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // A tap on the search item itself is reported as handled; the SearchView attached to
            // it does the work.
            R.id.action_search -> true
            else -> super.onOptionsItemSelected(item)
        }

    override fun onItemClick(foodItem: FoodSafetyEntity) {
        mListener?.itemClick(foodItem)
    }

    /**
     * Implemented by the host activity. loadData is requested each time this fragment's view is
     * created, and itemClick receives the entry tapped in the list.
     */
    interface OnFragmentInteractionListener {
        fun loadData()

        fun closeFragment()

        fun itemClick(foodItem: FoodSafetyEntity)

    }
}
