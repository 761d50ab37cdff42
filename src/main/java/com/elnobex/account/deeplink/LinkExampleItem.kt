/*
 * Wraps one deep link example as a list item, exposing the example as its data along with an
 * optional selection callback.
 */
package com.elnobex.account.deeplink

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import deeplinktest.DeepLinkExample
import deeplinktest.LinkExampleHolder

class LinkExampleItem(
    private val example: DeepLinkExample,
    override val viewProvider: (parent: ViewGroup) -> View = { parent -> LinkExampleHolder(parent) },
    val onSelected: ((DeepLinkExample) -> Unit)?
) : RecyclerViewItemWithData() {
    override val data: DeepLinkExample get() {
        return example;
    }

}
