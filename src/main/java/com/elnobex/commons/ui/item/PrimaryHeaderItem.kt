/*
 * Holds header data, two optional callbacks that default to null, and a view factory that builds a
 * PrimaryHeaderItemView from the parent's context. @JvmOverloads gives Java callers shorter
 * constructors.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PrimaryHeaderData
import com.elnobex.commons.ui.RecyclerViewItemWithData

class PrimaryHeaderItem @JvmOverloads constructor(
    override val data: PrimaryHeaderData,
    val onPrimaryAction: (() -> Unit)? = null,
    val onSecondaryAction: (() -> Unit)? = null,
    override val viewProvider: (ViewGroup) -> View = {
        PrimaryHeaderItemView(it.context)
    }
) : RecyclerViewItemWithData()
