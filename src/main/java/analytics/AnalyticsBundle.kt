package analytics

import android.content.Context
import android.os.Bundle
import com.elnobex.commons.AppModel

/**
 * The parameters of an analytics event seen on [screen]: the platform, the screen, the signed-in
 * user's id (or [userId]) and loyalty card, and the [category] and [action] when given.
 */
@Suppress("UNUSED_PARAMETER")
fun buildAnalyticsBundle(context: Context, userId: String?, screen: String, category: String?, action: String?) = Bundle().apply {
    // This is null when nobody is signed in. Then only a given userId is added.
    val user = AppModel.instance.getCurrentUser().getOrNull()
    putString("platform", "Android")
    putString("context", screen)
    (userId ?: user?.id)?.let { putString("user_id", it) }
    // The membership id is added under "grac" only when the user has one.
    user?.rewardsMembershipId?.let { putString("grac", it) }
    category?.let { putString("category", it) }
    action?.let { putString("action", it) }
}
