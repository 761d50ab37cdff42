/*
 * A list row view that inflates its card layout into itself, looks up the chevron, icon and text
 * children, and keeps them in a binding. bind then only wires the card's click to the item's
 * callback.
 */
package com.elnobex.commons.ui.item

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cj.CoreAccountItemMyAdvantageCardData
import com.elnobex.commons.core.R
import ei.setOnClick
import fi.CoreAccountItemMyAdvantageCardBinding
import xi.ItemView
import xi.ListItem

@SuppressLint("ViewConstructor")
class CoreAccountItemMyAdvantageCardView(group: ViewGroup) : ConstraintLayout(group.context),
    ItemView {

    private val binding: CoreAccountItemMyAdvantageCardBinding

    init {
        // No layout params come from the constructor, so the row fills its parent's width and
        // wraps its height; group only supplies the context.
        super.setLayoutParams(
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // Passing this as the root lets the layout's own layout_ attributes be applied, while
        // false leaves attaching to the addView call below.
        val v = LayoutInflater.from(context).inflate(R.layout.core_account_item_my_advantage_card_view, this, false)

        addView(v)

        val chevron: ImageView
        val icon: ImageView
        val root: ConstraintLayout
        val text: TextView
        v.let {
            chevron = it.findViewById(R.id.core_account_item_my_advantage_card_view_chevron) ?: run {
                val name = it.resources.getResourceName(R.id.core_account_item_my_advantage_card_view_chevron)
                throw NullPointerException("Missing required view with ID: $name")
            }
            icon = it.findViewById(R.id.core_account_item_my_advantage_card_view_icon) ?: run {
                val name = it.resources.getResourceName(R.id.core_account_item_my_advantage_card_view_icon)
                throw NullPointerException("Missing required view with ID: $name")
            }
            // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
            root = it as ConstraintLayout
            text = it.findViewById(R.id.core_account_item_my_advantage_card_view_text) ?: run {
                val name = it.resources.getResourceName(R.id.core_account_item_my_advantage_card_view_text)
                throw NullPointerException("Missing required view with ID: $name")
            }
        }
        binding = CoreAccountItemMyAdvantageCardBinding(
            root = root,
            layout = root,
            chevron = chevron,
            icon = icon,
            text = text
        )
    }

    /**
     * Items of any other type are ignored; the listener is replaced on each bind so a reused view
     * calls the current item's callback.
     */
    override fun bind(item: ListItem) {
        if (item is CoreAccountItemMyAdvantageCardData) {
            binding.root.setOnClick { item.onClick() }
        }
    }
}
