package cellitems

import android.graphics.drawable.Drawable
import android.view.View

/** What a cell shows: an [icon], a line under it when [bottomLineVisible], and the [pendingTitle] of a pending cell whose action is [onClick]. */
open class CellItemBuilder(
    val icon: Drawable? = null,
    val bottomLineVisible: Boolean = true,
    val pendingTitle: String? = null,
    val onClick: ((View) -> Unit)? = null,
)

/** A large cell: [title] over [subtitle] with the action [largeOnClick], or a pending cell when [singleSelect]. */
class LargeCellItemBuilder(
    val title: String?,
    val subtitle: String?,
    val singleSelect: Boolean = false,
    val largeOnClick: ((View) -> Unit)? = null,
    icon: Drawable? = null,
    bottomLineVisible: Boolean = true,
    pendingTitle: String? = null,
    onClick: ((View) -> Unit)? = null,
) : CellItemBuilder(icon, bottomLineVisible, pendingTitle, onClick)
