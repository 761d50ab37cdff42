package com.elnobex.commons.ui.recycler.item

import android.view.View
import android.view.ViewGroup
import fj.FeatureItemView
import xi.ListItem

data class FeatureItem(
    val text: String,
    val image: Int = 0,
    override val uniqueId: String = "FeatureItem$text$image",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        it is FeatureItem && // Ensure the compared item is of the same type
                text == it.text && // Compare relevant fields that affect visual content
                image == it.image
    },
    override val viewProvider: (ViewGroup) -> View = { FeatureItemView(it.context) }
) : ListItem()
