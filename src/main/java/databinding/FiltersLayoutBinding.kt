/*
 * Binds an already inflated filter sheet. The companion offers only bind, so the caller inflates
 * the layout, and bind finds the close, reset and results buttons, the current query text, the
 * filter list and the show-clipped checkbox under a RelativeLayout root.
 */
package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.offers.R
import com.google.android.material.button.MaterialButton
import ei.requireChild

/** View binding of res/layout/filters_layout.xml: the coupon filter sheet. */
class FiltersLayoutBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val currentQuery: TextView,
    @JvmField val filersList: RecyclerView,
    @JvmField val hideClippedLayout: LinearLayout,
    @JvmField val resetButton: TextView,
    @JvmField val resultsButton: MaterialButton,
    @JvmField val showClipped: CheckBox,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * Every id must be present under the view, and the root must be a RelativeLayout or the
         * cast throws. The arguments are matched to fields by position.
         */
        @JvmStatic
        fun bind(view: View) = FiltersLayoutBinding(
            view as RelativeLayout,
            view.requireChild(R.id.close_button),
            view.requireChild(R.id.current_query),
            view.requireChild(R.id.filers_list),
            view.requireChild(R.id.hide_clipped_layout),
            view.requireChild(R.id.reset_button),
            view.requireChild(R.id.results_button),
            view.requireChild(R.id.show_clipped),
        )
    }
}
