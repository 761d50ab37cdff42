package deeplinktest

import xi.ItemData

/** A deep link to try: what it opens ([title]) and its [url]. */
data class DeepLinkExample(val title: String, val url: String) : ItemData {
    /**
     * Two examples with the same url get the same id in the list.
     */
    override val uniqueId get() = url
}
