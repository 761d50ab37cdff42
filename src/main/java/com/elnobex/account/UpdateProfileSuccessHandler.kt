/*
 * Emits UpdateProfileSucceeded with the updated user on updateEvents, after which the activity
 * logs analytics, sets RESULT_OK and finishes.
 */
package com.elnobex.account

import com.elnobex.model.User
import oh.UpdateProfileSucceeded
import oh.UpdateProfileViewModel

class UpdateProfileSuccessHandler(
    private val viewModel: UpdateProfileViewModel
) : (User) -> Unit {

    override fun invoke(result: User) {
        viewModel.run {
            updateEvents.onNext(UpdateProfileSucceeded(result))
        }
    }
}
