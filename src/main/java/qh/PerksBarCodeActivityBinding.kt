/*
 * A binding over a FrameLayout root. Its two child views are found by id while the binding is
 * built, instead of being passed to the constructor.
 */
package qh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import ei.requireChild

/** View binding of res/layout/perks_bar_code_activity.xml: the wallet's background picture behind its fragment container. */
class PerksBarCodeActivityBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * Both lookups run during construction, in declaration order, before bind returns.
     */
    @JvmField val perksBarCodeFragmentTopBackgroundImage: ImageView = rootView.requireChild(R.id.perks_bar_code_fragment_top_background_image)
    @JvmField val container: FrameLayout = rootView.requireChild(R.id.container)

    override fun getRoot() = rootView

    companion object {
        /**
         * No parent and no attaching, so the returned root stands alone.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.perks_bar_code_activity, parent, attachToParent))

        /**
         * The view given must be a FrameLayout, or the cast throws.
         */
        @JvmStatic
        fun bind(view: View) = PerksBarCodeActivityBinding(view as FrameLayout)
    }
}
