/*
 * Holds the banner row's views: inflate builds the row unattached and passes it to bind, which
 * fetches the wrapper, icon, both texts, chevron and separator by id.
 */
package gi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.R
import ei.requireChild

/**
 * View binding of res/layout/home_screen_navigate_item_layout.xml, a banner row: icon, texts,
 * chevron.
 */
class HomeScreenNavigateBinding(
    @JvmField val root: View,
    @JvmField val wrapper: View,
    @JvmField val image: ImageView,
    @JvmField val text: TextView,
    @JvmField val text2: TextView,
    @JvmField val chevron: ImageView,
    @JvmField val separatorLine1: View,
) : ViewBinding {
    /**
     * The root is typed as a plain View, so the layout's root may be any view type, and bind does
     * no cast.
     */
    override fun getRoot() = root

    companion object {
        /**
         * This is the only inflate; the row is added to parent only when attachToParent is true
         * and parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.home_screen_navigate_item_layout, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = HomeScreenNavigateBinding(
            view,
            view.requireChild(R.id.wrapper),
            view.requireChild(R.id.image),
            view.requireChild(R.id.text),
            view.requireChild(R.id.text2),
            view.requireChild(R.id.chevron),
            view.requireChild(R.id.separator_line_1),
        )
    }
}
