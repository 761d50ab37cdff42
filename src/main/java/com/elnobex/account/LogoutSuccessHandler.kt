/*
 * Receives the sign-out result as a nullable string and ignores it.
 */
package com.elnobex.account

object LogoutSuccessHandler : (String?) -> Unit {
    override fun invoke(result: String?) {
    }
}
