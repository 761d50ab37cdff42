package oh

import android.content.Intent
import android.net.Uri
import android.view.View

/** The contact screen's phone number: opens the dialer with customer support's number. */
object OrPhoneClickListener : View.OnClickListener {
    const val SUPPORT_PHONE = "tel:+15555550100"

    /**
     * ACTION_DIAL only fills in the number; the user places the call, so no call permission is
     * needed.
     */
    override fun onClick(view: View) = view.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(SUPPORT_PHONE)))
}
