/*
 * Wraps PerksProContinuationEarnedData as a list item, defaulting its view to the
 * PerksProContinuationEarnedView constructor.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PerksProContinuationEarnedData
import cj.PerksProContinuationEarnedView
import com.elnobex.commons.ui.RecyclerViewItemWithData

class PerksProContinuationEarnedItem(
    override val data: PerksProContinuationEarnedData,
    override val viewProvider: (ViewGroup) -> View = ::PerksProContinuationEarnedView
) : RecyclerViewItemWithData()
