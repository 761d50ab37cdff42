package xi

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The app's list adapter: a new list is applied by diffing items by [ListItem.uniqueId] and
 * [ListItem.areContentsTheSame]; each row's view comes from its item's view provider and is
 * bound through [ItemView].
 */
class ItemAdapter : ListAdapter<ListItem, ItemAdapter.Holder>(Diff) {
    /**
     * Maps each uniqueId to a view type. It grows with every new id and is never cleared.
     */
    private val viewTypes = HashMap<String, Int>()
    private val providers = ArrayList<(ViewGroup) -> View>()

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Each distinct uniqueId gets its own view type, numbered in the order the ids are first
        // seen. The type is also the index into providers.
        val type = viewTypes.getOrPut(item.uniqueId) { providers.add(item.viewProvider); providers.size - 1 }
        // The latest item's provider replaces the stored one, so holders created later for this id
        // use the newest provider.
        providers[type] = item.viewProvider
        return type
    }

    /**
     * viewType only ever comes from getItemViewType, so it is always a valid index into providers.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(providers[viewType](parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as? ItemView)?.bind(getItem(position))
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private object Diff : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.uniqueId == newItem.uniqueId

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.areContentsTheSame(newItem)
    }
}
