/*
 * Holds the licence screen's views: inflate builds the layout unattached and passes it to bind,
 * which fetches the header and licence container by id.
 */
package gi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.R
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import ei.requireChild

/** View binding of res/layout/oss_license.xml: the header and the column of licence pages. */
class OssLicenseBinding(
    @JvmField val root: LinearLayout,
    @JvmField val header: PrimaryHeaderItemView,
    @JvmField val licContainer: LinearLayout,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Adds the view to parent only when attachToParent is true and parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.oss_license, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The view must be a LinearLayout, or the cast fails.
         */
        @JvmStatic
        fun bind(view: View) = OssLicenseBinding(view as LinearLayout, view.requireChild(R.id.header), view.requireChild(R.id.lic_container))
    }
}
