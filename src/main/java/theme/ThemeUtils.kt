package theme

import android.content.Context
import android.util.TypedValue

object ThemeUtils {
    /** The resource the theme of [context] sets for the attribute [attr], or 0 when it sets none. */
    @JvmStatic
    fun getResIdFromAttr(context: Context, attr: Int): Int =
        TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.resourceId
}
