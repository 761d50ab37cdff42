/*
 * Sends a successful token to accessTokenSubject, or moves the model into the Error state when the
 * result holds a failure.
 */
package com.elnobex.giftcards

import auth.AccessToken

class ListenTokenResultHandler(
  private val model: GiftCardsFragmentViewModel,
) : (Result<AccessToken>) -> Unit {
  override fun invoke(result: Result<AccessToken>) {
    if (result.isSuccess) {
      val accessToken = result.getOrThrow()
      model.accessTokenSubject.onNext(accessToken)
    }

    // A Result is either a success or a failure, so only one of these two branches runs.
    result
      .exceptionOrNull()
      ?.let { model.stateSubject.onNext(GiftCardsFragmentViewModel.State.Error(it)) }
  }
}
