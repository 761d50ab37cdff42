/*
 * Fills the empty or error row from a GiftCardWalletEmptyItem. A resource id of zero leaves that
 * part as it was, except the title, which is hidden. An error with a message shows that message
 * and is tappable when a callback exists. An error without a message shows fixed text.
 */
package com.elnobex.offers.ui.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.elnobex.wallet.R
import ei.asHtml
import ei.setOnClick
import qk.GiftCardWalletEmptyBinding
import xi.ItemView
import xi.ListItem

class GiftCardWalletEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) :
    FrameLayout(context, null, defStyleAttrs),
    ItemView {

    val binding: GiftCardWalletEmptyBinding

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val view = LayoutInflater.from(context).inflate(R.layout.gift_card_wallet_empty_item_layout, this, false)
        addView(view)
        binding = GiftCardWalletEmptyBinding.bind(view)
        // The root is clickable from the start, so it takes taps before any handler is set.
        binding.root.isClickable = true
    }

    override fun bind(item: ListItem) {
        if (item is GiftCardWalletEmptyItem) {

            // When this is zero, the text keeps what the layout or an earlier bind left.
            if (item.textRes != 0) {
                binding.emptyMessage.setText(item.textRes)
            }

            if (item.textTitleRes != 0) {
                binding.emptyMessageTitle.visibility = View.VISIBLE
                binding.emptyMessageTitle.setText(item.textTitleRes)
            } else {
                binding.emptyMessageTitle.visibility = View.GONE
            }

            if (item.emptyIconRes != 0) {
                binding.emptyIcon.setImageResource(item.emptyIconRes)
            }

            val error = item.error
            val localizedMessage = error?.localizedMessage
            // A recycled view drops the handler of the item it showed before, clickable as at first.
            binding.root.setOnClickListener(null)
            if (error != null) {
                if (localizedMessage != null) {
                    // The error's message replaces the textRes text and is converted by asHtml.
                    binding.emptyMessage.text = localizedMessage.asHtml()

                    // Clickable only when onClicked is set, and a tap passes this same error to
                    // it.
                    binding.root.isClickable = item.onClicked != null
                    binding.root.setOnClick {
                        item.onClicked?.invoke(error)
                    }

                } else {

                    // Without a localized message, this fixed text replaces the textRes text.
                    binding.emptyMessage.text = "Oops unknown error"
                }
            }

        }
    }

}
