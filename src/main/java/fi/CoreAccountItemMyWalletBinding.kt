/*
 * Holds the wallet account row's views: inflate builds the layout and passes it to bind, which
 * fetches the sub text, chevron, icon and main text by id.
 */
package fi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.core.R
import ei.requireChild

class CoreAccountItemMyWalletBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val layout: ConstraintLayout,
    @JvmField val subTextView: TextView,
    @JvmField val chevron: ImageView,
    @JvmField val icon: ImageView,
    @JvmField val textView: TextView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Inflates unattached so bind always gets the row itself, then adds the row to parent only
         * when attachToParent is true and parent exists.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.core_account_item_my_wallet_view, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root doubles as layout; argument order must match the constructor's, since the two
         * ImageViews and the two TextViews share types.
         */
        @JvmStatic
        fun bind(view: View) = CoreAccountItemMyWalletBinding(
            view as ConstraintLayout,
            view,
            view.requireChild(R.id.core_account_item_my_wallet_sub_view_text),
            view.requireChild(R.id.core_account_item_my_wallet_view_chevron),
            view.requireChild(R.id.core_account_item_my_wallet_view_icon),
            view.requireChild(R.id.core_account_item_my_wallet_view_text),
        )
    }
}
