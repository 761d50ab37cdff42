/*
 * Binds the web page screen: a WebView and one button under a LinearLayout root. The companion
 * inflates the layout and bind looks both children up before calling the private constructor, so
 * every field is set once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import com.google.android.material.button.MaterialButton
import ei.requireChild

/** View binding of res/layout/activity_web_cookie.xml: the web page over the button that loads it. */
class ActivityWebCookieBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val webpage: WebView,
    @JvmField val materialButton: MaterialButton
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_web_cookie, parent, attachToParent))

        /**
         * Lookups run before the constructor, and the root cast throws ClassCastException if the
         * view is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View) = ActivityWebCookieBinding(view as LinearLayout, view.requireChild(R.id.webpage), view.requireChild(R.id.material_button))
    }
}
