package launch

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens what a tapped push notification points at: its deep link ("uri" extra) when it has one,
 * else the app's start screen.
 */
class LaunchRunnable(private val intent: Intent, private val context: Context) : Runnable {
    override fun run() {
        val link = intent.extras?.getString("uri")
        // setPackage keeps the link inside this app. With no link and no launch intent, nothing
        // opens.
        val open = if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName)
        else context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK is required because the context may not be an Activity.
        context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
