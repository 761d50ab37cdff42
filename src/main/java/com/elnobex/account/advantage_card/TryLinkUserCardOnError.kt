/*
 * Handles a failed card link. It logs the exception with the card id, records it in Crashlytics,
 * and pushes a LinkCardError with the message and zip code into the view model's errorSubject.
 */
package com.elnobex.account.advantage_card

import advantagecard.AddAdvantageCardViewModel
import advantagecard.LinkCardError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elnobex.commons.exception.GenericException
import logging.ErrorLogger

internal class TryLinkUserCardOnError(
    private val cardId: String,
    private val viewModel: AddAdvantageCardViewModel,
    private val zipCode: String
) : (GenericException) -> Unit {

    override fun invoke(error: GenericException) {
        error.let {
            ErrorLogger.logException(error, "Error linked card id $cardId")
            FirebaseCrashlytics.getInstance().recordException(it)
            viewModel.errorSubject.onNext(
                LinkCardError(
                    it.message.toString(),
                    listOf(zipCode)
                )
            )
        }
    }
}
