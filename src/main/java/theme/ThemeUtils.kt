package theme

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * isDarkTheme masks uiMode to its night bits, because the same field also carries the UI type.
 */
object ThemeUtils {
    /** The resource the theme of [context] sets for the attribute [attr], or 0 when it sets none. */
    @JvmStatic
    fun getResIdFromAttr(context: Context, attr: Int): Int =
        TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.resourceId

    /**
     * Returns the colour value of [color], not its id; ContextCompat picks the call the platform
     * version offers.
     */
    @JvmStatic
    fun getColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)

    /** Whether [context] shows the night (dark) theme. */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
