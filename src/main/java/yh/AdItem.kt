package yh

/** An ad to promote: its image, an optional title, and the link it opens. */
data class AdItem(val id: String, val imageUrl: String?, val title: String? = null, val link: String? = null)
