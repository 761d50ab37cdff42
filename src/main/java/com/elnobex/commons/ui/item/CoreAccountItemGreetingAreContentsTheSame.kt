/*
 * A diff content check that compares the stored nullable greeting text with that of a
 * CoreAccountItemGreetingData item.
 */
package com.elnobex.commons.ui.item

import cj.CoreAccountItemGreetingData
import xi.ListItem

/** areContentsTheSame for the CoreAccountItemGreetingData item. */
class CoreAccountItemGreetingAreContentsTheSame(private val greetingText: String?) :
    (ListItem) -> Boolean {
    override fun invoke(item: ListItem): Boolean {
        return greetingText == (item as? CoreAccountItemGreetingData)?.greetingText
    }
}
