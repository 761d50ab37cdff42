package yh

/** The ads an ad request gave (each yh.Ad is an [AdItem]). */
data class AdResponse(val ads: List<AdItem>)
