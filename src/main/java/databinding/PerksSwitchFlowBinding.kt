/*
 * Holds typed views of the perks switch flow screen: a background colour view and top image, the
 * header, the pager with its tab strip, a disclaimer text and the switch button. The constructor
 * is private, so instances come only from inflate or bind. bind casts the root to ConstraintLayout
 * and resolves seven children by ID, throwing with the resource name when one is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import com.elnobex.core.perks.R
import com.google.android.material.tabs.TabLayout
import ei.requireChild

/** View binding of res/layout/perks_switch_flow.xml: the switch flow's slides, disclaimer and button. */
class PerksSwitchFlowBinding private constructor(
    private val root: ConstraintLayout,
    @JvmField val backgroundColorView: View,
    @JvmField val backgroundTopImage: ImageView,
    @JvmField val primaryHeader: PrimaryHeaderItemView,
    @JvmField val pager: ViewPager2,
    @JvmField val tabLayout: TabLayout,
    @JvmField val disclaimer: TextView,
    @JvmField val switchButton: Button,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * Inflates detached, so the result has no parent and its XML layout attributes are
         * dropped.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.perks_switch_flow, parent, attachToParent))

        /**
         * The lookups must follow the constructor's order. pager and tabLayout are bound as
         * separate views, and nothing here links the tabs to the pages.
         */
        @JvmStatic
        fun bind(view: View) = PerksSwitchFlowBinding(view as ConstraintLayout, view.requireChild(R.id.background_color_view),
            view.requireChild(R.id.background_top_image), view.requireChild(R.id.primary_header), view.requireChild(R.id.pager),
            view.requireChild(R.id.tab_layout), view.requireChild(R.id.disclaimer), view.requireChild(R.id.switch_button))
    }
}
