package analytics

import com.segment.analytics.Properties

/** The store finder's and a store's events: [screen] seen, or an action on it about a store. */
fun Analytics.trackScreen(screen: String) = logEvent(screen, screen)

/**
 * Sends the same event as trackScreen, with the screen name as the event name.
 */
fun Analytics.trackScreenView(screen: String) = trackScreen(screen)

fun Analytics.trackLocationAction(screen: String, storeCode: String) =
    logEvent(screen, "Location Order Started", Properties().putValue("store_code", storeCode))

/**
 * A null filter, sort or grocery flag is still put, with a null value.
 */
fun Analytics.trackFilters(filter: String?, sort: String?, geOnly: Boolean?) = logEvent("Locations Viewed", "Locations Filtered",
    Properties().putValue("filter", filter).putValue("sort", sort).putValue("grocery_only", geOnly))
