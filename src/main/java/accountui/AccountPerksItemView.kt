/*
 * Binds a list row to an AccountPerksItem, reusing the shared account menu row layout with the
 * item's title and a fixed perks icon.
 */
package accountui

import android.content.Context
import android.widget.ImageView
import com.elnobex.account.R
import com.elnobex.account.item.AccountPerksItem
import ei.setOnClick
import fj.ListRowView
import xi.ListItem

/** The view of an AccountPerksItem: its title beside the perks logo. */
class AccountPerksItemView(context: Context) : ListRowView(context, R.layout.account_menu_item) {
    override fun bind(item: ListItem) {
        if (item !is AccountPerksItem) return
        text(R.id.title).text = item.title
        // The icon is fixed here, not taken from the item.
        findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_my_perks_logo_square)
        // A null onClick leaves the tap doing nothing.
        setOnClick { item.onClick?.invoke() }
    }
}
