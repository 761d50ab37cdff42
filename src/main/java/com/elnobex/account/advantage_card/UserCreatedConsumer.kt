/*
 * Reacts to a created user by emitting a UserCreated event, then sends the same tracking
 * properties to Segment and to Firebase Analytics, converting them to a Bundle for Firebase.
 */
package com.elnobex.account.advantage_card

import advantagecard.SignUpAdvantageCardViewModel
import advantagecard.UserCreated
import com.elnobex.commons.AppModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.ui.toBundle
import com.elnobex.model.User
import com.segment.analytics.Analytics
import com.segment.analytics.Properties

class UserCreatedConsumer(private val viewModel: SignUpAdvantageCardViewModel) : (User) -> Unit {
    override fun invoke(user: User) {
        viewModel.events.onNext(UserCreated(user))
        val analyticsData = Properties().apply {
            put("platform", "Android")
            put("context", "Create ACME Card Viewed")
            put("session_id", AppModel.instance.localRepository.getInstanceId())
            // These user fields come from the app's current user, not from the user passed in;
            // when there is no current user, user_id and grac are left out.
            AppModel.instance.getCurrentUser()
                .getOrNull()
                ?.let { user ->
                    put("user_id", user.id)
                    // A missing membership id is sent as an empty string.
                    put("grac", user.rewardsMembershipId ?: "")
                }
        }

        Analytics.with(AppModel.instance.context)
            .track("User Create ACME Card", analyticsData, null)

        // Firebase event names are lower case with underscores instead of spaces
        FirebaseAnalytics
            .getInstance(AppModel.instance.context)
            .logEvent("User Create ACME Card".lowercase().replace(" ", "_"), analyticsData.toBundle())
    }

}
