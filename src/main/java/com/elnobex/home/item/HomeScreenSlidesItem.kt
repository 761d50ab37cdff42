/*
 * Groups slide entries into one list entry with a fixed id, so a list can tell only one such entry
 * apart. Contents match when the two slide lists are equal under List equality, after the other
 * entry is cast to this type.
 */
package com.elnobex.home.item

import android.view.View
import android.view.ViewGroup
import ek.HomeScreenSlidesView
import xi.ListItem

class HomeScreenSlidesItem(
    val homeScreenSlideItems: List<HomeScreenSlideItem>,
    override val uniqueId: String = "HomeScreenSlidesItem",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        homeScreenSlideItems == (other as HomeScreenSlidesItem).homeScreenSlideItems
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        HomeScreenSlidesView(parent.context)
    }
) : ListItem()
