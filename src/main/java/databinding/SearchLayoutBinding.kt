/*
 * Binds the search bar layout, which has a query field and barcode, speech and search icons inside
 * a RelativeLayout root. bind casts the root and looks up the four children by ID.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.R
import ei.requireChild

class SearchLayoutBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val query: EditText,
    @JvmField val barcode: ImageView,
    @JvmField val speach: ImageView,
    @JvmField val searchIcon: ImageView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Always inflates with attachToRoot false, so bind receives the search bar itself even
         * when attaching. parent still supplies its layout params, and addView attaches the bar
         * only when that is asked for and parent is non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.search_layout, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = SearchLayoutBinding(
            view as RelativeLayout,
            view.requireChild(R.id.query),
            view.requireChild(R.id.barcode),
            view.requireChild(R.id.speach),
            view.requireChild(R.id.search_icon),
        )
    }
}
