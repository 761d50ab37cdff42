/*
 * Holds typed references to the home screen's views and builds them from an inflated layout.
 * inflate hands the inflated view to bind, which casts the root to LinearLayout and finds each
 * child by ID with requireChild, so a layout lacking one of them fails at bind time with that ID's
 * resource name.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.getgo.home.R
import ei.requireChild

/** View binding of res/layout/home.xml: the greeting, the two inboxes with their count, and the home list. */
class HomeBinding(
    @JvmField val root: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val geacCardInbox: View,
    @JvmField val brazeInbox: View,
    @JvmField val inboxCount: TextView,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * Inflates with no parent, so the layout attributes of the XML root are not applied until
         * something adds it to a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.home, null, false))

        @JvmStatic
        fun bind(view: View) = HomeBinding(
            view as LinearLayout,
            view.requireChild(R.id.title),
            view.requireChild(R.id.geac_card_inbox),
            view.requireChild(R.id.braze_inbox),
            view.requireChild(R.id.inbox_count),
            view.requireChild(R.id.recycler_view),
        )
    }
}
