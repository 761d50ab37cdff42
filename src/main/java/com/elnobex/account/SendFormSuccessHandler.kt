/*
 * Handles a successful contact form send by posting SendFormSuccess to sendFormStatus. The
 * response data is ignored, and the activity shows its thank-you dialog.
 */
package com.elnobex.account

import oh.ContactUsStatusViewModel
import oh.SendFormSuccess
import com.elnobex.getgo.graphql.ContactUsOperation

class SendFormSuccessHandler(
    private val viewModel: ContactUsStatusViewModel
) : (ContactUsOperation.Data) -> Unit {
    override fun invoke(response: ContactUsOperation.Data) {
        viewModel.sendFormStatus.setValue(SendFormSuccess())
    }
}
