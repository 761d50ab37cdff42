package com.elnobex.account

import android.app.Application
import android.content.Intent
import android.net.Uri
import cj.Title
import com.elnobex.account.item.AccountGroupItem
import com.elnobex.account.item.AccountMenuItem
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.item.AccountItemSeparator
import com.elnobex.commons.ui.item.AlternativeHeaderItem
import ei.NavigationEvent
import rl.f_2
import xi.ListItem

/**
 * Static legal screen listing terms, privacy policy and acknowledgements under a header with back
 * navigation.
 */
class LegalViewModel(application: Application): GetGoBaseViewModel(application) {

    val items: f_2<List<ListItem>>

    init {
        // Built once in init; the item list never changes afterwards.
        items = f_2.m(listOf(
            AccountItemSeparator(R.color.transparent, 0.0, id = "top_0"),
            AlternativeHeaderItem(
                headerTitle = Title(titleText = "Legal & Privacy"),
                onBack = { navigationEvents.onNext(NavigationEvent(Intent("android.intent.action.ACTION_BACK"), null)) }
            ),
            AccountGroupItem(listOf(

                AccountMenuItem(
                    titleText = "Terms of Use",
                    onClick = {
                        "Terms of Use Viewed".trackUserView()
                        navigationEvents.onNext(routeIntent("full/url?" +
                                "title=${Uri.encode("Terms of Use")}" +
                                "&link=https://account.retailer.example/mobiletermsofuse"))
                    }
                ),
                AccountMenuItem(
                    titleText = "Privacy Policy",
                    onClick = {
                        "Privacy Policy Viewed".trackUserView()
                        navigationEvents.onNext(routeIntent("full/url?" +
                                "title=${Uri.encode("Privacy Policy")}" +
                                "&link=https://account.retailer.example/mobileprivacypolicy"))
                    }
                ),
                AccountMenuItem(
                    titleText = "Acknowledgements",
                    onClick = {
                        "Acknowledgements Viewed".trackUserView()
                        navigationEvents.onNext(routeIntent("licenses/all", 1011))
                    }
                )

            ))
        ))
    }

}
