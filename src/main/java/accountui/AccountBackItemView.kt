/*
 * Binds a list row to an AccountBackItem, filling the shared account menu row layout with a fixed
 * title and arrow icon.
 */
package accountui

import android.content.Context
import android.widget.ImageView
import com.elnobex.account.R
import ei.setOnClick
import fj.ListRowView
import xi.ListItem

/** The view of an AccountBackItem: a back arrow and "Back". */
class AccountBackItemView(context: Context) : ListRowView(context, R.layout.account_menu_item) {
    override fun bind(item: ListItem) {
        // Any other item type leaves the row untouched.
        if (item !is AccountBackItem) return
        text(R.id.title).setText(R.string.header_back)
        findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_arrow_back)
        // The tap calls back into the item, so the host decides what "back" does.
        setOnClick { item.onClick() }
    }
}
