@file:JvmName("ViewExtensions")

package extensions

import android.content.Context
import android.content.res.Configuration
import android.os.Vibrator
import android.util.TypedValue
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView

/** [this] density-independent pixels in pixels. */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()

fun Context.convertDpToPx(dp: Double): Int = (dp * resources.displayMetrics.density + 0.5).toInt()

fun TextView.setTextSize(px: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())

fun Context.isTablet() =
    resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

/** Has a screen reader say [text], when one is on. */
fun Context.announce(text: String) {
    val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    if (!manager.isEnabled) return
    manager.sendAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply { this.text.add(text) })
}

/** A short buzz, as when a code is recognized. */
@JvmOverloads
@Suppress("DEPRECATION")
fun vibrate(context: Context, millis: Long = 200) = (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(millis)
