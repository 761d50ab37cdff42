/*
 * Handles a successful card link. It publishes the user to the view model's userSubject, wrapped
 * as an Option so that null becomes an empty value. It then sends the same properties to Segment
 * and Firebase.
 */
package com.elnobex.account.advantage_card

import advantagecard.AddAdvantageCardViewModel
import com.elnobex.commons.AppModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.ui.toBundle
import com.elnobex.model.User
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import arrow.core.Option

internal class TryLinkUserCardOnSuccess(
    private val viewModel: AddAdvantageCardViewModel
) : (User?) -> Unit {

    override fun invoke(user: User?) {
        viewModel.userSubject.onNext(Option.fromNullable(user))

        val properties = Properties().apply {
            put("platform", "Android")
            put("context", "Link GEAC Card Viewed")
            put("session_id", AppModel.instance.localRepository.getInstanceId())
            // user_id and grac are added only when a current user exists; grac is an empty string
            // when that user has no membership id.
            AppModel.instance.getCurrentUser().getOrNull()?.let {
                put("user_id", it.id)
                put("grac", it.rewardsMembershipId ?: "")
            }

        }
        Analytics.with(AppModel.instance.context).track("User Link Geac Card", properties)
        FirebaseAnalytics.getInstance(AppModel.instance.context).logEvent(
            "User Link Geac Card".toLowerCase().replace(" ", "_"),
            properties.toBundle()
        )
    }
}
