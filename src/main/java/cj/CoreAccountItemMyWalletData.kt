package cj

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.item.CoreAccountItemMyAdvantageCardAreContentsTheSame
import com.elnobex.commons.ui.item.CoreAccountItemMyAdvantageCardViewProvider
import com.elnobex.commons.ui.item.CoreAccountItemMyWalletAreContentsTheSame
import com.elnobex.commons.ui.item.CoreAccountItemMyWalletViewProvider
import xi.ListItem

/** The account row that opens the wallet: [text] over [subText]; tapping it calls [onClick]. */
class CoreAccountItemMyWalletData(
    val text: String?,
    val subText: String?,
    val onClick: () -> Unit,
    override val uniqueId: String = "CoreAccountItemMyWallet",
    override val areContentsTheSame: (ListItem) -> Boolean = CoreAccountItemMyWalletAreContentsTheSame(text, subText),
    override val viewProvider: (ViewGroup) -> View = CoreAccountItemMyWalletViewProvider
) : ListItem()

/** The account row that opens the advantage card; tapping it calls [onClick]. */
class CoreAccountItemMyAdvantageCardData(
    val onClick: () -> Unit,
    override val uniqueId: String = "CoreAccountItemMyAdvantageCard",
    override val areContentsTheSame: (ListItem) -> Boolean = CoreAccountItemMyAdvantageCardAreContentsTheSame,
    override val viewProvider: (ViewGroup) -> View = CoreAccountItemMyAdvantageCardViewProvider
) : ListItem()
