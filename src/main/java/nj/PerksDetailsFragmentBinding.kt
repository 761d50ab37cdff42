/*
 * Binds the perks details layout, whose root is the RecyclerView itself, so one view serves as
 * both the root and the list.
 */
package nj

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.core.perks.R

/** View binding of res/layout/perks_details_fragment.xml: the My Perks list. */
class PerksDetailsFragmentBinding private constructor(@JvmField val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): RecyclerView = recyclerView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.perks_details_fragment, parent, attachToParent))

        /**
         * Only a cast is done: a layout whose root is not a RecyclerView throws ClassCastException
         * here.
         */
        @JvmStatic
        fun bind(view: View) = PerksDetailsFragmentBinding(view as RecyclerView)
    }
}
