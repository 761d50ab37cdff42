/*
 * Backs the loyalty card sign-up screen. On construction it fetches the user's addresses once; a
 * non-empty list goes to DefaultAddressConsumer and every successful fetch publishes the count.
 * signUp sends the user's details and chosen address as one mutation. It turns the reply into a
 * User, stores it as the current user state and then hands it to UserCreatedConsumer, or a failure
 * to CreateCardErrorConsumer, while a spinner is requested.
 */
package advantagecard

import android.app.Application
import arrow.core.Some
import com.apollographql.apollo.rx2.rxMutate
import com.elnobex.account.advantage_card.CreateCardErrorConsumer
import com.elnobex.account.advantage_card.DefaultAddressConsumer
import com.elnobex.account.advantage_card.NoDefaultAddressErrorHandler
import com.elnobex.account.advantage_card.UserCreatedConsumer
import com.elnobex.commons.MissingAuthException
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.getgo.graphql.SignUpRewardsAccountMutation
import com.elnobex.getgo.graphql.type.State
import com.elnobex.model.Address
import com.elnobex.model.User
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import rx.handleResponseErrors
import ui.AppSchedulers
import xi.SpinnerRequest

/** What became of a sign-up: the card was made, or it failed with a message. */
sealed class SignUpEvent {
    /**
     * Open so that UserCreated can carry the new user as a Success.
     */
    open class Success : SignUpEvent()
    /**
     * Open so that CreateCardFailed can be an Error carrying the failure's message.
     */
    open class Error(val message: String?) : SignUpEvent()
}

/**
 * The user as the sign-up mutation returned it.
 */
class UserCreated(val user: User) : SignUpEvent.Success()

class CreateCardFailed(message: String?) : SignUpEvent.Error(message)

/**
 * Signs the signed-in user up for a new loyalty card, sent to one of their addresses (the default
 * one to start with) or to one they enter.
 */
class SignUpAdvantageCardViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * A PublishSubject replays nothing, so a screen sees only the events sent after it subscribes.
     * signUpEvents is the same stream typed as a plain Observable.
     */
    val events = PublishSubject.create<SignUpEvent>()
    val signUpEvents: Observable<SignUpEvent> = events
    /**
     * A BehaviorSubject keeps the last address, so a screen that subscribes late, for example
     * after rotation, still gets the current choice. selectedAddress is the same subject.
     */
    val addressSubject = BehaviorSubject.create<Address>()
    val selectedAddress = addressSubject
    /**
     * Replays the last count. It stays empty if the address fetch fails, because then only
     * NoDefaultAddressErrorHandler runs.
     */
    val addressCount = BehaviorSubject.create<Int>()
    var isAddressPickerVisible = false

    /** The signed-in user, or a failure when nobody is signed in. */
    val userState: Observable<LoadingResult<User>> = core.observeUser().map { user ->
        LoadingResult<User>(user.getOrNull()?.let(::Some) ?: Some(LoadingResult.Failure(MissingAuthException("Not signed in"))))
    }.toObservable()

    /**
     * The fetch runs on the io scheduler and its result is handled on the main thread. Its
     * disposable is kept so it can be cleared with the view model.
     */
    init {
        addDisposable(
            core.fetchAddresses()
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.main())
                .subscribeWith(SingleCoreApiSubscriber(this, { addresses: List<Address> ->
                    if (addresses.isNotEmpty()) DefaultAddressConsumer(this)(addresses)
                    // The count is sent even when it is zero, so the screen can tell "no
                    // addresses" from "still loading".
                    addressCount.onNext(addresses.size)
                }, NoDefaultAddressErrorHandler))
        )
    }

    /**
     * The address goes out field by field. Its state text becomes the GraphQL State enum through
     * State.fromRawValue.
     */
    fun signUp(firstName: String, lastName: String, birthDate: String, phoneNumber: String, address: Address) = addDisposable(
        core.remoteService.apolloClient.rxMutate(
            SignUpRewardsAccountMutation(
                firstName, lastName, birthDate, phoneNumber, address.street, address.city,
                State.fromRawValue(address.state), address.zipcode
            )
        )
            .handleResponseErrors()
            .map { core.toUser(it.signUpRewardsAccount?.fragments?.userFields).also(core::updateUserState) }
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeWith(SingleCoreApiSubscriber(this, UserCreatedConsumer(this), CreateCardErrorConsumer(this), SpinnerRequest(true)))
    )
}
