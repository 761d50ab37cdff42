/*
 * A header list item that pairs AlternativeHeaderData with optional primary and secondary click
 * handlers, and builds AlternativeHeaderItemView from the parent's context.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.AlternativeHeaderData
import com.elnobex.commons.ui.RecyclerViewItemWithData

class AlternativeHeaderItem @JvmOverloads constructor(
    override val data: AlternativeHeaderData,
    val onClick: (() -> Unit)? = null,
    val onSecondaryClick: (() -> Unit)? = null,
    override val viewProvider: (ViewGroup) -> View = { AlternativeHeaderItemView(it.context) }
) : RecyclerViewItemWithData()
