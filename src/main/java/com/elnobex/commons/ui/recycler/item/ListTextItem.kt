package com.elnobex.commons.ui.recycler.item

import android.view.View
import android.view.ViewGroup
import fj.ListTextView
import xi.ListItem

/**
 * Represents a generic list item with a text
 */
data class ListTextItem(val text: String,
                        val style: Int = 0,
                        val topSeparator: Boolean = false,
                        val topPadding: Int = 0,
                        val bottomPadding: Int = 0,
                        val startPadding: Int = 16,
                        val center: Boolean = false,
                        val textSizeSp: Int = 12,
                        val textBold: Boolean = false,
                        override val uniqueId: String = "ListTextItem" + text + style,
                        override val areContentsTheSame: (ListItem) -> Boolean = { it is ListTextItem && text == it.text && style == it.style
                                && center == it.center && topSeparator == it.topSeparator && topPadding == it.topPadding
                                && bottomPadding == it.bottomPadding && startPadding == it.startPadding
                                && textSizeSp == it.textSizeSp
                                && textBold == it.textBold },
                        override val viewProvider: (ViewGroup) -> View = { ListTextView(it.context) }) : ListItem()
