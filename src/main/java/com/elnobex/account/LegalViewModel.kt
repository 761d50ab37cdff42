/*
 * Builds the fixed legal menu as a one-shot list: a spacer, a Legal & Privacy header whose click
 * sends a back-action intent, and a group of three entries. Terms of Use and Privacy Policy each
 * report a view through trackUserView, then route to full/url with a title and an external link as
 * query parameters. Acknowledgements reports its view and routes to licenses/all, passing 1011 as
 * an extra argument.
 */
package com.elnobex.account

import android.app.Application
import android.content.Intent
import android.net.Uri
import cj.AlternativeHeaderData
import com.elnobex.account.item.AccountGroupItem
import com.elnobex.account.item.AccountMenuItem
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.item.AccountItemSeparator
import com.elnobex.commons.ui.item.AlternativeHeaderItem
import ei.NavigationEvent
import io.reactivex.Flowable
import xi.ListItem

class LegalViewModel(application: Application): GetGoBaseViewModel(application) {

    val items: Flowable<List<ListItem>>

    init {
        // Only the title goes through Uri.encode, so its spaces are escaped, for example Terms of
        // Use becomes Terms%20of%20Use. The link value is appended as it is.
        items = Flowable.just(listOf(
            AccountItemSeparator(R.color.transparent, 0.0, uniqueId = "top_0"),
            AlternativeHeaderItem(
                AlternativeHeaderData(title = "Legal & Privacy"),
                onClick = { navigationEvents.onNext(NavigationEvent(Intent("android.intent.action.ACTION_BACK"), null)) }
            ),
            AccountGroupItem(listOf(

                AccountMenuItem(
                    title = "Terms of Use",
                    onClick = {
                        "Terms of Use Viewed".trackUserView()
                        navigationEvents.onNext(routeIntent("full/url?" +
                                "title=${Uri.encode("Terms of Use")}" +
                                "&link=https://account.retailer.example/mobiletermsofuse"))
                    }
                ),
                AccountMenuItem(
                    title = "Privacy Policy",
                    onClick = {
                        "Privacy Policy Viewed".trackUserView()
                        navigationEvents.onNext(routeIntent("full/url?" +
                                "title=${Uri.encode("Privacy Policy")}" +
                                "&link=https://account.retailer.example/mobileprivacypolicy"))
                    }
                ),
                AccountMenuItem(
                    title = "Acknowledgements",
                    onClick = {
                        "Acknowledgements Viewed".trackUserView()
                        navigationEvents.onNext(routeIntent("licenses/all", 1011))
                    }
                )

            ))
        ))
    }

}
