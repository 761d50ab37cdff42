/*
 * A singleton function object whose invoke does nothing, usable wherever a no-op callback is
 * required.
 */
package com.elnobex.account

object EmptyPerksCallback : () -> Unit {

    override fun invoke() {
        //Do nothing
    }
}
