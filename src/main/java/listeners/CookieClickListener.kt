package listeners

import android.view.View
import android.webkit.CookieManager
import com.elnobex.account.WebCookieActivity
import com.elnobex.commons.AppModel

/** Loads the account web site in the page, with the API's sign-in cookie set for it. */
class CookieClickListener(private val activity: WebCookieActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The cookie goes into CookieManager before loadUrl, so the first request carries it. With
        // no saved cookie, the page loads without one.
        AppModel.instance.localRepository.getCookie()?.let { CookieManager.getInstance().setCookie(ACCOUNT_SITE, it) }
        activity.binding.webpage.loadUrl(ACCOUNT_SITE)
    }

    companion object {
        const val ACCOUNT_SITE = "https://account.retailer.example/"
    }
}
