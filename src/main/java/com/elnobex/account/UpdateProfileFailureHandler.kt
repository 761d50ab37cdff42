/*
 * Forwards an update failure to the view model by emitting UpdateProfileFailed on updateEvents,
 * where the activity shows the error in a dialog.
 */
package com.elnobex.account

import com.elnobex.commons.exception.GenericException
import oh.UpdateProfileFailed
import oh.UpdateProfileViewModel

class UpdateProfileFailureHandler(
    private val viewModel: UpdateProfileViewModel
) : (GenericException) -> Unit {

    override fun invoke(error: GenericException) {
        viewModel.run {
            updateEvents.onNext(UpdateProfileFailed(error))
        }
    }
}
