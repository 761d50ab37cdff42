package ui

import io.reactivex.processors.PublishProcessor
import xi.SpinnerRequest
import xi.Subscription

/**
 * Where a list's calls report that they load: instead of the screen's spinner, their spinner
 * requests become [loadingStates], which the list shows as a loading row. [subscription] is the
 * screen's view model.
 */
class ApiEventHandler(private val subscription: Subscription) : Subscription {
    /**
     * Late subscribers miss earlier states, so subscribe before the calls start.
     */
    val loadingStates: PublishProcessor<SpinnerRequest> = PublishProcessor.create()

    override fun showSpinner(spinnerRequest: SpinnerRequest) = loadingStates.onNext(spinnerRequest)

    /**
     * Hiding is sent as a not-visible request on the same stream.
     */
    override fun hideSpinner() = loadingStates.onNext(SpinnerRequest(false))
}
