/*
 * Wraps an ad as a list row: its id comes from the ad's hash, two rows match when their ads are
 * equal, and each row builds a new AdPromotionView.
 */
package com.elnobex.commons.ads

import android.view.View
import android.view.ViewGroup
import xi.ListItem
import yh.AdItem
import zh.AdPromotionView

class AdPromotionItem(
    val adItem: AdItem,
    override val uniqueId: String = adItem.hashCode().toString(),
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        adItem == (other as AdPromotionItem).adItem
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        AdPromotionView(parent.context)
    }
) : ListItem()
