/*
 * Handles a failed card creation by emitting a CreateCardFailed event carrying the error's
 * localized message, then logging the error.
 */
package com.elnobex.account.advantage_card

import advantagecard.CreateCardFailed
import advantagecard.SignUpAdvantageCardViewModel
import com.elnobex.commons.exception.GenericException
import logging.ErrorLogger

class CreateCardErrorConsumer(private val viewModel: SignUpAdvantageCardViewModel) :
    (GenericException) -> Unit {
    override fun invoke(error: GenericException) {
        viewModel.events.onNext(
            CreateCardFailed(error.localizedMessage)
        )

        ErrorLogger.logError(error, "Error creating card ")
    }

}
