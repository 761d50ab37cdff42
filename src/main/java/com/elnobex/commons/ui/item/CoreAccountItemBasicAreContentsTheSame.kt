/*
 * A diff content check that matches only when both the text resource and the external flag equal
 * those of a CoreAccountItemBasicData item.
 */
package com.elnobex.commons.ui.item

import androidx.annotation.StringRes
import cj.CoreAccountItemBasicData
import xi.ListItem

/** areContentsTheSame for the CoreAccountItemBasicData item. */
class CoreAccountItemBasicAreContentsTheSame(
    @StringRes private val textResId: Int,
    private val isExternal: Boolean,
) : (ListItem) -> Boolean {

    override fun invoke(item: ListItem): Boolean {
        // For any other item type both casts give null, and an Int never equals null, so the
        // result is false.
        return textResId == (item as? CoreAccountItemBasicData)?.textResId &&
                (isExternal == (item as? CoreAccountItemBasicData)?.isExternal)
    }
}
