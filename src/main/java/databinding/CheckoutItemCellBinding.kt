/*
 * Binds a checkout item cell. The cell holds two alternative layouts, a large title-and-subtitle
 * cell and a single image cell, and also a pending cell, an action icon and a bottom separator
 * line. bind looks every child up under the root and groups the large and single cell parts into
 * nested holders.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.R
import ei.requireChild

class CheckoutItemCellBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val actionIcon: ImageView,
    @JvmField val bottomLineSep: View,
    @JvmField val checkout2ItemCell: ConstraintLayout,
    @JvmField val largeCell: LargeCell,
    @JvmField val pendingCell: View,
    @JvmField val pendingCellText: TextView,
    @JvmField val singleCell: SingleCell,
) : ViewBinding {
    override fun getRoot() = root

    /** The large cell: a title over a subtitle. */
    class LargeCell(@JvmField val root: View, @JvmField val text1: TextView, @JvmField val text2: TextView)

    /** The single cell: an image. */
    class SingleCell(@JvmField val root: View, @JvmField val image: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * The layout is inflated unattached and then added to parent, so bind gets the cell's own
         * root. A null parent adds nothing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.checkout2_item_cell, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root is passed twice, as root and as checkout2ItemCell, so both fields refer to the
         * same view. The large cell's texts and the single cell's image are looked up under the
         * whole cell, not under their holder views.
         */
        @JvmStatic
        fun bind(view: View) = CheckoutItemCellBinding(
            view as ConstraintLayout,
            view.requireChild(R.id.action_icon),
            view.requireChild(R.id.bottom_line_sep),
            view,
            LargeCell(view.requireChild(R.id.large_cell), view.requireChild(R.id.large_cell_text1), view.requireChild(R.id.large_cell_text2)),
            view.requireChild(R.id.pending_cell),
            view.requireChild(R.id.pending_cell_text),
            SingleCell(view.requireChild(R.id.single_cell), view.requireChild(R.id.single_cell_image)),
        )
    }
}
