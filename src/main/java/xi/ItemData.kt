package xi

/** The data a row shows, identified by [uniqueId]. */
interface ItemData {
    /**
     * Identifies the row across list updates, so the same data must keep the same id.
     */
    val uniqueId: String
}
