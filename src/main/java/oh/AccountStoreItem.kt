package oh

import android.view.View
import android.view.ViewGroup
import com.elnobex.account.AccountItemStoreFactory
import com.elnobex.account.AccountItemStoreMatcher
import xi.ListItem

/** The account row of the store finder: [name], and a button labelled [buttonText] that runs [onClick]. */
class AccountStoreItem(
    val name: String?,
    val buttonText: String?,
    val onClick: () -> Unit,
    override val uniqueId: String = "AccountStoreItem",
    override val areContentsTheSame: (ListItem) -> Boolean = AccountItemStoreMatcher(uniqueId, name, buttonText),
    override val viewProvider: (ViewGroup) -> View = AccountItemStoreFactory
) : ListItem()
