/*
 * Wraps PerksHeaderImageData as a list item whose view is built by the PerksHeaderImageView
 * constructor unless overridden.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PerksHeaderImageData
import cj.PerksHeaderImageView
import com.elnobex.commons.ui.RecyclerViewItemWithData

class PerksHeaderImageItem(
    override val data: PerksHeaderImageData,
    override val viewProvider: (ViewGroup) -> View = ::PerksHeaderImageView
) : RecyclerViewItemWithData()
