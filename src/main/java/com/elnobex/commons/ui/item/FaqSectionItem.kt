/*
 * A section heading row identified and compared by its title.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.FaqSectionView
import xi.ListItem

class FaqSectionItem(
    val title: String,
    override val uniqueId: String = "FaqSectionItem$title",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        val faqSectionItem = other as? FaqSectionItem
        title == faqSectionItem?.title
    },
    override val viewProvider: (ViewGroup) -> View = {
        FaqSectionView(it)
    }
) : ListItem()
