package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import ei.NavigationEvent
import io.reactivex.processors.PublishProcessor
import xi.ListItem

/**
 * The wallet's banner for the gift card shop: [title] over [imageUrl]; a tap opens [deepLink]
 * through [startActivitySubject]; [showBanner] marks a shop outside the app (external-link icon).
 */
class GiftCardWalletBannerItem(
    val title: String,
    val imageUrl: String?,
    val deepLink: String,
    val showBanner: Boolean,
    val startActivitySubject: PublishProcessor<NavigationEvent>,
    override val uniqueId: String = "GiftCardWalletBannerItem",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        other is GiftCardWalletBannerItem && title == other.title && imageUrl == other.imageUrl && deepLink == other.deepLink && showBanner == other.showBanner
    },
    override val viewProvider: (ViewGroup) -> View = { GiftCardWalletBannerView(it.context) }
) : ListItem()
