/*
 * Holds the auth screen's views behind a private constructor, so instances come only from inflate
 * or bind.
 */
package gi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.R
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import ei.requireChild

/** View binding of res/layout/auth_activity.xml: the header over the login or register screen's container. */
class AuthActivityBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val header: PrimaryHeaderItemView,
    @JvmField val fragmentContainer: FrameLayout
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * The attach flag goes straight to the inflater, so with a parent and true the inflater
         * attaches the layout itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.auth_activity, parent, attachToParent))

        /**
         * The view must be the LinearLayout root holding the header and fragment_container
         * children.
         */
        @JvmStatic
        fun bind(view: View) = AuthActivityBinding(view as LinearLayout, view.requireChild(R.id.header), view.requireChild(R.id.fragment_container))
    }
}
