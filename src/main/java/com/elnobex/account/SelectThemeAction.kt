/*
 * When invoked, it pushes the fixed string "Theme" onto menuSelections.
 */
package com.elnobex.account

class SelectThemeAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.menuSelections.onNext("Theme")
    }
}
