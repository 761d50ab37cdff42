package xi

/** A row's view: shows the item it is bound to. */
interface ItemView {
    /**
     * A reused view is bound again to another item, so set everything the row shows on every call.
     */
    fun bind(item: ListItem)
}
