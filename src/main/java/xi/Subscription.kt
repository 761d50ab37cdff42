package xi

/** Where a subscriber shows and hides its spinner: the screen's view model. */
interface Subscription {
    fun showSpinner(spinnerRequest: SpinnerRequest)

    /**
     * Hides the spinner whatever request showed it.
     */
    fun hideSpinner()
}
