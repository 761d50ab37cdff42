package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of res/layout/account_group_item_layout.xml: a rounded group of menu rows. */
class AccountGroupItemBinding(private val rootView: ConstraintLayout, @JvmField val items: RecyclerView) : ViewBinding {
    /**
     * There is no inflate or bind here; whoever builds the binding supplies the root and the list.
     */
    override fun getRoot() = rootView
}
