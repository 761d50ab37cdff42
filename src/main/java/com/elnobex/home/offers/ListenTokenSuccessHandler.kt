/*
 * Passes each view state from the token stream unchanged into the model's state subject.
 */
package com.elnobex.home.offers

class ListenTokenSuccessHandler(private val model: WebTokenViewModel) : Function1<WebTokenViewModel.ViewState, Unit> {

    override fun invoke(it: WebTokenViewModel.ViewState) {
        model.stateSubject.onNext(it)
    }
}
