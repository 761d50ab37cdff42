package timing

import android.os.SystemClock
import timber.log.Timber

/** Runs [block] and logs how long it took, in milliseconds, with the text [label] makes of it. */
inline fun <T> timed(label: (Long) -> String, block: () -> T): T {
    // elapsedRealtime keeps counting through clock changes. Nothing is logged when [block] throws.
    val start = SystemClock.elapsedRealtime()
    val result = block()
    Timber.d(label(SystemClock.elapsedRealtime() - start))
    return result
}
