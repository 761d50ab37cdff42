/*
 * A list row view that inflates the wallet layout into itself, finds its text, sub-text, chevron
 * and icon, and keeps them in a binding. bind fills both texts and wires the click to the item's
 * callback. Each required child that is missing throws a NullPointerException naming its resource
 * id.
 */
package com.elnobex.commons.ui.item

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cj.CoreAccountItemMyWalletData
import com.elnobex.commons.core.R
import ei.setOnClick
import fi.CoreAccountItemMyWalletBinding
import xi.ItemView
import xi.ListItem

@SuppressLint("ViewConstructor")
class CoreAccountItemMyWalletView(group: ViewGroup) : ConstraintLayout(group.context),
    ItemView {

    private val binding: CoreAccountItemMyWalletBinding

    init {
        // Full parent width and wrapped height are set here because the constructor passes no
        // layout params.
        super.setLayoutParams(
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // Inflated with this as root but unattached, so the layout's own params are kept and
        // addView attaches it.
        val v = LayoutInflater.from(context).inflate(R.layout.core_account_item_my_wallet_view, this, false)

        addView(v)

        val layout: ConstraintLayout
        val subText: TextView
        val chevron: ImageView
        val icon: ImageView
        val text: TextView
        v.let {
            // Fails with ClassCastException if the layout's top view is not a ConstraintLayout; it
            // serves as both root and layout.
            layout = it as ConstraintLayout
            subText = it.findViewById(R.id.core_account_item_my_wallet_sub_view_text) ?: run {
                val name = it.resources.getResourceName(R.id.core_account_item_my_wallet_sub_view_text)
                throw NullPointerException("Missing required view with ID: $name")
            }
            chevron = it.findViewById(R.id.core_account_item_my_wallet_view_chevron) ?: run {
                val name = it.resources.getResourceName(R.id.core_account_item_my_wallet_view_chevron)
                throw NullPointerException("Missing required view with ID: $name")
            }
            icon = it.findViewById(R.id.core_account_item_my_wallet_view_icon) ?: run {
                val name = it.resources.getResourceName(R.id.core_account_item_my_wallet_view_icon)
                throw NullPointerException("Missing required view with ID: $name")
            }
            text = it.findViewById(R.id.core_account_item_my_wallet_view_text) ?: run {
                val name = it.resources.getResourceName(R.id.core_account_item_my_wallet_view_text)
                throw NullPointerException("Missing required view with ID: $name")
            }
        }
        // Arguments are positional, so their order must match the binding constructor's
        // parameters.
        binding = CoreAccountItemMyWalletBinding(
            layout,
            layout,
            subText,
            chevron,
            icon,
            text
        )
    }

    override fun bind(item: ListItem) {
        // Other item types leave the view unchanged.
        if (item is CoreAccountItemMyWalletData) {
            // Both texts are set on every bind so a recycled view never shows values from a
            // previous row.
            binding.textView.text = item.text
            binding.subTextView.text = item.subText
            // Set on the inflated root, not on this view; replacing the listener each bind ties
            // clicks to the current item.
            binding.root.setOnClick { item.onClick() }
        }
    }
}
