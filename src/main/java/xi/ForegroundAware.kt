package xi

/** Knows whether one of the app's screens is on show. */
interface ForegroundAware {
    /**
     * True while any of the app's screens is shown, not one in particular.
     */
    fun isInForeground(): Boolean
}
