/*
 * When invoked, it pushes the fixed string "Ge" onto menuSelections.
 */
package com.elnobex.account

class SelectStoreBrandAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.menuSelections.onNext("Ge")
    }
}
