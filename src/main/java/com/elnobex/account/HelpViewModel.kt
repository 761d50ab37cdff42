/*
 * Builds the fixed help menu: a transparent spacer, a header titled Help, and a group with Contact
 * Us and FAQ entries. Each click handler pushes a navigation event onto navigationEvents from the
 * base view model; the entries use routeIntent paths.
 */
package com.elnobex.account

import android.app.Application
import android.content.Intent
import cj.AlternativeHeaderData
import com.elnobex.account.item.AccountGroupItem
import com.elnobex.account.item.AccountMenuItem
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.item.AccountItemSeparator
import com.elnobex.commons.ui.item.AlternativeHeaderItem
import ei.NavigationEvent
import io.reactivex.Flowable
import xi.ListItem

class HelpViewModel(application: Application): GetGoBaseViewModel(application) {

    val items: Flowable<List<ListItem>>

    init {
        // Flowable.just emits this one list to each subscriber and then completes, so the menu
        // never changes. The header click sends an Intent with the back action and null as the
        // second NavigationEvent argument.
        items = Flowable.just(listOf(
            AccountItemSeparator(R.color.transparent, 0.0, uniqueId = "top_0"),
            AlternativeHeaderItem(
                AlternativeHeaderData(title = "Help"),
                onClick = { navigationEvents.onNext(NavigationEvent(Intent("android.intent.action.ACTION_BACK"), null)) }
            ),
            AccountGroupItem(listOf(

                AccountMenuItem(
                    title = "Contact Us",
                    onClick = { navigationEvents.onNext(routeIntent("account/contactus")) }
                ),
                AccountMenuItem(
                    title = "FAQ",
                    onClick = { navigationEvents.onNext(routeIntent("faq")) }
                )

            ))
        ))
    }

}
