package accountui

import android.view.View
import android.view.ViewGroup
import com.elnobex.account.item.AccountBackItemAreContentsTheSame
import com.elnobex.account.item.AccountBackItemViewProvider
import xi.ListItem

/** A "Back" row at the top of an account list; tapping it runs [onClick]. */
class AccountBackItem(
    val onClick: () -> Unit,
    override val uniqueId: String = "AccountBackItem",
    override val areContentsTheSame: (ListItem) -> Boolean = AccountBackItemAreContentsTheSame(uniqueId),
    override val viewProvider: (ViewGroup) -> View = AccountBackItemViewProvider()
) : ListItem()
