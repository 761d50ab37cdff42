/*
 * Ignores the String it receives and calls the view model's logout.
 */
package com.elnobex.account

import viewmodel.SettingsActivityViewModel

internal class LogoutAndRestartSuccessHandler(
	private val viewModel: SettingsActivityViewModel) : Function1<String, Unit> {

	override fun invoke(s: String) {
		viewModel.logout()
	}
}
