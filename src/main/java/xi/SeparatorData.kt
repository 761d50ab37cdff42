package xi

/** The data of a separator row: nothing but its id. */
data class SeparatorData(override val uniqueId: String) : ItemData
