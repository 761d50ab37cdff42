package util

import android.content.Context

/**
 * Example: at density 2.0, 16 dp gives 32 px. The result is not rounded.
 */
object DensityUtils {
    /** [dp] density-independent pixels in pixels on the screen of [context]. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Double): Float = (dp * context.resources.displayMetrics.density).toFloat()
}
