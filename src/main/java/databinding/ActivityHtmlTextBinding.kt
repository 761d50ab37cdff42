/*
 * Typed access to the header and text of a single-text screen. bind casts the view to LinearLayout
 * and the private constructor looks up both children. The companion's inflate overloads are the
 * intended entry.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import com.elnobex.wallet.R
import ei.requireChild

/** View binding of res/layout/activity_html_text.xml: a header over a scrolling text. */
class ActivityHtmlTextBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val header: PrimaryHeaderItemView = rootView.requireChild(R.id.header)
    @JvmField val text: TextView = rootView.requireChild(R.id.text)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_html_text, parent, attachToParent))

        /**
         * Throws ClassCastException when the view is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View) = ActivityHtmlTextBinding(view as LinearLayout)
    }
}
