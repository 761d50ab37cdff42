package accountui

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.elnobex.account.R
import com.elnobex.account.item.AccountLogoAndVersionNewItem
import fj.ListRowView
import xi.ListItem

/** The view of an AccountLogoAndVersionNewItem: the logo over the app's version. */
@SuppressLint("ViewConstructor")
class AccountLogoAndVersionView(parent: ViewGroup) : ListRowView(parent.context, R.layout.acct_logo_and_version_item) {
    override fun bind(item: ListItem) {
        // Only the version text is bound, because the logo comes from the layout. Another item
        // type leaves the row as it was.
        if (item is AccountLogoAndVersionNewItem) text(R.id.acct_version).text = item.versionText
    }
}
