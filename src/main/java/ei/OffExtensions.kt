package ei

import android.content.Context
import android.os.SystemClock
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/** This text read as HTML. */
fun String.asHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** The colour resource [colorRes] as six hex digits, e.g. "D32F2F", for HTML text. */
fun Context.hexColor(colorRes: Int): String = String.format("%06X", ContextCompat.getColor(this, colorRes) and 0xFFFFFF)

/** Runs [action] on a click, but not again within [millis] of the last one it ran for. */
fun View.clickWithDebounce(millis: Long = 600L, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= millis) {
            last = now
            action(it)
        }
    }
}

/** These pixels in density-independent pixels on [context]'s screen. */
fun Int.pxToDp(context: Context): Int = (this / context.resources.displayMetrics.density + 0.5f).toInt()

fun View.setHeight(px: Int) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px)).also { it.height = px }
}

fun View.setWidth(px: Int) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(px, ViewGroup.LayoutParams.WRAP_CONTENT)).also { it.width = px }
}

/** Calls [action] with the field's text when the keyboard's [imeAction] key (e.g. search) is pressed. */
fun EditText.onImeAction(imeAction: Int, action: (String) -> Unit) = setOnEditorActionListener { _, actionId, _ ->
    (actionId == imeAction).also { if (it) action(text.toString()) }
}
