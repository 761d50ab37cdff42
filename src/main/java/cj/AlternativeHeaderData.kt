package cj

import androidx.annotation.DrawableRes
import xi.ItemData

/**
 * The alternative header: a primary header with [title], the action icon [headerIcon] and
 * [headerText] read out for it, above a larger [subtitle] read out as [contentDescription].
 */
data class AlternativeHeaderData(
    @JvmField val title: CharSequence? = null,
    @JvmField val subtitle: CharSequence? = null,
    @JvmField @DrawableRes val headerIcon: Int = 0,
    @JvmField val contentDescription: CharSequence? = null,
    @JvmField val headerText: CharSequence? = null,
) : ItemData {
    /**
     * Every instance has the same id, so two alternative headers count as one item and only their
     * contents are compared.
     */
    override val uniqueId get() = "AlternativeHeaderData"
}

/** A large title with an optional subtitle under it. */
data class AlternativeTitleData @JvmOverloads constructor(
    @JvmField val title: CharSequence?,
    @JvmField val contentDescription: CharSequence? = null,
    @JvmField val subtitle: CharSequence? = null,
) : ItemData {
    /**
     * The id is the same for every instance, so a list can't tell two alternative titles apart.
     */
    override val uniqueId get() = "AlternativeTitleData"
}
