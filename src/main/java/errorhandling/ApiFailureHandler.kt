package errorhandling

import com.elnobex.commons.ui.GetGoBaseViewModel

/**
 * Decides what a screen does when an API call fails: sign in again, or offer a retry.
 */
interface ApiFailureHandler {
    /**
     * whichFailed tells the failed call apart, and retry repeats it.
     */
    fun handleFailure(baseViewModel: GetGoBaseViewModel, error: Throwable, whichFailed: String, retry: () -> Unit)

    /** Whether a sign-in again is under way, so further requests can wait. */
    fun isReauthInProgress(): Boolean
}
