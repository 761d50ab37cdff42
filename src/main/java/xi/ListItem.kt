package xi

import android.view.View
import android.view.ViewGroup

/**
 * One row of a list shown by [ItemAdapter]: the adapter tells rows apart by [uniqueId], rebinds a
 * row when [areContentsTheSame] says its contents changed, and builds its view with [viewProvider].
 */
abstract class ListItem {
    abstract val uniqueId: String

    /**
     * By default rows compare with equals. For a class without its own equals that is identity, so
     * each new instance rebinds.
     */
    open val areContentsTheSame: (ListItem) -> Boolean = { it == this }

    abstract val viewProvider: (ViewGroup) -> View
}
