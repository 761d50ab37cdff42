/*
 * Builds a row that inflates the gift card tile layout into itself and fills it from a
 * GiftCartImageTextItem: the title is shown, the subtitle and text are hidden, a click is passed
 * on with the card, and the image is loaded with Glide.
 */
package com.elnobex.wallet.ui.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elnobex.wallet.R
import databinding.GiftCardTailImageTextItemLayoutBinding
import ei.setOnClick as onClick
import status.GiftCartStatusTextItem
import xi.ItemView
import xi.ListItem

class GiftCartImageTextItemView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), ItemView {

    val binding: GiftCardTailImageTextItemLayoutBinding

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The layout is inflated without being attached, then added once by addView, and the
        // binding is taken from that same view.
        val v = LayoutInflater.from(context).inflate(
            R.layout.gift_card_tail_image_text_item_layout,
            this,
            false
        )
        addView(v)
        binding = GiftCardTailImageTextItemLayoutBinding.bind(v)
    }

    /**
     * Visibility is set again on every bind, so a recycled row does not keep the state from an
     * earlier item.
     */
    override fun bind(item: ListItem) {
        if (item is GiftCartImageTextItem) {

            binding.couponTitle.text = item.giftCard.name
            binding.couponTitle.visibility = VISIBLE
            binding.couponSubtitle.visibility = View.GONE
            binding.couponText.visibility=View.GONE
            binding.containerCoupon.onClick { item.onClicked(item.giftCard) }
            // Placeholder and error both use the item's drawable, so a missing or failed URL still
            // shows the icon, and RoundedCorners(16) rounds the corners with a 16 pixel radius.
            Glide.with(binding.couponImage)
                .load(item.giftCard.imageURL)
                .placeholder(item.imagePlaceholder)
                .error(item.imagePlaceholder)
                .transform(RoundedCorners(16))
                .into(binding.couponImage)
        }

        // Status items cannot be bound by this view
        if (item is GiftCartStatusTextItem) {
            throw NullPointerException()
        }
    }
}
