/*
 * Moves the model into the Error state with the received throwable.
 */
package com.elnobex.giftcards

class ListenTokenErrorHandler(
  private val model: GiftCardsFragmentViewModel,
) : (Throwable) -> Unit {
  override fun invoke(error: Throwable) = model.stateSubject.onNext(
    GiftCardsFragmentViewModel.State.Error(error)
  )
}
