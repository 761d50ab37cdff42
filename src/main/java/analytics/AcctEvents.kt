package analytics

import android.content.Context
import android.os.Bundle
import com.elnobex.commons.AppModel
import com.elnobex.model.User

/**
 * The properties a screen-view event carries (the bundle builders BundleBuilder.build,
 * EventBundles.build/buildLog/create, AnalyticsBundle.build/create and
 * AnalyticsBundles.createBundle point here): the platform, the screen, the install's session id,
 * the user (the signed-in one when none is given) and, when given, a category and a label.
 */
@Suppress("UNUSED_PARAMETER")
fun Analytics.screenBundle(context: Context, user: User?, screen: String, category: String?, label: String?) = Bundle().apply {
    putString("platform", "Android")
    putString("context", screen)
    putString("session_id", AppModel.instance.localRepository.getInstanceId())
    (user ?: AppModel.instance.getCurrentUser().getOrNull())?.let { putString("user_id", it.id) }
    category?.let { putString("category", it) }
    label?.let { putString("label", it) }
}
