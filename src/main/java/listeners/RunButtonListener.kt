package listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.elnobex.account.deeplink.DeepLinkTestFragment

/** Opens the typed deep link for a result, as another app would; a link no screen takes is said so. */
class RunButtonListener(private val fragment: DeepLinkTestFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val url = fragment.binding.urlEditText.text.toString().trim()
        try {
            // No package is set, so any app's filter may take the link. When no activity handles
            // it, ActivityNotFoundException is shown below.
            fragment.startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), DeepLinkTestFragment.REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            fragment.binding.resultText.text = "No screen opens $url"
        }
    }
}
