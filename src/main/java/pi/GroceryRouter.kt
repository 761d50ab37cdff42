package pi

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the grocery app (at a store when one is given), or its page on the Play
 * Store when it is not installed.
 */
object GroceryRouter {
    const val GROCERY_PACKAGE = "com.elnobex.grocery"

    fun openGrocery(context: Context, storeCode: String?, storeName: String?, curbside: Boolean?) {
        // The store extras go only to the installed app.
        val launch = context.packageManager.getLaunchIntentForPackage(GROCERY_PACKAGE)
            ?.putExtra("store_code", storeCode)?.putExtra("store_name", storeName)?.putExtra("curbside", curbside)
        // Without a launch intent, the app's Play Store page is opened.
        val intent = launch ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$GROCERY_PACKAGE"))
        try {
            // NEW_TASK is needed because [context] may not be an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$GROCERY_PACKAGE"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
