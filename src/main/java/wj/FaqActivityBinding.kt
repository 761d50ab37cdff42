/*
 * Wraps the inflated FAQ screen so the activity and its listeners reach the back button, title,
 * search view and list as fields. Both inflate overloads end in bind, which looks each view up
 * once.
 */
package wj

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.getgo.R
import ei.requireChild

/** View binding of res/layout/faq_activity.xml: the header with back, title and search, and the FAQ list. */
class FaqActivityBinding private constructor(
    private val root: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val title: TextView,
    @JvmField val searchView: SearchView,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * No parent and no attaching, so the caller adds the root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.faq_activity, parent, attachToParent))

        /**
         * The root must be a ConstraintLayout or the cast throws. Each view is found with
         * requireChild by its id, typed by its parameter.
         */
        @JvmStatic
        fun bind(view: View) = FaqActivityBinding(view as ConstraintLayout, view.requireChild(R.id.back_button),
            view.requireChild(R.id.title), view.requireChild(R.id.search_view), view.requireChild(R.id.recycler_view))
    }
}
