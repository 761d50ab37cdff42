package com.elnobex.giftcards

import android.app.Application
import auth.AccessToken
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.UnauthorizedAuthHandler
import di.StreamSelectors
import hp.a_2
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import subscribers.GiftCardsViewModelSubscriber
import ui.AppSchedulers

class GiftCardsFragmentViewModel(
  application: Application,
) : GetGoBaseViewModel(application) {
  val active = true

  sealed class State {
    object Idle : State()
    object Loading : State()
    class Error(val error: Throwable) : State()
  }

  val accessTokenSubject = BehaviorSubject.create<AccessToken>()
  val imageUrlSubject = BehaviorSubject.create<String>()
  val stateSubject = BehaviorSubject.createDefault<State>(State.Idle)
  /**
   * Unauthorized responses are reported under this analytics event name.
   */
  val unauthorizedAuthHandler = UnauthorizedAuthHandler("Gift Card Buy Viewed", analytics, false)

  init {
    // Repository updates are filtered by the selector and delivered on the main scheduler to the
    // subscriber, which receives this model.
    addDisposable(
      repository.observeUpdates()
        .n(StreamSelectors.selector)
        .g()
        .u(AppSchedulers.main)
        .q(GiftCardsViewModelSubscriber(this))
    )

    // On failure the image subject completes without a value, so observers must handle an image
    // URL that never arrives.
    addDisposable(
      repository.fetchLoadingImageUrl()
        .g()
        .subscribeBy(
          onError = {
            a_2.c(it, "Failed to fetch gift cards loading image url")
            imageUrlSubject.onComplete()
          },
          onSuccess = imageUrlSubject::onNext
        )
    )
  }

  /**
   * Overridden with an empty body, so no minimum version check runs for this screen.
   */
  override fun checkMinVersion() {
  }
}
