/*
 * Logs a token stream error and pushes Failed into the model's state, with an empty message when
 * the throwable has none.
 */
package com.elnobex.home.offers

import logging.ErrorLogger

class ListenTokenErrorHandler(private val model: WebTokenViewModel) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        ErrorLogger.log(it, "Failed to fetch webToken cards loading image url or AccessToken()")
        model.stateSubject.onNext(WebTokenViewModel.ViewState.Failed(it.message ?: ""))
    }
}
