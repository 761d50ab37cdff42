package analytics

/**
 * Something the user did or saw on [screen]; [action] names what happened there, when it is more
 * than viewing the screen.
 */
data class AnalyticsEvent @JvmOverloads constructor(val screen: String, val action: String? = null)
