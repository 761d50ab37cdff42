package aj

/**
 * The sign-in screen's host: switches between the login and registration screens, tracks which one
 * is shown and ends the flow with a result.
 */
interface AuthNavigator {
    fun showLoginScreen()

    fun showRegisterScreen()

    fun onPageSelected(position: Int, smoothScroll: Boolean)

    /** Finishes the flow; a null result code sets no result. */
    fun finishWithResult(resultCode: Int?)

    fun trackLoginViewed()

    fun trackRegistrationViewed()
}
