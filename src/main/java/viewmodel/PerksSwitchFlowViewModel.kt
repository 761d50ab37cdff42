package viewmodel

import android.app.Application
import arrow.core.Some
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.Message
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.core.perks.common.model.PerksSwitchFlow
import com.elnobex.core.perks.common.model.RewardsBalance
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import ui.AppSchedulers
import xi.SpinnerRequest

/**
 * The program switch flow: [flowSubject] is the flow shown; a flow on [switchFlowSubject] asks the
 * user to confirm, then switches the user to the flow's program.
 */
class PerksSwitchFlowViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * Keeps the flow last shown for views that subscribe later.
     */
    val flowSubject: BehaviorProcessor<PerksSwitchFlow> = BehaviorProcessor.create()
    /**
     * Nothing is kept here: each flow sent opens a new confirmation, and a flow sent with no
     * subscriber is lost.
     */
    val switchFlowSubject: PublishProcessor<PerksSwitchFlow> = PublishProcessor.create()

    init {
        // Subscribed for the model's whole life. Only the positive action switches; declining does
        // nothing more.
        addDisposable(switchFlowSubject.subscribe { flow ->
            showMessage(Message.question(
                header = flow.confirmationSlide.title,
                message = flow.confirmationSlide.bottomText ?: flow.disclaimer,
                positiveLabel = flow.confirmationPositiveButtonText,
                negativeLabel = flow.confirmationNegativeButtonText,
                positiveAction = { switchProgram(flow) }
            ))
        })
    }

    /**
     * The confirmed screen closes at once, so the request is not tied to this view model: the
     * new balance reaches the perks screens through [PerksProvider].
     */
    private fun switchProgram(flow: PerksSwitchFlow) {
        // The request runs on io, and the new balance or the error message is delivered on the
        // main thread. The subscriber still reports, and shows its spinner, through this model.
        core.switchRewardsProgram(flow.targetRewardProgram)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribe(SingleCoreApiSubscriber<RewardsBalance>(this,
                { PerksProvider.balanceProcessor.onNext(LoadingResult(Some(it))) },
                { showMessage(Message.info(message = "Sorry, we are unable to switch your program. ${it.localizedMessage}")) },
                SpinnerRequest(true)))
    }
}
