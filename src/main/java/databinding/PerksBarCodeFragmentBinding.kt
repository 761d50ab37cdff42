/*
 * Wraps the wallet screen's FrameLayout root and finds its one list inside it. bind only casts the
 * root, and the list lookup runs in the field initializer during construction. A layout without
 * that RecyclerView therefore fails when the binding is created.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import ei.requireChild

/** View binding of res/layout/perks_bar_code_fragment.xml: the wallet's list. */
class PerksBarCodeFragmentBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * Resolved once at construction through requireChild and never looked up again.
     */
    @JvmField val perksBarCodeFragmentRecyclerView: RecyclerView = rootView.requireChild(R.id.perks_bar_code_fragment_recycler_view)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.perks_bar_code_fragment, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = PerksBarCodeFragmentBinding(view as FrameLayout)
    }
}
