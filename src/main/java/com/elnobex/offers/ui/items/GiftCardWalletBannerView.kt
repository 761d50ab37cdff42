/*
 * Renders a gift card wallet banner row. bind takes a GiftCardWalletBannerItem, loads its image
 * with Glide, sets the title and, when flagged, an external-link icon. A tap logs an analytics
 * event for two deep links, then emits a navigation event through the item's subject.
 */
package com.elnobex.offers.ui.items

import analytics.Analytics
import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.elnobex.wallet.R
import com.bumptech.glide.Glide
import ei.NavigationEvent
import ei.setOnClick
import navigation.DeepLinks
import qk.GiftCardWalletBannerBinding
import xi.ItemView
import xi.ListItem

class GiftCardWalletBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) :
    FrameLayout(context, null, defStyleAttrs),
    ItemView {

    val binding: GiftCardWalletBannerBinding

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Inflated without attaching so that addView adds it exactly once, and the binding then
        // wraps that child.
        val view = LayoutInflater.from(context).inflate(R.layout.gift_card_wallet_banner_item_layout, this, false)
        addView(view)
        binding = GiftCardWalletBannerBinding.bind(view)
    }

    override fun bind(item: ListItem) {
        // Any other ListItem type is ignored and leaves the view as it was.
        if (item is GiftCardWalletBannerItem) {
            // The load is tied to the image view's lifecycle, and the placeholder shows until the
            // URL loads.
            Glide.with(binding.image)
                .load(item.imageUrl)
                .placeholder(R.drawable.ic_gift_card_blue_icon)
                .into(binding.image)

            binding.title.text = item.title

            if (item.showBanner) {
                binding.imageIcon.setImageResource(R.drawable.ic_external_link)
            }

            binding.wrapper.setOnClick {
                if ("/main/giftcards" == item.deepLink) {
                    Analytics.track(AnalyticsEvent("Wallet Viewed", "gift_cards_shop_wallet_clicked"))
                }
                if ("/main/gift" == item.deepLink) {
                    Analytics.track(AnalyticsEvent("Wallet Viewed", "gift_cards_shop_wallet_clicked"))
                }
                // With CLEAR_TOP and SINGLE_TOP, if the target activity is already in the task,
                // the activities above it are cleared and that instance gets the intent instead of
                // a new one.
                item.startActivitySubject.onNext(NavigationEvent(DeepLinks.intent(item.deepLink).apply { flags = flags.or(Intent.FLAG_ACTIVITY_CLEAR_TOP).or(Intent.FLAG_ACTIVITY_SINGLE_TOP) }, null))
            }
        }
    }

}
