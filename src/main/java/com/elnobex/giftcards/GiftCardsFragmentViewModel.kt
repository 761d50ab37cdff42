/*
 * Supplies the gift cards fragment with state held in subjects. These are the current access
 * token, an optional loading image URL and a load state. Token results and errors from the shared
 * token model feed these subjects through ListenTokenResultHandler and ListenTokenErrorHandler.
 * The signed-in state goes to GiftCardsViewModelSubscriber. Button handlers either emit navigation
 * intents or start a token refresh.
 */
package com.elnobex.giftcards

import android.app.Application
import auth.AccessToken
import auth.AccessTokenModelHolder
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.UnauthorizedAuthHandler
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import logging.ErrorLogger
import subscribers.GiftCardsViewModelSubscriber
import ui.AppSchedulers
import xi.SpinnerRequest

class GiftCardsFragmentViewModel(
  application: Application,
) : GetGoBaseViewModel(application) {
  val active = true

  /**
   * Idle and Loading are singletons. Error carries the failure that caused it.
   */
  sealed class State {
    object Idle : State()
    object Loading : State()
    class Error(val error: Throwable) : State()
  }

  val accessTokenSubject = BehaviorSubject.create<AccessToken>()
  val imageUrlSubject = BehaviorSubject.create<String>()
  /**
   * Starts as Idle, so a new subscriber always receives a state at once.
   */
  val stateSubject = BehaviorSubject.createDefault<State>(State.Idle)
  /**
   * Spinner requests are taken from the shared statuses stream by type.
   */
  val spinnerRequests: Flowable<SpinnerRequest> = statuses.ofType(SpinnerRequest::class.java)
  val unauthorizedAuthHandler = UnauthorizedAuthHandler("Gift Card Buy Viewed", navigationEvents, false)

  init {
    // Every wallet token result reaches the page: a token is set as its cookie, a failure shows
    // the refresh prompt.
    addDisposable(
      AccessTokenModelHolder.model.tokenResults()
        .observeOn(AppSchedulers.main())
        .subscribeBy(onNext = ListenTokenResultHandler(this), onError = ListenTokenErrorHandler(this))
    )
    // The signed-in state is delivered on the main scheduler to the subscriber, which receives
    // this model.
    addDisposable(
      core.observeSignedIn()
        .distinctUntilChanged()
        .observeOn(AppSchedulers.main())
        .subscribe(GiftCardsViewModelSubscriber(this))
    )

    // On failure, the image subject completes without a value, so observers see completion instead
    // of a URL.
    addDisposable(
      core.cms().fetchLoadingImageUrl()
        .subscribeOn(AppSchedulers.io)
        .subscribeBy(
          onError = {
            ErrorLogger.log(it, "Failed to fetch gift cards loading image url")
            imageUrlSubject.onComplete()
          },
          onSuccess = imageUrlSubject::onNext
        )
    )
  }

  /**
   * Login and sign-up open the same auth route with different type parameters and share request
   * code 1006.
   */
  fun onLoginButtonClicked() = navigationEvents.onNext(routeIntent("auth/auth?type=login", 1006))

  fun onSignUpButtonClicked() = navigationEvents.onNext(routeIntent("auth/auth?type=register", 1006))

  /**
   * A new action object is created and run on each click.
   */
  fun onRefreshButtonClicked() = RefreshButtonClickedAction(this).invoke()

  override fun checkMinVersion() {
  }
}
