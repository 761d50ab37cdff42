/*
 * Wraps PerksActivationData as a list item, defaulting its view to the PerksActivationView
 * constructor.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PerksActivationBinding
import cj.PerksActivationData
import cj.PerksActivationView
import com.elnobex.commons.ui.RecyclerViewItemWithData

/**
 * Both callbacks are nullable and have no default, so callers pass null when one is unused.
 */
class PerksActivationItem(
    override val data: PerksActivationData,
    val onClick: (() -> Unit)?,
    val bindAction: ((PerksActivationBinding) -> Unit)?,
    override val viewProvider: (ViewGroup) -> View = ::PerksActivationView
) : RecyclerViewItemWithData()
