/*
 * Forwards a password-reset response pair to forgotPasswordSubject, placing the requested email in
 * front of it.
 */
package com.elnobex.commons.ui.auth

class ForgotPasswordSuccessHandler internal constructor(private val model: AuthViewModel, private val email: String) : (Pair<String, Boolean>) -> Unit {
    override fun invoke(pair: Pair<String, Boolean>) {
        model.forgotPasswordSubject.onNext(Triple(email, pair.first, pair.second))
    }
}
