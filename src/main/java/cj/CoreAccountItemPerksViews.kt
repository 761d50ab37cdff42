package cj

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.CoreAccountItemEarnPerks
import com.elnobex.commons.ui.item.CoreAccountItemLoggedOutPerks
import com.elnobex.commons.ui.item.CoreAccountItemRefreshPerks
import com.elnobex.commons.ui.item.CoreAccountItemRefreshPerksClickListener
import ei.setOnClick
import fj.ListRowView
import xi.ItemData
import xi.ListItem

/** The earn-perks prompt (the view of CoreAccountItemEarnPerks): its text, and a chevron when it can be tapped. */
class CoreAccountItemEarnPerksView(parent: ViewGroup) : ListRowView(parent.context, R.layout.core_account_item_earn_perks) {
    /**
     * Items of another type leave the row as it was.
     */
    override fun bind(item: ListItem) {
        if (item !is CoreAccountItemEarnPerks) return
        text(R.id.earn_perks_text).setText(item.textResId)
        // The chevron only shows when the row can be tapped.
        findViewById<View>(R.id.earn_perks_chevron).visibility = if (item.onClick != null) VISIBLE else GONE
        // The click is set even without onClick, so a reused row never keeps the action of an
        // earlier item; a tap then does nothing.
        setOnClick { item.onClick?.invoke() }
    }
}

/** The perks prompt shown to a signed-out user, whose button calls the item's onClick. */
class CoreAccountItemLoggedOutPerksView(parent: ViewGroup) : ListRowView(parent.context, R.layout.core_account_item_logged_out_perks) {
    override fun bind(item: ListItem) {
        // For other item types the button keeps whatever click it had.
        if (item is CoreAccountItemLoggedOutPerks) findViewById<View>(R.id.logged_out_perks_button).setOnClick { item.onClick() }
    }
}

/** Why the perks could not be loaded: [error]. */
data class CoreAccountItemRefreshPerksData(val error: Throwable) : ItemData {
    /**
     * The id is fixed, so two refresh items count as the same item however their errors differ.
     */
    override val uniqueId get() = "CoreAccountItemRefreshPerks"
}

/** Tells that the perks could not be loaded, with a button that loads them again. */
class CoreAccountItemRefreshPerksView(parent: ViewGroup) : ListRowView(parent.context, R.layout.core_account_item_refresh_perks) {
    override fun bind(item: ListItem) {
        // A new listener is made on each bind so a tap acts on the item bound last.
        if (item is CoreAccountItemRefreshPerks) findViewById<View>(R.id.refresh_perks_button).setOnClick(CoreAccountItemRefreshPerksClickListener(item))
    }
}
