/*
 * A title list item that pairs AlternativeTitleData with a nullable click handler, and builds
 * AlternativeTitleItemView from the parent's context.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.AlternativeTitleData
import com.elnobex.commons.ui.RecyclerViewItemWithData

class AlternativeTitleItem @JvmOverloads constructor(
    override val data: AlternativeTitleData,
    val onClick: (() -> Unit)?,
    override val viewProvider: (ViewGroup) -> View = { AlternativeTitleItemView(it.context) }
) : RecyclerViewItemWithData()
