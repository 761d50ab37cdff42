package com.elnobex.commons.ui.recycler.item

import android.view.View
import android.view.ViewGroup
import fj.MoreTextView
import xi.ListItem

/**
 * Represents an generic list item with a text (with a more button with onclick listener)
 */
data class MoreTextItem(val text: String,
                        val onClicked: () -> Unit,
                        override val uniqueId: String = "MoreTextItem" + text,
                        override val areContentsTheSame: (ListItem) -> Boolean = { it is MoreTextItem && text == it.text },
                        override val viewProvider: (ViewGroup) -> View = { MoreTextView(it.context) }) : ListItem()
