package ei

import android.content.Context
import android.text.Spanned
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/** This text read as HTML. */
fun String.asHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** The colour resource [colorRes] as six hex digits, e.g. "D32F2F", for HTML text. */
fun Context.hexColor(colorRes: Int): String = String.format("%06X", ContextCompat.getColor(this, colorRes) and 0xFFFFFF)

/** The theme's boolean attribute [attr] (false when the theme leaves it out). */
fun Context.getBooleanAttr(attr: Int): Boolean = TypedValue().let { theme.resolveAttribute(attr, it, true) && it.data != 0 }

/** The colour the theme's attribute [attr] names. */
fun Context.getColorAttr(attr: Int): Int = TypedValue().let { theme.resolveAttribute(attr, it, true); it.data }
