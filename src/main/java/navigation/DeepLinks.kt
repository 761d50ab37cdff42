package navigation

import android.content.Intent
import android.net.Uri
import com.elnobex.commons.AppModel
import com.elnobex.commons.R

/**
 * The app's router: a path such as "account/contactus" becomes a deep-link intent on the app's own
 * scheme and host, which the manifest's intent filters send to the screen for that path.
 */
object DeepLinks {
    @JvmStatic
    fun intent(path: String): Intent {
        val context = AppModel.instance.context
        // A leading slash is dropped, so "/account/contactus" and "account/contactus" give the
        // same URI.
        val uri = Uri.parse("${context.getString(R.string.deep_link_scheme)}://${context.getString(R.string.deep_link_host)}/${path.removePrefix("/")}")
        // setPackage keeps the intent inside this app.
        return Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
    }
}
