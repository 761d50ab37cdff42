/*
 * Binds a list row to an AccountTitleWithButtonItem, copying its title and button label into the
 * row's layout.
 */
package accountui

import android.content.Context
import com.elnobex.account.R
import com.elnobex.account.item.AccountTitleWithButtonItem
import ei.setOnClick
import fj.ListRowView
import xi.ListItem

/** The view of an AccountTitleWithButtonItem: its title beside its button. */
class AccountTitleWithButtonView(context: Context) : ListRowView(context, R.layout.acct_title_with_button_item) {
    override fun bind(item: ListItem) {
        if (item !is AccountTitleWithButtonItem) return
        text(R.id.acct_title).text = item.title
        text(R.id.acct_button).text = item.buttonLabel
        // Only the button takes the tap, not the whole row; a null onClick does nothing.
        text(R.id.acct_button).setOnClick { item.onClick?.invoke() }
    }
}
