package yh

/** An ad to promote (yh.Ad points here): its image, an optional title, and the link it opens. */
data class AdItem(val id: String, val imageUrl: String?, val title: String? = null, val link: String? = null)
