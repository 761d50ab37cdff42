package analytics

import android.content.Context
import android.os.Bundle
import com.segment.analytics.Properties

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

/** The store finder's and a store's events: [screen] seen, or an action on it about a store. */
fun Analytics.trackScreen(screen: String) = logEvent(screen, screen)

fun Analytics.trackScreenView(screen: String) = trackScreen(screen)

fun Analytics.trackEvent(screen: String, storeCode: String) = trackLocationAction(screen, storeCode)

fun Analytics.trackLocationAction(screen: String, storeCode: String) =
    logEvent(screen, "Location Order Started", Properties().putValue("store_code", storeCode))

fun Analytics.trackFilters(filter: String?, sort: String?, geOnly: Boolean?) = logEvent("Locations Viewed", "Locations Filtered",
    Properties().putValue("filter", filter).putValue("sort", sort).putValue("grocery_only", geOnly))
