/*
 * Command that passes the captured email and password to the fragment's view model login, with
 * null as the third argument.
 */
package com.elnobex.commons.ui.auth

class LoginAction(
        private val fragment: LoginFragment, private val email: String, private val password: String
        ) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.login(email, password, null)
    }
}
