package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import cj.CoreAccountItemEarnPerksView
import com.elnobex.commons.core.R
import xi.ListItem

/**
 * The view comes from CoreAccountItemEarnPerksView, and contents match only when both uniqueId and textResId agree; a
 * different type fails through the safe casts.
 */
class CoreAccountItemEarnPerks(
    @StringRes val textResId: Int = R.string.earn_perks,
    val onClick: (() -> Unit)?,
    override val uniqueId: String = "CoreAccountItemEarnPerks",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        uniqueId == (it as? CoreAccountItemEarnPerks)?.uniqueId && textResId == (it as? CoreAccountItemEarnPerks)?.textResId
    },
    override val viewProvider: (ViewGroup) -> View = { CoreAccountItemEarnPerksView(it) }
) : ListItem()
