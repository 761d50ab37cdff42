/*
 * A stateless singleton function object; invoking it has no effect at all.
 */
package com.elnobex.account

object FetchRewardsBalanceCancelAction : () -> Unit {

    override fun invoke() {
        //no-op
    }
}
