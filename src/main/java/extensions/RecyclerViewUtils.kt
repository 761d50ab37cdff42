@file:JvmName("RecyclerViewUtils")

package extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import xi.ItemAdapter

/**
 * Makes the recycler view a list of [xi.ListItem]s shown by an [ItemAdapter]: a vertical list
 * unless a [layoutManager] is given.
 */
@JvmOverloads
fun RecyclerView.setupList(
    layoutManager: RecyclerView.LayoutManager? = null,
    itemDecoration: RecyclerView.ItemDecoration? = null,
    itemAnimator: RecyclerView.ItemAnimator? = null,
    nestedScrollingEnabled: Boolean = true,
    itemViewCacheSize: Int = 2
) {
    this.layoutManager = layoutManager ?: LinearLayoutManager(context)
    itemDecoration?.let(::addItemDecoration)
    // A null animator keeps the recycler view's default one.
    itemAnimator?.let { this.itemAnimator = it }
    isNestedScrollingEnabled = nestedScrollingEnabled
    setItemViewCacheSize(itemViewCacheSize)
    // An existing ItemAdapter is kept, so setting up again does not drop the list's items.
    if (adapter !is ItemAdapter) adapter = ItemAdapter()
}

/** The list's adapter; a list not set up yet is set up first. */
fun RecyclerView.getItemAdapter(): ItemAdapter {
    // A list with no ItemAdapter gets the defaults: vertical, with a new ItemAdapter replacing any
    // other adapter.
    if (adapter !is ItemAdapter) setupList()
    return adapter as ItemAdapter
}
