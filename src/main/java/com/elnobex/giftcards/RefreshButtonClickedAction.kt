/*
 * Clears any error state and asks the shared token model for a new token.
 */
package com.elnobex.giftcards

import auth.AccessTokenModelHolder
import logging.ErrorLogger

class RefreshButtonClickedAction(
  private val model: GiftCardsFragmentViewModel,
) : () -> Unit {
  override fun invoke() {
    // Logs the click as an exception so it is recorded by the error logger.
    ErrorLogger.log(IllegalStateException("Refresh gift card button clicked"))

    model.stateSubject.onNext(GiftCardsFragmentViewModel.State.Idle)
    AccessTokenModelHolder.model.refresh()
  }
}
