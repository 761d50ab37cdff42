/*
 * When invoked, it pushes the fixed string "Settings" onto menuSelections.
 */
package com.elnobex.account

class SelectSettingsAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.menuSelections.onNext("Settings")
    }
}
