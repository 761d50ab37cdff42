package cj

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.AccountItemSeparator
import com.elnobex.commons.ui.item.ListItemSeparator
import ei.setHeightDp
import xi.ItemData
import xi.ItemView
import xi.ListItem

/** A spacer row: [AccountItemSeparator.amount] dp high (16 when not given), in the colour [AccountItemSeparator.sortOrder] names (none when 0). */
class AccountItemSeparatorView(parent: ViewGroup) : View(parent.context), ItemView {
    override fun bind(item: ListItem) {
        if (item !is AccountItemSeparator) return
        // No amount means 16dp.
        setHeightDp(item.amount ?: 16.0)
        // sortOrder is read as a colour resource; 0 clears the background so a reused row keeps no
        // earlier colour.
        if (item.sortOrder != 0) setBackgroundColor(ContextCompat.getColor(context, item.sortOrder)) else background = null
    }
}

/** A thin line between rows, [heightDp] high in the colour [colorRes]. */
data class ListItemSeparatorData(
    override val uniqueId: String,
    @ColorRes val colorRes: Int = R.color.gray_96,
    val heightDp: Int = 1,
) : ItemData

class ListItemSeparatorView(parent: ViewGroup) : View(parent.context), ItemView {
    override fun bind(item: ListItem) {
        val data = (item as? ListItemSeparator)?.data ?: return
        // The height comes from the data, 1dp unless it says otherwise.
        setHeightDp(data.heightDp)
        setBackgroundColor(ContextCompat.getColor(context, data.colorRes))
    }
}

/** A 1dp divider line across the list. */
class SeparatorListViewItemView(parent: ViewGroup) : View(parent.context) {
    init {
        // Fixed 1dp in the same grey as the default thin separator.
        setHeightDp(1)
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_96))
    }
}
