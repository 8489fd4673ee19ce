/*
 * Shows food-safety entries in a RecyclerView, split into sections by first letter, with a text
 * filter and a letter indicator for the scrollbar. setFoodList keeps a master copy of the entries,
 * and the filter reads that copy to pick the matching entries. createSectionedList turns either
 * the whole list or the filtered list into the single display list that counts, types and binds
 * every row. Headers and entries share that list, told apart by type: a Char is a header and a
 * FoodSafetyEntity is a row. Clicking a row passes its entity to the AdapterCallback.
 */
package co.telvemex.vaatsalyam.health

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity
import co.telvemex.vaatsalyam.utils.Constants
import co.telvemex.vaatsalyam.utils.GlideApp
import com.turingtechnologies.materialscrollbar.INameableAdapter

class SafetyAdapter(
        val mContext: Context,
        val mCallback: AdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), INameableAdapter, Filterable {

    /**
     * Master list of every entry last passed to setFoodList; each filter run reads from it.
     */
    private val mFoodList = ArrayList<FoodSafetyEntity>()
    /**
     * Display list mixing Char headers and FoodSafetyEntity rows; each of its positions is one
     * adapter position.
     */
    private var mFilteredList = ArrayList<Any>()
    private val TYPE_HEADER = 0
    private val TYPE_ITEM = 1
    /**
     * Input-list position of each entry that starts a new section, rebuilt on every sectioning.
     */
    private val mHeaderIndex = ArrayList<Int>()

    inner class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val ivSafety: ImageView = itemView.findViewById(R.id.iv_safety)
    }

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvSectionName: TextView = itemView.findViewById(R.id.tv_section_header)

    }

    /**
     * The view type comes from getItemViewType, so Char positions get the header layout and all
     * others the item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View

        if(viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.item_safety_section_header, parent, false)
            return SectionViewHolder(view)
        } else {
            view = inflater.inflate(R.layout.item_safety_list, parent, false)
            return ItemViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return mFilteredList.size
    }

    /**
     * Header rows show the Char as text, and item rows cast to FoodSafetyEntity, so each
     * position's type must match what getItemViewType reported.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == TYPE_HEADER) {
            val item = mFilteredList[position]
            (holder as SectionViewHolder).tvSectionName.text = item.toString()
        } else {
            val item = mFilteredList[position] as FoodSafetyEntity
            (holder as ItemViewHolder).tvName.text = item.foodName
            val drawable: Drawable
            // Warning and danger both use the danger icon and differ only in their tint. Any other
            // level gets the info icon tinted grey. The SDK checks pick the theme-aware resource
            // calls where the platform has them.
            when(item.safetyLevel) {
                Constants.SAFETY_WARNING -> {
                    if (Build.VERSION.SDK_INT >= 21) {
                        drawable = mContext.resources.getDrawable(R.drawable.ic_danger, mContext.theme)
                    } else {
                        drawable = mContext.resources.getDrawable(R.drawable.ic_danger)
                    }
                    if (Build.VERSION.SDK_INT >= 23) {
                        holder.ivSafety.setColorFilter(mContext.resources.getColor(R.color.colorWarning, mContext.theme), PorterDuff.Mode.MULTIPLY)
                    } else {
                        holder.ivSafety.setColorFilter(mContext.resources.getColor(R.color.colorWarning), PorterDuff.Mode.MULTIPLY)
                    }
                }
                Constants.SAFETY_DANGER -> {
                    if (Build.VERSION.SDK_INT >= 21) {
                        drawable = mContext.resources.getDrawable(R.drawable.ic_danger, mContext.theme)
                    } else {
                        drawable = mContext.resources.getDrawable(R.drawable.ic_danger)
                    }
                    if (Build.VERSION.SDK_INT >= 23) {
                        holder.ivSafety.setColorFilter(mContext.resources.getColor(R.color.colorDanger, mContext.theme), PorterDuff.Mode.MULTIPLY)
                    } else {
                        holder.ivSafety.setColorFilter(mContext.resources.getColor(R.color.colorDanger), PorterDuff.Mode.MULTIPLY)
                    }
                }
                else -> {
                    if (Build.VERSION.SDK_INT >= 21) {
                        drawable = mContext.resources.getDrawable(R.drawable.ic_info, mContext.theme)
                    } else {
                        drawable = mContext.resources.getDrawable(R.drawable.ic_info)
                    }
                    if (Build.VERSION.SDK_INT >= 23) {
                        holder.ivSafety.setColorFilter(mContext.resources.getColor(R.color.colorGrey, mContext.theme), PorterDuff.Mode.MULTIPLY)
                    } else {
                        holder.ivSafety.setColorFilter(mContext.resources.getColor(R.color.colorGrey), PorterDuff.Mode.MULTIPLY)
                    }
                }
            }
            GlideApp.with(mContext)
                    .load(drawable)
                    .into(holder.ivSafety)
            // The listener is set again on every bind, so a recycled view always reports the
            // entity it now shows.
            holder.itemView.setOnClickListener {
                mCallback.onItemClick(item)
            }
        }
    }

    /**
     * A Char entry marks a section header; anything else is treated as an entity row.
     */
    override fun getItemViewType(position: Int): Int {
        if (mFilteredList[position] is Char)
            return TYPE_HEADER
        else return TYPE_ITEM
    }


    /**
     * Rebuilds the sections from the full list, so it also replaces the results of any filter that
     * was in effect.
     */
    fun setFoodList(foodList: List<FoodSafetyEntity>) {
        mFoodList.clear()
        mFoodList.addAll(foodList)
        createSectionedList(mFoodList)
        notifyDataSetChanged()
    }

    /**
     * Gives the scrollbar indicator the header letter, or the first letter of the entry's name. An
     * empty display list falls back to 'A'.
     */
    override fun getCharacterForElement(element: Int): Char {
        val character = if (mFilteredList.size == 0) {
            'A'
        } else {
            val item = mFilteredList[element]
            if (item is Char) {
                item
            } else {
                (item as FoodSafetyEntity).foodName[0]
            }
        }
        Log.d("Adapter", "$element : $character")
        return character
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            var filteredList = ArrayList<FoodSafetyEntity>()

            /**
             * An empty query returns the master list itself. Any other query keeps the entries
             * whose names contain the query text.
             */
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                if (charString.isEmpty()) {

                    filteredList = mFoodList
                } else {

                    filteredList = ArrayList()

                    for (row in mFoodList) {

                        // case-insensitive match on the food name
                        if (row.foodName.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row)
                        }
                    }

                }

                val filterResults = Filter.FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            /**
             * Android's Filter calls this with the result of performFiltering, and it rebuilds the
             * sections from the matches.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                createSectionedList(filterResults.values as ArrayList<FoodSafetyEntity>)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Takes the first character of each name, so every name must be non-empty.
     */
    fun createSectionedList(list: ArrayList<FoodSafetyEntity>) {
        mFilteredList.clear()
        mHeaderIndex.clear()
        var prevChar: Char? = null
        var index = 0
        for (item in list) {
            val char = item.foodName[0]
            // A header is added each time the first letter changes, so there is one section per
            // letter only when the input is ordered by name. For example, Apple, Avocado, Banana
            // gives [A, Apple, Avocado, B, Banana] and header indexes [0, 2].
            if (prevChar == null || char != prevChar) {
                prevChar = char
                mFilteredList.add(char)
                mHeaderIndex.add(index)
            }
            // The index counts only entities, not headers, so mHeaderIndex holds input-list
            // positions rather than display positions.
            mFilteredList.add(item)
            index++
        }
        Log.d("Adapter headerIndex", mHeaderIndex.toString())
    }

    interface AdapterCallback {
        fun onItemClick(foodItem: FoodSafetyEntity)
    }
}
