package cj

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.CoreAccountItemBasicAreContentsTheSame
import com.elnobex.commons.ui.item.CoreAccountItemBasicViewProvider
import xi.ListItem

/** An account menu row: the text [textResId] with a chevron; tapping it calls [onClick]. */
class CoreAccountItemBasicData(
    @StringRes val textResId: Int,
    val isExternal: Boolean = false,
    val onClick: () -> Unit,
    @LayoutRes layoutResId: Int = R.layout.core_account_item_basic_view,
    override val uniqueId: String = "CoreAccountItemBasic$textResId",
    override val areContentsTheSame: (ListItem) -> Boolean = CoreAccountItemBasicAreContentsTheSame(textResId, isExternal),
    override val viewProvider: (ViewGroup) -> View = CoreAccountItemBasicViewProvider(layoutResId)
) : ListItem()
