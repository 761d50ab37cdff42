/*
 * Opens the login deep link for a result under request code 1006.
 */
package com.elnobex.account

import navigation.DeepLinks

class LoginNavigation(val fragment: PerksBarCodeFragment) : () -> Unit {

    override fun invoke() {
        fragment.startActivityForResult(DeepLinks.intent("auth/auth?type=login"), 1006)
    }
}
