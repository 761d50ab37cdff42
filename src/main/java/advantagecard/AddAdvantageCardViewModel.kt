package advantagecard

import android.app.Application
import arrow.core.Option
import arrow.core.Some
import com.apollographql.apollo.rx2.rxMutate
import com.elnobex.account.advantage_card.TryLinkUserCardOnError
import com.elnobex.account.advantage_card.TryLinkUserCardOnSuccess
import com.elnobex.commons.MissingAuthException
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.getgo.graphql.LinkRewardsAccountMutation
import com.elnobex.model.User
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import rx.handleResponseErrors
import ui.AppSchedulers
import xi.SpinnerRequest

/** Why linking a card failed, with the ZIP codes that were tried. */
data class LinkCardError(val message: String, val zipCodes: List<String>)

/**
 * Links the signed-in user's existing loyalty card, found by the card number, last name, birth date
 * and ZIP code.
 */
class AddAdvantageCardViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * These are publish subjects, so a result pushed before anyone subscribes to linkResult or
     * linkError is not replayed.
     */
    val userSubject = PublishSubject.create<Option<User>>()
    val errorSubject = PublishSubject.create<LinkCardError>()

    /** The signed-in user, or a failure when nobody is signed in. */
    val user: Observable<LoadingResult<User>> = core.observeUser().map { user ->
        LoadingResult<User>(user.getOrNull()?.let(::Some) ?: Some(LoadingResult.Failure(MissingAuthException("Not signed in"))))
    }.toObservable()
    /**
     * These are read-only views of the subjects above, for the screen to observe.
     */
    val linkResult: Observable<Option<User>> = userSubject
    val linkError: Observable<LinkCardError> = errorSubject

    /** The ZIP code of the user's default address (else the first), to start the form with. */
    val zipCode: Observable<String> = core.addressesSubject.toObservable()
        .filter { it.isNotEmpty() }
        .map { addresses -> (addresses.firstOrNull { it.isDefault } ?: addresses[0]).zipcode }

    /**
     * Each call tries one ZIP code. The error handler gets the card and that ZIP code. The user in
     * the response updates the app's user state in map, on the io scheduler, before the handlers
     * run on the main thread.
     */
    fun tryLinkUserCardForZipCode(lastName: String, isoDate: String, zip: String, card: String) = addDisposable(
        core.remoteService.apolloClient.rxMutate(LinkRewardsAccountMutation(lastName, isoDate, zip, card))
            .handleResponseErrors()
            .map { core.toUser(it.linkRewardsAccount?.fragments?.userFields).also(core::updateUserState) }
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeWith(SingleCoreApiSubscriber(this, TryLinkUserCardOnSuccess(this), TryLinkUserCardOnError(card, this, zip), SpinnerRequest(true)))
    )
}
