package com.elnobex.account

import oh.ContactUsStatusViewModel
import oh.SendFormSuccess
import com.elnobex.getgo.graphql.ContactUsOperation.Data as Response

class SendFormSuccessHandler(
    private val viewModel: ContactUsStatusViewModel
) : (Response) -> Unit {
    /**
     * The response content is ignored; only the fact of success is recorded.
     */
    override fun invoke(response: Response) {
        viewModel.sendFormStatus.setValue(SendFormSuccess())
    }
}
