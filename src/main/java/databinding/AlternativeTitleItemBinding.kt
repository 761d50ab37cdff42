/*
 * Binds a two-line title: a subtitle and a title label under a ConstraintLayout. The companion
 * inflates account_title_item_layout and hands the root to bind, which looks up both labels.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.core.R
import ei.requireChild

class AlternativeTitleItemBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val titleItemSubtitleLabel: TextView,
    @JvmField val titleItemTitleLabel: TextView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Inflating unattached and then calling addView makes bind see the layout's root, not the
         * parent. With a null parent, attachToParent has no effect.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.account_title_item_layout, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = AlternativeTitleItemBinding(
            view as ConstraintLayout,
            view.requireChild(R.id.title_item_subtitle_label),
            view.requireChild(R.id.title_item_title_label),
        )
    }
}
