/*
 * Builds the row view for AddGiftCardsPlusItem. The constructor inflates the layout into this view
 * once and keeps its binding, and bind then applies each item's icon and click handler. Whether
 * onClick is null decides visibility and clickability, so one recycled view can show either an
 * active entry or an inert one.
 */
package com.elnobex.commons.ui.item

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.elnobex.commons.core.R
import ei.setOnClick
import fi.AddGiftCardsPlusItemBinding
import xi.ItemView
import xi.ListItem

/**
 * View layout for the Gift Cards Plus item.
 */
@SuppressLint("ViewConstructor")
class AddGiftCardsPlusItemView(viewGroup: ViewGroup) : ConstraintLayout(viewGroup.context), ItemView {
    private val binding: AddGiftCardsPlusItemBinding

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Inflate
        val layout = LayoutInflater.from(context).inflate(R.layout.core_account_item_plus_add_gift_card, this, false) as ConstraintLayout
        // The layout is inflated with attachToRoot false, so it only becomes a child of this view
        // here.
        this.addView(layout)
        binding = AddGiftCardsPlusItemBinding.bind(layout)
    }

    override fun bind(item: ListItem) {
        // Items of any other type are ignored, and the view keeps its previous state.
        if (item is AddGiftCardsPlusItem) {
            binding.run {
                // INVISIBLE rather than GONE keeps the button's space, so the row does not shift
                // when there is no handler.
                giftCardsPlusButton.visibility = if (item.onClick != null) View.VISIBLE else View.INVISIBLE
                giftCardsEntryPointPlus.isClickable = item.onClick != null
                giftCardsPlusButton.setImageResource(item.iconPlusRes)
                giftCardsEntryPointPlus.setOnClick { item.onClick?.invoke() }
                giftCardsPlusButton.setOnClick { item.onClick?.invoke() }
            }
        }
    }
}
