/*
 * Fills the shared title-with-button row layout from an AccountStoreItem, so the store finder row
 * looks like the other title-and-button rows.
 */
package oh

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.elnobex.account.R
import ei.setOnClick
import fj.ListRowView
import xi.ListItem

/** The view of an AccountStoreItem: its name beside its button. */
@SuppressLint("ViewConstructor")
class AccountStoreViewHolder(parent: ViewGroup) : ListRowView(parent.context, R.layout.acct_title_with_button_item) {
    override fun bind(item: ListItem) {
        // An item of any other type is ignored, and the row keeps its old text.
        if (item !is AccountStoreItem) return
        text(R.id.acct_title).text = item.name
        text(R.id.acct_button).text = item.buttonText
        text(R.id.acct_button).setOnClick { item.onClick() }
    }
}
