/*
 * Forwards a chosen deep link example to the fragment, which then fills its URL field.
 */
package com.elnobex.account.deeplink

import deeplinktest.DeepLinkExample

class ExampleSelectedHandler(private val fragment: DeepLinkTestFragment) : (DeepLinkExample) -> Unit {

    override fun invoke(data: DeepLinkExample) {
        fragment.showExample(data)
    }
}
