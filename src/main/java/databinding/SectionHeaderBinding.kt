/*
 * Binds a section header row, which holds a title, an icon and a secondary action text in a
 * ConstraintLayout. bind casts the root and resolves each of the three children with requireChild.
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

class SectionHeaderBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val sectionTitle: TextView,
    @JvmField val sectionIcon: ImageView,
    @JvmField val secondaryAction: TextView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Inflates detached and then adds the view itself, so bind always gets the header rather
         * than the parent. With a null parent the attach flag has no effect.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.section_header_layout, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = SectionHeaderBinding(
            view as ConstraintLayout,
            view.requireChild(R.id.section_title),
            view.requireChild(R.id.section_icon),
            view.requireChild(R.id.secondary_action),
        )
    }
}
