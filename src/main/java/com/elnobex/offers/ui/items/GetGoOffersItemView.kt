/*
 * A row view that holds a titled, horizontally scrolling list of offers and fills it from a
 * GoHorizontalCouponsItem. The inner RecyclerView and its ItemAdapter are set up once, in init,
 * and reused for every item. bind only replaces the title click handler and submits the item's
 * list to that adapter.
 */
package com.elnobex.offers.ui.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import bindings.GetGoOffersBinding
import com.elnobex.offers.R
import ei.setOnClick as onClick
import xi.ItemAdapter
import xi.ItemView
import xi.ListItem

internal class GetGoOffersItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
): LinearLayout(context, null, defStyle), ItemView {
    val listAdapter = ItemAdapter()
    val binding: GetGoOffersBinding
    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with attachToRoot false and added by hand, so the binding is
        // built from the inflated view itself.
        val view = inflater.inflate(R.layout.coupons_home_parent_layout, this, false)
        addView(view)
        binding = GetGoOffersBinding.bind(view)
        with(binding) {
            with(offers) {
                (itemAnimator as DefaultItemAnimator).removeDuration = 500
                isNestedScrollingEnabled = true
                layoutManager = LinearLayoutManager(
                    root.context, LinearLayoutManager.HORIZONTAL, false
                )
                adapter = listAdapter
            }
        }
    }

    override fun bind(item: ListItem) {
        // Any other item type is ignored, so the view keeps whatever it showed before.
        if (item is GoHorizontalCouponsItem) {
            with(binding) {
                couponTitle.onClick { item.onClickTitle() }
                // The same adapter is reused, so each call replaces the list it displays.
                listAdapter.submitList(item.list)
            }
        }
    }
}
