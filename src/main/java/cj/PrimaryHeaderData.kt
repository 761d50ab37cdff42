package cj

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import xi.ItemData

/**
 * What a screen header shows: the title, the primary action's icon (0 = back arrow), the icon of
 * the secondary action at the end (0 = none) and the background colour (0 = the layout's).
 */
data class PrimaryHeaderData @JvmOverloads constructor(
    val title: CharSequence? = null,
    @DrawableRes val actionIcon: Int = 0,
    @DrawableRes val leadingActionIcon: Int = 0,
    @ColorRes val backgroundColor: Int = 0,
    val contentDescription: CharSequence? = null,
) : ItemData {
    /**
     * The id is fixed, so a list holds a screen header as one item whatever it shows.
     */
    override val uniqueId get() = "PrimaryHeaderData"
}
