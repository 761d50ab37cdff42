/*
 * Takes a GenericException, shows an info message with its localized text, and calls logout when
 * the message's positive action runs.
 */
package com.elnobex.account

import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.ui.Message
import viewmodel.SettingsActivityViewModel

internal class LogoutAndRestartFailureHandler(
	private val viewModel: SettingsActivityViewModel) :
		Function1<GenericException, Unit> {

	override fun invoke(it: GenericException) {
		viewModel.showMessage(Message.info(
			message = it.localizedMessage,
			positiveAction = { -> viewModel.logout() }
		))
	}
}
