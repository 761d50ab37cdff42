@file:JvmName("ViewExtensions")

package extensions

import android.content.Context
import android.os.Vibrator
import android.util.TypedValue
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView

/** [this] many density-independent pixels in pixels on [context]'s screen. */
fun Number.dpToPx(context: Context): Int = (toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Same rounding as dpToPx. Example: 10 dp at density 2.625 is 26.25, plus 0.5 gives 26.75, which
 * truncates to 26 px.
 */
fun Context.convertDpToPx(dp: Double): Int = dp.dpToPx(this)

/**
 * The size is in raw pixels, not sp, so the user's font scale does not apply.
 */
fun TextView.setTextSize(px: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())

/** Has a screen reader say [text], when one is on. */
fun Context.announce(text: String) {
    val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Nothing is sent while accessibility is off.
    if (!manager.isEnabled) return
    manager.sendAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply { this.text.add(text) })
}

/** A short buzz, as when a code is recognized. */
@JvmOverloads
@Suppress("DEPRECATION")
fun vibrate(context: Context, millis: Long = 200) = (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(millis)
