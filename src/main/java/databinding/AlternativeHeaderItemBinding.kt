/*
 * Binds the alternative header layout, a primary header above a bottom title placed by three
 * guidelines. The companion inflates the layout and bind looks every child up under the root
 * before building the binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.AlternativeTitleItemView
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import ei.requireChild

class AlternativeHeaderItemBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val bottomTitle: AlternativeTitleItemView,
    @JvmField val endGuideline: Guideline,
    @JvmField val header: PrimaryHeaderItemView,
    @JvmField val startGuideline: Guideline,
    @JvmField val topGuideline: Guideline,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Inflates without attaching and then adds the view to parent itself. LayoutInflater still
         * takes layout params from parent, but returns the inflated root instead of parent, so
         * bind receives the layout's root. When parent is null, nothing is added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.alternative_screen_header, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Children are passed in constructor order, and the view must be a ConstraintLayout.
         */
        @JvmStatic
        fun bind(view: View) = AlternativeHeaderItemBinding(
            view as ConstraintLayout,
            view.requireChild(R.id.bottom_title),
            view.requireChild(R.id.end_guideline),
            view.requireChild(R.id.header),
            view.requireChild(R.id.start_guideline),
            view.requireChild(R.id.top_guideline),
        )
    }
}
