package analytics

import android.content.Context
import android.os.Bundle

/**
 * The properties a screen-view event carries (oh.EventBundles.build and the other bundle builders
 * point here): the platform and the screen, with the event, the user and the user's card when known.
 */
@Suppress("UNUSED_PARAMETER")
fun buildAnalyticsBundle(context: Context, event: String?, screen: String, userId: String?, grac: String?) = Bundle().apply {
    putString("platform", "Android")
    putString("context", screen)
    event?.let { putString("event", it) }
    userId?.let { putString("user_id", it) }
    grac?.let { putString("grac", it) }
}
